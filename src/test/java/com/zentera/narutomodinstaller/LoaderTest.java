/*
 * Points the host at an unreachable port and checks that the loader still opens its main window
 * with icons, labels and install button, then that More Info swaps to the info window and Back
 * swaps back.
 */
package com.zentera.narutomodinstaller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JFrame;

import org.junit.Test;

public class LoaderTest
{

	@Test(timeout = 60000)
	public void startsWhenHostUnreachableAndSwitchesToInfoAndBack() throws Exception
	{
		// Port 1 on localhost normally refuses connections, so every fetch fails quickly.
		System.setProperty("narutomod.host", "http://localhost:1");
		Loader.main(new String[0]);

		JFrame main = (JFrame) TestHost.window("Naruto Mod 1.6.2 Naruto 1.0.0");
		assertFalse(main.getIconImages().isEmpty());
		assertNotNull(TestHost.find(main, "all other mods goto the individual creators"));
		assertNotNull(TestHost.find(main, "Click Here To Install!"));

		TestHost.click(main, "More Info!");
		Window info = TestHost.window("Naruto Mod Info");
		assertNotNull(TestHost.find(info, "Goto Mod Page"));
		assertFalse(main.isShowing());

		TestHost.click(info, "Back");
		assertTrue(TestHost.window("Naruto Mod 1.6.2 Naruto 1.0.0").isShowing());
		assertFalse(info.isShowing());
	}
}
