import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextRenderer {
	private static final int LINE_HEIGHT = 14;

	// The font sheet of the current language, shared by the renderers.
	public Image[] images;

	private Font font;
	private int color;

	// The block laid out by setText or wrapText.
	private String[] lines;
	private int x, y, width, height;
	private int scrollOffset;

	public TextRenderer() {
		lines = new String[0];
		setBold(false);
	}

	public void setImage(Image sheet) {
		images = new Image[] { sheet };
	}

	public void setColor(int argb) {
		color = argb & 0xFFFFFF;
	}

	public void setBold(boolean bold) {
		font = Font.getFont(Font.FACE_PROPORTIONAL, bold ? Font.STYLE_BOLD : Font.STYLE_PLAIN, Font.SIZE_SMALL);
	}

	public int stringWidth(String s) {
		return font.stringWidth(s);
	}

	public int getLineHeight() {
		return LINE_HEIGHT;
	}

	// Draws one line with its top-left corner at (x, y).
	public void drawText(Graphics g, int x, int y, String s) {
		Font oldFont = g.getFont();
		int oldColor = g.getColor();
		g.setFont(font);
		g.setColor(color);
		g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
		g.setFont(oldFont);
		g.setColor(oldColor);
	}

	public void wrapText(String s, int x, int y, int width) {
		setText(s, x, y, width, 0);
	}

	public String[] getLines() {
		return lines;
	}

	public int wrappedHeight(String s, int x, int y, int width) {
		return wrap(s, width).length * LINE_HEIGHT;
	}

	// Lays out a paragraph in the box (x, y, w, h); explicit line breaks are kept.
	public void setText(String s, int x, int y, int w, int h) {
		lines = wrap(s, w);
		this.x = x;
		this.y = y;
		width = w;
		height = h;
		scrollOffset = 0;
	}

	public void drawText(Graphics g, boolean centred) {
		drawText(g, centred, y + scrollOffset);
	}

	// Paints the laid-out block from the given top; centred lines and block when centred is set.
	public void drawText(Graphics g, boolean centred, int top) {
		if (centred && height > getTextBottom()) {
			top += (height - getTextBottom()) / 2;
		}
		int clipTop = g.getClipY();
		int clipBottom = clipTop + g.getClipHeight();
		for (int i = 0; i < lines.length; i++) {
			int lineY = top + i * LINE_HEIGHT;
			if (lineY + LINE_HEIGHT < clipTop || lineY > clipBottom) {
				continue;
			}
			int lineX = centred ? x + (width - font.stringWidth(lines[i])) / 2 : x;
			drawText(g, lineX, lineY, lines[i]);
		}
	}

	// Height of the laid-out block.
	public int getTextBottom() {
		return lines.length * LINE_HEIGHT;
	}

	public int getScrollOffset() {
		return scrollOffset;
	}

	public void setScrollOffset(int offset) {
		scrollOffset = offset;
	}

	private String[] wrap(String s, int w) {
		Vector out = new Vector();
		int start = 0;
		while (true) {
			int end = s.indexOf('\n', start);
			wrapParagraph(end < 0 ? s.substring(start) : s.substring(start, end), w, out);
			if (end < 0) {
				break;
			}
			start = end + 1;
		}
		String[] result = new String[out.size()];
		out.copyInto(result);
		return result;
	}

	private void wrapParagraph(String p, int w, Vector out) {
		String line = "";
		int i = 0;
		while (i < p.length()) {
			int space = p.indexOf(' ', i);
			String word = space < 0 ? p.substring(i) : p.substring(i, space);
			i = space < 0 ? p.length() : space + 1;
			String joined = line.length() == 0 ? word : line + " " + word;
			if (font.stringWidth(joined) <= w) {
				line = joined;
				continue;
			}
			if (line.length() > 0) {
				out.addElement(line);
			}
			while (word.length() > 1 && font.stringWidth(word) > w) {
				int n = word.length() - 1;
				while (n > 1 && font.stringWidth(word.substring(0, n)) > w) {
					n--;
				}
				out.addElement(word.substring(0, n));
				word = word.substring(n);
			}
			line = word;
		}
		out.addElement(line);
	}
}
