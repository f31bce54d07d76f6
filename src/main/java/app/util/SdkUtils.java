/*
 * Reports the device's API level from Build.VERSION.SDK_INT without reading the context.
 */
package app.util;

import android.content.Context;
import android.os.Build;

public class SdkUtils {

    /**
     * The device's API level.
     */
    public static int getSdkVersion(Context context) {
        return Build.VERSION.SDK_INT;
    }
}
