import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameStorageTest {
	static final int[] GAME_DEFAULTS = { 1, 0, 0, 1, 2, 0, 1, 1, 0, 1, 1, 0, 0, 0, 0, 1, 0, 0, 0 };

	@BeforeClass
	public static void phone() throws Exception {
		Phone.start();
	}

	@Test
	public void gameAndBallValues() throws Exception {
		assertArrayEquals(GAME_DEFAULTS, GameStorage.loadGameValues());
		assertArrayEquals(new float[] { 1, 4, 60, 0 }, GameStorage.loadBallValues(), 0);
		GameStorage.saveBallValue(1.19f, 0);
		GameStorage.saveBallValue(58f, 2);
		assertArrayEquals(new float[] { 1.2f, 4, 58, 0 }, GameStorage.loadBallValues(), 0.0001f);

		GameStorage.saveGameValues(new int[][] { { 4, 3 }, { 10, 7 }, { 3, 0 } });
		int[] v = GameStorage.loadGameValues();
		assertEquals(7, GameStorage.getDifficultyValue(v));
		assertFalse(GameStorage.isDifficultyFlagSet(v));
		GameStorage storage = new GameStorage();
		storage.setDifficultyFlag(v);
		storage.saveDifficultyValue(v, 8);
		v = GameStorage.loadGameValues();
		assertTrue(v[12] == 1 && v[10] == 8 && v[2] == 0 && v[11] == 0 && v[0] == 1 && v[9] == 1);
		v[4] = 2;
		assertEquals(1, GameStorage.getDifficultyValue(v));
		assertFalse(GameStorage.isDifficultyFlagSet(v));

		GameStorage.saveHighScore(0, 2, 1000, 10);
		storage.resetGame();
		int[] expected = (int[]) GAME_DEFAULTS.clone();
		expected[3] = 0;
		assertArrayEquals(expected, GameStorage.loadGameValues());
		assertArrayEquals(new float[] { 1, 4, 60, 0 }, GameStorage.loadBallValues(), 0);
		assertEquals(0, GameStorage.loadHighScores(0).length);
		assertTrue(java.util.Arrays.asList(RecordStore.listRecordStores()).contains("GAMEDATA"));
	}

	@Test
	public void highScoresKeepBestAndSortByTime() {
		assertEquals(0, GameStorage.loadHighScores(2).length);
		GameStorage.saveHighScore(2, 5, 40000, 300);
		GameStorage.saveHighScore(2, 5, 50000, 500);
		GameStorage.saveHighScore(2, 5, 30000, 100);
		GameStorage.saveHighScore(2, 9, 35000, 70);
		GameStorage.saveHighScore(2, 3, 20000, 50);
		assertArrayEquals(new int[][] { { 2, 20000, 50 }, { 4, 30000, 500 }, { 8, 35000, 70 } }, GameStorage.loadHighScores(2));
		assertEquals(0, GameStorage.loadHighScores(1).length);
	}
}
