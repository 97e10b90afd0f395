import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ImprovementsTest {
	static int centre(String image) throws Exception {
		int[] px = new int[1];
		((Image) Phone.get(image)).getRGB(px, 0, 1, 8, 8, 1, 1);
		return px[0] & 0xffffff;
	}

	@Test
	public void upgradesAndColour() throws Exception {
		Phone.start();
		Phone.toMenu();
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("SD", 2000));
		GameStorage.saveGameValue(25750, 1); // points, as finished levels give them
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("BEGIN", 2000));
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("IMPROVEMENTS", 2000));
		for (int i = 0; i < 3; i++) {
			Phone.key(Phone.DOWN);
		}
		Phone.key(Phone.FIRE);
		assertTrue(Phone.text().contains("finish the game."));
		Phone.key(Phone.SOFT_RIGHT);
		assertFalse(Phone.text().contains("finish the game."));
		GameStorage.saveGameValue(1, 5); // Hard unlocked, as finishing the game does
		Phone.key(Phone.UP);
		Phone.key(Phone.UP);
		Phone.key(Phone.FIRE);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		assertArrayEquals(new float[] { 1.1f, 4.1f, 58f, 0f }, GameStorage.loadBallValues(), 0.001f);
		assertEquals(1000, GameStorage.loadGameValues()[1]);
		String panel = Phone.text();
		for (String s : new String[] { "|Points: 1000|", "|4.1 units|", "|1.1 units|", "|58.0%|" }) {
			assertTrue(s, panel.contains(s));
		}
		Phone.key(Phone.UP);
		Phone.key(Phone.FIRE);
		assertTrue(Phone.text().contains("!Points: 1000|")); // points shown red: not enough
		assertEquals(4.1f, GameStorage.loadBallValues()[1], 0.001f);

		Phone.key(Phone.UP);
		Phone.key(Phone.UP);
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("COLOR", 2000));
		Phone.key(Phone.RIGHT);
		Phone.key(Phone.FIRE);
		assertEquals(0x5090f0, centre("ballShineImage"));
		assertEquals(0xe02828, centre("ballImage"));
		Phone.key(Phone.SOFT_LEFT);
		assertEquals(1f, GameStorage.loadBallValues()[3], 0.001f);
		assertEquals(0, GameStorage.loadGameValues()[1]);
		assertEquals(0x2878e0, centre("ballImage"));
		assertEquals(0x5090f0, centre("ballShineImage"));
		assertEquals(1f, ((float[]) Phone.get("gameParams"))[3], 0.001f);
		Phone.key(Phone.SOFT_RIGHT);
		assertTrue(Phone.waitFor("IMPROVEMENTS", 2000));
	}
}
