/*
 * Builds ad-adapter errors tagged with the "GMA" domain, each factory pairing a GMAEvent with a
 * message and arguments that are passed on to AdapterError. The factories that take placement data
 * pass the placement id, the ad unit id and the message as arguments in that order, so the message
 * appears both as the error message and as the last argument.
 */
package com.unity3d.scar.adapter.common;

import adinfo.AdRequestInfo;

public class GMAError extends AdapterError {
    public GMAError(GMAEvent event, Object... args) {
        super(event, null, args);
    }

    public GMAError(GMAEvent event, String message, Object... args) {
        super(event, message, args);
    }

    @Override
    public String getDomain() {
        return "GMA";
    }

    public static GMAError adNotLoaded(AdRequestInfo ad) {
        String message = String.format("Cannot show ad that is not loaded for placement %s", ad.getPlacementId());
        return new GMAError(
                GMAEvent.AD_NOT_LOADED_ERROR,
                message,
                ad.getPlacementId(),
                ad.getAdUnitId(),
                message);
    }

    public static GMAError scarUnsupported(String ad) {
        // The cast to Object makes the string one varargs element of the message-less constructor;
        // without it the call would bind to the (event, String message, Object...) constructor
        // instead.
        return new GMAError(GMAEvent.SCAR_UNSUPPORTED, (Object) ad);
    }

    public static GMAError internalLoadError(AdRequestInfo ad, String message) {
        return new GMAError(
                GMAEvent.INTERNAL_LOAD_ERROR,
                message,
                ad.getPlacementId(),
                ad.getAdUnitId(),
                message);
    }

    public static GMAError internalShowError(AdRequestInfo ad, String message) {
        return new GMAError(
                GMAEvent.INTERNAL_SHOW_ERROR,
                message,
                ad.getPlacementId(),
                ad.getAdUnitId(),
                message
                );
    }

    public static GMAError internalSignalsError(String message) {
        return new GMAError(
                GMAEvent.INTERNAL_SIGNALS_ERROR,
                message,
                message);
    }

    public static GMAError noAdError(String placementId, String adUnitId, String message) {
        return new GMAError(
                GMAEvent.NO_AD_ERROR,
                message,
                placementId,
                adUnitId,
                message);
    }

}
