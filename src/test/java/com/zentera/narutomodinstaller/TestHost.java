package com.zentera.narutomodinstaller;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/** Test helper: serves a folder (such as stubs/) on loopback as the download host, and finds and clicks Swing windows' buttons. */
public class TestHost
{

	/** Serves the files under root on loopback; returns the host, http://127.0.0.1:PORT. A plain socket: the JDK's HttpServer answers 400 to the update detector's path, which starts with //. */
	public static String serve(Path root) throws IOException
	{
		// Port 0 picks any free port, and binding to loopback keeps the server local.
		ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(() -> {
			while (true)
			{
				try (Socket socket = server.accept())
				{
					BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					// Only the request target is used. The method and HTTP version are ignored.
					String path = request.readLine().split(" ")[1];
					// Reads the headers up to the blank line so the whole request is consumed
					// before replying.
					while (!request.readLine().isEmpty())
					{
					}
					// Strips every leading slash so resolve stays under root. A path starting with
					// // would otherwise resolve outside it.
					Path file = root.resolve(URLDecoder.decode(path, "UTF-8").replaceAll("^/+", ""));
					// A missing file and an empty file both get a 404 with no body.
					byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
					OutputStream out = socket.getOutputStream();
					// Content-Length and Connection: close tell the client where the body ends.
					// Each connection serves one request.
					out.write(((body.length > 0 ? "HTTP/1.1 200 OK" : "HTTP/1.1 404 Not Found") + "\r\nContent-Length: "
							+ body.length + "\r\nConnection: close\r\n\r\n").getBytes());
					out.write(body);
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		});
		// The accept loop never ends, so a daemon thread lets the JVM exit.
		thread.setDaemon(true);
		thread.start();
		return "http://" + server.getInetAddress().getHostAddress() + ":" + server.getLocalPort();
	}

	/** Serves a new empty folder as the download host; returns where its update detector goes. */
	public static Path detectorHost() throws IOException
	{
		Path host = Files.createTempDirectory("host");
		Path detector = host.resolve("s/ablj3kgnp7bh2et/Naruto Mod Update Detector.txt");
		Files.createDirectories(detector.getParent());
		// Set before returning, so the next Loader.main fetches from this folder.
		System.setProperty("narutomod.host", serve(host));
		return detector;
	}

	/** Waits up to 20 seconds for a showing window with this title. */
	public static Window window(String title) throws InterruptedException
	{
		// 200 tries with a 100 ms sleep between them gives the 20 seconds.
		for (int i = 0; i < 200; i++)
		{
			for (Window window : Window.getWindows())
			{
				// Only frames and dialogs carry a title. Any other window never matches.
				String shown = window instanceof Frame ? ((Frame) window).getTitle()
						: window instanceof Dialog ? ((Dialog) window).getTitle() : null;
				if (window.isShowing() && title.equals(shown))
				{
					return window;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("No window \"" + title + "\" shows");
	}

	/** Clicks this button later on the event thread, as a user would: a modal dialog that it opens does not block the caller. */
	public static void click(Container container, String text)
	{
		// If the first match is a label rather than a button, this cast throws ClassCastException.
		AbstractButton button = (AbstractButton) find(container, text);
		SwingUtilities.invokeLater(button::doClick);
	}

	/** The first button or label under container with this text, or null. */
	public static Component find(Container container, String text)
	{
		for (Component component : container.getComponents())
		{
			// Depth first: a child's own components are searched before its later siblings.
			if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())
					|| component instanceof JLabel && text.equals(((JLabel) component).getText()))
			{
				return component;
			}
			Component found = component instanceof Container ? find((Container) component, text) : null;
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}
}
