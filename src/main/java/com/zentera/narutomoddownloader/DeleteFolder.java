/*
 * Deletes a path recursively: children first, since File.delete refuses non-empty directories.
 */
package com.zentera.narutomoddownloader;

import java.io.File;

public class DeleteFolder {

	public static void main(String path) {
		File folder = new File(path);
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				main(file.getPath());
			}
		}
		folder.delete();
	}
}
