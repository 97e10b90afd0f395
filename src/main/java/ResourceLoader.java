import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

// Images listed in a text file, one per line: name width height colour [colour ...]
// Colours are hex RRGGBB or AARRGGBB; several colours fill equal vertical stripes, one per frame.
public final class ResourceLoader {

	private Hashtable specs = new Hashtable();
	private Hashtable images = new Hashtable();


	public ResourceLoader(String path) {
		String text = readText(path);
		int start = 0;
		while (start < text.length()) {
			int end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			String line = text.substring(start, end).trim();
			start = end + 1;
			if (line.length() == 0 || line.charAt(0) == '#') {
				continue;
			}
			int space = line.indexOf(' ');
			specs.put(line.substring(0, space), line.substring(space + 1).trim());
		}
	}

	public final Image getImage(String name) {
		Image image = (Image) images.get(name);
		if (image == null) {
			String spec = (String) specs.get(name);
			if (spec == null) {
				throw new IllegalArgumentException("no image " + name);
			}
			image = createImage(spec);
			images.put(name, image);
		}
		return image;
	}

	private Image createImage(String spec) {
		String[] parts = split(spec);
		int width = Integer.parseInt(parts[0]);
		int height = Integer.parseInt(parts[1]);
		int stripes = parts.length - 2;
		int[] pixels = new int[width * height];
		for (int x = 0; x < width; x++) {
			int color = parseColor(parts[2 + x * stripes / width]);
			for (int y = 0; y < height; y++) {
				pixels[y * width + x] = color;
			}
		}
		return Image.createRGBImage(pixels, width, height, true);
	}

	private static int parseColor(String hex) {
		int color = (int) Long.parseLong(hex, 16);
		if (hex.length() <= 6) {
			color |= 0xff000000;
		}
		return color;
	}

	private static String[] split(String line) {
		int count = 0;
		String rest = line;
		String[] parts = new String[line.length()];
		while (rest.length() > 0) {
			int space = rest.indexOf(' ');
			if (space < 0) {
				space = rest.length();
			}
			parts[count++] = rest.substring(0, space);
			rest = rest.substring(space).trim();
		}
		String[] result = new String[count];
		System.arraycopy(parts, 0, result, 0, count);
		return result;
	}

	private String readText(String path) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			InputStream in = getClass().getResourceAsStream(path);
			byte[] chunk = new byte[1024];
			int count;
			while ((count = in.read(chunk)) > 0) {
				bytes.write(chunk, 0, count);
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new String(bytes.toByteArray());
	}

}
