/*
 * Stand-in for the TopOn (AnyThink) ad SDK, which can't be had here: only the members the app calls.
 */
package com.anythink.core.api;

/**
 * Describes the ad that an event is about.
 */
public class ATAdInfo {

    private final String mPlacementId;

    public ATAdInfo(String placementId) {
        this.mPlacementId = placementId;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + mPlacementId + "}";
    }
}
