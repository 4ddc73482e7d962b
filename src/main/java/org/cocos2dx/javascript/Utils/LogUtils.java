/*
 * Writes a debug-level log line, but only while Constants.IS_DEBUG is on.
 */
package org.cocos2dx.javascript.Utils;

import android.util.Log;

import org.cocos2dx.javascript.Constants;

public class LogUtils {

    public static void log(String tag, String msg) {
        if (Constants.IS_DEBUG) {
            Log.d(tag, msg);
        }
    }
}
