/*
 * Writes two malformed update-detector files in turn to the loopback host, runs the loader on
 * each, and expects the main window to appear anyway.
 */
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
		Path detector = TestHost.detectorHost();

		for (String content : new String[] { "162\n", "1.6.2\n100\n" })
		{
			Files.write(detector, content.getBytes());
			Loader.main(new String[0]);
		}
		assertTrue(TestHost.window("Naruto Mod 1.6.2 Naruto 1.0.0").isShowing());
	}
}
