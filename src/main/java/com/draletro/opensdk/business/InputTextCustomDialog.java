/*
 * Bottom-anchored text input dialog that forwards the typed text to a game pad input as a control
 * packet. Confirming sends the text and closes the dialog, and touching outside cancels it, which
 * also sends the text. The cancel button only closes it, and the back key closes it through
 * dismiss in onKey. An empty field is sent as a pair of key-code 0x08 keyboard inputs instead of a
 * packet. A length filter caps the input and shows a throttled toast at the limit, and every
 * dismiss hides the soft keyboard, notifies the DialogListener and cancels that toast.
 */
package com.draletro.opensdk.business;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.controller.utils.PacketCreatorUtils;
import com.draletro.core.api.APIFactory;
import com.draletro.opensdk.R;
import com.draletro.play.gamepadcontroller.IGamePadInput;

public class InputTextCustomDialog extends Dialog implements View.OnClickListener, DialogInterface.OnKeyListener, DialogInterface.OnCancelListener {
    private final String TAG = this.getClass().getSimpleName();
    private Button mBtnCancel;
    private Button mBtnYes;
    private EditText mEditInput;
    private boolean mFocus;
    private DialogListener mDialogListener;
    protected String mContent;
    private IGamePadInput mGamePadInput;
    private final String BACKSPACES = "\b";
    /**
     * Default cap; the four-argument constructor overrides it.
     */
    private final int CONTENT_MAX_LENGTH = 500;
    private Context mContext;
    private int mContentMaxlength = CONTENT_MAX_LENGTH;
    /**
     * Created lazily by the filter and cancelled in dismiss.
     */
    private CustomToast mCustomToast;

    public interface DialogListener {
        void onDisMiss();
    }


    public InputTextCustomDialog(Context context) {
        super(context, R.style.inputTextDialogStyle);
        mContext = context;
        // May be null; every send path checks it first.
        mGamePadInput = APIFactory.createGamePadInput();

        init(context);
    }

    /**
     * Sends 0x08 with 3, waits 50 ms on the calling thread, then sends 0x08 with 4.
     */
    private void sendDeleteValue() {
        if (mGamePadInput != null) {
            mGamePadInput.sendKeyboardInput((short) 0x08, (byte) 3, (byte) 0);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mGamePadInput.sendKeyboardInput((short) 0x08, (byte) 4, (byte) 0);
        }
    }

    @Override
    public void dismiss() {
        View currentFocus = getCurrentFocus();
        /*editText失去焦点*/
        if (currentFocus instanceof TextView) {
            /*隐藏输入框*/
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // EditText is a TextView, so the keyboard is hidden whenever the input still has
            // focus.
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
        // Runs on every dismiss path: the confirm and cancel buttons, the back key, and cancel
        // from an outside touch.
        if (mDialogListener != null) {
            mDialogListener.onDisMiss();
        }
        if (mCustomToast != null) mCustomToast.cancel();

        super.dismiss();
    }

    /**
     * list decides whether the dialog closes afterwards. It is true from the confirm button and
     * false from onCancel, where Dialog.cancel dismisses the dialog anyway.
     */
    public void handleInputData(boolean list) {
        String value = mEditInput.getText().toString();

        if (value != null) {
            Log.d(TAG, "handleInputData:" + value + " length:" + value.length());

            // An empty field sends the 0x08 key pair instead of a packet.
            if (value.length() == 0) {
                sendDeleteValue();
            } else {
                // getBytes uses the platform default charset, which is UTF-8 on Android, before
                // PacketCreatorUtils wraps the bytes.
                byte[] bytes = PacketCreatorUtils.createByteData(value.getBytes());
                if (mGamePadInput != null)
                    mGamePadInput.sendControlPacket(bytes);
            }
        }

        if (list) dismiss();

    }

    protected void init(Context context) {
        // Must come before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_input, null);
        // STATE_VISIBLE asks for the keyboard when the dialog shows, and ADJUST_NOTHING keeps the
        // window from resizing or moving for it.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // An outside touch cancels the dialog, which goes through onCancel and sends the text.
        this.setCanceledOnTouchOutside(true);
        initView(view);
        setContentView(view);
        this.setOnCancelListener(this);

    }

    public void initView(View view) {
        mBtnYes = view.findViewById(R.id.btn_yes);
        mBtnCancel = view.findViewById(R.id.btn_cancel);
        mEditInput = view.findViewById(R.id.edit_input);

        mEditInput.setMaxHeight(mContentMaxlength);
        // The filter captures the limit now; the four-argument constructor installs a new filter
        // with its own limit.
        mEditInput.setFilters(new InputFilter[]{new TextLengthFilter(mContentMaxlength, mContext)});

        mBtnYes.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        setOnKeyListener(this);

        mEditInput.setFocusable(true);
        mEditInput.requestFocus();
        mEditInput.setFocusableInTouchMode(true);

        // Here mFocus is false and mContent is null, so the field starts empty; the three- and
        // four-argument constructors call reset again with real values.
        reset(mFocus, mContent);

        Window window = getWindow();
        // Bottom gravity, no decor padding and MATCH_PARENT width make the dialog span the bottom
        // of the screen.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }


    @Override
    public void onCancel(DialogInterface dialogInterface) {
        handleInputData(false);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_yes) {
            handleInputData(true);
        } else if (id == R.id.btn_cancel) {
            dismiss();
        }

    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        Log.e(TAG, "onKey:" + i + " keyEvent:" + keyEvent);
        switch (i) {
            case 4: {//KeyEvent.KEYCODE_BACK
                // The key action is not checked, so this runs for both the press and the release
                // of back; returning false lets the dialog handle the key as well.
                InputTextCustomDialog.this.dismiss();
                break;
            }
        }
        return false;
    }

    /**
     * mFocus is read only in show(), so a change here affects the next show.
     */
    public void reset(boolean focus, String content) {
        mFocus = focus;
        mContent = content;
        setText(content);
    }

    public void setDialogListener(DialogListener listener) {
        mDialogListener = listener;
    }

    public void setText(String content) {

        if (content != null) {
            mEditInput.setText(content);
            // Puts the cursor after the last character.
            mEditInput.setSelection(content.length());

        } else {
            mEditInput.setText("");
        }
    }
    @Override
    public void show() {
        super.show();
        // Runs after super.show, so the views already exist.
        if (mFocus) {
            mEditInput.setFocusable(true);
            mEditInput.setFocusableInTouchMode(true);
            mEditInput.requestFocus();
        } else {
            mEditInput.clearFocus();
        }
    }

    public InputTextCustomDialog(Context context, boolean focus, String content) {
        this(context);
        reset(focus, content);
    }

    public InputTextCustomDialog(Context context, boolean focus, String content, int contentMaxLength) {
        this(context, focus, content);
        mContentMaxlength = contentMaxLength;
        mEditInput.setFilters(new InputFilter[]{new TextLengthFilter(mContentMaxlength, mContext)});
    }

    private class TextLengthFilter implements InputFilter {
        private final int mMax;
        private Context context;

        public TextLengthFilter(int max, Context context) {
            mMax = max;
            this.context = context;

        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // NOTE: this is called BEFORE the replacement takes place
            int keep = mMax - (dest.length() - (dend - dstart));
            // keep is the number of characters still allowed: the limit minus the length of dest
            // once the replaced span dend-dstart is removed. Zero or less rejects the whole
            // insertion.
            if (keep <= 0) {

                // The toast text is formatted once with mMax, and later rejections reuse that
                // toast.
                if (null == mCustomToast) {
                    String content = String.format(mContext.getString(R.string.tips_content_too_long), String.valueOf(mMax));
                    mCustomToast = CustomToast.makeText(context,
                            content,
                            Toast.LENGTH_SHORT, Gravity.TOP, 0, 0);
                }
                // At most one toast per second, however many keystrokes are rejected.
                if (System.currentTimeMillis() - showToastTime > 1000) {
                    mCustomToast.show();
                    showToastTime = System.currentTimeMillis();
                }

                return "";
            } else if (keep >= end - start) {
                return null; // keep original
            } else {
                // Example: with mMax 500, a 498-character dest, no selection and 5 characters
                // pasted from start 0, keep is 2, which is less than 5, so characters 0–1 are
                // returned.
                keep += start;
                // If the last kept char is a high surrogate, its low half would be cut off, so it
                // is dropped too; if nothing is left, the insertion is rejected.
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    --keep;
                    if (keep == start) {
                        return "";
                    }
                }
                return source.subSequence(start, keep);
            }
        }

        public int getMax() {
            return mMax;
        }
    }

    /**
     * Starts at 0, so the first rejected input shows the toast at once.
     */
    private long showToastTime;
}
