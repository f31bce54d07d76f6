package toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * The app's toast helper. Every show* method shows a short toast with the given text; the names
 * only say what kind of message it is (success, warning, error …). Callable from any thread: the
 * toast is always shown on the main thread, and a new toast replaces the one still on screen.
 */
public class ToastUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static Application application;
    private static Toast currentToast;

    private ToastUtils() {
    }

    /**
     * Keeps the Application used to build every toast. Called once from MVPApp.onCreate.
     */
    public static void init(Application app) {
        application = app;
    }

    public static void show(String message) {
        showText(message);
    }

    public static void showToast(String message) {
        showText(message);
    }

    public static void showShort(String message) {
        showText(message);
    }

    public static void showMessage(String message) {
        showText(message);
    }

    public static void showInfo(String message) {
        showText(message);
    }

    public static void showSuccess(String message) {
        showText(message);
    }

    public static void showSuccessToast(String message) {
        showText(message);
    }

    public static void showWarning(String message) {
        showText(message);
    }

    public static void showError(String message) {
        showText(message);
    }

    public static void showErrorToast(String message) {
        showText(message);
    }

    public static void showFailure(String message) {
        showText(message);
    }

    /**
     * Empty text shows nothing; so does a call before init.
     */
    private static void showText(final String message) {
        if (application == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN_HANDLER.post(() -> showText(message));
            return;
        }
        if (currentToast != null) {
            currentToast.cancel();
        }
        currentToast = Toast.makeText(application, message, Toast.LENGTH_SHORT);
        currentToast.show();
    }
}
