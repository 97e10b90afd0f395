import static org.junit.Assert.*;

import org.junit.Test;

public class RecordsTest {
	@Test
	public void tabsSortedScrollingBack() throws Exception {
		Phone.start();
		Phone.toMenu();
		for (int level = 2; level <= 13; level++) {
			GameStorage.saveHighScore(0, level, (14 - level) * 5000 + 60000, level * 100);
		}
		for (int i = 0; i < 3; i++) {
			Phone.key(Phone.DOWN);
		}
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("TABLE_RECORDS", 2000));
		assertEquals("Normal|No records yet|Back|", Phone.text());
		Phone.key(Phone.LEFT);
		assertTrue(Phone.text().startsWith("Easy|Level 12|1:05|1300|Level 11|1:10|1200|Level 10|1:15|1100|"));
		assertTrue(Phone.text().endsWith("|Level 1|2:00|200|Back|"));
		ScrollBar scroll = ((ScorePanel) Phone.get("recordTable")).getScrollBar();
		assertEquals(0, scroll.getValue());
		Phone.hold(Phone.DOWN, 1000);
		assertTrue(scroll.getValue() > 0);
		Phone.key(Phone.RIGHT);
		Phone.key(Phone.RIGHT);
		assertEquals("Hard|No records yet|Back|", Phone.text());
		Phone.key(Phone.SOFT_RIGHT);
		assertTrue(Phone.waitFor("MENU", 2000));
	}
}
