/*
 * Collects file paths by extension under a folder, recursing only on request, and deletes single
 * files.
 */
package com.fenbezo.framework.support.c11assistant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件查找与删除
 */
public class FileHelper {

	/**
	 * The paths of the files under rootPath whose names end in "." + extName, sub-folders only
	 * when recursive. A missing folder gives an empty list.
	 */
	public static List<String> listFile(String rootPath, String extName, boolean recursive) {
		List<String> result = new ArrayList<String>();
		// listFiles gives null for a missing path, a plain file or a read error, and each of these
		// returns an empty list.
		File[] children = new File(rootPath).listFiles();
		if (children == null) {
			return result;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				if (recursive) {
					result.addAll(listFile(child.getPath(), extName, true));
				}
			} else if (child.getName().endsWith("." + extName)) {
				// A name matches only with the dot, and case counts: "txt" takes a.txt but neither
				// a.TXT nor atxt.
				result.add(child.getPath());
			}
		}
		return result;
	}

	public static void deleteFile(String path) {
		// A missing path or a non-empty folder is left as it is, and no error is raised.
		new File(path).delete();
	}
}
