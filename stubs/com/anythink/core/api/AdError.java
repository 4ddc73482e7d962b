/*
 * Stand-in for the TopOn (AnyThink) ad SDK, which can't be had here: only the members the app calls.
 */
package com.anythink.core.api;

/**
 * Why a request failed.
 */
public class AdError {

    private final String mDesc;

    public AdError(String desc) {
        this.mDesc = desc;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getFullErrorInfo() {
        return "AdError: " + mDesc;
    }

    /** Returns the error's whole text, which callers log. */
    public String printStackTrace() {
        return getFullErrorInfo();
    }
}
