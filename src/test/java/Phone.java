import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Starts the game in MicroEmulator (headless, 240x320, records in memory) and drives it as a user does. */
public final class Phone {
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	private Phone() {
	}

	public static GameCanvas2 start() throws Exception {
		return startWith("RB2MIDlet");
	}

	/** Starts with a registration for this device stored first. */
	public static GameCanvas2 startRegistered() throws Exception {
		return startWith("Boot");
	}

	/** Starts the given MIDlet: the game's own, or one of the tests that prepares the record store first. */
	public static GameCanvas2 startWith(final String midlet) throws Exception {
		Thread t = new Thread() {
			public void run() {
				org.microemu.app.Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory",
						"--resizableDevice", "240", "320", midlet });
			}
		};
		t.setDaemon(true);
		t.start();
		for (int i = 0; i < 200 && (RB2MIDlet.rb2 == null || RB2MIDlet.rb2.canvas == null); i++) {
			Thread.sleep(50);
		}
		return RB2MIDlet.rb2;
	}

	/** First run: English, no sound, main menu. */
	public static GameCanvas2 toMenu() throws Exception {
		waitFor("LANGUAGE", 10000);
		key(DOWN);
		key(FIRE);
		waitFor("SOUND", 2000);
		key(DOWN);
		key(FIRE);
		waitFor("MENU", 2000);
		return game();
	}

	public static GameCanvas2 game() {
		return RB2MIDlet.rb2;
	}

	public static void frames(int n) throws InterruptedException {
		Thread.sleep(n * 40L);
	}

	public static void key(int code) throws InterruptedException {
		game().canvas.keyPressed(code);
		frames(3);
		game().canvas.keyReleased(code);
		frames(3);
	}

	public static void hold(int code, long ms) throws InterruptedException {
		game().canvas.keyPressed(code);
		Thread.sleep(ms);
		game().canvas.keyReleased(code);
		frames(2);
	}

	public static void tap(int x, int y) throws InterruptedException {
		game().canvas.pointerPressed(x, y);
		frames(3);
		game().canvas.pointerReleased(x, y);
		frames(3);
	}

	public static boolean waitFor(String state, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			if (state.equals(game().state)) {
				return true;
			}
			Thread.sleep(20);
		}
		return state.equals(game().state);
	}

	public static Object get(String name) throws Exception {
		java.lang.reflect.Field f = GameCanvas2.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(game());
	}

	public static Image screen() {
		Image img = Image.createImage(240, 320);
		Graphics g = img.getGraphics();
		game().canvas.paint(g);
		return img;
	}

	/** The texts the current screen paints, in order, each followed by '|'; red ones (0xff0000) start with '!'. */
	public static String text() {
		final StringBuffer sb = new StringBuffer();
		org.microemu.device.j2se.J2SEMutableImage img = new org.microemu.device.j2se.J2SEMutableImage(240, 320);
		java.awt.Graphics2D awt = (java.awt.Graphics2D) img.getImage().getGraphics();
		awt.setClip(0, 0, 240, 320);
		game().canvas.paint(new org.microemu.device.j2se.J2SEDisplayGraphics(awt, img) {
			public void drawString(String s, int x, int y, int anchor) {
				sb.append(getColor() == 0xff0000 ? "!" : "").append(s).append('|');
			}
		});
		return sb.toString();
	}
}
