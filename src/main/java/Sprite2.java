import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Sprite2 extends Sprite implements InputListener {

	public Sprite2(Image image) {
		super(image);
	}

	public Sprite2(Image image, int frameWidth, int frameHeight) {
		super(image, frameWidth, frameHeight);
	}

	// sprites are few and small: they stay as they are, only tiled maps hide their far parts
	public void showAround(int x, int y, int width, int height) {
	}

}
