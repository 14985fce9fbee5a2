/*
 * A Gson exclusion strategy that skips no class and no field, so nothing is excluded from
 * conversion.
 */
package ir.tapsell.sdk.image;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

final class NoExclusionStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes fieldAttributes) {
        return false;
    }
}
