package org.cocos2dx.javascript;

public class Constants {

    /** Turns on LogUtils and the stack traces of caught errors. */
    public static final boolean IS_DEBUG = true;
}
