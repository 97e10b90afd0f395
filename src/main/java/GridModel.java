import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class GridModel implements CommandListener {
	private static final int MIN_SIZE = 6;
	private static final int MAX_SIZE = 40;
	private static final int ROW_STEP = 30;
	private static final int FIELD_HEIGHT = 20;

	private int screenW, screenH;
	private Image background, panel;
	private Image[] backImages, okImages;
	private TextRenderer font;
	private GameCanvas2 owner;
	private Button okButton, backButton;

	// Map name and size in tiles (columns, rows); row 0 = name, 1 = width, 2 = height.
	private String name;
	private int[] size;
	private int row;

	private TextBox textBox;
	private Command okCommand;

	public GridModel(int screenW, int screenH, int slot, Image background, Image panel, Image[] backImages, Image[] okImages, TextRenderer font, GameCanvas2 owner) {
		this.screenW = screenW;
		this.screenH = screenH;
		this.background = background;
		this.panel = panel;
		this.backImages = backImages;
		this.okImages = okImages;
		this.font = font;
		this.owner = owner;
		okButton = new Button();
		backButton = new Button();
		name = Locale.getString(9) + " " + slot;
		size = new int[] { 12, 12 };
	}

	public Button getOkButton() {
		return okButton;
	}

	public Button getBackButton() {
		return backButton;
	}

	public String getName() {
		return name;
	}

	public int getColumns() {
		return size[0];
	}

	public int getRows() {
		return size[1];
	}

	// True while the name is being typed in the text box.
	public boolean isTyping() {
		return textBox != null;
	}

	public void handleInput(int keyPressed, int repeatedKey, int pressX, int pressY) {
		if (isTyping()) {
			return;
		}
		if ((keyPressed == -1 || keyPressed == Canvas.KEY_NUM2 || keyPressed == 116) && row > 0) {
			row--;
		}
		if ((keyPressed == -2 || keyPressed == Canvas.KEY_NUM8 || keyPressed == 98) && row < 2) {
			row++;
		}
		if (keyPressed == -3 || keyPressed == Canvas.KEY_NUM4 || keyPressed == 102) {
			change(-1);
		}
		if (keyPressed == -4 || keyPressed == Canvas.KEY_NUM6 || keyPressed == 104) {
			change(1);
		}
		if (repeatedKey == -3 || repeatedKey == Canvas.KEY_NUM4 || repeatedKey == 102) {
			change(-5);
		}
		if (repeatedKey == -4 || repeatedKey == Canvas.KEY_NUM6 || repeatedKey == 104) {
			change(5);
		}
		if (row == 0 && (keyPressed == -5 || keyPressed == Canvas.KEY_NUM5 || keyPressed == 103)) {
			openTextBox();
		}
		for (int r = 0; r < 3; r++) {
			if (HitTest.contains(pressX, pressY, fieldX(), rowY(r), fieldWidth(), FIELD_HEIGHT)) {
				row = r;
				if (r == 0) {
					openTextBox();
				} else {
					change(pressX < fieldX() + fieldWidth() / 2 ? -1 : 1);
				}
			}
		}
	}

	public void commandAction(Command c, Displayable d) {
		String text = textBox.getString().trim();
		if (c == okCommand && text.length() > 0) {
			name = text;
		}
		textBox = null;
		owner.midlet.display.setCurrent(owner.canvas);
	}

	public void paint(Graphics g) {
		g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
		int x = screenW / 2 - panel.getWidth() / 2;
		g.drawImage(panel, x, panelY(), Graphics.TOP | Graphics.LEFT);
		int fx = fieldX();
		int fw = fieldWidth();
		for (int r = 0; r < 3; r++) {
			int y = rowY(r);
			font.drawText(g, x + 12, y + FIELD_HEIGHT / 2 - 7, Locale.getString(6 + r));
			g.setColor(r == row ? 0x707070 : 0x404040);
			g.fillRect(fx, y, fw, FIELD_HEIGHT);
			g.setColor(0xa0a0a0);
			g.drawRect(fx, y, fw - 1, FIELD_HEIGHT - 1);
			String value = r == 0 ? name : "" + size[r - 1];
			if (r == 0) {
				g.setClip(fx + 2, y, fw - 4, FIELD_HEIGHT);
				font.drawText(g, fx + 4, y + FIELD_HEIGHT / 2 - 7, value);
				g.setClip(0, 0, screenW, screenH);
			} else {
				font.drawText(g, fx + fw / 2 - font.stringWidth(value) / 2, y + FIELD_HEIGHT / 2 - 7, value);
				g.setColor(0xe0e0e0);
				int cy = y + FIELD_HEIGHT / 2;
				if (size[r - 1] > MIN_SIZE) {
					g.fillTriangle(fx + 4, cy, fx + 12, cy - 5, fx + 12, cy + 5);
				}
				if (size[r - 1] < MAX_SIZE) {
					g.fillTriangle(fx + fw - 5, cy, fx + fw - 13, cy - 5, fx + fw - 13, cy + 5);
				}
			}
		}
		String okLabel = Locale.getString(10);
		int top = screenH - 17 - okImages[0].getHeight() / 2;
		okButton.paint(g, 20 + font.stringWidth(okLabel) / 2 - okImages[0].getWidth() / 2, top, okImages);
		font.drawText(g, 20, top + okImages[0].getHeight() / 2 - 7, okLabel);
		String backLabel = Locale.getString(11);
		top = screenH - 17 - backImages[0].getHeight() / 2;
		backButton.paint(g, screenW - 20 - font.stringWidth(backLabel) / 2 - backImages[0].getWidth() / 2, top, backImages);
		font.drawText(g, screenW - 20 - font.stringWidth(backLabel), top + backImages[0].getHeight() / 2 - 7, backLabel);
	}

	private void change(int d) {
		if (row > 0) {
			size[row - 1] = Math.max(MIN_SIZE, Math.min(MAX_SIZE, size[row - 1] + d));
		}
	}

	private void openTextBox() {
		textBox = new TextBox(Locale.getString(6), name, 16, TextField.ANY);
		okCommand = new Command(Locale.getString(10), Command.OK, 1);
		textBox.addCommand(okCommand);
		textBox.addCommand(new Command(Locale.getString(11), Command.BACK, 1));
		textBox.setCommandListener(this);
		owner.midlet.display.setCurrent(textBox);
	}

	private int panelY() {
		return Math.max(0, (screenH - 30) / 2 - panel.getHeight() / 2);
	}

	private int rowY(int r) {
		return panelY() + panel.getHeight() / 2 - 3 * ROW_STEP / 2 + r * ROW_STEP + (ROW_STEP - FIELD_HEIGHT) / 2;
	}

	private int fieldX() {
		return screenW / 2 - 10;
	}

	private int fieldWidth() {
		return panel.getWidth() / 2 - 2;
	}
}
