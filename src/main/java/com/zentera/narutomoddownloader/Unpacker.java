/*
 * Extracts every file entry of a zip or jar archive into a destination directory, reporting the
 * current entry and progress on the shared label and bar. Any failure ends in the installer's
 * error dialog, which exits the process.
 */
package com.zentera.narutomoddownloader;

import com.zentera.narutomodinstaller.Loader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class Unpacker implements Runnable {

	String jarFile;
	String destDir;

	JLabel label;
	private JProgressBar ProgressBar;

	public Unpacker(String jarPath, String destinationDir, JLabel statusLabel, JProgressBar progressBar) {
		jarFile = jarPath;
		destDir = destinationDir;
		label = statusLabel;
		ProgressBar = progressBar;
	}

	@Override
	public void run() {

		try {
			File fs = new File(jarFile);
			JarFile jar = new JarFile(jarFile);
			Enumeration<JarEntry> entries = jar.entries();
			float entriesRead = 0;

			while (entries.hasMoreElements()) {

				try {
					entriesRead = entriesRead + 1;
					// Progress counts every entry, directories included, against the archive's
					// total: the 3rd of 12 entries gives 25; the bar only moves on file entries.
					float percent = (entriesRead / jar.size()) * 100;

					final JarEntry entry = entries.nextElement();
					if (!entry.isDirectory()) {

						ProgressBar.setValue((int) percent);

						final File f = new File(
								File.separator + destDir + File.separator + entry.getName());
						System.out.println("Unpacking: " + f.getAbsolutePath() + "(" + entry.getName() + ")");
						label.setText("Unpacking: " + fs.getName() + " (" + f.getName() + ")");

						// Parent directories are created per entry because an archive need not
						// list directory entries before the files inside them.
						f.getParentFile().mkdirs();

						try (final InputStream is = jar.getInputStream(entry); // get the input stream
								final FileOutputStream fos = new FileOutputStream(f)) {
							while (is.available() > 0) {
								fos.write(is.read());
							}
						}

					}
				} catch (final Exception e) {
					e.printStackTrace();
					// Rethrowing stops the whole extraction and hands the error to the outer
					// handler after printing it here.
					throw e;
				}

			}
			jar.close();

			label.setText("Complete!");

		} catch (Exception e) {
			e.printStackTrace();
			label.setText("Install Failed!");

			Loader.InstallError("Install Failed!",
					"An error occurred while unpacking files, if this error continues to\n occur please report this to NINJADEV7!");
		}

	}
}
