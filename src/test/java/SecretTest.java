import static org.junit.Assert.*;

import org.junit.Test;

public class SecretTest {
	@Test
	public void secretSpotOfLevel9() throws Exception {
		Phone.start();
		Phone.toMenu();
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("SD", 2000));
		GameStorage.saveGameValue(9, 9); // level 9 reached on Normal
		GameStorage.saveGameValue(1, 13); // tutorial seen
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("GAME", 10000));
		Pilot pilot = new Pilot((int[][]) ((LevelData) Phone.get("levelData")).get("tiles"));
		pilot.exitGoal = false;
		pilot.aim(18, 23, 18, 24); // the hidden room under the middle lane
		assertTrue(pilot.drive());
		assertTrue(Phone.text().contains("|You found a secret!|Few players ever|get this far.|OK|"));
		Phone.key(Phone.FIRE);
		assertEquals(1, GameStorage.loadGameValues()[18]);
		assertFalse(Phone.text().contains("secret"));
		assertEquals("GAME", Phone.game().state);
	}
}
