import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class ArrowPanel {
	private static final int SWIPE = 20;

	private String[] items;
	private int x, y, width, height;
	private TextRenderer font;
	private int index;
	private boolean changed;

	// Pointer pressed inside the box and not yet released.
	private boolean tracking;
	private int startX, lastX;

	public ArrowPanel(String[] items, int x, int y, int width, int height, TextRenderer font) {
		this.items = items;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.font = font;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int i) {
		index = Math.max(0, Math.min(items.length - 1, i));
	}

	// A swipe across the box or a tap on its left or right half steps the index.
	public void handlePointer(int pressX, int pressY, int releaseY, int dragX, int dragY) {
		if (HitTest.isSet(pressX, pressY)) {
			tracking = HitTest.contains(pressX, pressY, x, y, width, height);
			startX = pressX;
			lastX = pressX;
		}
		if (tracking && HitTest.isSet(dragX, dragY)) {
			lastX = dragX;
		}
		if (tracking && releaseY != -1) {
			tracking = false;
			int dx = lastX - startX;
			if (dx <= -SWIPE) {
				step(1);
			} else if (dx >= SWIPE) {
				step(-1);
			} else {
				step(startX < x + width / 2 ? -1 : 1);
			}
		}
	}

	public boolean wasChanged() {
		boolean result = changed;
		changed = false;
		return result;
	}

	public void paint(Graphics g) {
		String s = items[index];
		font.drawText(g, x + width / 2 - font.stringWidth(s) / 2, y + height / 2 - font.getLineHeight() / 2, s);
	}

	public static void vibrate(MIDlet m, int ms) {
		Display.getDisplay(m).vibrate(ms);
	}

	private void step(int d) {
		int i = index + d;
		if (i >= 0 && i < items.length) {
			index = i;
			changed = true;
		}
	}
}
