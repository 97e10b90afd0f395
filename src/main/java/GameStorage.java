/*
 * Persists game state in MIDP record stores, opening and closing a store inside every call so no
 * handle is held between calls. GAME holds 19 integers and BALL four floats, one decimal string
 * per record; GAMEDATA holds one record of five RecordFields fields, each RECORDS_ store holds
 * high-score triples, and LEVELS holds name/data record pairs. Every access to GAME, BALL or
 * GAMEDATA first seeds defaults into an empty store, so reads and writes may come in any order.
 * The difficulty helpers pick GAME slots from its index 4, and resetGame wipes all stores but
 * GAMEDATA and LEVELS.
 */
import javax.microedition.rms.RecordStore;

public final class GameStorage {

	/**
	 * Indexed by the difficulty argument of the high-score methods to name a RECORDS_ store; only
	 * 0, 1 and 2 are valid.
	 */
	private static final String[] difficultyNames = {"EASY", "NORMAL", "HARD"};


	/**
	 * Returns true once one store is named neither GAMEDATA nor LEVELS, the same two names
	 * resetGame spares; listRecordStores gives null when no stores exist, which yields false.
	 */
	public static boolean hasOtherRecordStores() {
		boolean check = false;
		String names[];
		if ((names = RecordStore.listRecordStores()) != null) {
			for (int i = 0; i < names.length; i++) {
				if (!(names[i].equals("GAMEDATA") || names[i].equals("LEVELS"))) {
					check = true;
					break;
				}
			}
		}
		return check;
	}



	// GAME DATA
	// one integer value per record
	// 4: difficulty selector
	public static int[] loadGameValues() {
		int values[] = null;
		try {
			// Record ids start at 1, so array index i lives in record i+1; the 19 seed records
			// below set the defaults, and the same list is repeated in saveGameValue and
			// saveGameValues, so all three must change together.
			RecordStore store = RecordStore.openRecordStore("GAME", true);
			if (store.getNumRecords() == 0) {
				store.addRecord(("" + 1).getBytes(), 0, 1);
				store.addRecord(("" + 0).getBytes(), 0, 1);
				store.addRecord(("" + 0).getBytes(), 0, 1);
				store.addRecord(("" + 1).getBytes(), 0, 1);
				store.addRecord(("" + 2).getBytes(), 0, 1);
				store.addRecord(("" + 0).getBytes(), 0, 1);
				store.addRecord(("" + 1).getBytes(), 0, 1);
				store.addRecord(("" + 1).getBytes(), 0, 1);
				store.addRecord(("" + 0).getBytes(), 0, 1);
				store.addRecord(("" + 1).getBytes(), 0, 1);
				store.addRecord(("" + 1).getBytes(), 0, 1);
				store.addRecord(("" + 0).getBytes(), 0, 1);
				store.addRecord(("" + 0).getBytes(), 0, 1);
				store.addRecord(("" + 0).getBytes(), 0, 1);
				store.addRecord(("" + 0).getBytes(), 0, 1);
				store.addRecord(("" + 1).getBytes(), 0, 1);
				store.addRecord(("" + 0).getBytes(), 0, 1);
				store.addRecord(("" + 0).getBytes(), 0, 1);
				store.addRecord(("" + 0).getBytes(), 0, 1);
			}
			values = new int[store.getNumRecords()];
			for (int i = 0; i < values.length; i++) {
				values[i] = Integer.parseInt(new String(store.getRecord(i + 1)));
			}
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return values;
	}


	// GAME DATA (more saving), five fields in one record
	// 0: flag
	// 2: user's name
	// 3: user's icon
	// 4: user's saying
	public static boolean readGameDataFlag() {
		boolean success = false;
		try {
			RecordStore store = RecordStore.openRecordStore("GAMEDATA", true);
			if (store.getNumRecords() == 0) {
				int bytesLength = 0;
				RecordFields fields = new RecordFields();
				fields.add("" + 0);
				fields.add("" + 0);
				fields.add("" + 0);
				fields.add("" + 0);
				fields.add("" + 0);
				byte[] bytes = fields.toBytes();
				bytesLength = bytes.length;
				store.addRecord(bytes, 0, bytesLength);
			}
			// True only when field 0 parses to exactly 1; any other number gives false, and a
			// thrown exception leaves the default false.
			success = Integer.parseInt(RecordFields.field(store.getRecord(1), 0)) == 1  ?  true  :  false;
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	public static void saveGameDataFlag(boolean on) {
		try {
			RecordStore store = RecordStore.openRecordStore("GAMEDATA", true);
			if (store.getNumRecords() == 0) {
				int bytesLength = 0;
				RecordFields fields = new RecordFields();
				fields.add("" + 0);
				fields.add("" + 0);
				fields.add("" + 0);
				fields.add("" + 0);
				fields.add("" + 0);
				byte[] bytes = fields.toBytes();
				bytesLength = bytes.length;
				store.addRecord(bytes, 0, bytesLength);
			}
			// setRecord replaces the whole record, so it is rebuilt in field order: the new flag
			// first, then fields 1 to 4 copied from the current record.
			RecordFields fields = new RecordFields();
			byte[] current = store.getRecord(1);
			if (on) {
				fields.add("" + 1);
			} else {
				fields.add("" + 0);
			}
			fields.add(RecordFields.field(current, 1));
			fields.add(RecordFields.field(current, 2));
			fields.add(RecordFields.field(current, 3));
			fields.add(RecordFields.field(current, 4));
			byte[] bytes = fields.toBytes();
			store.setRecord(1, bytes, 0, bytes.length);
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void saveProfile(String name, byte icon_id, String saying) {
		try {
			RecordStore store = RecordStore.openRecordStore("GAMEDATA", true);
			if (store.getNumRecords() == 0) {
				int bytesLength = 0;
				RecordFields fields = new RecordFields();
				fields.add("" + 0);
				fields.add("" + 0);
				fields.add("" + 0);
				fields.add("" + 0);
				fields.add("" + 0);
				byte[] bytes = fields.toBytes();
				bytesLength = bytes.length;
				store.addRecord(bytes, 0, bytesLength);
			}
			// Fields 0 and 1 are copied unchanged; a null name or saying is stored as "0", the
			// seed value, and the icon byte is written as decimal text, so 5 becomes "5" and -3
			// becomes "-3".
			RecordFields fields = new RecordFields();
			byte[] current = store.getRecord(1);
			fields.add(RecordFields.field(current, 0));
			fields.add(RecordFields.field(current, 1));
			if (name != null) {
				fields.add(name);
			} else {
				fields.add("" + 0);
			}
			fields.add(icon_id + "");
			if (saying != null) {
				fields.add(saying);
			} else {
				fields.add("" + 0);
			}
			byte[] bytes = fields.toBytes();
			store.setRecord(1, bytes, 0, bytes.length);
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The id is one-based while fields are zero-based, so readGameDataString(3) returns field 2,
	 * the name; "" is returned if the store access throws.
	 */
	public static String readGameDataString(int id) {
		String text = "";
		try {
			RecordStore store = RecordStore.openRecordStore("GAMEDATA", true);
			if (store.getNumRecords() == 0) {
				int bytesLength = 0;
				RecordFields fields = new RecordFields();
				fields.add("" + 0);
				fields.add("" + 0);
				fields.add("" + 0);
				fields.add("" + 0);
				fields.add("" + 0);
				byte[] bytes = fields.toBytes();
				bytesLength = bytes.length;
				store.addRecord(bytes, 0, bytesLength);
			}
			text = RecordFields.field(store.getRecord(1), id - 1);
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}

	// BALL DATA
	// one float value per record, four records
	public static float[] loadBallValues() {
		float values[] = null;
		try {
			// Seeds 1, 4, 60 and 0; the third seed writes two bytes because "60" has two
			// characters. A store holding exactly three records gets a fourth record of 0
			// appended, so index 3 exists afterwards.
			RecordStore store = RecordStore.openRecordStore("BALL", true);
			if (store.getNumRecords() == 0) {
				store.addRecord(("" + 1).getBytes(), 0, 1);
				store.addRecord(("" + 4).getBytes(), 0, 1);
				store.addRecord(("" + 60).getBytes(), 0, 2);
				store.addRecord(("" + 0).getBytes(), 0, 1);
			} else if (store.getNumRecords() == 3) {
				store.addRecord(("" + 0).getBytes(), 0, 1);
			}
			values = new float[store.getNumRecords()];
			for (int i = 0; i < values.length; i++) {
				System.out.println(i + " " + store.getRecord(i + 1));
				// Each record is parsed as a float, so the seeded "1" reads as 1.0.
				values[i] = Float.parseFloat(new String(store.getRecord(i + 1)));
			}
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return values;
	}


	/**
	 * Writes val as decimal text into record loc+1, so loc is the zero-based index used by
	 * loadGameValues; with the 19 seeded records a loc outside 0 to 18 makes setRecord throw,
	 * which is only printed.
	 */
	public static void saveGameValue(int val, int loc) {
		byte bytes[] = (val + "").getBytes();
		try {
			RecordStore store = RecordStore.openRecordStore("GAME", true);
			if (store.getNumRecords() == 0) {
				store.addRecord(("" + 1).getBytes(), 0, 1);
				store.addRecord(("" + 0).getBytes(), 0, 1);
				store.addRecord(("" + 0).getBytes(), 0, 1);
				store.addRecord(("" + 1).getBytes(), 0, 1);
				store.addRecord(("" + 2).getBytes(), 0, 1);
				store.addRecord(("" + 0).getBytes(), 0, 1);
				store.addRecord(("" + 1).getBytes(), 0, 1);
				store.addRecord(("" + 1).getBytes(), 0, 1);
				store.addRecord(("" + 0).getBytes(), 0, 1);
				store.addRecord(("" + 1).getBytes(), 0, 1);
				store.addRecord(("" + 1).getBytes(), 0, 1);
				store.addRecord(("" + 0).getBytes(), 0, 1);
				store.addRecord(("" + 0).getBytes(), 0, 1);
				store.addRecord(("" + 0).getBytes(), 0, 1);
				store.addRecord(("" + 0).getBytes(), 0, 1);
				store.addRecord(("" + 1).getBytes(), 0, 1);
				store.addRecord(("" + 0).getBytes(), 0, 1);
				store.addRecord(("" + 0).getBytes(), 0, 1);
				store.addRecord(("" + 0).getBytes(), 0, 1);
			}
			store.setRecord(loc + 1, bytes, 0, bytes.length);
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Each row is a pair {index, value}; for example {{3, 7}, {9, 0}} writes "7" to record 4 and
	 * "0" to record 10, all within one open of the store.
	 */
	public static void saveGameValues(int values[][]) {
		try {
			RecordStore store = RecordStore.openRecordStore("GAME", true);
			if (store.getNumRecords() == 0) {
				store.addRecord(("" + 1).getBytes(), 0, 1);
				store.addRecord(("" + 0).getBytes(), 0, 1);
				store.addRecord(("" + 0).getBytes(), 0, 1);
				store.addRecord(("" + 1).getBytes(), 0, 1);
				store.addRecord(("" + 2).getBytes(), 0, 1);
				store.addRecord(("" + 0).getBytes(), 0, 1);
				store.addRecord(("" + 1).getBytes(), 0, 1);
				store.addRecord(("" + 1).getBytes(), 0, 1);
				store.addRecord(("" + 0).getBytes(), 0, 1);
				store.addRecord(("" + 1).getBytes(), 0, 1);
				store.addRecord(("" + 1).getBytes(), 0, 1);
				store.addRecord(("" + 0).getBytes(), 0, 1);
				store.addRecord(("" + 0).getBytes(), 0, 1);
				store.addRecord(("" + 0).getBytes(), 0, 1);
				store.addRecord(("" + 0).getBytes(), 0, 1);
				store.addRecord(("" + 1).getBytes(), 0, 1);
				store.addRecord(("" + 0).getBytes(), 0, 1);
				store.addRecord(("" + 0).getBytes(), 0, 1);
				store.addRecord(("" + 0).getBytes(), 0, 1);
			}
			for (int i = 0; i < values.length; i++) {
				byte b[] = (values[i][1] + "").getBytes();
				store.setRecord(values[i][0] + 1, b, 0, b.length);
			}
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public static void saveBallValue(float val, int loc) {
		// val is widened to double before 0.01 is added, then the text is cut to one decimal
		// digit. The offset keeps truncation from losing a digit: 0.7f widens to 0.699999988…,
		// which alone would cut to "0.6", but adding 0.01 gives 0.709999988… and so "0.7". A value
		// such as 2.5f becomes 2.51 and then "2.5".
		String txt = (val + 0.01) + "";
		int index = txt.indexOf('.');
		if (txt.length() - index - 1 > 1) {
			txt = txt.substring(0, index + 2);
		}
		byte bytes[] = txt.getBytes();
		try {
			// Same seeding and three-record extension as loadBallValues, so loc follows the same
			// zero-based indexing.
			RecordStore store = RecordStore.openRecordStore("BALL", true);
			if (store.getNumRecords() == 0) {
				store.addRecord(("" + 1).getBytes(), 0, 1);
				store.addRecord(("" + 4).getBytes(), 0, 1);
				store.addRecord(("" + 60).getBytes(), 0, 2);
				store.addRecord(("" + 0).getBytes(), 0, 1);
			} else if (store.getNumRecords() == 3) {
				store.addRecord(("" + 0).getBytes(), 0, 1);
			}
			store.setRecord(loc + 1, bytes, 0, bytes.length);
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	// HIGHSCORE DATA, three records per entry
	// 0: level
	// 1: time in ms (lowest is kept)
	// 2: reward points (highest is kept)
	public static int[][] loadHighScores(int difficulty) {
		// Starts as an empty array, so a failed open, including a difficulty outside 0 to 2, still
		// returns a result with no entries.
		int values[][] = new int[0][3];
		try {
			RecordStore store = RecordStore.openRecordStore("RECORDS_" + difficultyNames[difficulty], true);
			// Entries are read as consecutive triples, entry i being records 3i+1 to 3i+3; one or
			// two leftover records are dropped by the integer division.
			values = new int[store.getNumRecords() / 3][3];
			for (int i = 0; i < values.length; i++) {
				for (int j = 0; j < 3; j++) {
					values[i][j] = Integer.parseInt(new String(store.getRecord(i * 3 + j + 1)));
				}
			}
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Bubble sort on field 1 that repeats passes until none swaps, leaving entries in
		// ascending time order, fastest first; equal times keep their stored order.
		boolean loop = true;
		while (loop) {
			loop = false;
			for (int i = 0; i < values.length - 1; i++) {
				if (values[i][1] > values[i + 1][1]) {
					int backup[] = values[i];
					values[i] = values[i + 1];
					values[i + 1] = backup;
					loop = true;
				}
			}
		}
		return values;
	}
	public static void saveHighScore(int difficulty, int level, long time, int reward) {
		// Stored levels are zero-based, so a caller's level 1 is kept as 0.
		level--;
		try {
			RecordStore store = RecordStore.openRecordStore("RECORDS_" + difficultyNames[difficulty], true);
			boolean found = false;
			// Checks the first record of each triple. On a match, time and reward are judged
			// separately: with a stored 5000 ms and 30 points, a new 4200 ms and 25 points updates
			// the time to 4200 but keeps the reward of 30.
			for (int i = 1; i <= store.getNumRecords(); i += 3) {
				if (Integer.parseInt(new String(store.getRecord(i))) == level) {
					found = true;
					if (time < Integer.parseInt(new String(store.getRecord(i + 1)))) {
						store.setRecord(i + 1, (time + "").getBytes(), 0, (time + "").length());
					}
					if (reward > Integer.parseInt(new String(store.getRecord(i + 2)))) {
						store.setRecord(i + 2, (reward + "").getBytes(), 0, (reward + "").length());
					}
					break;
				}
			}
			// A new level is appended as a level, time, reward triple, keeping the layout
			// loadHighScores reads.
			if (!found) {
				store.addRecord((level + "").getBytes(), 0, (level + "").length());
				store.addRecord((time + "").getBytes(), 0, (time + "").length());
				store.addRecord((reward + "").getBytes(), 0, (reward + "").length());
			}
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	// CUSTOM LEVELS DATA
	public static String[] loadLevelNames() {
		// LEVELS holds two records per level, the name at record 2·id+1 and the data at 2·id+2 for
		// a zero-based id, so level 2 uses records 5 and 6.
		String names[] = null;
		try {
			RecordStore store = RecordStore.openRecordStore("LEVELS", true);
			names = new String[store.getNumRecords() / 2];
			for (int i = 0; i < names.length; i++) {
				names[i] = new String(store.getRecord(1 + (i << 1)));
			}
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return names;
	}
	public static byte[] loadLevelData(int id) {
		byte bytes[] = null;
		try {
			RecordStore store = RecordStore.openRecordStore("LEVELS", true);
			// An id with no data record makes getRecord throw, which leaves null as the result.
			bytes = store.getRecord(2 + (id << 1));
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}
	/**
	 * The name is added before the data so each pair takes an odd then an even record id.
	 */
	public static void addLevel(String name, byte data[]) {
		try {
			RecordStore store = RecordStore.openRecordStore("LEVELS", true);
			store.addRecord(name.getBytes(), 0, name.getBytes().length);
			store.addRecord(data, 0, data.length);
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Overwrites only the data record; the stored name is kept.
	 */
	public static void replaceLevel(int id, byte data[]) {
		try {
			RecordStore store = RecordStore.openRecordStore("LEVELS", true);
			store.setRecord(2 + (id << 1), data, 0, data.length);
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * RMS does not reuse record ids, so removing one pair in place would leave a gap and break the
	 * 2·id arithmetic; instead every pair is read, the whole store deleted and rebuilt without
	 * pair id, which shifts later levels down by one. An id outside the range rewrites all pairs
	 * unchanged.
	 */
	public static void deleteLevel(int id) {
		try {
			RecordStore store = RecordStore.openRecordStore("LEVELS", true);
			byte names[][] = new byte[store.getNumRecords() / 2][];
			byte data[][] = new byte[names.length][];
			for (int i = 0; i < names.length; i++) {
				names[i] = store.getRecord(1 + (i << 1));
				data[i] = store.getRecord(2 + (i << 1));
			}
			// deleteRecordStore refuses a store that is still open, so it is closed first.
			store.closeRecordStore();
			RecordStore.deleteRecordStore("LEVELS");
			store = RecordStore.openRecordStore("LEVELS", true);
			for (int i = 0; i < data.length; i++) {
				if (i != id) {
					store.addRecord(names[i], 0, names[i].length);
					store.addRecord(data[i], 0, data[i].length);
				}
			}
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Index 4 of the GAME values picks the slot: 1 selects index 0, 2 selects 9 and any other
	 * value 10. With the seeded defaults index 4 is 2, so the result is values[9], which is 1.
	 */
	public static int getDifficultyValue(int values[]) {
		int i;
		if (values[4] == 1) i = 0;
		else if (values[4] == 2) i = 9;
		else i = 10;
		return values[i];
	}
	/**
	 * Same slot choice, but the value goes straight to the store through saveGameValue; the
	 * caller's array is not updated and must be reloaded to show the change.
	 */
	public final void saveDifficultyValue(int values[], int val) {
		int i;
		if (values[4] == 1) i = 0;
		else if (values[4] == 2) i = 9;
		else i = 10;
		saveGameValue(val, i);
	}
	/**
	 * Here 1 maps to index 2, 2 to 11 and other values to 12; only a stored 1 counts as set, so
	 * the seeded defaults give values[11] = 0 and false.
	 */
	public static boolean isDifficultyFlagSet(int values[]) {
		int i;
		if (values[4] == 1) i = 2;
		else if (values[4] == 2) i = 11;
		else i = 12;
		return values[i] == 1;
	}
	public final void setDifficultyFlag(int values[]) {
		int i;
		if (values[4] == 1) i = 2;
		else if (values[4] == 2) i = 11;
		else i = 12;
		saveGameValue(1, i);
	}
	

	/**
	 * Value 3 is read before any deletion, since deleting GAME discards it. Every store except
	 * GAMEDATA and LEVELS is removed, including BALL and the high-score stores; the final
	 * saveGameValue reopens GAME, reseeds the 19 defaults and puts value 3 back. If loadGameValues
	 * returns null, indexing it throws before anything is deleted.
	 */
	public final void resetGame() {
		// keep game value 3 across the reset
		int backup = loadGameValues()[3];
		
		// delete
		try {
			String names[];
			if ((names = RecordStore.listRecordStores()) != null) {
				for (int i = 0; i < names.length; i++) {
					if (!names[i].equals("GAMEDATA") && !names[i].equals("LEVELS")) {
						// A failure here ends the loop and skips the remaining deletions, yet
						// value 3 is still written back afterwards.
						RecordStore.deleteRecordStore(names[i]);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// put value 3 back in
		saveGameValue(backup, 3);
	}

}
