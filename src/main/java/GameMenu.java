import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

public final class GameMenu implements Runnable, CommandListener {
	// Screen size.
	public int screenWidth, screenHeight;

	public RB2MIDlet midlet;

	public GameCanvas canvas;

	// Text renderers: the general one and the one used for dialog text.
	private TextRenderer font, dialogFont;

	// Backgrounds of the dialog window and of the help board.
	private Image dialogImage, board3Image;

	// Scroll state of the help text.
	private ScrollBar buttonC;

	// Name of the current screen.
	public String currentScreen;

	public static boolean dialogShown;

	// Set when the server accepted the entered code.
	private static boolean imagesLoaded;

	private static boolean dialogButton1Down;

	// Dialog texts.
	private String[] dialogLabels;

	private Image[] buttonImages;

	private String[][] helpPages;

	// Help texts wrapped to the width of the help board.
	private String[][] mapNames;

	// Equals 1 once the help texts have been wrapped.
	private int cursor;

	private boolean canContinue;

	private boolean busy2;
	public boolean busy;

	// Input field for the code.
	private TextBox inputBox;
	private Command okCommand;
	private int dialog3Selection;

	private int colorDisabled = 0x999999;
	private int backgroundColor = 0x999999;
	private ArrowPanel arrows;

	// Draws the lines centered horizontally and returns the y below the last one.
	public final int drawLines (Graphics g, String[] str, int yPos) {
		for (int i = 0; i < str.length; i++) {
			int sp = font.stringWidth(str[i]);
			font.drawString(g, screenWidth / 2 - sp / 2, yPos, str[i]);
			yPos += 14;
		}
		return yPos;
	}

	private void drawHelpDialog (Graphics g, int scroll) {
		if (cursor != 1) {
			mapNames = new String [helpPages[1].length][];

			for (int i = 0; i < mapNames.length; i++) {
				font.wrapText(helpPages[1][i], 0, 0, board3Image.getWidth() - 22);
				mapNames [i] = font.getLines();
			}

			int length =
				mapNames [0].length * 14 +
				mapNames [1].length * 14 +
				mapNames [2].length * 14 +
				mapNames [3].length * 14;

			buttonC = 
				new ScrollBar (
					screenWidth / 2 - board3Image.getWidth() / 2 + 10,
					screenHeight / 2 - board3Image.getHeight() / 2 + 10,
					board3Image.getWidth() - 18,
					board3Image.getHeight() - 40,
					length - (board3Image.getHeight() - 40),
					length, true
				);
			cursor = 1;
		}

		g.drawImage (
			board3Image, 
			screenWidth / 2 - board3Image.getWidth() / 2, screenHeight / 2 - board3Image.getHeight() / 2,
			Graphics.TOP | Graphics.LEFT
		);

		font.setColor(0xE0E0E0);

		int curHeight = arrows.getSelectedIndex() == 0 ? mapNames [0].length * 7 : (mapNames[2].length + mapNames[3].length) * 7;
		int yPos = screenHeight / 2 - curHeight;
		int origX = screenWidth / 2 - board3Image.getWidth() / 2 + 10;
		int origY = screenHeight / 2 - board3Image.getHeight() / 2 + 10;

		g.setClip (origX, origY, board3Image.getWidth() - 20, board3Image.getHeight() - 40);

		if (arrows.getSelectedIndex() == 0) {
			buttonC.maxValue = mapNames [0].length * 14;
			drawLines (g, mapNames [0], yPos);
		}

		else {
			buttonC.maxValue = (mapNames[2].length + mapNames[3].length) * 14;
			yPos = drawLines (g, mapNames [2], yPos);
			drawLines (g, mapNames [3], yPos);
		}

		// Draw the arrows.
		g.setClip (0, 0, screenWidth, screenHeight);
		arrows.paint(g);

		int lastScroll = arrows.getSelectedIndex() - 1;

		if (lastScroll == 0) {
			g.setColor (colorDisabled);
			g.fillTriangle (
				arrows.getX() - 8, arrows.getY() + 2,
				arrows.getX() - 8, arrows.getY() + arrows.getHeight() - 2,
				arrows.getX() - 18, arrows.getY() + arrows.getHeight() / 2
			);
		}

		else { 
			g.setColor (backgroundColor);
			g.fillTriangle (
				arrows.getX() + arrows.getWidth() + 8, arrows.getY() + 2,
				arrows.getX() + arrows.getWidth() + 8, arrows.getY() + arrows.getHeight() - 2,
				arrows.getX() + arrows.getWidth() + 18, arrows.getY() + arrows.getHeight() / 2
			);
		}

		currentScreen.equals ("HELP_IN_PAUSE");
	}

	public final void commandAction (Command c, Displayable d) {
		if (c == okCommand) {
			if (!inputBox.getString().trim().equals ("")) {
				String userId = inputBox.getString().trim();
				String resp = "";

				// Ask the server whether the entered code is valid.
				try {
					HttpConnection con = (HttpConnection) Connector.open ("http://host.example/vvsfbva/dsdsaw.php?c=" + userId);
					con.setRequestProperty ("Referer", "http://vavabfbafa");

					InputStream in = con.openInputStream();
					ByteArrayOutputStream bout = new ByteArrayOutputStream ();

					int read;
					byte buf [] = new byte [1024];

					while (true) {
						read = in.read (buf);

						if (read + 1 == 0)
							break;

						bout.write (buf, 0, read);
					}

					in.close();
					con.close();

					resp = new String (bout.toByteArray(), "UTF-8");
					resp = resp.trim();
					bout.close();
				}

				catch (IOException e) {
					e.printStackTrace();
				}

				imagesLoaded = resp.equals ("1");
				GameStorage.saveGameDataFlag (imagesLoaded);

				if (imagesLoaded)
					GameStorage.saveProfile(PlatformInfo.imei, (byte)PlatformInfo.getDeviceCode(), PlatformInfo.platform);

				if (imagesLoaded) {
					currentScreen = "DIALOG0";
					dialogShown = true;
					dialogFont.setDialogText (dialogLabels [5], screenWidth / 2 - dialogImage.getWidth() / 2, screenHeight / 2, dialogImage.getWidth(), dialogImage.getHeight() - buttonImages [0].getHeight());
				}

				else {
					currentScreen = "DIALOG-1";
					dialogShown = true;
					dialogFont.setDialogText (resp.equals ("0") ? dialogLabels [7] : dialogLabels[9], screenWidth / 2 - dialogImage.getWidth() / 2, screenHeight / 2, dialogImage.getWidth(), dialogImage.getHeight() - buttonImages [0].getHeight());
				}

				dialogButton1Down = false;
			}

			inputBox.setString ("");
		}

		RB2MIDlet.rb2.midlet.display.setCurrent (RB2MIDlet.rb2.canvas);
	}
}
