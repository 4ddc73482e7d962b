package org.cocos2dx.javascript;

public class Constants {

    /** Turns on LogUtils and the stack traces of caught errors. */
    public static final boolean IS_DEBUG = true;

    /** Placement ids of the three ads that AppActivity creates. */
    public static final String TOPON_BANNER_ID = "banner_placement";
    public static final String TOPON_INTERSTITIAL_ID = "interstitial_placement";
    public static final String TOPON_NATIVE_ID = "native_placement";
}
