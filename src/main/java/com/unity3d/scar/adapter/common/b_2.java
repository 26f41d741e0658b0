package com.unity3d.scar.adapter.common;

import adinfo.AdRequestInfo;

/**
 * Errors in the "GMA" domain. Each factory picks one GMAEvent, and most pass placement id, ad unit
 * id, then message as args.
 */
public class b_2 extends l_2 {
    public b_2(GMAEvent event, Object... args) {
        super(event, null, args);
    }

    public b_2(GMAEvent event, String message, Object... args) {
        super(event, message, args);
    }

    @Override
    public String getDomain() {
        return "GMA";
    }

    public static b_2 a(AdRequestInfo ad) {
        // The same message is both the error text and the last argument.
        String message = String.format("Cannot show ad that is not loaded for placement %s", ad.getPlacementId());
        return new b_2(
                GMAEvent.AD_NOT_LOADED_ERROR,
                message,
                ad.getPlacementId(),
                ad.getAdUnitId(),
                message);
    }

    public static b_2 b(String ad) {
        // The string becomes the only argument, and the message is null.
        return new b_2(GMAEvent.SCAR_UNSUPPORTED, (Object) ad);
    }

    public static b_2 c(AdRequestInfo ad, String message) {
        return new b_2(
                GMAEvent.INTERNAL_LOAD_ERROR,
                message,
                ad.getPlacementId(),
                ad.getAdUnitId(),
                message);
    }

    public static b_2 d(AdRequestInfo ad, String message) {
        return new b_2(
                GMAEvent.INTERNAL_SHOW_ERROR,
                message,
                ad.getPlacementId(),
                ad.getAdUnitId(),
                message
                );
    }

    /**
     * No placement or ad unit id is attached, only the message.
     */
    public static b_2 e(String message) {
        return new b_2(
                GMAEvent.INTERNAL_SIGNALS_ERROR,
                message,
                message);
    }

    public static b_2 f(String placementId, String adUnitId, String message) {
        return new b_2(
                GMAEvent.NO_AD_ERROR,
                message,
                placementId,
                adUnitId,
                message);
    }

}
