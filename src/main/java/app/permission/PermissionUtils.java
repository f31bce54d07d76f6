package app.permission;

import android.content.Context;
import android.os.Build;
import android.os.Process;

import app.util.SdkUtils;

public class PermissionUtils {
	/**
	 * Any Throwable from the check is reported as not granted.
	 */
	public static boolean hasStoragePermission(Context context) {
		try {
			return hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
		} catch (Throwable e) {
			return false;
		}
	}

	private static boolean hasPermission(Context context, String permission) {
		boolean z = false;
		// A null context is reported as not granted.
		if (context == null) {
			return false;
		}
		// A device below level 23 grants at install, so the plain check decides there. Otherwise,
		// from level 23 the runtime grant alone decides. Below it, PermissionChecker also consults
		// the app op.
		if (Build.VERSION.SDK_INT < 23) {
			z = context.checkPermission(permission, Process.myPid(), Process.myUid()) == 0;
		} else if (SdkUtils.getSdkVersion(context) >= 23) {
			if (context.checkSelfPermission(permission) == 0) {
				z = true;
			}
		} else if (PermissionChecker.checkCurrentProcessPermission(context, permission) == 0) {
			z = true;
		}
		return z;
	}

	public static boolean hasPhoneStatePermission(Context context) {
		try {
			return hasPermission(context, "android.permission.READ_PHONE_STATE");
		} catch (Throwable e) {
			return false;
		}
	}
}
