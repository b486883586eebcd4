/*
 * File filter that accepts subdirectories except one named photo; plain files are rejected.
 */
package com.velvero.activity;

import java.io.File;
import java.io.FileFilter;

class PhotoDirFilter implements FileFilter {
	final CacheClearTask task;

	PhotoDirFilter(CacheClearTask cacheClearTask) {
		task= cacheClearTask;
	}

	public boolean accept(File file) {
		return file.isDirectory() && !file.getName().equals("photo");
	}
}
