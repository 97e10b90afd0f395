import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * On-screen pad: the left third runs left, the right third runs right, the upper half jumps.
 * A touch that starts on the pad keeps steering while the finger slides, until it is lifted.
 */
public final class Animator {

	private int x;
	private int y;
	private Image joy;
	private Ball ball;
	private boolean active;
	private int touchX;
	private int touchY;
	private int pushed;

	public Animator(int x, int y, Image joy, Ball ball) {
		this.x = x;
		this.y = y;
		this.joy = joy;
		this.ball = ball;
	}

	public void paint(Graphics g) {
		g.drawImage(joy, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public void handlePointer(int pressX, int pressY, int releaseX, int releaseY, int dragX, int dragY) {
		int w = joy.getWidth();
		int h = joy.getHeight();
		if (HitTest.isSet(pressX, pressY) && HitTest.contains(pressX, pressY, x, y, w, h)) {
			active = true;
			touchX = pressX;
			touchY = pressY;
		}
		if (active && HitTest.isSet(dragX, dragY)) {
			touchX = dragX;
			touchY = dragY;
		}
		int dir = 0;
		if (active) {
			if (touchX < x + w / 3) {
				dir = 1;
			} else if (touchX >= x + w - w / 3) {
				dir = 2;
			}
			if (touchY < y + h / 2) {
				ball.jump();
			}
		}
		if (HitTest.isSet(releaseX, releaseY)) {
			active = false;
			dir = 0;
		}
		if (dir != 0) {
			ball.push(dir);
			pushed = dir;
		} else if (pushed != 0) {
			ball.release(pushed);
			pushed = 0;
		}
	}
}
