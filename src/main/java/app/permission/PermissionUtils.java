package app.permission;

import android.content.Context;
import android.content.pm.PackageManager;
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
		boolean granted = false;
		// A null context is reported as not granted.
		if (context == null) {
			return false;
		}
		// A device below level 23 grants at install, so the plain check decides there; from level 23
		// the runtime grant alone decides. getSdkVersion is the device level, so the PermissionChecker
		// branch is reached by neither.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			granted = context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
		} else if (SdkUtils.getSdkVersion(context) >= Build.VERSION_CODES.M) {
			if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
				granted = true;
			}
		} else if (PermissionChecker.checkCurrentProcessPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
			granted = true;
		}
		return granted;
	}

	public static boolean hasPhoneStatePermission(Context context) {
		try {
			return hasPermission(context, "android.permission.READ_PHONE_STATE");
		} catch (Throwable e) {
			return false;
		}
	}
}
