package com.zentera.narutomodinstaller;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class LoaderBadDetectorTest
{

	@Test(timeout = 60000)
	public void shortOrUnreadableDetectorGoesOnToTheMainWindow() throws Exception
	{
		Path host = Files.createTempDirectory("host");
		Path detector = host.resolve("s/ablj3kgnp7bh2et/Naruto Mod Update Detector.txt");
		Files.createDirectories(detector.getParent());
		System.setProperty("narutomod.host", TestHost.serve(host));

		for (String content : new String[] { "162\n", "1.6.2\n100\n" })
		{
			Files.write(detector, content.getBytes());
			Loader.main(new String[0]);
		}
		assertTrue(TestHost.window("Naruto Mod 1.6.2 Naruto 1.0.0").isShowing());
	}
}
