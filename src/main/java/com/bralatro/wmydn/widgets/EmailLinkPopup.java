/*
 * Shows a popup beside an anchor view holding a fixed-width block of text, with each e-mail
 * address in the text coloured and made clickable. showPopup passes left alignment to showPopupAt.
 * showPopupAt builds and styles a TextView, sets the text, runs linkifyEmails over it, and then
 * hands the view to a PopupBuilder to show at the anchor.
 */
package com.bralatro.wmydn.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralatro.wmydn.utils.TextUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import density.DensityUtils;
import popup.PopupBuilder;

public class EmailLinkPopup {
	private static final String COLOR_EMAIL = "#0a73f4";
	private static final Pattern PATTERN_EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");

	private EmailLinkPopup() {
	}

	/**
	 * Uses horizontal position {@link PopupBuilder#LEFT}; call showPopupAt to choose another.
	 */
	public static void showPopup(View anchor, CharSequence content) {
		showPopupAt(anchor, content, PopupBuilder.LEFT);
	}

	public static void showPopupAt(View anchor, CharSequence content, int horizontalPosition) {
		// Nothing is shown for a null anchor or for null or zero-length content. The anchor also
		// supplies the context used for building and sizing.
		if (anchor == null || TextUtils.isEmpty(content)) {
			return;
		}

		Context context = anchor.getContext();
		PopupBuilder builder = new PopupBuilder(context);
		TextView textView = new TextView(context);

		// Sizes are given in dp and converted to pixels, so the 280 dp width and 12 dp padding
		// scale with screen density, while the height wraps the text.
		int width = DensityUtils.dpToPx(context, 280);
		textView.setLayoutParams(builder.createLayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		textView.setLineSpacing(DensityUtils.dpToPx(context, 4), 1);
		int padding = DensityUtils.dpToPx(context, 12);
		textView.setPadding(padding, padding, padding, padding);
		textView.setTextSize(12);
		textView.setTextColor(Color.parseColor("#333333"));
		textView.setText(content);
		// This must come after setText because it scans the text the view already holds.
		linkifyEmails(context, textView);
		builder.setContentView(textView);
		builder.setVerticalPosition(PopupBuilder.ALIGN_TOP);
		builder.setHorizontalPosition(horizontalPosition);

		builder.showAtAnchor(anchor);
	}

	// Highlights every e-mail address in the text as a clickable span
	private static void linkifyEmails(Context context, TextView textView) {
		Matcher matcher = PATTERN_EMAIL.matcher(textView.getText());
		while (matcher.find()) {
			TextUtil.setClickableTextWithColor(textView, matcher.group(), COLOR_EMAIL, v -> onEmailClick(v));
		}
	}

	private static void onEmailClick(View v) {
	}
}
