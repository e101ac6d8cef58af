/*
 * True only for non-empty content wholly matching regex; null or empty content returns false
 * before compiling.
 */
package com.zendavan.beas.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class RegexUtils {

	/**
	 * 检测内容是否非空且完全匹配给定的正则
	 */
	public static boolean matches(String regex, String content) {
		return !TextUtils.isEmpty(content) && Pattern.matches(regex, content);
	}
}
