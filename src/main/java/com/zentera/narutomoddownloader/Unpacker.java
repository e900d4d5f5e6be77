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

	JLabel lb;
	private JProgressBar ProgressBar;

	public Unpacker(String jarPath, String destinationDir, JLabel statusLabel, JProgressBar progressBar) {
		jarFile = jarPath;
		destDir = destinationDir;
		lb = statusLabel;
		ProgressBar = progressBar;
	}

	@Override
	public void run() {

		try {
			File fs = new File(jarFile);
			JarFile jar = new JarFile(jarFile);
			Enumeration<JarEntry> entries = jar.entries();
			float totalDataRead = 0;

			while (entries.hasMoreElements()) {

				try {
					totalDataRead = totalDataRead + 1;
					float percent = (totalDataRead / jar.size()) * 100;

					final JarEntry file = entries.nextElement();
					if (!file.isDirectory()) {

						ProgressBar.setValue((int) percent);

						final File f = new File(
								File.separator + destDir + File.separator + file.getName());
						System.out.println("Unpacking: " + f.getAbsolutePath() + "(" + file.getName() + ")");
						lb.setText("Unpacking: " + fs.getName() + " (" + f.getName() + ")");

						f.getParentFile().mkdirs();

						try (final InputStream is = jar.getInputStream(file); // get the input stream
								final FileOutputStream fos = new FileOutputStream(f)) {
							while (is.available() > 0) {
								fos.write(is.read());
							}
						}

					}
				} catch (final Exception e) {
					e.printStackTrace();
					throw e;
				}

			}
			jar.close();

			lb.setText("Complete!");

		} catch (Exception e) {
			e.printStackTrace();
			lb.setText("Install Failed!");

			Loader.InstallError("Install Failed!",
					"An error occurred while unpacking files, if this error continues to\n occur please report this to NINJADEV7!");
		}

	}
}
