/*
 * Runs a whole install against a loopback server over the stubs folder. A first Install click,
 * with no game folder under the temporary home, must raise the wrong-location error; after the
 * game folders are made, a second click must copy the version json and jar byte for byte, unpack
 * the record and sound assets, and leave no Naruto Mod Installer folder.
 */
package com.zentera.narutomodinstaller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

public class LoaderInstallTest
{

	@Test(timeout = 60000)
	public void installsFromTheStandInHostIntoTheGameFolder() throws Exception
	{
		System.setProperty("narutomod.host", TestHost.serve(Paths.get("stubs")));
		Loader.main(new String[0]);
		Window main = TestHost.window("Naruto Mod 1.6.2 Naruto 1.0.0");

		Path home = Files.createTempDirectory("home");
		Path support = home.resolve("Library/Application Support");
		// Set only after the main window shows, so the game folder is expected under this home's
		// Library/Application Support when Install is clicked.
		System.setProperty("user.home", home.toString());
		System.setProperty("os.name", "Mac OS X");

		TestHost.click(main, "Click Here To Install!");
		TestHost.click(TestHost.window("Minecraft in wrong location or not installed!"), "OK");

		Path game = support.resolve("minecraft");
		Files.createDirectories(game.resolve("versions"));
		Files.createDirectories(game.resolve("assets"));
		TestHost.click(main, "Click Here To Install!");
		TestHost.window("Install Complete!");

		Path versions = game.resolve("versions/1.6.2 Naruto 1.0.0");
		Path served = Paths.get("stubs/s");
		assertArrayEquals(Files.readAllBytes(served.resolve("29yzheejfamib8w/1.6.2 Naruto 1.0.0.json")),
				Files.readAllBytes(versions.resolve("1.6.2 Naruto 1.0.0.json")));
		assertArrayEquals(Files.readAllBytes(served.resolve("veyjy58tlw4onpw/1.6.2 Naruto 1.0.0.jar")),
				Files.readAllBytes(versions.resolve("1.6.2 Naruto 1.0.0.jar")));
		assertTrue(Files.isRegularFile(game.resolve("assets/records/naruto1.txt")));
		assertTrue(Files.isRegularFile(game.resolve("assets/records/naruto2.txt")));
		assertTrue(Files.isRegularFile(game.resolve("assets/sound/ninjasounds/jutsu/placeholder.txt")));
		assertFalse(Files.exists(support.resolve("Naruto Mod Installer")));
	}
}
