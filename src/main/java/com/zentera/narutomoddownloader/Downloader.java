/*
 * Streams one HTTP resource to a local file on whatever thread runs it, updating a shared status
 * label and progress bar as bytes arrive. Any failure shows an error dialog through the installer
 * frame, which ends the process.
 */
package com.zentera.narutomoddownloader;

import com.zentera.narutomodinstaller.Loader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class Downloader implements Runnable {

	private String url;
	private String outFile;

	private JLabel label;
	private JProgressBar ProgressBar;

	public Downloader(String downloadUrl, String outputPath, JLabel statusLabel, JProgressBar progressBar) {
		url = downloadUrl;
		outFile = outputPath;
		label = statusLabel;
		ProgressBar = progressBar;
	}

	@Override
	public void run() {
		try {
			File file = new File(outFile);
			URL url = new URL(this.url);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			// The content length from the response header is the divisor for the percentage
			// computed in the loop.
			int filesize = connection.getContentLength();
			float totalDataRead = 0;
			BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
			FileOutputStream out = new FileOutputStream(outFile);
			BufferedOutputStream buf = new BufferedOutputStream(out, 1024);

			System.out.println("[Installer]: Connected to file \"" + file.getName() + '"');

			byte[] data = new byte[1024];
			int i = 0;
			while ((i = in.read(data, 0, 1024)) >= 0) {
				totalDataRead = totalDataRead + i;
				buf.write(data, 0, i);
				// Percent is bytes read so far over the declared size, e.g. 512 of 2048 bytes
				// gives 25; it is float math, so the int cast truncates rather than rounds.
				float percent = (totalDataRead * 100) / filesize;
				ProgressBar.setValue((int) percent);

				label.setText("Installing Naruto Mod: " + file.getName() + " " + (int) percent + "%");
			}

			// The buffered stream is closed first so its last partial block is flushed to the file
			// before the underlying stream closes.
			buf.close();
			out.close();
			in.close();

			ProgressBar.setValue(100);

		} catch (Exception e) {
			e.printStackTrace();
			label.setText("Install Failed!");

			Loader.InstallError("Install Failed!",
					"An error occurred while downloading files, if this error continues to\n occour please report this to NINJADEV7!");

		}
	}
}
