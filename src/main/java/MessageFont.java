import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// large banner text (level start, level result), drawn with the phone's font over any background
public final class MessageFont {

	private static final int COLOR = 0xffd700;
	private static final int SHADOW = 0x000000;

	private Image digits, bigFont, smallFont;
	private Font font;


	public MessageFont(Image digits, Image bigFont, Image smallFont) {
		this.digits = digits;
		this.bigFont = bigFont;
		this.smallFont = smallFont;
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
	}

	public final void drawString(Graphics g, int x, int y, String s) {
		int color = g.getColor();
		Font previous = g.getFont();
		g.setFont(font);
		g.setColor(SHADOW);
		g.drawString(s, x + 1, y + 1, Graphics.TOP | Graphics.LEFT);
		g.setColor(COLOR);
		g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
		g.setFont(previous);
		g.setColor(color);
	}

	public final int stringWidth(String s) {
		return font.stringWidth(s);
	}

}
