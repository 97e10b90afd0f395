import static org.junit.Assert.*;

import org.junit.Test;

/** Without a registration the levels after 10 and the map editor show the activation offer. */
public class DemoLimitTest {
	@Test
	public void levelsAfterTenAndEditorShowOffer() throws Exception {
		GameCanvas2 game = Phone.start();
		Phone.toMenu();
		Phone.key(Phone.DOWN);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE); // Map editor
		assertTrue(Phone.waitFor("DIALOG", 2000));
		Phone.key(Phone.SOFT_RIGHT);
		assertTrue(Phone.waitFor("MENU", 2000));
		Phone.key(Phone.UP);
		Phone.key(Phone.UP);
		Phone.key(Phone.FIRE); // New game
		assertTrue(Phone.waitFor("SD", 2000));
		GameStorage.saveGameValue(11, 0); // progress on Easy: level 11 reached
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("BEGIN", 2000));
		Phone.key(Phone.FIRE); // Play
		assertTrue(Phone.waitFor("DIALOG", 2000));
		Phone.key(Phone.SOFT_RIGHT);
		assertTrue(Phone.waitFor("BEGIN", 2000));
		Phone.key(Phone.DOWN);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE); // Select level
		assertTrue(Phone.waitFor("SL", 2000));
		for (int i = 0; i < 10; i++) {
			Phone.key(Phone.DOWN);
		}
		assertEquals(10, ((Integer) Phone.get("levelIndex")).intValue());
		Phone.key(Phone.FIRE); // level 11
		assertTrue(Phone.waitFor("DIALOG", 2000));
		Phone.key(Phone.SOFT_RIGHT);
		assertTrue(Phone.waitFor("SL", 2000));
		Phone.key(Phone.UP);
		Phone.key(Phone.FIRE); // level 10 is in the demo
		assertTrue(Phone.waitFor("LIFT_ENTER", 3000));
		assertEquals(10, ((LevelData) Phone.get("levelData")).level);
		assertFalse(GameStorage.readGameDataFlag());
	}
}
