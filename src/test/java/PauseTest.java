import static org.junit.Assert.*;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

public class PauseTest {
	/** Seconds left on the level's clock as the screen shows them. */
	static int clock() {
		Matcher m = Pattern.compile("(\\d+)\\|:\\|(\\d\\d)\\|").matcher(Phone.text());
		assertTrue(m.find());
		return Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2));
	}

	@Test
	public void pauseMenuAndPhonePause() throws Exception {
		Phone.start();
		Phone.toMenu();
		Phone.key(Phone.FIRE);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE); // Normal
		Phone.key(Phone.FIRE); // Play
		assertTrue(Phone.waitFor("GAME", 10000));
		Phone.key(Phone.FIRE);
		Phone.hold(Phone.RIGHT, 500);
		Phone.key(Phone.SOFT_RIGHT);
		assertTrue(Phone.waitFor("PAUSE", 2000));
		assertTrue(Phone.text().contains("|Continue|Restart|Help|Exit|"));
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("GAME", 2000));

		int left = clock();
		Phone.game().midlet.pauseApp();
		assertEquals("PAUSE", Phone.game().state);
		Thread.sleep(2500);
		Phone.game().midlet.startApp();
		Phone.frames(3);
		assertEquals("PAUSE", Phone.game().state);
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("GAME", 2000));
		assertTrue(clock() >= left - 1);

		Phone.tap(10, 10); // pause button
		assertTrue(Phone.waitFor("PAUSE", 2000));
		Phone.tap(120, 209); // Restart
		assertTrue(Phone.waitFor("RESTART_AT_PAUSE", 2000));
		assertTrue(Phone.text().contains("Restart|the level?|Yes|No|"));
		Phone.tap(120, 260); // No
		assertTrue(Phone.waitFor("PAUSE", 2000));
		Phone.key(Phone.FIRE); // Restart, chosen by the tap
		assertTrue(Phone.waitFor("RESTART_AT_PAUSE", 2000));
		Phone.key(Phone.UP);
		Phone.key(Phone.FIRE); // Yes
		assertTrue(Phone.waitFor("LIFT_ENTER", 2000));
		assertTrue(Phone.waitFor("GAME", 10000));
		assertEquals(91, ((Sprite2) Phone.get("ballSprite")).getX());

		Phone.key(Phone.SOFT_RIGHT);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("HELP_IN_PAUSE", 2000));
		assertTrue(Phone.text().contains("6 or Right - roll right."));
		Phone.key(Phone.SOFT_RIGHT);
		assertTrue(Phone.waitFor("PAUSE", 2000));
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("EXIT_FROM_PAUSE", 2000));
		assertTrue(Phone.text().contains("Exit to|the main menu?|Yes|No|"));
		Phone.key(Phone.FIRE); // No
		assertTrue(Phone.waitFor("PAUSE", 2000));
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("EXIT_FROM_PAUSE", 2000));
		Phone.tap(120, 220); // Yes
		assertTrue(Phone.waitFor("MENU", 2000));
		int[] config = GameStorage.loadGameValues();
		assertEquals(1, config[9]);
		assertEquals(0, config[1]);
	}
}
