import static org.junit.Assert.*;

import org.junit.Test;

public class CastTest {
	@Test
	public void lastLevelOpensHard() throws Exception {
		Phone.startRegistered();
		Phone.toMenu();
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("SD", 2000));
		GameStorage.saveGameValue(52, 9); // the last level reached on Normal
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("BEGIN", 2000));
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("GAME", 10000));
		Phone.key(Phone.FIRE);
		Pilot pilot = new Pilot((int[][]) ((LevelData) Phone.get("levelData")).get("tiles"));
		assertTrue(pilot.drive());
		assertTrue(Phone.waitFor("CAST", 20000));
		int[] config = GameStorage.loadGameValues();
		assertEquals(1, config[5]);
		assertEquals(1, config[11]);
		assertEquals(0, config[15]);
		assertEquals(((Integer) Phone.get("reward")).intValue() + 700, config[1]);
		assertEquals(52, GameStorage.loadHighScores(1)[0][0]);
		assertTrue(Phone.text().contains("on Normal!|"));
		assertTrue(Phone.until(() -> Phone.text().contains("|The Hard difficulty|is now open!|"), 20000));
	}
}
