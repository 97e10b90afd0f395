import static org.junit.Assert.*;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import org.junit.BeforeClass;
import org.junit.Test;

/** Activation without a registration: the offer, the country list, the SMS screen and the key check. */
public class ActivationTest {
	@BeforeClass
	public static void menu() throws Exception {
		Phone.start();
		Phone.toMenu();
	}

	@Test
	public void offerCountriesAndSms() throws Exception {
		openOffer();
		Phone.tap(120, 268); // Activate
		assertTrue(Phone.waitFor("DIALOG2", 2000));
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("DIALOG3", 2000));
		assertEquals("8313", Phone.get("smsNumber"));
		assertEquals("WLW BALL2", Phone.get("smsText"));
		assertTrue(dialogText().startsWith("\u0421\u0442\u0440\u0430\u043d\u0430: " + Locale.getStrings(23)[1]));
		Phone.key(Phone.FIRE); // send SMS: the message goes nowhere
		assertEquals("DIALOG3", Phone.game().state);
		assertFalse(GameStorage.readGameDataFlag());
		Phone.key(Phone.DOWN);
		assertTrue(((ScrollBar) Phone.get("dialog3Scroll")).getValue() > 0);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE); // back to the list
		assertTrue(Phone.waitFor("DIALOG2", 2000));
		Phone.tap(120, 169); // Russia: select, then open
		Phone.tap(120, 169);
		assertTrue(Phone.waitFor("DIALOG3", 2000));
		assertEquals("2325", Phone.get("smsNumber"));
		Phone.key(Phone.DOWN);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("DIALOG2", 2000));
		for (int i = 0; i < 4; i++) {
			Phone.key(Phone.DOWN);
		}
		Phone.key(Phone.FIRE); // Cancel
		assertTrue(Phone.waitFor("MENU", 2000));
	}

	@Test
	public void keyCheckedByLicenceServer() throws Exception {
		String[] labels = Locale.getStrings(22);
		TextBox box = openKeyBox();
		command("okCommand", box); // empty key: nothing happens
		assertEquals("DIALOG", Phone.game().state);

		int port = freePort();
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/LicenceServer.java", "" + port)
				.directory(new File(System.getProperty("user.dir"))).inheritIO().start();
		try {
			for (int i = 0; i < 300 && !listening(port); i++) {
				Thread.sleep(100);
			}
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "" + port);
			command("okCommand", keyBox("12345"));
		} finally {
			server.destroy();
		}
		assertEquals("DIALOG-1", Phone.game().state);
		assertEquals(labels[7], dialogText());
		assertFalse(GameStorage.readGameDataFlag());
		assertEquals("0", GameStorage.readGameDataString(3));
		Phone.key(Phone.SOFT_RIGHT);
		assertTrue(Phone.waitFor("MENU", 2000));

		System.setProperty("http.proxyPort", "" + freePort()); // no server there
		command("okCommand", keyBox("12345"));
		assertEquals("DIALOG-1", Phone.game().state);
		assertEquals(labels[9], dialogText());
		assertFalse(GameStorage.readGameDataFlag());
		Phone.key(Phone.SOFT_RIGHT);
		assertTrue(Phone.waitFor("MENU", 2000));

		command("cancelCommand", keyBox("12345"));
		assertEquals("DIALOG", Phone.game().state);
		Phone.key(Phone.SOFT_RIGHT);
		assertTrue(Phone.waitFor("MENU", 2000));
	}

	private static void openOffer() throws Exception {
		int activation = ((Boolean) Phone.get("hasSavedGame")).booleanValue() ? 2 : 1;
		while (((Integer) Phone.get("menuIndex")).intValue() != activation) {
			Phone.key(((Integer) Phone.get("menuIndex")).intValue() < activation ? Phone.DOWN : Phone.UP);
		}
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("DIALOG", 2000));
		assertEquals(Locale.getStrings(22)[0], dialogText());
	}

	private static TextBox openKeyBox() throws Exception {
		if (!Phone.game().state.equals("DIALOG")) {
			openOffer();
		}
		Phone.key(Phone.SOFT_LEFT); // Enter key
		assertTrue(shown(TextBox.class));
		return (TextBox) Phone.game().midlet.display.getCurrent();
	}

	private static TextBox keyBox(String key) throws Exception {
		TextBox box = openKeyBox();
		box.setString(key);
		return box;
	}

	private static void command(String name, Displayable box) throws Exception {
		Phone.game().commandAction((Command) Phone.get(name), box);
		assertTrue(shown(GameCanvas.class));
	}

	private static boolean shown(Class type) throws Exception {
		return Phone.until(() -> type.isInstance(Phone.game().midlet.display.getCurrent()), 5000);
	}

	private static String dialogText() throws Exception {
		String[] lines = ((TextRenderer) Phone.get("dialogFont")).getLines();
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < lines.length; i++) {
			text.append(i > 0 ? " " : "").append(lines[i]);
		}
		return text.toString();
	}

	private static int freePort() throws Exception {
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		return port;
	}

	private static boolean listening(int port) {
		try {
			new Socket("127.0.0.1", port).close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
