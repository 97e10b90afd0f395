import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.LockSupport;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Starts the game in MicroEmulator (headless, 240x320, records in memory) and drives it as a user does. */
public final class Phone {
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	/** The game's frame loop: GameCanvas2.run, which ends each frame in Thread.sleep. */
	private static Thread loop;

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

	/** The frame loop as the JVM sees it, or null once it has ended: its state, its two innermost calls and the sleeps it has begun, one a frame. */
	private static ThreadInfo loop() throws InterruptedException {
		for (long t = System.currentTimeMillis() + 10000; loop == null && System.currentTimeMillis() < t; Thread.sleep(1)) {
			for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
				if (Arrays.toString(e.getValue()).contains("GameCanvas2.run(")) {
					loop = e.getKey();
				}
			}
		}
		return ManagementFactory.getThreadMXBean().getThreadInfo(loop.getId(), 2);
	}

	/** Waits until the game has ended n more frames. */
	public static void frames(int n) throws InterruptedException {
		ThreadInfo i = loop();
		long end = i == null ? 0 : i.getWaitedCount() + n;
		for (long t = System.currentTimeMillis() + 5000 + n * 100L; (i = loop()) != null && i.getWaitedCount() < end && System.currentTimeMillis() < t;) {
			Thread.sleep(1);
		}
	}

	/**
	 * Gives an input while the game sleeps between two frames, so that the next frame sees it whole, and waits until a frame
	 * has taken it and the game's input fields are clear again (a screen that a key leaves may keep it for the next one).
	 */
	public static void give(Runnable input) throws InterruptedException {
		for (long t = System.currentTimeMillis() + 5000; System.currentTimeMillis() < t; LockSupport.parkNanos(50000)) {
			ThreadInfo i = loop();
			StackTraceElement[] s = i == null ? null : i.getStackTrace();
			if (s == null || i.getThreadState() == Thread.State.TIMED_WAITING && s.length == 2 && s[0].getMethodName().equals("sleep") && s[1].getClassName().equals("GameCanvas2")) {
				break;
			}
		}
		input.run();
		frames(1);
		for (int i = 0; i < 10 && game() != null && (game().keyPressed != 0 || game().keyReleased != 0 || game().pressX != -1 || game().releaseX != -1); i++) {
			frames(1);
		}
	}

	public static void key(final int code) throws InterruptedException {
		give(() -> game().canvas.keyPressed(code));
		give(() -> game().canvas.keyReleased(code));
	}

	public static void hold(final int code, long ms) throws InterruptedException {
		give(() -> game().canvas.keyPressed(code));
		Thread.sleep(ms);
		give(() -> game().canvas.keyReleased(code));
	}

	public static void tap(final int x, final int y) throws InterruptedException {
		give(() -> game().canvas.pointerPressed(x, y));
		give(() -> game().canvas.pointerReleased(x, y));
	}

	/** Presses at (x0, y0), moves the finger to (x1, y1) in four frames and lifts it there. */
	public static void drag(final int x0, final int y0, final int x1, final int y1) throws InterruptedException {
		give(() -> game().canvas.pointerPressed(x0, y0));
		for (int i = 1; i <= 4; i++) {
			final int step = i;
			give(() -> game().canvas.pointerDragged(x0 + (x1 - x0) * step / 4, y0 + (y1 - y0) * step / 4));
		}
		give(() -> game().canvas.pointerReleased(x1, y1));
		frames(2);
	}

	/** Waits up to ms for the check to hold, a frame at a time. */
	public static boolean until(Callable<Boolean> check, long ms) throws Exception {
		for (long end = System.currentTimeMillis() + ms; !check.call() && System.currentTimeMillis() < end;) {
			frames(1);
		}
		return check.call();
	}

	public static boolean waitFor(final String state, long ms) throws Exception {
		return until(() -> state.equals(game().state), ms);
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
