/*
 * Readies a path for writing by creating its missing folders.
 */
package com.fenbezo.framework.core.file;

import java.io.File;

/**
 * 文件处理
 */
public class FileKit {

	/**
	 * Creates the missing parent folders of the file's path.
	 */
	public static void makeFolder(String fileName) {
		// The path is made absolute first, so a bare name like "a.txt" still has a parent and
		// needs no folder.
		File parent = new File(fileName).getAbsoluteFile().getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
	}
}
