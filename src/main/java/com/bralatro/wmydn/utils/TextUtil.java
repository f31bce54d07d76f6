/*
 * Static text helpers for UI code: clickable coloured spans, agreement links that open web pages,
 * clipboard copying with a toast, number and phone formatting, and an input filter that keeps only
 * ASCII letters and digits. addClickableSpan is the shared core. buildAgreementTextWithColor calls
 * it once per agreement title, and setClickableTextWithColor calls it on a TextView's current
 * text. No state is kept between calls.
 */
package com.bralatro.wmydn.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bralatro.wmydn.activity.web.WebViewActivity;

import java.text.DecimalFormat;

import toast.ToastUtils;

public class TextUtil {

    /**
     * 给文本中的关键词添加可点击的 ClickableSpan
     *
     * @param spannableStringBuilder 要修改的 SpannableStringBuilder
     * @param text                    要查找的关键词
     * @param colorCode               高亮颜色的颜色码（如 "#409EFF"）
     * @param listener                点击回调
     */
    public static void addClickableSpan(SpannableStringBuilder spannableStringBuilder, String text, String colorCode, View.OnClickListener listener) {
        if (spannableStringBuilder == null || TextUtils.isEmpty(text)) {
            return;
        }

        String fullText = spannableStringBuilder.toString();
        // Only the first occurrence of the keyword gets the spans. A keyword that does not appear
        // leaves the builder unchanged.
        int start = fullText.indexOf(text);
        if (start < 0) {
            return;
        }

        int end = start + text.length();
        if (end > fullText.length()) {
            return;
        }

        // Color.parseColor throws IllegalArgumentException for an unparseable code, and the
        // exception reaches the caller. It runs only after a match is found.
        final int highlightColor = Color.parseColor(colorCode);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The base call applies the paint's link colour and underline. Both are then
                // overridden, so the text shows the given colour with no underline.
                super.updateDrawState(ds);
                ds.setColor(highlightColor);
                ds.setUnderlineText(false);
            }
        };

        spannableStringBuilder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(highlightColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 构建包含协议链接的 SpannableStringBuilder
     * <p>
     * 自动将《平台服务协议》《隐私政策》《会员服务协议》三个关键词设置为可点击的蓝色文本，
     * 点击时跳转到对应的 WebView 页面
     *
     * @param context Context 用于启动 WebViewActivity
     * @param text    包含协议关键词的文本
     * @return 带有可点击 Span 的 SpannableStringBuilder
     */
    public static SpannableStringBuilder buildAgreementText(Context context, String text) {
        return buildAgreementTextWithColor(context, text, "#3F89FF");
    }

    /**
     * 构建包含协议链接的 SpannableStringBuilder（支持自定义颜色）
     *
     * @param context Context 用于启动 WebViewActivity
     * @param text    包含协议关键词的文本
     * @param colorCode 高亮颜色的颜色码（如 "#3F89FF"）
     * @return 带有可点击 Span 的 SpannableStringBuilder
     */
    public static SpannableStringBuilder buildAgreementTextWithColor(Context context, String text, String colorCode) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);

        // Each title is matched on its own, so text containing only some of them gets links for
        // those only. Taps reach these spans only once the TextView showing the result has a
        // LinkMovementMethod, as setClickableTextWithColor sets.
        addClickableSpan(ssb, "《平台服务协议》", colorCode, v -> openUserAgreement(context, v));
        addClickableSpan(ssb, "《隐私政策》", colorCode, v -> openPrivacyPolicy(context, v));
        addClickableSpan(ssb, "《会员服务协议》", colorCode, v -> openVipAgreement(context, v));

        return ssb;
    }

    /**
     * 将文本复制到剪贴板
     */
    public static void copyToClipboard(Context context, String text) {
        // Uses a fixed success message meant for copying IDs.
        copyToClipboardWithToast(context, text, "ID复制成功");
    }

    /**
     * 将文本复制到剪贴板并显示自定义提示
     *
     * @param context     上下文
     * @param text        要复制的文本
     * @param successMsg  成功提示消息
     */
    public static void copyToClipboardWithToast(Context context, String text, String successMsg) {
        // A null context or text skips both the copy and the toast. The toast also shows only when
        // the clipboard service was obtained.
        if (context == null || text == null) return;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
            ToastUtils.show(successMsg);
        }
    }

    /**
     * 比较两个字符串是否相同（null 安全）
     */
    public static boolean isSameString(String str1, String str2) {
        // Two null strings count as different, because str1 must be non-null.
        return str1 != null && str1.equals(str2);
    }

    /**
     * 格式化 double 类型数字为字符串
     * 整数去掉小数点，非整数保留一位小数
     */
    public static String formatDecimal(double value) {
        // The cast truncates toward zero, so the equality holds only for whole values. For
        // example, 3.0 gives "3", while 3.14 goes through the one-decimal pattern and gives "3.1".
        long roundValue = (long) value;
        if (value == roundValue) {
            // 整数
            return String.valueOf(roundValue);
        } else {
            // 非整数：保留一位小数
            return new DecimalFormat("#0.0").format(value);
        }
    }

    /**
     * 隐藏手机号中间部分，仅显示前三位和后四位
     *
     * @param phone 完整的手机号
     * @return 隐藏中间部分后的手机号，输入为空或长度不足11位时返回原文本
     */
    public static String maskPhoneNumber(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // The greedy \d* lets the last four digits anchor the end of a digit run. For example,
        // "13812345678" becomes "138****5678". Text without a run of at least seven digits is
        // returned unchanged.
        return phone.replaceAll("(\\d{3})\\d*(\\d{4})", "$1****$2");
    }

    /**
     * 判断文本是否有内容（不为空、不为null）
     */
    public static boolean hasText(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * Each opener passes WebViewActivity a relative page path and the title shown for that page.
     */
    private static void openUserAgreement(Context context, View widget) {
        WebViewActivity.start(context, "/userAgreement", "平台服务协议");
    }

    private static void openPrivacyPolicy(Context context, View widget) {
        WebViewActivity.start(context, "/privacy", "隐私政策");
    }

    private static void openVipAgreement(Context context, View widget) {
        WebViewActivity.start(context, "/vipAgreement", "会员服务协议");
    }

    // region ========== EditText 过滤器 ==========

    /**
     * 过滤字母数字输入，仅允许数字和字母
     */
    private static CharSequence filterAlphanumeric(CharSequence source, int start, int end,
                                                   Spanned dest, int dstart, int dend) {
        // sb stays null while every character so far is valid, so a fully valid source returns
        // null, which InputFilter treats as accepting the input unchanged. At the first invalid
        // character, sb is seeded with the valid prefix, and after that only valid characters are
        // appended. For example, "ab-c1" becomes "abc1".
        StringBuilder sb = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            // Only ASCII letters and digits pass. Full-width digits, Chinese characters and spaces
            // are removed.
            boolean isValid = (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
            if (!isValid && sb == null) {
                sb = new StringBuilder();
                sb.append(source, start, i);
            } else if (isValid && sb != null) {
                sb.append(c);
            }
        }
        return sb != null ? sb.toString() : null;
    }

    /**
     * 创建字母数字过滤器（InputFilter）
     * 用于限制 EditText 只允许输入数字和字母
     *
     * @return InputFilter 实例，设置给 EditText 的 setFilters()
     */
    public static InputFilter createAlphanumericFilter() {
        return (source, start, end, dest, dstart, dend) ->
                filterAlphanumeric(source, start, end, dest, dstart, dend);
    }

    // endregion

    // region ========== TextView 可点击文本 ==========

    /**
     * 给 TextView 中的指定文本设置点击事件（蓝色高亮）
     *
     * @param textView 目标 TextView
     * @param keyword  要设置点击的关键词
     * @param listener 点击回调
     */
    public static void setClickableText(TextView textView, String keyword, View.OnClickListener listener) {
        setClickableTextWithColor(textView, keyword, "#3F89FF", listener);
    }

    /**
     * 给 TextView 中的指定文本设置点击事件（支持自定义颜色）
     *
     * @param textView  目标 TextView
     * @param keyword   要设置点击的关键词
     * @param colorCode 高亮颜色的颜色码
     * @param listener  点击回调
     */
    public static void setClickableTextWithColor(TextView textView, String keyword, String colorCode, View.OnClickListener listener) {
        if (textView == null || TextUtils.isEmpty(keyword)) {
            return;
        }
        // The current text is copied into a new builder that keeps its existing spans, so repeated
        // calls can mark several keywords.
        SpannableStringBuilder ssb = new SpannableStringBuilder(textView.getText());
        addClickableSpan(ssb, keyword, colorCode, listener);
        textView.setText(ssb);
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // endregion
}
