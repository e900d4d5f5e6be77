package com.zentera.narutomoddownloader;

import java.io.File;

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
	}
}
