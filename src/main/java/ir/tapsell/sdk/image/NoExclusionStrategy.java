package ir.tapsell.sdk.image;

/**
 * Excludes no classes and no fields from serialisation.
 */
final class NoExclusionStrategy implements e.b.c.b_2 {
    @Override
    public boolean a(Class<?> clazz) {
        return false;
    }

    @Override
    public boolean a(e.b.c.c_2 fieldAttributes) {
        return false;
    }
}
