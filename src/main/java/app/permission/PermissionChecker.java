/*
 * Combines the runtime permission check with its app-op. It returns -1 when the permission is
 * denied or the uid has no package, and 0 when it is granted and the permission has no op or the
 * op is allowed. Otherwise it returns -2.
 */
package app.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

final class PermissionChecker {
    public static int checkCurrentProcessPermission(Context context, String permission) {
        return checkPackagePermission(context, permission, Process.myPid(), Process.myUid(), context.getPackageName());
    }

    public static int checkPackagePermission(Context context, String permission, int pid, int uid, String pname) {
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return -1;
        }
        String op = AppOpsCompat.permissionToOp(permission);
        if (op == null) {
            return 0;
        }
        if (pname == null) {
            String[] packages = context.getPackageManager().getPackagesForUid(uid);
            if (packages == null || packages.length <= 0) {
                return -1;
            }
            // With no package name given, the first package for the uid is used for the op check.
            pname = packages[0];
        }
        if (AppOpsCompat.noteProxyOp(context, op, pname) == AppOpsManager.MODE_ALLOWED) {
            return 0;
        }
        return -2;
    }
}
