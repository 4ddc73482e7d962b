package org.cocos2dx.javascript.Utils;

import android.content.Context;

public class DensityUtils {

    /** dp to px by the display's density, rounded to the nearest pixel. */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
