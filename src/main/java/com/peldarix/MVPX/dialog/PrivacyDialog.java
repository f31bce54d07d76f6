/*
 * Consent dialog built from a layout. It sets the title, builds a welcome line with the app name
 * followed by the policy text, and turns two bracketed phrases into links that open the web
 * screen. Agreeing runs the caller's listener and then dismisses, while the other button exits the
 * whole app. The dialog cannot be cancelled, so the user must press one of the two buttons.
 */
package com.peldarix.MVPX.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import com.peldarix.MVPX.MVPApp;
import com.peldarix.MVPX.R;
import com.peldarix.MVPX.activity.CommonWebActivity;

public class PrivacyDialog extends BaseDialogFragment {
    public static PrivacyDialog show(FragmentActivity activity, View.OnClickListener listener) {
        PrivacyDialog dialog = new PrivacyDialog();
        dialog.show(activity.getSupportFragmentManager(), "normal");
        // The listener is assigned after show, which still works because the agree click reads the
        // field only when it happens.
        dialog.listener = listener;
        return dialog;
    }

    private View.OnClickListener listener;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_privacy, null);
        CardView btn = view.findViewById(R.id.btn_agree);
        Button logout = view.findViewById(R.id.btn_logout);
        TextView title = view.findViewById(R.id.tv_title);
        TextView content = view.findViewById(R.id.tv_content);
        title.setText(R.string.str_yinsizhengce_title);
        StringBuilder textString = new StringBuilder();
        textString.append("欢迎来到").append(getString(R.string.app_name)).append("\n").append(getString(R.string.str_yinsizhengce));
        SpannableStringBuilder builder = new SpannableStringBuilder(textString.toString());
        //需要设置点击事件的字符串
        setClickableSpan(builder, "《平台服务协议》", "https://m.platform.example/userAgreement");
        setClickableSpan(builder, "《隐私政策》", "https://m.platform.example/privacy");
        content.setText(builder);
        // Without LinkMovementMethod the clickable spans would not receive taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so the caller acts while the dialog is still
                // showing.
                if (listener != null) listener.onClick(v);
                dismiss();
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MVPApp.getInstance().exitApp();
            }
        });
        return view;
    }

    @Override
    public DialogSetting setGravity(DialogSetting setting) {
        setting.isCanCancel = false;
        setting.isCanCanceledOnTouchOutside = false;
        setting.isShowDimBg = true;
        return setting;
    }

    /**
     * 设置响应事件
     */
    private void setClickableSpan(SpannableStringBuilder spannable, String text, String url) {
        // The method finds the first match and spans it with an exclusive end. For example, a
        // phrase found at index 10 with 6 characters covers 10 up to 16.
        int indexOf = spannable.toString().indexOf(text);
        if (indexOf == -1) return;
        int end = indexOf + text.length();
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommonWebActivity.start(getActivity(), url, "");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Sets the link colour and removes the underline. The ForegroundColorSpan added
                // below applies the same colour to the range.
                ds.setColor(Color.parseColor("#0088EE"));
                ds.setUnderlineText(false);
            }
        };
        spannable.setSpan(clickableSpan, indexOf, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#0088EE")),
                indexOf, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
