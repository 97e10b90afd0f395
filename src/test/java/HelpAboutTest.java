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

	/** Held keys scroll as far in the same time whatever the frame rate: two frames at 40 a second, one at 20. */
	@Test
	public void keyScrollingFollowsFrameTime() {
		ScrollBar fast = new ScrollBar(0, 0, 100, 100, 1000, 1100, true);
		ScrollBar slow = new ScrollBar(0, 0, 100, 100, 1000, 1100, true);
		fast.update(0.025f, Phone.DOWN, -1, -1, -1, -1, -1, -1);
		fast.update(0.025f, Phone.DOWN, -1, -1, -1, -1, -1, -1);
		slow.update(0.05f, Phone.DOWN, -1, -1, -1, -1, -1, -1);
		assertEquals(slow.getValue(), fast.getValue(), 2);
	}
}
