/*
 * Turns bracketed tags in text into inline images. Each tag such as "[smile]" is looked up as a
 * drawable resource of the same name. When one exists, its text range is covered with an ImageSpan
 * sized from the screen height. A single lazily created instance is shared.
 */
package com.pack.tool;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情文字转换: 文字中的 [名称] 显示为同名的表情图片
 */
public class ExpressionManager {
	private static ExpressionManager instance;
	/**
	 * Group 1 is the name without the brackets. \w allows only letters, digits and underscore, so
	 * tags with other characters are left as text.
	 */
	private static final Pattern PATTERN = Pattern.compile("\\[(\\w+)\\]");

	public static synchronized ExpressionManager getInstance() {
		if (instance == null) {
			instance = new ExpressionManager();
		}
		return instance;
	}

	// 生成带表情图片的文字, 表情大小按屏幕高度计算
	public SpannableString buildExpressionText(Context context, String text, int screenHeight) {
		SpannableString spannable = new SpannableString(text);
		// The side of each square image: on a 1920-pixel-high screen, 1920 / 30 gives 64 × 64.
		int size = screenHeight / 30;
		Matcher matcher = PATTERN.matcher(text);
		while (matcher.find()) {
			int resId = context.getResources().getIdentifier(matcher.group(1), "drawable", context.getPackageName());
			// getIdentifier returns 0 when no drawable has that name, so unknown tags stay as
			// plain text.
			if (resId != 0) {
				Drawable drawable = context.getResources().getDrawable(resId);
				drawable.setBounds(0, 0, size, size);
				// The span covers the brackets too, so the image replaces the whole tag.
				spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
