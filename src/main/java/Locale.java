import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

/**
 * Game texts in Russian (language 0) and English (language 1).
 *
 * The texts of a language are read from /resources/ru.txt or /resources/en.txt (UTF-8) when
 * the language is set; English is used until then. One text per line:
 *
 *   12=Text       entry 12 of the flat table (getString)
 *   1.5=Text      entry 5 of array 1 of the array table (getStrings)
 *
 * Empty lines and lines starting with '#' are skipped. The text is everything after the
 * first '=', with the escapes \n (line break), \s (space, for leading or trailing spaces)
 * and \\ (backslash).
 */
public final class Locale {

	private static final String[] PREFIXES = { "ru", "en" };

	private static int language = 1;
	private static String[] strings;
	private static String[][] arrays;

	private Locale() {
	}

	public static int getLanguage() {
		return language;
	}

	public static void setLanguage(int lang) {
		language = lang == 0 ? 0 : 1;
		load();
	}

	public static String getPrefix() {
		return PREFIXES[language];
	}

	public static String getString(int index) {
		if (strings == null) {
			load();
		}
		if (index < 0 || index >= strings.length) {
			return "";
		}
		return strings[index];
	}

	public static String[] getStrings(int index) {
		if (arrays == null) {
			load();
		}
		if (index < 0 || index >= arrays.length) {
			return new String[0];
		}
		return arrays[index];
	}

	private static void load() {
		Vector flat = new Vector();
		Vector lists = new Vector();
		String name = "/resources/" + getPrefix() + ".txt";
		try {
			InputStream in = Locale.class.getResourceAsStream(name);
			if (in == null) {
				throw new IOException("missing " + name);
			}
			Reader reader = new InputStreamReader(in, "UTF-8");
			StringBuffer line = new StringBuffer();
			char[] buffer = new char[512];
			int count;
			while ((count = reader.read(buffer, 0, buffer.length)) != -1) {
				for (int i = 0; i < count; i++) {
					char c = buffer[i];
					if (c == '\n') {
						addLine(line.toString(), flat, lists);
						line.setLength(0);
					} else if (c != '\r' && c != '\uFEFF') {
						line.append(c);
					}
				}
			}
			addLine(line.toString(), flat, lists);
			reader.close();
		} catch (IOException e) {
			throw new RuntimeException("cannot read " + name + ": " + e.getMessage());
		}

		String[] newStrings = new String[flat.size()];
		for (int i = 0; i < newStrings.length; i++) {
			String s = (String) flat.elementAt(i);
			newStrings[i] = s == null ? "" : s;
		}
		String[][] newArrays = new String[lists.size()][];
		for (int i = 0; i < newArrays.length; i++) {
			Vector items = (Vector) lists.elementAt(i);
			newArrays[i] = new String[items == null ? 0 : items.size()];
			for (int j = 0; j < newArrays[i].length; j++) {
				String s = (String) items.elementAt(j);
				newArrays[i][j] = s == null ? "" : s;
			}
		}
		strings = newStrings;
		arrays = newArrays;
	}

	private static void addLine(String line, Vector flat, Vector lists) {
		if (line.length() == 0 || line.charAt(0) == '#') {
			return;
		}
		int eq = line.indexOf('=');
		if (eq <= 0) {
			return;
		}
		String key = line.substring(0, eq).trim();
		String text = unescape(line.substring(eq + 1));
		int dot = key.indexOf('.');
		if (dot < 0) {
			put(flat, Integer.parseInt(key), text);
		} else {
			int list = Integer.parseInt(key.substring(0, dot));
			if (list >= lists.size()) {
				lists.setSize(list + 1);
			}
			Vector items = (Vector) lists.elementAt(list);
			if (items == null) {
				items = new Vector();
				lists.setElementAt(items, list);
			}
			put(items, Integer.parseInt(key.substring(dot + 1)), text);
		}
	}

	private static void put(Vector v, int index, String text) {
		if (index >= v.size()) {
			v.setSize(index + 1);
		}
		v.setElementAt(text, index);
	}

	private static String unescape(String s) {
		if (s.indexOf('\\') < 0) {
			return s;
		}
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				char n = s.charAt(++i);
				if (n == 'n') {
					sb.append('\n');
				} else if (n == 's') {
					sb.append(' ');
				} else {
					sb.append(n);
				}
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
