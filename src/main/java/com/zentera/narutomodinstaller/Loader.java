/*
 * Runs a Swing installer that first checks a remote text file for a newer release, then shows a
 * main window with install and info buttons. Install resolves per-OS storage and game directories
 * and queues directory creation, four downloads, two archive extractions, cleanup and a completion
 * dialog on one single-thread executor, so each step runs only after the previous one finishes.
 * The static frame and installing window are shared with the download and unpack workers, whose
 * failures call InstallError to exit.
 */
package com.zentera.narutomodinstaller;

import com.zentera.narutomoddownloader.DeleteFolder;
import com.zentera.narutomoddownloader.Downloader;
import com.zentera.narutomoddownloader.Unpacker;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class Loader extends JFrame implements ActionListener
{

	private static final long serialVersionUID = -6421550945516346760L;
	/**
	 * Version names the versions subfolder and the .json and .jar files written inside it, and
	 * appears in window titles and the completion instructions.
	 */
	public static String Version = "1.6.2 Naruto 1.0.0";
	
	/**
	 * Static so InstallError, called from worker classes that hold no Loader instance, can parent
	 * its dialog on it.
	 */
	private static JFrame frame = new JFrame("Naruto Mod " + Version);
	/**
	 * Holds the shared progress bar and status label, placed there in LoadPanel.
	 */
	public static JFrame installingwindow = new JFrame("Installing Naruto Mod - Do Not Close!");
	private JFrame infowindow = new JFrame("Naruto Mod Info");

	/**
	 * Static, while the install location is an instance field; both are set by storageDirectory
	 * before any install task reads them.
	 */
	private static String AppdataStorageLocation;
	private String AppdataInstallLocation;
	/**
	 * Base for all download and update-check URLs, overridable with the narutomod.host system
	 * property.
	 */
	private String DownloadHost = System.getProperty("narutomod.host", "https://dl.dropboxusercontent.com");

	private ImageIcon Logo;
	private ImageIcon InfoLogo;
	private ImageIcon favicon;

	private JLabel logolabel;
	private JLabel Infologolabel;

	private JLabel creditlabel;
	private JLabel creditlabel2;
	private JLabel infolabel;
	private JLabel infolabel2;
	private JLabel infolabel3;

	private JLabel ProgressBarLabel;

	private JPanel backgroundpanel;
	private JPanel infopanel;

	private JProgressBar ProgressBar = new JProgressBar(0, 100);

	private JButton Infobutton = new JButton("More Info!");
	private JButton Backbutton = new JButton("Back");
	private JButton ModPagebutton = new JButton("Goto Mod Page");
	private JButton Install = new JButton("Click Here To Install!");

	public static void main(String[] args)
	{
		new Loader("");
	}

	/**
	 * Shows a modal error dialog and then exits with status 128, so no later queued install step
	 * runs after a failed download or unpack.
	 */
	public static void InstallError(String title, String message)
	{
		JOptionPane.showMessageDialog(frame, message, title,
				JOptionPane.ERROR_MESSAGE);
		System.exit(128);
	}

	private void storageDirectory()
	{
		// Matching is by substring on the upper-cased OS name, checked in the order Windows, Mac,
		// Linux; anything else also exits.
		String OS = (System.getProperty("os.name")).toUpperCase();
		if (OS.contains("WIN"))
		{
			// On Windows both folders sit under the directory named by the APPDATA environment
			// variable.
			AppdataStorageLocation = System.getenv("APPDATA") + File.separator
					+ "Naruto Mod Installer";
			AppdataInstallLocation = System.getenv("APPDATA") + File.separator
					+ ".minecraft";

		} else if (OS.contains("MAC"))
		{
			AppdataStorageLocation = System.getProperty("user.home")
					+ File.separator + "Library" + File.separator
					+ "Application Support" + File.separator
					+ "Naruto Mod Installer";
			AppdataInstallLocation = System.getProperty("user.home")
					+ File.separator + "Library" + File.separator
					+ "Application Support" + File.separator + "minecraft";

		} else if (OS.contains("NUX"))
		{
			// Linux and unrecognised systems get an error dialog and exit with 128, so install
			// never proceeds past this call on them.
			JOptionPane
					.showMessageDialog(
							frame,
							"Sorry but the Linux operating system is not currently supported at the moment, we plan to add support soon though!\n"
									+ "\n"
									+ "If you are using Linux and would like the mod installer to work please contact ninjadev7,\n"
									+ "we could not make it work because we couldnt find any Linux users to test it on\n"
									+ "so we need someone to be our tester!",
							"Operating system not currently supported!",
							JOptionPane.ERROR_MESSAGE);
			System.exit(128);

		} else
		{
			JOptionPane
					.showMessageDialog(frame,
							"You seem to be using some sort of odd operating system or your\n"
									+ "operating system hasn't been detected correctly.\n"
									+ "\n"
									+ "Please report this to ninjadev7 along with the operating system you are using.",
							"What are you using?",
							JOptionPane.ERROR_MESSAGE);
			System.exit(128);
		}
	}

	/**
	 * Alternative resolver that puts both folders under the working directory instead of the
	 * per-OS locations.
	 */
	private void currentFolderDownload()
	{
		AppdataStorageLocation = System.getProperty("user.dir") + File.separator
				+ "Naruto Mod Installer";
		AppdataInstallLocation = System.getProperty("user.dir") + File.separator
				+ ".minecraft";
	}

	public Loader(String x)
	{

		// Mod update detector

		try
		{
			// Any network, parse or short-file failure in this block is swallowed, so the
			// installer starts normally when the check cannot run.
			URL url = new URL(
					DownloadHost + "//s/ablj3kgnp7bh2et/Naruto%20Mod%20Update%20Detector.txt");
			// The remote file is read as three lines: game version number, mod version number,
			// then the link to the newest installer.
			Scanner s = new Scanner(url.openStream());

			int mcversion = Integer.parseInt(s.nextLine());
			int modversion = Integer.parseInt(s.nextLine());
			String newestdownloadlink = s.nextLine();
			s.close();

			// An update is offered when either number differs from this build's 162 and 100; e.g.
			// a file reading 162 then 101 triggers the prompt.
			if (!(mcversion == 162) || !(modversion == 100))
			{

				int UpdateAnswer = JOptionPane.showConfirmDialog(frame,
						"It seems the installer you have is for an outdated version\n"
								+ "of the naruto mod, would you like to download the update?",
						"An update is available!", JOptionPane.YES_NO_OPTION);
				if (UpdateAnswer == JOptionPane.YES_OPTION)
				{
					try
					{
						Desktop.getDesktop().browse(URI.create(newestdownloadlink));

					} catch (IOException e)
					{
						e.printStackTrace();
					}
					// After the browser is asked to open the link, the installer exits whether or
					// not that request succeeded.
					System.exit(128);
				}
			}
		} catch (IOException | NumberFormatException | NoSuchElementException e)
		{
		}

		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(450, 240);
		frame.setLocationRelativeTo(null);
		frame.setResizable(false);

		// LoadPanel must run before the frame adds backgroundpanel, which it creates, and before
		// the installing window is shown with its components.
		LoadPanel();

		installingwindow.setSize(380, 79);
		// The installing window cannot be closed mid-install; the last queued task switches it to
		// exit on close.
		installingwindow.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		installingwindow.setResizable(false);
		installingwindow.setLocationRelativeTo(null);

		infowindow.setSize(380, 150);
		// Closing the info window ends the program rather than returning to the main window; only
		// the Back button returns.
		infowindow.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		infowindow.setResizable(false);
		infowindow.setLocationRelativeTo(null);

		// Icons and logos load as classpath resources relative to this class.
		favicon = new ImageIcon(getClass().getResource("favicon.png"));

		// Adds all panels

		frame.add(backgroundpanel);

		frame.setIconImage(favicon.getImage());
		installingwindow.setIconImage(favicon.getImage());
		infowindow.setIconImage(favicon.getImage());

		infowindow.setSize(420, 260);

		// Shows the overall JFrame
		frame.setVisible(true);

	}

	private void LoadPanel()
	{

		backgroundpanel = new JPanel();

		Logo = new ImageIcon(getClass().getResource("logo.png"));

		logolabel = new JLabel(Logo);

		creditlabel = new JLabel(
				"Naruto mod and installer created by ninjadev7, credit for");
		creditlabel2 = new JLabel(
				"all other mods goto the individual creators");

		backgroundpanel.add(logolabel);
		backgroundpanel.add(Install);
		backgroundpanel.add(Infobutton);
		backgroundpanel.add(creditlabel);
		backgroundpanel.add(creditlabel2);

		Install.addActionListener(this);
		Infobutton.addActionListener(this);

		infopanel = new JPanel();

		InfoLogo = new ImageIcon(getClass().getResource("infoscreenlogo.png"));

		Infologolabel = new JLabel(InfoLogo);

		infopanel.add(Infologolabel);

		infolabel = new JLabel(
				"Naruto & Naruto Shippuuden \u00a9 Masashi Kishimoto, Shonen Jump,");
		infolabel2 = new JLabel(
				"Studio Pierrot, TV Tokyo, & Shueisha. All materials used ");
		infolabel3 = new JLabel(
				"                    belong to their rightful owners!                    ");
		infopanel.add(infolabel);
		infopanel.add(infolabel2);
		infopanel.add(infolabel3);

		infopanel.add(ModPagebutton);
		infopanel.add(Backbutton);
		infowindow.add(infopanel);
		Backbutton.addActionListener(this);
		ModPagebutton.addActionListener(this);

		// The installing window uses a null layout, so label and bar are placed by these absolute
		// bounds within its 380 by 79 size.
		ProgressBar.setBounds(5, 25, 363, 20);

		ProgressBarLabel = new JLabel("Initializing Download!");
		ProgressBarLabel.setBounds(5, 5, 363, 20);

		installingwindow.setLayout(null);

		installingwindow.add(ProgressBar);
		installingwindow.add(ProgressBarLabel);

	}

	@Override
	public void actionPerformed(ActionEvent event)
	{

		// Buttons are told apart by comparing the event source by reference against each button
		// field.
		if (event.getSource() == Install)
		{
			storageDirectory();
			// Install only proceeds when the game directory already exists; otherwise an error is
			// shown and the main window stays open.
			if (!(new File(AppdataInstallLocation).exists()))
			{

				JOptionPane
						.showMessageDialog(
								frame,
								"Minecraft does not seem to be detected in the default location or is not installed on this computer!",
								"Minecraft in wrong location or not installed!",
								JOptionPane.ERROR_MESSAGE);

			} else
			{

				frame.setVisible(false);

				installingwindow.setLocationRelativeTo(null);
				installingwindow.setVisible(true);


				// One worker thread runs tasks in submission order, so downloads finish before
				// their archives are unpacked and cleanup runs last.
				Executor exec = Executors.newSingleThreadExecutor();

				exec.execute(new Runnable()
				{
					@Override
					public void run()
					{
						// Create the installer storage folder

						if (!(new File(AppdataStorageLocation).exists()))
						{
							// mkdir creates only the last path element, so these checks rely on
							// the order here and on the install location checked earlier.
							new File(AppdataStorageLocation).mkdir();
						}
						// Create narutomod folder
						if (!(new File(AppdataStorageLocation + File.separator
								+ "narutomod").exists()))
						{
							new File(AppdataStorageLocation + File.separator
									+ "narutomod").mkdir();
						}
						// Create naruto mod folder in versions
						if (!(new File(AppdataInstallLocation + File.separator
								+ "versions" + File.separator + Version)
								.exists()))
						{
							new File(AppdataInstallLocation + File.separator
									+ "versions" + File.separator + Version)
									.mkdir();
						}
						// Create naruto mod music folder in assets
						if (!(new File(AppdataInstallLocation + File.separator
								+ "assets" + File.separator + "records")
								.exists()))
						{
							new File(AppdataInstallLocation + File.separator
									+ "assets" + File.separator + "records")
									.mkdir();
						}

						// Create naruto mod sounds folder in assets
						if (!(new File(AppdataInstallLocation + File.separator
								+ "assets" + File.separator + "sound"
								+ File.separator + "ninjasounds").exists()))
						{
							new File(AppdataInstallLocation + File.separator
									+ "assets" + File.separator + "sound"
									+ File.separator + "ninjasounds").mkdir();
						}

					}
				});

				// Download naruto mod json file to versions folder
				exec.execute(new Thread(new Downloader(
						DownloadHost + "/s/29yzheejfamib8w/1.6.2%20Naruto%201.0.0.json",
						AppdataInstallLocation + File.separator + "versions"
								+ File.separator + Version + File.separator
								+ Version + ".json", ProgressBarLabel, ProgressBar)));

				// Download naruto mod jar file to versions folder

				exec.execute(new Thread(new Downloader(
						DownloadHost + "/s/veyjy58tlw4onpw/1.6.2%20Naruto%201.0.0.jar",
						AppdataInstallLocation + File.separator + "versions"
								+ File.separator + Version + File.separator
								+ Version + ".jar", ProgressBarLabel, ProgressBar)));

				// Each Downloader is wrapped in a Thread only as a Runnable: the executor calls
				// its run on the worker thread and never starts it. The two archives are saved
				// into the temporary narutomod folder to be extracted next.
				exec.execute(new Thread(new Downloader(
						DownloadHost + "/s/cbpgarr7eka4nfg/records.zip",
						// Download the files to narutomod folder

						AppdataStorageLocation + File.separator + "narutomod"
								+ File.separator + "Naruto mod music.zip",
								ProgressBarLabel, ProgressBar)));

				exec.execute(new Thread(
						new Downloader(
								DownloadHost + "/s/g0j09y1aprxljlm/ninjasounds.zip",
								// Download the files to narutomod folder

								AppdataStorageLocation + File.separator
								+ "narutomod" + File.separator
								+ "Naruto mod sounds.zip", ProgressBarLabel, ProgressBar)));
				// Unpack the record zips into records folder

				exec.execute(new Thread(
						new Unpacker(
								AppdataStorageLocation + File.separator
								+ "narutomod" + File.separator
								+ "Naruto mod music.zip",
								AppdataInstallLocation + File.separator
								+ "assets" + File.separator + "records", ProgressBarLabel, ProgressBar)));

				// Both extractions read the zip paths the previous downloads wrote, so those file
				// names must stay in step.
				exec.execute(new Thread(
						new Unpacker(
								AppdataStorageLocation + File.separator
								+ "narutomod" + File.separator
								+ "Naruto mod sounds.zip",
								AppdataInstallLocation + File.separator
								+ "assets" + File.separator + "sound"
								+ File.separator + "ninjasounds", ProgressBarLabel, ProgressBar)));

				// Force delete the installer storage folder

				exec.execute(new Runnable()
				{
					@Override
					public void run()
					{
						if (new File(AppdataStorageLocation).exists())
						{
							try
							{

								// Failures while removing the storage folder are only printed, so
								// the completion dialog still follows.
								DeleteFolder.main(AppdataStorageLocation);

							} catch (Exception e)
							{
								System.out.println("Delete error!");
								e.printStackTrace();
							}
						}

					};
				});

				exec.execute(new Runnable()
				{
					@Override
					public void run()
					{
						// Once every earlier task has run, the installing window can be closed and
						// its title shows completion.
						installingwindow
								.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
						installingwindow
								.setTitle("Installing Naruto Mod - Complete!");

						JOptionPane
								.showMessageDialog(
										frame,
										"All the naruto mod files have been installed!\n\n"
												+ "To use the mod follow these steps:\n"
												+ "1) Open the new minecraft launcher\n"
												+ "2) Click \""
												+ "Edit Profile"
												+ '"'
												+ "\n"
												+ "3) Find the drop down menu labeled \""
												+ "Use version:"
												+ '"'
												+ "\n"
												+ "4) Click the drop down menu and then select \""
												+ Version + '"' + "\n"
												+ "5) Click " + '"'
												+ "Save Profile" + '"' + "\n\n"
												+ "Now you can press play and start your adventure as a ninja!",
												"Install Complete!",
												JOptionPane.INFORMATION_MESSAGE);
						// Success exits with the same status 128 used by the error exits.
						System.exit(128);
					};
				});

			}

		}

		else if (event.getSource() == Infobutton)
		{

			// The info and main windows swap visibility; Back reverses this and also hides the
			// installing window.
			frame.setVisible(false);
			infowindow.setLocationRelativeTo(null);
			infowindow.setVisible(true);

		} else if ((event.getSource() == Backbutton))
		{
			infowindow.setVisible(false);
			installingwindow.setVisible(false);

			frame.setLocationRelativeTo(null);
			frame.setVisible(true);

		} else if (event.getSource() == ModPagebutton)
		{

			String url = "http://www.planetminecraft.com/mod/naruto-mod-1750133/";
			try
			{
				// Desktop browse opens the mod page in the default browser; a failure is only
				// printed.
				Desktop.getDesktop().browse(URI.create(url));

			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}

	}

}
