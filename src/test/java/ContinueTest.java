import static org.junit.Assert.*;

import org.junit.Test;

public class ContinueTest {
	static Sprite2 ball() throws Exception {
		return (Sprite2) Phone.get("ballSprite");
	}

	static void touch(int x, int y) throws Exception {
		Phone.give(() -> Phone.game().canvas.pointerPressed(x, y));
		Thread.sleep(600);
		Phone.give(() -> Phone.game().canvas.pointerReleased(x, y));
		Phone.frames(10);
	}

	@Test
	public void continueAtStoredLevelWithTouchPad() throws Exception {
		Progress.start(new int[][] { { 4, 1 }, { 0, 5 }, { 13, 1 } }); // level 5 reached on Easy, tutorial seen
		Phone.toMenu();
		Phone.key(Phone.FIRE); // Continue
		assertTrue(Phone.waitFor("BEGIN", 2000));
		assertTrue(Phone.text().startsWith("Level 5|"));
		Phone.tap(120, 169); // Play
		assertTrue(Phone.waitFor("GAME", 10000));
		assertEquals(5, ((LevelData) Phone.get("levelData")).level);
		int x = ball().getX(), y = ball().getY();
		touch(150, 300); // right third of the pad
		assertTrue(ball().getX() > x + 40);
		x = ball().getX();
		touch(80, 300); // left third
		assertTrue(ball().getX() < x - 40);
		Phone.give(() -> Phone.game().canvas.pointerPressed(120, 260)); // upper half: jump
		assertTrue(Phone.until(() -> ball().getY() < y - 30, 2000));
		Phone.game().canvas.pointerReleased(120, 260);
		assertTrue(Phone.text().matches("(.*\\|)?0\\|:\\|0[1-5]\\|.*")); // Easy has no time limit: the clock counts up
	}
}
