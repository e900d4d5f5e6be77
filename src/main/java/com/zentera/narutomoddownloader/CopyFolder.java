/*
 * Recursively copies a file or directory tree, starting as soon as the object is constructed.
 */
package com.zentera.narutomoddownloader;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CopyFolder {

	private File in;
	private File out;
	
	public CopyFolder(String input, String output) {
	
		in = new File(input);
		out = new File(output);
		copy(in, out);
		
	}

	public void copy(File in, File out)
	{
		if (in.isDirectory()) {
			out.mkdirs();
			// Directories are recreated with mkdirs and walked child by child; each file
			// overwrites any existing target, and a failed file copy is only printed, so the walk
			// continues.
			for (String name : in.list()) {
				copy(new File(in, name), new File(out, name));
			}
		} else {
			try {
				Files.copy(in.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
