import static org.junit.Assert.*;

import org.junit.Test;

public class LevelSelectTest {
	@Test
	public void reachedLevelsOnly() throws Exception {
		Phone.start();
		Phone.toMenu();
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("SD", 2000));
		GameStorage.saveGameValue(3, 0); // level 3 reached on Easy
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("BEGIN", 2000));
		Phone.key(Phone.DOWN);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("SL", 2000));
		assertTrue(Phone.text().startsWith("Level 1|Level 2|Level 3|Level 4|"));
		for (int i = 0; i < 5; i++) {
			Phone.key(Phone.DOWN);
		}
		assertEquals(2, Phone.get("levelIndex"));
		Phone.tap(120, 150 + 3 * 36 + 14); // on the locked "Level 4"
		assertEquals(2, Phone.get("levelIndex"));
		Phone.drag(120, 300, 120, 151);
		Phone.frames(10);
		assertTrue(Phone.text().contains("|Level 52|"));
		assertEquals("SL", Phone.game().state);
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("LIFT_ENTER", 3000));
		assertEquals(3, ((LevelData) Phone.get("levelData")).level);
		assertEquals(Boolean.TRUE, Phone.get("fromLevelSelect"));
		assertEquals(3, GameStorage.loadGameValues()[0]);
	}
}
