/*
 * Picks the first usable native banner or native video ad from a server suggestion list. Each
 * method records the returned user id with TapsellUserManager and passes the list to
 * SuggestionListProcessor. It then removes, in place from the response model's own list, every
 * suggestion with no creative, no call-to-action URL, no call-to-action text, or a creative that
 * reports it is unsupported. The first remaining suggestion is returned, or null when the inputs
 * are null or nothing survives. The banner and video paths are the same except for their model
 * types.
 */
package ir.tapsell.sdk.utils;

import android.content.Context;

import ir.tapsell.sdk.TapsellUserManager;
import ir.tapsell.sdk.models.responseModels.SuggestionListNativeBannerResponseModel;
import ir.tapsell.sdk.models.responseModels.SuggestionListNativeVideoResponseModel;
import ir.tapsell.sdk.models.responseModels.subModels.NativeBannerCreativeModel;
import ir.tapsell.sdk.models.responseModels.subModels.NativeVideoCreativeModel;
import ir.tapsell.sdk.nativeads.NativeBannerSuggestion;
import ir.tapsell.sdk.nativeads.NativeVideoSuggestion;

import java.util.Iterator;

public class NativeSuggestionHelper {
    public static NativeBannerSuggestion getFirstBannerSuggestion(Context context, SuggestionListNativeBannerResponseModel nativeBannerSuggestionList) {
        if (context == null || nativeBannerSuggestionList == null) {
            return null;
        }

        // The user id from the response is stored before filtering, so it is kept even when no
        // suggestion is usable.
        if (nativeBannerSuggestionList.getTapsellUserId() != null) {
            TapsellUserManager.getInstance().setUserId(nativeBannerSuggestionList.getTapsellUserId().toString());
        }

        // Processing runs before the filter, so any changes it makes to the suggestions are what
        // the checks below see.
        SuggestionListProcessor.process(context, nativeBannerSuggestionList);

        if (nativeBannerSuggestionList.getSuggestions() != null && nativeBannerSuggestionList.getSuggestions().size() > 0) {
            // An explicit iterator is used so entries can be removed during the walk without a
            // ConcurrentModificationException.
            Iterator<NativeBannerSuggestion> it = nativeBannerSuggestionList.getSuggestions().iterator();
            while (it.hasNext()) {
                NativeBannerSuggestion suggestion = it.next();
                // The creative is cast to the banner model, so a creative of another type would
                // throw ClassCastException here.
                if (suggestion.getCreative() == null
                        || ((NativeBannerCreativeModel) suggestion.getCreative()).getCallToActionUrl() == null
                        || ((NativeBannerCreativeModel) suggestion.getCreative()).getCallToActionText() == null
                        || !((NativeBannerCreativeModel) suggestion.getCreative()).isSupported()) {
                    it.remove();
                }
            }
        }

        // The list is checked again because the filter may have emptied it; for example, if all
        // three suggestions lack call-to-action text, null is returned.
        if (nativeBannerSuggestionList.getSuggestions() != null && nativeBannerSuggestionList.getSuggestions().size() != 0) {
            return nativeBannerSuggestionList.getSuggestions().get(0);
        }
        return null;
    }

    /**
     * Same steps as the banner method, applied to video suggestions and their video creative
     * model.
     */
    public static NativeVideoSuggestion getFirstVideoSuggestion(Context context, SuggestionListNativeVideoResponseModel nativeVideoSuggestionList) {
        if (context == null || nativeVideoSuggestionList == null) {
            return null;
        }

        if (nativeVideoSuggestionList.getTapsellUserId() != null) {
            TapsellUserManager.getInstance().setUserId(nativeVideoSuggestionList.getTapsellUserId().toString());
        }
        SuggestionListProcessor.process(context, nativeVideoSuggestionList);

        if (nativeVideoSuggestionList.getSuggestions() != null && nativeVideoSuggestionList.getSuggestions().size() > 0) {
            Iterator<NativeVideoSuggestion> it = nativeVideoSuggestionList.getSuggestions().iterator();
            while (it.hasNext()) {
                NativeVideoSuggestion suggestion = it.next();
                if (suggestion.getCreative() == null
                        || ((NativeVideoCreativeModel) suggestion.getCreative()).getCallToActionUrl() == null
                        || ((NativeVideoCreativeModel) suggestion.getCreative()).getCallToActionText() == null
                        || !((NativeVideoCreativeModel) suggestion.getCreative()).isSupported()) {
                    it.remove();
                }
            }
        }

        if (nativeVideoSuggestionList.getSuggestions() != null && nativeVideoSuggestionList.getSuggestions().size() != 0) {
            return nativeVideoSuggestionList.getSuggestions().get(0);
        }
        return null;
    }
}
