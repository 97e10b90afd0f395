import static org.junit.Assert.*;

import org.junit.Test;

/** A registration stored for this phone opens the full version. */
public class RegistrationTest {
	@Test
	public void fullVersionOpens() throws Exception {
		Phone.startRegistered();
		Phone.toMenu();
		assertTrue(Phone.text().contains("|Map editor|"));
		assertFalse(Phone.text().contains("Activation|"));
		for (int i = 0; i < 10; i++) {
			Phone.key(Phone.DOWN);
		}
		assertEquals(Locale.getStrings(0).length - 3, ((Integer) Phone.get("menuIndex")).intValue()); // one item less
		for (int i = 0; i < 10; i++) {
			Phone.key(Phone.UP);
		}
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE); // second item: Map editor
		assertTrue(Phone.waitFor("CREATE_MAP_MENU", 2000));
		Phone.key(Phone.SOFT_RIGHT);
		assertTrue(Phone.waitFor("MENU", 2000));
		Phone.key(Phone.UP);
		Phone.key(Phone.FIRE); // New game
		assertTrue(Phone.waitFor("SD", 2000));
		GameStorage.saveGameValue(11, 0); // progress on Easy: level 11 reached
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("BEGIN", 2000));
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("LIFT_ENTER", 3000));
		assertEquals(11, ((LevelData) Phone.get("levelData")).level);
		assertTrue(GameStorage.readGameDataFlag());
	}
}
