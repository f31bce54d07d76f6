/*
 * Routes app-op calls through one static implementation that forwards to AppOpsApi23; AppOpsBase
 * only supplies the shared type.
 */
package app.permission;

import android.content.Context;

final class AppOpsCompat {

    public static int noteProxyOp(Context context, String from, String to) {
        return impl.noteProxyOp(context, from, to);
    }

    public static String permissionToOp(String permission) {
        return impl.permissionToOp(permission);
    }

    private static class AppOpsBase {

        public int noteProxyOp(Context context, String from, String to) {
            throw null;
        }

        public String permissionToOp(String permission) {
            throw null;
        }
    }

    private static class AppOpsImpl extends AppOpsBase {
        @Override
        public int noteProxyOp(Context context, String from, String to) {
            return AppOpsApi23.noteProxyOp(context, from, to);
        }

        @Override
        public String permissionToOp(String permission) {
            return AppOpsApi23.permissionToOp(permission);
        }

        private AppOpsImpl() {
            super();
        }
    }

    /**
     * Fixed at class load; it is always AppOpsImpl, so every call reaches the API 23 methods
     * whatever the device level.
     */
    private static final AppOpsBase impl = new AppOpsImpl();
}
