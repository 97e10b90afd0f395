import static org.junit.Assert.*;

import org.junit.Test;

public class LevelsTest {
	@Test
	public void levelFormat() {
		byte[] plain = { 0, 3, 1, 9, 0, 10, 1, 5, 1, (byte) 200, 7 };
		byte[] stored = LayerGroup.transformBytes((byte[]) plain.clone());
		assertFalse(java.util.Arrays.equals(plain, stored));
		assertArrayEquals(plain, LayerGroup.transformBytes((byte[]) stored.clone()));
		LevelData level = new LevelData(plain);
		assertArrayEquals(new int[] { 3, 1 }, (int[]) level.get("wh"));
		assertArrayEquals(new int[] { 9, 0, 10 }, ((int[][]) level.get("tiles"))[0]);
		assertArrayEquals(new int[] { 1, 5 }, (int[]) level.get("time"));
		assertEquals("456", level.get("points"));
		assertNull(new LevelData("/resources/maps.dat", 53).entries);
	}

	/** Every level of maps.dat loads, and the ball can roll from the entry lift into the exit lift. */
	@Test
	public void allLevelsCanBeFinished() throws Exception {
		Phone.start();
		for (int i = 1; i <= 52; i++) {
			LevelData level = new LevelData("/resources/maps.dat", i);
			assertEquals(52, level.getVersion());
			assertEquals("" + (100 + 10 * i), level.get("points"));
			assertNotNull("level " + i, new Pilot((int[][]) level.get("tiles")).plan());
		}
	}
}
