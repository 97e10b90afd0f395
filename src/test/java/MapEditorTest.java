import static org.junit.Assert.*;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/** Map editor of the full version: map list, new-map form, editor, saving, test-play, delete. */
public class MapEditorTest {
	private static boolean started;

	private interface Check {
		boolean ok() throws Exception;
	}

	private interface Act {
		void run() throws Exception;
	}

	@Before
	public void emptyStoreAndMenu() throws Exception {
		if (!started) {
			Phone.startRegistered();
			Phone.toMenu();
			started = true;
		}
		for (int i = 0; i < 6 && !state().equals("MENU"); i++) {
			Phone.key(state().equals("CREATE_MAP_EXIT") ? Phone.FIRE : Phone.SOFT_RIGHT);
		}
		assertEquals("MENU", state());
		try {
			RecordStore.deleteRecordStore("LEVELS");
		} catch (Exception e) {
		}
	}

	@Test
	public void mapListScrollSelectAndEmpty() throws Exception {
		openList();
		assertTrue(Phone.text().contains("No maps yet|"));
		Phone.key(Phone.FIRE);
		Phone.key('0');
		Phone.key('#');
		assertEquals("CREATE_MAP_MENU", state());
		press(Phone.SOFT_RIGHT, () -> state().equals("MENU"));
		for (int i = 0; i < 12; i++) {
			GameStorage.addLevel("Map " + i, level(10, 8));
		}
		openList();
		final HitTest list = (HitTest) Phone.get("mapMenu");
		press(Phone.DOWN, () -> list.getSelectedIndex() == 9);
		assertEquals(40, field(list, "scroll"));
		assertTrue(Phone.text().contains("Map 9|"));
		until(() -> Phone.drag(120, 150, 120, 200), () -> field(list, "scroll") == 0);
		assertEquals(9, list.getSelectedIndex());
		tap(120, 49 + 2 * 20 + 10, () -> list.getSelectedIndex() == 2);
		tap(20, 303, () -> state().equals("CREATE_MAP_BEGIN"));
	}

	@Test
	public void newMapForm() throws Exception {
		openList();
		press(Phone.SOFT_LEFT, () -> state().equals("CREATE_MAP_BEGIN"));
		final GridModel form = (GridModel) Phone.get("mapSetup");
		assertEquals("New map 1", form.getName());
		press(Phone.FIRE, () -> form.isTyping());
		TextBox box = (TextBox) object(form, "textBox");
		box.setString("Castle");
		form.commandAction((Command) object(form, "okCommand"), box);
		assertFalse(form.isTyping());
		assertEquals("Castle", form.getName());
		size(form, 14, 12);
		tap(115, 175, () -> form.getRows() == 11);
		press(Phone.SOFT_LEFT, () -> state().equals("CREATE_MAP"));
		byte[] map = editor().serialize();
		assertEquals(14, map[1]);
		assertEquals(11, map[2]);
		exitEditor();
		press(Phone.SOFT_LEFT, () -> state().equals("CREATE_MAP_BEGIN"));
		assertEquals("New map 1", ((GridModel) Phone.get("mapSetup")).getName());
		assertEquals(12, ((GridModel) Phone.get("mapSetup")).getColumns());
		press(Phone.SOFT_RIGHT, () -> state().equals("CREATE_MAP_MENU"));
		assertEquals(0, GameStorage.loadLevelNames().length);
	}

	@Test
	public void buildSaveAndEditMap() throws Exception {
		newMap(10, 8);
		moveTo(1, 2);
		place(9);
		tool(1);
		moveTo(1, 5);
		place(11);
		tool(3);
		moveTo(5, 2);
		place(10);
		tool(2);
		moveTo(5, 5);
		place(12);
		final int scrollX = field(editor(), "scrollX");
		until(() -> Phone.drag(140, 100, 100, 100), () -> field(editor(), "scrollX") == scrollX - 40);
		tap(133, 305, () -> field(editor(), "editMode") == 1);
		Phone.frames(15);
		press('3', () -> field(editor(), "selectedSlot") == 1);
		tap(10 + 16, 285, () -> field(editor(), "selectedSlot") == 0);
		tapCell(2, 4, 1);
		tapCell(3, 4, 1);
		tapCell(4, 4, 1);
		tapCell(6, 4, 1);
		tapCell(6, 4, 0);
		until(() -> Phone.drag(200, 285, 60, 285), () -> ((Slider) object(editor(), "toolbar")).getValue() > 0);
		assertEquals(0, field(editor(), "selectedSlot"));
		press(Phone.SOFT_LEFT, () -> state().equals("CREATE_MAP_MENU"));
		assertArrayEquals(new String[] { "New map 1" }, GameStorage.loadLevelNames());
		int[][] tiles = stored(0);
		assertEquals(9, tiles[2][1]);
		assertEquals(11, tiles[5][1]);
		assertEquals(10, tiles[2][5]);
		assertEquals(12, tiles[5][5]);
		assertArrayEquals(new int[] { 0, 0, 1, 1, 1, 0, 0, 0, 0, 0 }, tiles[4]);

		press('0', () -> state().equals("CREATE_MAP"));
		press('0', () -> field(editor(), "editMode") == 1);
		Phone.frames(15);
		moveTo(7, 4);
		place(1);
		press(Phone.SOFT_LEFT, () -> state().equals("CREATE_MAP_MENU"));
		assertEquals(1, GameStorage.loadLevelNames().length);
		assertEquals(1, stored(0)[4][7]);
		assertEquals(9, stored(0)[2][1]);
	}

	@Test
	public void editMapWithoutExitMarker() throws Exception {
		GameStorage.addLevel("Open", level(10, 8, 21, 9, 25, 10, 51, 11));
		openList();
		press('0', () -> state().equals("CREATE_MAP"));
		assertEquals(0, editor().serialize()[3]);
		save(3);
	}

	@Test
	public void placementRulesAndSaveChecks() throws Exception {
		newMap(12, 12);
		save(0);
		moveTo(3, 3);
		place(9);
		save(1);
		tool(3);
		moveTo(3, 7);
		refused(6, "Lifts share a column!|");
		moveTo(4, 7);
		refused(7, "Too close to the other lift!|");
		moveTo(7, 3);
		place(10);
		save(2);
		tool(1);
		moveTo(2, 8);
		refused(4, "Use its lift's column!|");
		moveTo(3, 5);
		refused(8, "Too close to the lift!|");
		moveTo(3, 2);
		refused(8, "Too close to the lift!|");
		moveTo(3, 0);
		refused(5, "Place it below its lift!|");
		moveTo(3, 6);
		place(11);
		save(3);
		tool(2);
		moveTo(7, 9);
		place(12);
		place(0);
		place(12);
		press(Phone.SOFT_LEFT, () -> state().equals("CREATE_MAP_MENU"));
		assertEquals(12, stored(0)[9][7]);
	}

	@Test
	public void helpPagesAndExitDialog() throws Exception {
		newMap(12, 12);
		tool(4);
		press(Phone.FIRE, () -> editor().isDialogOpen());
		assertTrue(Phone.text().contains("Editor|"));
		press(Phone.RIGHT, () -> Phone.text().contains("Controls|"));
		press(Phone.SOFT_RIGHT, () -> !editor().isDialogOpen());
		assertEquals("CREATE_MAP", state());
		tap(16 + 44 * 4 + 16, 285, () -> editor().isDialogOpen());
		tap(212, 303, () -> !editor().isDialogOpen());
		press(Phone.SOFT_RIGHT, () -> state().equals("CREATE_MAP_EXIT"));
		assertTrue(Phone.text().contains("Leave the editor?|"));
		press(Phone.DOWN, () -> field(Phone.game(), "editorExitIndex") == 1);
		press(Phone.FIRE, () -> state().equals("CREATE_MAP"));
		tap(220, 310, () -> state().equals("CREATE_MAP_EXIT"));
		exitEditor();
		assertEquals(0, GameStorage.loadLevelNames().length);
	}

	@Test
	public void playSavedMap() throws Exception {
		GameStorage.addLevel("Run", level(10, 8, 21, 9, 25, 10, 42, 1, 43, 1, 44, 1, 51, 11, 55, 12));
		int[] values = GameStorage.loadGameValues();
		String[] stores = RecordStore.listRecordStores();
		openList();
		play();
		assertEquals("Run", Phone.get("currentMapName"));
		assertEquals(Boolean.TRUE, Phone.get("countUp"));
		press(Phone.SOFT_RIGHT, () -> state().equals("PAUSE"));
		assertTrue(Phone.text().contains("Map list|"));
		press(Phone.DOWN, () -> field(Phone.game(), "pauseIndex") == 2);
		press(Phone.FIRE, () -> state().equals("CREATE_MAP_MENU"));
		assertFalse(Phone.game().playingUserMap);
		play();
		Phone.game().canvas.keyPressed(Phone.RIGHT);
		assertTrue(Phone.waitFor("LIFT_EXIT", 10000));
		Phone.game().canvas.keyReleased(Phone.RIGHT);
		assertTrue(Phone.waitFor("CREATE_MAP_MENU", 15000));
		assertArrayEquals(values, GameStorage.loadGameValues());
		assertArrayEquals(stores, RecordStore.listRecordStores());
	}

	@Test
	public void deleteMap() throws Exception {
		GameStorage.addLevel("A", level(10, 8));
		GameStorage.addLevel("B", level(10, 8));
		GameStorage.addLevel("C", level(11, 8));
		openList();
		final HitTest list = (HitTest) Phone.get("mapMenu");
		press(Phone.DOWN, () -> list.getSelectedIndex() == 1);
		press('#', () -> GameStorage.loadLevelNames().length == 2);
		assertArrayEquals(new String[] { "A", "C" }, GameStorage.loadLevelNames());
		assertEquals(11, stored(1)[0].length);
		assertFalse(Phone.text().contains("B|"));
		assertEquals(1, list.getSelectedIndex());
	}

	private static String state() {
		return Phone.game().state;
	}

	/** Repeats the input until the check holds. */
	private static void until(Act input, Check done) throws Exception {
		for (int i = 0; i < 12 && !done.ok(); i++) {
			input.run();
		}
		assertTrue(done.ok());
	}

	private static void press(final int key, Check done) throws Exception {
		until(() -> Phone.key(key), done);
	}

	private static void tap(final int x, final int y, Check done) throws Exception {
		until(() -> Phone.tap(x, y), done);
	}

	private static void play() throws Exception {
		for (int i = 0; i < 3 && state().equals("CREATE_MAP_MENU"); i++) {
			Phone.key(Phone.FIRE);
			Phone.frames(10);
		}
		assertTrue(Phone.waitFor("GAME", 10000));
	}

	private static void openList() throws Exception {
		press(Phone.UP, () -> field(Phone.game(), "menuIndex") == 0);
		press(Phone.DOWN, () -> field(Phone.game(), "menuIndex") == 1);
		press(Phone.FIRE, () -> state().equals("CREATE_MAP_MENU"));
	}

	private static void size(final GridModel form, final int columns, final int rows) throws Exception {
		press(Phone.DOWN, () -> field(form, "row") == 1);
		press(columns > 12 ? Phone.RIGHT : Phone.LEFT, () -> form.getColumns() == columns);
		press(Phone.DOWN, () -> field(form, "row") == 2);
		press(rows > 12 ? Phone.RIGHT : Phone.LEFT, () -> form.getRows() == rows);
	}

	private static void newMap(int columns, int rows) throws Exception {
		openList();
		press(Phone.SOFT_LEFT, () -> state().equals("CREATE_MAP_BEGIN"));
		size((GridModel) Phone.get("mapSetup"), columns, rows);
		press(Phone.SOFT_LEFT, () -> state().equals("CREATE_MAP"));
	}

	private static void exitEditor() throws Exception {
		press(Phone.SOFT_RIGHT, () -> state().equals("CREATE_MAP_EXIT"));
		press(Phone.UP, () -> field(Phone.game(), "editorExitIndex") == 0);
		press(Phone.FIRE, () -> state().equals("CREATE_MAP_MENU"));
	}

	/** Plain level block (no time, no points) with the given (index, tile) pairs, encoded as stored. */
	private static byte[] level(int w, int h, int... cells) {
		byte[] b = new byte[3 + w * h + 4];
		b[1] = (byte) w;
		b[2] = (byte) h;
		for (int i = 0; i < cells.length; i += 2) {
			b[3 + cells[i]] = (byte) cells[i + 1];
		}
		return LayerGroup.transformBytes(b);
	}

	private static int[][] stored(int i) {
		return (int[][]) new LevelData(LayerGroup.transformBytes(GameStorage.loadLevelData(i))).get("tiles");
	}

	private static GameBoard editor() throws Exception {
		return (GameBoard) Phone.get("mapEditor");
	}

	private static void moveTo(int column, int row) throws Exception {
		for (int i = 0; i < 40 && field(editor(), "cursorX") / 40 != column; i++) {
			Phone.key(field(editor(), "cursorX") / 40 > column ? Phone.LEFT : Phone.RIGHT);
		}
		for (int i = 0; i < 40 && field(editor(), "cursorY") / 30 != row; i++) {
			Phone.key(field(editor(), "cursorY") / 30 > row ? Phone.UP : Phone.DOWN);
		}
	}

	private static void tool(int index) throws Exception {
		for (int i = 0; i < 20 && field(editor(), "toolIndex") != index; i++) {
			Phone.key(field(editor(), "toolIndex") > index ? '1' : '3');
		}
	}

	private static void tapCell(final int column, final int row, final int code) throws Exception {
		tap(2 + field(editor(), "scrollX") + column * 40 + 20, 2 + field(editor(), "scrollY") + row * 30 + 15,
				() -> editor().serialize()[3 + row * 10 + column] == code);
	}

	private static int cellAtCursor() throws Exception {
		byte[] map = editor().serialize();
		return map[3 + field(editor(), "cursorY") / 30 * map[1] + field(editor(), "cursorX") / 40];
	}

	private static void place(final int code) throws Exception {
		press(Phone.FIRE, () -> cellAtCursor() == code);
	}

	private static void refused(int message, String text) throws Exception {
		final long before = editor().stateStartTime;
		press(Phone.FIRE, () -> editor().stateStartTime != before);
		assertEquals(message, editor().state);
		assertTrue(Phone.text().contains(text));
		assertEquals(0, cellAtCursor());
	}

	private static void save(int message) throws Exception {
		final long before = editor().stateStartTime;
		press(Phone.SOFT_LEFT, () -> editor().stateStartTime != before);
		assertEquals("CREATE_MAP", state());
		assertEquals(message, editor().state);
	}

	private static Object object(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static int field(Object o, String name) throws Exception {
		return ((Number) object(o, name)).intValue();
	}
}
