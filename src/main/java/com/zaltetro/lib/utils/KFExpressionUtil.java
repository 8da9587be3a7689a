package com.zaltetro.lib.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns expression codes into their pictures, and into their Chinese names and back: a message is
 * sent with the names, and shown with the pictures.
 */
public class KFExpressionUtil {

	/**
	 * 把文字中的表情（代码或中文名）换成图片，zhengze 是代码的正则表达式
	 */
	public static SpannableString getExpressionString(Context context, String str, String zhengze) throws Exception {
		// Names are turned back into codes first, so one code pattern matches both forms.
		SpannableString spannableString = new SpannableString(CNToFace(str));
		Matcher matcher = Pattern.compile(zhengze).matcher(spannableString);
		while (matcher.find()) {
			int resId = KFResUtil.getResofR(context).getDrawable(matcher.group());
			// A match with no drawable (resId 0) stays as plain text.
			if (resId != 0)
				spannableString.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}

	/**
	 * 表情代码换成中文名，如 zaltetro_f000 换成 [微笑]
	 */
	public static String faceToCN(String str) {
		for (int i = 0; i < KFExpressions.expressionNames.length; i++)
			str = str.replace(code(i), KFExpressions.expressionNames[i]);
		return str;
	}

	private static String CNToFace(String str) {
		for (int i = 0; i < KFExpressions.expressionNames.length; i++)
			str = str.replace(KFExpressions.expressionNames[i], code(i));
		return str;
	}

	/**
	 * 第 i 个表情的代码
	 */
	public static String code(int i) {
		// For example, i = 30 picks the second page, index 6, "[zaltetro_f030]", giving
		// "zaltetro_f030". Any i of 72 or more wraps into the third page (72 gives f048), and a
		// negative i throws.
		String[] page = i < 24 ? KFExpressions.expressionImgNames
				: i < 48 ? KFExpressions.expressionImgNames1 : KFExpressions.expressionImgNames2;
		String name = page[i % 24];
		return name.substring(1, name.length() - 1);
	}
}
