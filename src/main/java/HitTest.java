import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HitTest {
	private static final int ROW_HEIGHT = 20;
	private static final int LIST_TOP = 49;

	private int screenW, screenH;
	private String[] names;
	private Image background, frame, title;
	private Image[] buttonImages, buttonImages2, longButtonImages;
	private TextRenderer font;

	// New, Edit, Play, Delete, Back.
	private Button[] buttons;

	private int listX, listW, listH;
	private int selected, scroll;

	// Pointer pressed on the list: the row, whether it was already selected, the drag state.
	private boolean tracking, moved, pressedSelected;
	private int pressRow, pressY0, lastDragY;

	public static boolean contains(int px, int py, int x, int y, int w, int h) {
		return px >= x && py >= y && px < x + w && py < y + h;
	}

	public static boolean isSet(int x, int y) {
		return x != -1 && y != -1;
	}

	public HitTest(int screenW, int screenH, String[] names, Image background, Image frame, Image title, Image[] buttonImages, Image[] buttonImages2,
			Image[] longButtonImages, TextRenderer font) {
		this.screenW = screenW;
		this.screenH = screenH;
		this.background = background;
		this.frame = frame;
		this.title = title;
		this.buttonImages = buttonImages;
		this.buttonImages2 = buttonImages2;
		this.longButtonImages = longButtonImages;
		this.font = font;
		listW = Math.min(frame.getWidth(), screenW - 20);
		listX = screenW / 2 - listW / 2;
		listH = (screenH - 150) / ROW_HEIGHT * ROW_HEIGHT;
		buttons = new Button[5];
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = new Button();
		}
		setItems(names);
	}

	public int getSelectedIndex() {
		return names.length == 0 ? -1 : selected;
	}

	public int getHeight() {
		return listH;
	}

	public Button getNewButton() {
		return buttons[0];
	}

	public Button getEditButton() {
		return buttons[1];
	}

	public Button getPlayButton() {
		return buttons[2];
	}

	public Button getDeleteButton() {
		return buttons[3];
	}

	public Button getBackButton() {
		return buttons[4];
	}

	public void setItems(String[] names) {
		this.names = names == null ? new String[0] : names;
		select(selected);
	}

	// Moves the selection by keys, scrolls by dragging; returns true when the selected map is tapped again.
	public boolean update(float dt, int keyPressed, int keyHeld, int pressX, int pressY, int releaseX, int releaseY, int dragX, int dragY) {
		if (keyPressed == -1 || keyPressed == Canvas.KEY_NUM2 || keyPressed == 116) {
			select(selected - 1);
		}
		if (keyPressed == -2 || keyPressed == Canvas.KEY_NUM8 || keyPressed == 98) {
			select(selected + 1);
		}
		if (isSet(pressX, pressY)) {
			tracking = contains(pressX, pressY, listX, LIST_TOP, listW, listH);
			pressRow = (pressY - LIST_TOP + scroll) / ROW_HEIGHT;
			pressedSelected = pressRow == selected;
			pressY0 = pressY;
			lastDragY = pressY;
			moved = false;
		}
		if (tracking && isSet(dragX, dragY)) {
			scroll = Math.max(0, Math.min(maxScroll(), scroll + lastDragY - dragY));
			lastDragY = dragY;
			if (Math.abs(dragY - pressY0) > 6) {
				moved = true;
			}
		}
		if (tracking && isSet(releaseX, releaseY) && !moved && pressRow < names.length
				&& contains(releaseX, releaseY, listX, LIST_TOP, listW, listH) && (releaseY - LIST_TOP + scroll) / ROW_HEIGHT == pressRow) {
			if (pressedSelected) {
				return true;
			}
			selected = pressRow;
		}
		return false;
	}

	public void paint(Graphics g) {
		g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(title, screenW / 2, 4, Graphics.TOP | Graphics.HCENTER);
		g.setClip(listX, LIST_TOP, listW, listH);
		g.drawImage(frame, listX, LIST_TOP, Graphics.TOP | Graphics.LEFT);
		if (names.length == 0) {
			String empty = Locale.getString(0);
			font.drawText(g, screenW / 2 - font.stringWidth(empty) / 2, LIST_TOP + listH / 2 - 7, empty);
		}
		for (int i = 0; i < names.length; i++) {
			int rowY = LIST_TOP - scroll + i * ROW_HEIGHT;
			if (rowY + ROW_HEIGHT <= LIST_TOP || rowY >= LIST_TOP + listH) {
				continue;
			}
			if (i == selected) {
				g.setColor(0x707070);
				g.fillRect(listX + 2, rowY + 1, listW - 4, ROW_HEIGHT - 2);
			}
			font.drawText(g, listX + 8, rowY + ROW_HEIGHT / 2 - 7, names[i]);
		}
		g.setClip(0, 0, screenW, screenH);
		g.setColor(0xa0a0a0);
		g.drawRect(listX, LIST_TOP, listW - 1, listH - 1);

		boolean english = Locale.getLanguage() == 1;
		Image[] middle = english ? buttonImages2 : longButtonImages;
		paintButton(g, 0, buttonImages2, 10 + font.stringWidth(Locale.getString(1)) / 2, bottomRow(buttonImages2));
		paintButton(g, 1, middle, screenW / 2, middleRow(middle));
		paintButton(g, 2, middle, screenW / 2, bottomRow(middle));
		paintButton(g, 3, longButtonImages, screenW - font.stringWidth(Locale.getString(4)) / 2 - (english ? 7 : 2), middleRow(longButtonImages));
		paintButton(g, 4, buttonImages, screenW - 10 - font.stringWidth(Locale.getString(5)) / 2, bottomRow(buttonImages));
	}

	private void paintButton(Graphics g, int i, Image[] images, int centreX, int top) {
		String label = Locale.getString(i + 1);
		buttons[i].paint(g, centreX - images[0].getWidth() / 2, top, images);
		font.drawText(g, centreX - font.stringWidth(label) / 2, top + images[0].getHeight() / 2 - 7, label);
	}

	private int bottomRow(Image[] images) {
		return screenH - 17 - images[0].getHeight() / 2;
	}

	private int middleRow(Image[] images) {
		return 49 + title.getHeight() + listH + (screenH - listH - 44 - title.getHeight()) / 2 + 4 - 2 * images[0].getHeight();
	}

	private int maxScroll() {
		return Math.max(0, names.length * ROW_HEIGHT - listH);
	}

	private void select(int i) {
		selected = Math.max(0, Math.min(names.length - 1, i));
		if (selected * ROW_HEIGHT < scroll) {
			scroll = selected * ROW_HEIGHT;
		}
		if ((selected + 1) * ROW_HEIGHT > scroll + listH) {
			scroll = (selected + 1) * ROW_HEIGHT - listH;
		}
		scroll = Math.max(0, Math.min(maxScroll(), scroll));
	}
}
