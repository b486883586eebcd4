package com.velvero;

/**
 * Catalogue of the option-menu entries: the label and icon of each menu code.
 */
public class RssMenu {
	private static final int[] CODES = { 1, 4, 6, 7, 13, 16, 17, 18, 19, 20, 21, 22, 23, 24 };
	private static final String[] LABELS = { "离线下载", "夜间模式", "设置", "退出", "分享", "清空收藏",
			"打开原文", "下载中", "日间模式", "字体大小", "收藏", "图片说明", "保存图片", "取消收藏" };
	private static final int[] ICONS = { R.drawable.menu_icon_1, R.drawable.menu_icon_4,
			R.drawable.menu_icon_6, R.drawable.menu_icon_7, R.drawable.menu_icon_13,
			R.drawable.menu_icon_16, R.drawable.menu_icon_17, R.drawable.menu_icon_18,
			R.drawable.menu_icon_19, R.drawable.menu_icon_20, R.drawable.menu_icon_21,
			R.drawable.menu_icon_22, R.drawable.menu_icon_23, R.drawable.menu_icon_24 };

	private static int indexOf(int code) {
		for (int i = 0; i < CODES.length; i++) {
			if (CODES[i] == code) {
				return i;
			}
		}
		return -1;
	}

	/** Fills labels, icons and commands for each code in ids; an unknown code gets "" and 0. */
	public static void fillMenuItems(int[] ids, String[] labels, int[] icons, int[] commands) {
		for (int i = 0; i < ids.length; i++) {
			labels[i] = getLabel(ids[i]);
			icons[i] = getIcon(ids[i]);
			commands[i] = ids[i];
		}
	}

	public static String getLabel(int code) {
		int i = indexOf(code);
		return i < 0 ? "" : LABELS[i];
	}

	public static int getIcon(int code) {
		int i = indexOf(code);
		return i < 0 ? 0 : ICONS[i];
	}
}
