/*
 * Thin wrappers over AppOpsManager calls available from API 23: noting a proxy app-op for a
 * package and mapping a permission to its op name.
 */
package app.permission;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;

@TargetApi(23)
class AppOpsApi23 {
    public static int noteProxyOp(Context context, String from, String to) {
        return context.getSystemService(AppOpsManager.class).noteProxyOp(from, to);
    }

    public static String permissionToOp(String permission) {
        return AppOpsManager.permissionToOp(permission);
    }
}
