/*
 * Static helpers for the SDK's business screens. They cover the full display size in pixels, two
 * ways of showing confirm dialogs, the device ANDROID_ID, getting the file name from a path, and
 * paths to an "ls" folder under the app's files and cache directories. None of the helpers keep
 * state between calls.
 */
package com.draletro.opensdk.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.draletro.opensdk.R;

import java.io.File;

public class Utils {

    public static int[] getScreenWH(Context context) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a window service, both dimensions come back as 0.
        if (wm == null) return new int[]{0, 0};
        // 屏幕宽高（像素）
        int[] widthAndHeight = new int[2];
        Point point = new Point();
        // getRealSize reports the whole display, including the areas used by system bars.
        wm.getDefaultDisplay().getRealSize(point);
        widthAndHeight[0] = point.x;
        widthAndHeight[1] = point.y;

        return widthAndHeight;
    }


    public static void showCustomAlertDlg(Context mContext, String content,
                                          View.OnClickListener listener1) {

        // Only the right button gets a listener, so the left one just dismisses. Content is set
        // before show so that CustomAlertDialog's onCreate picks it up.
        CustomAlertDialog dlg = CustomAlertDialog.createDlg(mContext)
                .rightClickListener(listener1).content(content);

        dlg.show();

    }

    public interface DialogSettingCLick {
        void onSettingClick();
    }

    /**
     * 显示弹窗
     *
     * @param activity           当前Activity
     * @param title              显示标题
     * @param message            内容
     * @param dialogSettingCLick 设置按钮的外部监听
     */
    public static void showDialog(Activity activity, String title, String message, final DialogSettingCLick dialogSettingCLick) {
        // The positive listener only calls back; AlertDialog closes itself after either button by
        // default.
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(R.string.pass, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialogSettingCLick != null) {
                            dialogSettingCLick.onSettingClick();
                        }
                    }
                })
                .show();
    }


    public static String getDevIdSrc(Context context) {
        if (context == null) {
            return null;
        }
        // Returns the raw Settings.Secure value, or null when the context is null.
        String value = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return value;
    }

    public static String getName(String pathName) {
        if (TextUtils.isEmpty(pathName)) {
            return "";
        }
        // A forward slash wins, and a backslash is only checked when there is no forward slash.
        // For example, "a/b/c.txt" gives "c.txt" and "a\\b.txt" gives "b.txt". A trailing
        // separator gives "", and a path with no separator is returned unchanged.
        int lastIndex = pathName.lastIndexOf('/');
        if (lastIndex != -1 && lastIndex < pathName.length()) {
            pathName = pathName.substring(lastIndex + 1);
        } else {
            int index = pathName.lastIndexOf('\\');
            if (index != -1 && index < pathName.length()) {
                pathName = pathName.substring(index + 1);
            }
        }
        return pathName;
    }




    public static String getAppFilesDir(Context context) {
        // Builds "<files dir>/ls/" with a trailing separator; the directory itself is not created
        // here.
        return context.getFilesDir().getAbsolutePath() + File.separator + "ls" + File.separator;
    }

    public static String getAppCacheDir(Context context) {
        return context.getCacheDir().getAbsolutePath() + File.separator + "ls" + File.separator;
    }
}
