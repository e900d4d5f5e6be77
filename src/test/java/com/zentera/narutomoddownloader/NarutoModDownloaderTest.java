/*
 * Tests the downloader package's workers one at a time: saving a file from a loopback HTTP server
 * over the stubs folder, failing on a missing file, unpacking a zip, and recursively deleting and
 * copying a small tree. Each worker is given the label and progress bar, and the tests read the
 * text and value they leave behind.
 */
package com.zentera.narutomoddownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.junit.Test;

import com.zentera.narutomodinstaller.TestHost;

public class NarutoModDownloaderTest
{

	private JLabel label = new JLabel();
	private JProgressBar bar = new JProgressBar(0, 100);

	/** A folder holding a.txt and sub/b.txt. */
	private static Path folder() throws Exception
	{
		Path folder = Files.createTempDirectory("folder");
		Files.createDirectories(folder.resolve("sub"));
		Files.write(folder.resolve("a.txt"), "a".getBytes());
		Files.write(folder.resolve("sub/b.txt"), "b".getBytes());
		return folder;
	}

	@Test
	public void downloaderSavesTheServedFileAndFillsTheBar() throws Exception
	{
		// Resolved against the working directory, so the tests expect to run from the project
		// root.
		Path stubs = Paths.get("stubs");
		Path out = Files.createTempDirectory("download").resolve("mod.json");
		// Spaces are sent as %20 and TestHost decodes them back, so the served file is the one
		// compared below.
		new Downloader(TestHost.serve(stubs) + "/s/29yzheejfamib8w/1.6.2%20Naruto%201.0.0.json", out.toString(), label, bar).run();
		assertArrayEquals(Files.readAllBytes(stubs.resolve("s/29yzheejfamib8w/1.6.2 Naruto 1.0.0.json")), Files.readAllBytes(out));
		assertEquals(100, bar.getValue());
	}

	@Test(timeout = 60000)
	public void downloaderThatCannotFetchSaysInstallFailed() throws Exception
	{
		Path out = Files.createTempDirectory("download").resolve("missing.json");
		// A daemon thread leaves the test thread free to wait for the failure window and cannot
		// keep the JVM alive if the worker hangs.
		Thread download = new Thread(new Downloader(TestHost.serve(Files.createTempDirectory("empty")) + "/missing.json", out.toString(), label, bar));
		download.setDaemon(true);
		download.start();
		TestHost.window("Install Failed!");
		assertEquals("Install Failed!", label.getText());
	}

	@Test
	public void unpackerKeepsTheZipsFoldersAndSaysComplete() throws Exception
	{
		Path zip = Files.createTempFile("sounds", ".zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip.toFile())))
		{
			// A trailing slash marks a directory entry, so the unpacker must recreate jutsu before
			// writing its file.
			out.putNextEntry(new ZipEntry("jutsu/"));
			out.putNextEntry(new ZipEntry("jutsu/rasengan.txt"));
			out.write("sound".getBytes());
		}
		Path dir = Files.createTempDirectory("ninjasounds");
		new Unpacker(zip.toString(), dir.toString(), label, bar).run();
		assertEquals("sound", new String(Files.readAllBytes(dir.resolve("jutsu/rasengan.txt"))));
		assertEquals("Complete!", label.getText());
	}

	@Test
	public void deleteFolderRemovesTheFolderAndAllInIt() throws Exception
	{
		Path folder = folder();
		DeleteFolder.main(folder.toString());
		assertFalse(Files.exists(folder));
	}

	@Test
	public void copyFolderCopiesFilesAndSubfolders() throws Exception
	{
		Path in = folder();
		// out itself does not exist yet, so the copy has to create the top folder as well.
		Path out = Files.createTempDirectory("copy").resolve("out");
		new CopyFolder(in.toString(), out.toString());
		assertEquals("a", new String(Files.readAllBytes(out.resolve("a.txt"))));
		assertEquals("b", new String(Files.readAllBytes(out.resolve("sub/b.txt"))));
	}
}
