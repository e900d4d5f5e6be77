/*
 * Runs the loader on its own thread against a served detector file, so the test can answer No to
 * the update prompt and then find the main window.
 */
package com.zentera.narutomodinstaller;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class LoaderUpdateTest
{

	@Test(timeout = 60000)
	public void otherVersionsPromptAndNoGoesOnToTheMainWindow() throws Exception
	{
		Path detector = TestHost.detectorHost();
		Files.write(detector, "162\n101\nhttp://localhost/\n".getBytes());

		new Thread(() -> Loader.main(new String[0])).start();
		TestHost.click(TestHost.window("An update is available!"), "No");
		TestHost.window("Naruto Mod 1.6.2 Naruto 1.0.0");
	}
}
