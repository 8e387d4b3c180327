package com.brinolio.sieutocdo.racingengine.util;

import android.util.Log;

public final class LogUtil {

    private LogUtil() {
    }

    /**
     * Logs the parts joined together at debug level. The tag is a String, or any object whose
     * class name becomes the tag.
     */
    public static void d(Object tag, Object... parts) {
        StringBuilder msg = new StringBuilder();
        // Each part is appended through its toString. A null part shows as "null", and no parts
        // give an empty message.
        for (Object part : parts)
            msg.append(part);
        // A null tag throws here.
        Log.d(tag instanceof String ? (String) tag : tag.getClass().getName(), msg.toString());
    }
}
