import static org.junit.Assert.*;

import org.junit.Test;

public class NewGameTest {
	@Test
	public void newGameOverSavedProgress() throws Exception {
		Progress.start(new int[][] { { 9, 5 }, { 1, 3000 } }); // level 5 reached on Normal, 3000 points
		Phone.toMenu();
		assertTrue(Phone.text().startsWith("Continue|New game|"));
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("NEW_GAME", 2000));
		assertTrue(Phone.text().contains("Start a new game?|Your current progress|will be lost.|"));
		Phone.tap(173, 202); // No
		assertTrue(Phone.waitFor("MENU", 2000));
		assertEquals(5, GameStorage.loadGameValues()[9]);
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("NEW_GAME", 2000));
		Phone.key(Phone.SOFT_LEFT); // Yes
		assertTrue(Phone.waitFor("SD", 2000));
		int[] config = GameStorage.loadGameValues();
		assertEquals(1, config[9]);
		assertEquals(0, config[1]);
		Phone.tap(120, 271); // Hard
		assertTrue(Phone.text().contains("|Hard difficulty|opens after you|finish the game.|"));
		Phone.key(Phone.SOFT_RIGHT);
		assertFalse(Phone.text().contains("Hard difficulty"));
		assertEquals("SD", Phone.game().state);
		Phone.key(Phone.UP);
		Phone.key(Phone.FIRE); // Normal
		assertTrue(Phone.waitFor("BEGIN", 2000));
		assertEquals(2, GameStorage.loadGameValues()[4]);
		assertTrue(Phone.text().contains("Level 1|Points: 0|"));
		Phone.tap(120, 289); // Main menu
		assertTrue(Phone.waitFor("MENU", 2000));
	}
}
