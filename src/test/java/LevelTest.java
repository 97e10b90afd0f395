import static org.junit.Assert.*;

import org.junit.Test;

public class LevelTest {
	@Test
	public void firstLevelByKeys() throws Exception {
		Phone.start();
		Phone.toMenu();
		Phone.key(Phone.FIRE); // New game
		assertTrue(Phone.waitFor("SD", 2000));
		GameStorage.saveGameValue(4400, 1); // points from earlier levels
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE); // Normal
		assertTrue(Phone.waitFor("BEGIN", 2000));
		Phone.key(Phone.FIRE); // Play
		assertTrue(Phone.waitFor("LIFT_ENTER", 2000));
		assertTrue(Phone.waitFor("GAME", 10000));
		Sprite2 ball = (Sprite2) Phone.get("ballSprite");
		assertEquals(91, ball.getX()); // the entry lift carried it up (from y 312) and it rolled out
		assertEquals(192, ball.getY());
		assertTrue(Phone.text().startsWith("Level|Level|0|:|45|Reach the exit lift|")); // countdown, timer, tutorial
		Phone.key(Phone.FIRE);
		assertEquals(1, GameStorage.loadGameValues()[13]);
		assertTrue(Phone.until(() -> Phone.text().matches("(.*\\|)?0\\|:\\|4[0-4]\\|.*"), 5000)); // the timer runs down
		Phone.game().canvas.keyPressed(Phone.RIGHT);
		Phone.game().canvas.keyPressed(Phone.UP);
		assertTrue(Phone.waitFor("LIFT_EXIT", 15000));
		Phone.game().canvas.keyReleased(Phone.UP);
		Phone.game().canvas.keyReleased(Phone.RIGHT);
		int reward = ((Integer) Phone.get("reward")).intValue();
		assertTrue(reward > 110 + 20 && reward <= 110 + 45); // points of the level + seconds left
		assertTrue(Phone.until(() -> Phone.text().contains("|completed!|"), 5000));
		assertTrue(Phone.until(() -> Phone.text().contains("Reward|Reward|" + reward + "|"), 5000));
		assertTrue(Phone.waitFor("BEGIN", 15000));
		Phone.frames(3);
		int[] config = GameStorage.loadGameValues();
		assertEquals(2, config[9]);
		assertEquals(4400 + reward, config[1]);
		assertEquals(1, GameStorage.loadHighScores(1)[0][0]);
		assertTrue(Phone.text().contains("|You have " + (4400 + reward) + " points!|"));
		Phone.key(Phone.SOFT_RIGHT);
		assertFalse(Phone.text().contains("You have"));
		assertEquals(1, GameStorage.loadGameValues()[16]);
		assertTrue(Phone.text().startsWith("Level 2|"));
	}
}
