import static org.junit.Assert.*;

import org.junit.Test;

public class HelpAboutTest {
	@Test
	public void helpPagesAndScrollingAbout() throws Exception {
		Phone.start();
		Phone.toMenu();
		for (int i = 0; i < 5; i++) {
			Phone.key(Phone.DOWN);
		}
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("HELP", 2000));
		assertTrue(Phone.text().contains("|Keys:|"));
		assertTrue(Phone.text().endsWith("|Controls|Back|"));
		Phone.key(Phone.RIGHT);
		assertTrue(Phone.text().contains("|Roll the ball to the exit lift before the|"));
		assertTrue(Phone.text().endsWith("|Goal|Back|"));
		Phone.key(Phone.LEFT);
		assertTrue(Phone.text().endsWith("|Controls|Back|"));
		Phone.key(Phone.SOFT_RIGHT);
		assertTrue(Phone.waitFor("MENU", 2000));

		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("ABOUT", 2000));
		TextRenderer font = (TextRenderer) Phone.get("font");
		assertTrue(Phone.text().contains("|Ball 2|"));
		assertFalse(Phone.text().contains("Thank you for playing!"));
		int start = font.getScrollOffset(); // as painted
		assertTrue(Phone.until(() -> font.getScrollOffset() < start, 5000));
		Phone.hold(Phone.DOWN, 2000);
		assertTrue(((ScrollBar) Phone.get("aboutList")).getValue() > 0);
		assertTrue(Phone.text().contains("|Thank you for playing!|"));
		Phone.key(Phone.SOFT_RIGHT);
		assertTrue(Phone.waitFor("MENU", 2000));
		assertTrue(Phone.text().startsWith("New game|"));
	}
}
