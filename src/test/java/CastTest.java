import static org.junit.Assert.*;

import org.junit.Test;

public class CastTest {
	@Test
	public void lastLevelOnEasyOpensHard() throws Exception {
		Phone.startRegistered();
		Phone.toMenu();
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("SD", 2000));
		GameStorage.saveGameValue(52, 0); // the last level reached on Easy
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("BEGIN", 2000));
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("GAME", 10000));
		Phone.key(Phone.FIRE);
		Phone.frames(30);
		assertTrue(Phone.text().contains("|0|:|0")); // Easy counts up
		Pilot pilot = new Pilot((int[][]) ((LevelData) Phone.get("levelData")).get("tiles"));
		for (int i = 0; i < 3 && !pilot.drive(); i++) {
			Phone.frames(30);
			Phone.key(Phone.FIRE);
			assertTrue(Phone.waitFor("GAME", 10000));
		}
		assertTrue(Phone.waitFor("CAST", 20000));
		int[] config = GameStorage.loadGameValues();
		assertEquals(1, config[5]);
		assertEquals(1, config[2]);
		assertEquals(0, config[15]);
		assertEquals(((Integer) Phone.get("reward")).intValue() + 500, config[1]);
		assertTrue(Phone.text().contains("on Easy!|"));
		Phone.frames(250);
		assertTrue(Phone.text().contains("|The Hard difficulty|is now open!|"));
	}
}
