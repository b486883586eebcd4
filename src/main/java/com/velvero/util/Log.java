package com.velvero.util;

/**
 * Wraps android.util.Log and replaces a null tag or message with an empty string.
 */
public class Log {

	private Log() {
	}

	/**
	 * Returns android.util.Log's result, or 0 when output is disabled.
	 */
	public static int verbose(String paramString1, String paramString2) {
		if (!isEnabled()) {
			return 0;
		}
		String str1;
		if (paramString1 == null) {
			str1 = "";
		} else {
			str1 = paramString1;
		}
		String str2;
		if (paramString2 == null) {
			str2 = "";
		} else {
			str2 = paramString2;
		}
		return android.util.Log.v(str1, str2);
	}

	/**
	 * The throwable is passed through unchanged; only the tag and message get the null
	 * substitution.
	 */
	public static int debugWithThrowable(String paramString1,
			String paramString2, Throwable paramThrowable) {
		if (!isEnabled()) {
			return 0;
		}
		String str1;
		if (paramString1 == null) {
			str1 = "";
		} else {
			str1 = paramString1;
		}
		String str2;
		if (paramString2 == null) {
			str2 = "";
		} else {
			str2 = paramString2;
		}
		return android.util.Log.d(str1, str2, paramThrowable);
	}

	// 日志输出已关闭
	private static boolean isEnabled() {
		// Every method checks this first, so with false nothing reaches android.util.Log and each
		// returns 0. Returning true turns on every level at once.
		return false;
	}

	public static int debug(String paramString1, String paramString2) {
		if (!isEnabled()) {
			return 0;
		}
		String str1;
		if (paramString1 == null) {
			str1 = "";
		} else {
			str1 = paramString1;
		}
		String str2;
		if (paramString2 == null) {
			str2 = "";
		} else {
			str2 = paramString2;
		}
		return android.util.Log.d(str1, str2);
	}

	public static int infoWithThrowable(String paramString1,
			String paramString2, Throwable paramThrowable) {
		if (!isEnabled()) {
			return 0;
		}
		String str1;
		if (paramString1 == null) {
			str1 = "";
		} else {
			str1 = paramString1;
		}
		String str2;
		if (paramString2 == null) {
			str2 = "";
		} else {
			str2 = paramString2;
		}
		return android.util.Log.i(str1, str2, paramThrowable);
	}

	public static int info(String paramString1, String paramString2) {
		if (!isEnabled()) {
			return 0;
		}
		String str1;
		if (paramString1 == null) {
			str1 = "";
		} else {
			str1 = paramString1;
		}
		String str2;
		if (paramString2 == null) {
			str2 = "";
		} else {
			str2 = paramString2;
		}
		return android.util.Log.i(str1, str2);
	}

	public static int warnWithThrowable(String paramString1,
			String paramString2, Throwable paramThrowable) {
		if (!isEnabled()) {
			return 0;
		}
		String str1;
		if (paramString1 == null) {
			str1 = "";
		} else {
			str1 = paramString1;
		}
		String str2;
		if (paramString2 == null) {
			str2 = "";
		} else {
			str2 = paramString2;
		}
		return android.util.Log.w(str1, str2, paramThrowable);
	}

	public static int errorWithThrowable(String paramString1,
			String paramString2, Throwable paramThrowable) {
		if (!isEnabled()) {
			return 0;
		}
		String str1;
		if (paramString1 == null) {
			str1 = "";
		} else {
			str1 = paramString1;
		}
		String str2;
		if (paramString2 == null) {
			str2 = "";
		} else {
			str2 = paramString2;
		}
		return android.util.Log.e(str1, str2, paramThrowable);
	}
}
