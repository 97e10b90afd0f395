import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;
import org.junit.Test;

public class BallTest {
	static Sprite2 sprite(int x, int y, int w, int h, int frames) {
		Sprite2 s = new Sprite2(Image.createImage(w * frames, h), w, h);
		s.setPosition(x, y);
		return s;
	}

	/** Runs the ball for the given seconds as GameCanvas2 does at 40 frames a second; returns its highest point. */
	static int run(Ball ball, Sprite2 s, float seconds) {
		int top = s.getY();
		for (int i = 0; i < seconds * 40; i++) {
			ball.updateMotion(0.025f);
			ball.updateCollisions(0.025f);
			ball.updateEffects(0.025f);
			top = Math.min(top, s.getY());
		}
		return top;
	}

	@Test
	public void collisions() throws Exception {
		Phone.start();
		int[][] floor = { { 0, 300, 200, 30 }, { 240, 300, 400, 30 }, { 400, 240, 40, 60 } };
		// a fall from 182 px lands at 600 px/s and rebounds with the stored loss: 60 % -> 240 px/s, 100 % -> none
		Sprite2 s = sprite(100, 100, 18, 18, 1);
		Ball ball = new Ball(s, 4, 1, 0.4f, floor, 40, 30);
		run(ball, s, 0.7f);
		int rise = 282 - run(ball, s, 1);
		assertTrue(rise > 20 && rise < 32);
		assertEquals(282, s.getY());
		s.setPosition(100, 100);
		ball = new Ball(s, 4, 1, 0f, floor, 40, 30);
		run(ball, s, 0.7f);
		assertEquals(282, run(ball, s, 1));
		// running: speed 1 = 150 px/s, a wall stops the ball; jump 4 rises about two tiles
		s.setPosition(300, 282);
		ball.push(2);
		run(ball, s, 1);
		assertEquals(382, s.getX());
		ball.release(2);
		ball.jump();
		rise = 282 - run(ball, s, 1);
		assertTrue(rise > 60 && rise < 75);
		int[][] flat = { { 0, 300, 2000, 30 } };
		Sprite2 fast = sprite(0, 282, 18, 18, 1);
		Ball faster = new Ball(fast, 4.4f, 1.2f, 0.4f, flat, 40, 30);
		s.setPosition(0, 282);
		ball = new Ball(s, 4, 1, 0.4f, flat, 40, 30);
		faster.push(2);
		ball.push(2);
		run(faster, fast, 1);
		run(ball, s, 1);
		assertTrue(fast.getX() > s.getX() * 1.15f);
		faster.jump();
		assertTrue(fast.getY() - run(faster, fast, 1) > rise + 10);

		// glass over the gap: rolling over it keeps it, a fall from high breaks it and the ball drops through
		Sprite2 block = sprite(200, 300, 40, 60, 7);
		Spinner glass = new Spinner(320, block, sprite(-40, -60, 40, 60, 7), 40);
		s.setPosition(150, 282);
		ball = new Ball(s, 4, 1, 0.4f, floor, 40, 30);
		ball.setSpinners(new Spinner[] { glass }, new int[][] { { 200, 300, 40, 30 } });
		ball.push(2);
		run(ball, s, 0.8f);
		assertTrue(s.getX() > 240 && glass.isSolid());
		s.setPosition(211, 60);
		ball = new Ball(s, 4, 1, 0.4f, floor, 40, 30);
		ball.setSpinners(new Spinner[] { glass }, new int[][] { { 200, 300, 40, 30 } });
		run(ball, s, 1);
		assertFalse(glass.isSolid());
		assertTrue(s.getY() > 300);

		// thorns: an overlap of more than 3 px breaks the ball
		Collider thorns = new Collider(new int[][] { { 0, 0, 40, 30 } }, 30);
		assertFalse(thorns.hits(sprite(37, 10, 18, 18, 1)));
		assertTrue(thorns.hits(sprite(36, 10, 18, 18, 1)));
		assertFalse(thorns.hits(sprite(10, -15, 18, 18, 1)));
		assertTrue(thorns.hits(sprite(10, -14, 18, 18, 1)));

		// fans: an up fan holds the ball about three tiles over it, a side fan blows it away
		int[][] fanFloor = { { 0, 300, 600, 30 }, { 100, 270, 40, 30 }, { 300, 270, 40, 30 } };
		Fan up = new Fan(sprite(100, 270, 40, 30, 4), 1, 1);
		Fan right = new Fan(sprite(300, 270, 40, 30, 4), 4, 1);
		up.activate();
		right.activate();
		s.setPosition(111, 200);
		ball = new Ball(s, 4, 1, 0.4f, fanFloor, 40, 30);
		ball.setFans(new Fan[] { up, right }, new int[][] { { 100, 270, 40, 30 }, { 300, 270, 40, 30 } });
		run(ball, s, 2);
		assertTrue(s.getY() > 150 && s.getY() < 230);
		s.setPosition(345, 282);
		run(ball, s, 1);
		assertTrue(s.getX() > 400);
	}

	/** Solid cells of a taller map stay when a wider one is added. */
	@Test
	public void layoutOfMapsOfOtherSizes() {
		Layout layout = new Layout();
		layout.addMap(new int[][] { { 0 }, { 0 }, { 1 } }, 1, 3, 40, 30);
		layout.addMap(new int[][] { { 0, 0, 1 } }, 3, 1, 40, 30);
		assertArrayEquals(new int[][] { { 80, 0, 40, 30 }, { 0, 60, 40, 30 } }, layout.getBounds());
	}
}
