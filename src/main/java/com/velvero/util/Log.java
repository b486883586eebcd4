/*
 * Static wrappers over android.util.Log for verbose, debug and info output, and for debug, info,
 * warn and error with a Throwable. Each method first checks isEnabled. When output is allowed, a
 * null tag or message becomes an empty string and the method returns the android.util.Log result.
 */
package com.velvero.util;

public class Log {

	private Log() {
	}

	/**
	 * The same null handling applies in every method below; only the android.util.Log level and
	 * the Throwable argument differ.
	 */
	public static int verbose(String tag, String msg) {
		if (!isEnabled()) {
			return 0;
		}
		String safeTag;
		if (tag == null) {
			safeTag = "";
		} else {
			safeTag = tag;
		}
		String safeMsg;
		if (msg == null) {
			safeMsg = "";
		} else {
			safeMsg = msg;
		}
		// android.util.Log.v returns the number of bytes written, which is passed through to the
		// caller.
		return android.util.Log.v(safeTag, safeMsg);
	}

	public static int debugWithThrowable(String tag,
			String msg, Throwable tr) {
		if (!isEnabled()) {
			return 0;
		}
		String safeTag;
		if (tag == null) {
			safeTag = "";
		} else {
			safeTag = tag;
		}
		String safeMsg;
		if (msg == null) {
			safeMsg = "";
		} else {
			safeMsg = msg;
		}
		return android.util.Log.d(safeTag, safeMsg, tr);
	}

	// 日志输出已关闭
	private static boolean isEnabled() {
		// Because this returns false, every public method here returns 0 at once and no message or
		// Throwable is written.
		return false;
	}

	public static int debug(String tag, String msg) {
		if (!isEnabled()) {
			return 0;
		}
		String safeTag;
		if (tag == null) {
			safeTag = "";
		} else {
			safeTag = tag;
		}
		String safeMsg;
		if (msg == null) {
			safeMsg = "";
		} else {
			safeMsg = msg;
		}
		return android.util.Log.d(safeTag, safeMsg);
	}

	public static int infoWithThrowable(String tag,
			String msg, Throwable tr) {
		if (!isEnabled()) {
			return 0;
		}
		String safeTag;
		if (tag == null) {
			safeTag = "";
		} else {
			safeTag = tag;
		}
		String safeMsg;
		if (msg == null) {
			safeMsg = "";
		} else {
			safeMsg = msg;
		}
		return android.util.Log.i(safeTag, safeMsg, tr);
	}

	public static int info(String tag, String msg) {
		if (!isEnabled()) {
			return 0;
		}
		String safeTag;
		if (tag == null) {
			safeTag = "";
		} else {
			safeTag = tag;
		}
		String safeMsg;
		if (msg == null) {
			safeMsg = "";
		} else {
			safeMsg = msg;
		}
		return android.util.Log.i(safeTag, safeMsg);
	}

	public static int warnWithThrowable(String tag,
			String msg, Throwable tr) {
		if (!isEnabled()) {
			return 0;
		}
		String safeTag;
		if (tag == null) {
			safeTag = "";
		} else {
			safeTag = tag;
		}
		String safeMsg;
		if (msg == null) {
			safeMsg = "";
		} else {
			safeMsg = msg;
		}
		return android.util.Log.w(safeTag, safeMsg, tr);
	}

	public static int errorWithThrowable(String tag,
			String msg, Throwable tr) {
		if (!isEnabled()) {
			return 0;
		}
		String safeTag;
		if (tag == null) {
			safeTag = "";
		} else {
			safeTag = tag;
		}
		String safeMsg;
		if (msg == null) {
			safeMsg = "";
		} else {
			safeMsg = msg;
		}
		return android.util.Log.e(safeTag, safeMsg, tr);
	}
}
