import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Button {

	private boolean pressed;


	public Button() {
	}

	public final void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	public final boolean isPressed() {
		return pressed;
	}

	// images[0] is the normal look, images[1] the pressed one
	public final void paint(Graphics g, int x, int y, Image[] images) {
		g.drawImage(images[pressed ? 1 : 0], x, y, Graphics.TOP | Graphics.LEFT);
	}

}
