import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.PriorityQueue;
import java.util.Vector;
import javax.microedition.lcdui.Image;

/**
 * Finds arrow keys that take the ball of a level to its exit (or to other goal cells) with the game's own
 * Ball, Layout, Spinner, Fan and Collider, built as loadLevel builds them; and plays them in the running game.
 */
public class Pilot {
	static final int TW = 40, TH = 30, HOLD = 3;
	static final int[] CODES = { Phone.UP, Phone.LEFT, Phone.RIGHT };
	static Hashtable fields = new Hashtable();
	int[][] map, dist;
	Sprite2 ball = new Sprite2(Image.createImage(18, 18));
	Ball physics;
	Collider collider, wide;
	Spinner[] glass;
	int[] exit;
	boolean exitGoal = true, planning;
	float dt = 0.025f;
	int held;

	Pilot(int[][] map) {
		this.map = map;
		int[][] lifts = new int[4][];
		for (int r = 0; r < map.length; r++) {
			for (int c = 0; c < map[r].length; c++) {
				int i = map[r][c] == 9 ? 1 : map[r][c] == 10 ? 2 : map[r][c] == 11 ? 0 : map[r][c] == 12 ? 3 : -1;
				if (i >= 0) {
					lifts[i] = new int[] { c * TW, r * TH + (i == 0 || i == 3 ? TH : 0) };
				}
			}
		}
		exit = lifts[2];
		Layout walls = new Layout(lifts, 40, 60);
		walls.addTiles(tiles(1, 1), TW, TH);
		walls.addTiles(tiles(5, 8), TW, TH);
		ball.setPosition(lifts[1][0] + 51, lifts[1][1] + 42);
		physics = new Ball(ball, 4, 1, 0.4f, walls.getBounds(), TW, TH);
		Vector g = new Vector(), f = new Vector();
		for (int r = 0; r < map.length; r++) {
			for (int c = 0; c < map[r].length; c++) {
				Sprite2 s = new Sprite2(Image.createImage(40, 60));
				s.setPosition(c * TW, r * TH);
				if (map[r][c] == 2) {
					g.addElement(new Spinner(320, s, new Sprite2(Image.createImage(40, 60)), 40));
				} else if (map[r][c] >= 5 && map[r][c] <= 8) {
					Fan fan = new Fan(s, map[r][c] - 4, 1);
					fan.activate();
					f.addElement(fan);
				}
			}
		}
		glass = new Spinner[g.size()];
		g.copyInto(glass);
		Fan[] fans = new Fan[f.size()];
		f.copyInto(fans);
		physics.setSpinners(glass, rects(2, 2));
		physics.setThorns(rects(3, 4));
		physics.setFans(fans, rects(5, 8));
		collider = new Collider(rects(3, 4), TH);
		wide = new Collider(rects(3, 4), -20);
		aim(exit[1] / TH, exit[0] / TW, exit[1] / TH + 1, exit[0] / TW);
	}

	int[][] tiles(int a, int b) {
		int[][] t = new int[map.length][map[0].length];
		for (int r = 0; r < map.length; r++) {
			for (int c = 0; c < map[r].length; c++) {
				t[r][c] = map[r][c] >= a && map[r][c] <= b ? 1 : 0;
			}
		}
		return t;
	}

	int[][] rects(int a, int b) {
		Layout l = new Layout();
		l.addTiles(tiles(a, b), TW, TH);
		return l.getBounds();
	}

	/** The goal: cells (r1, c1) to (r2, c2); the search is led by the steps through open cells to them. */
	void aim(int r1, int c1, int r2, int c2) {
		int h = map.length, w = map[0].length, head = 0, tail = 0;
		int[] q = new int[h * w];
		dist = new int[h][w];
		for (int r = 0; r < h; r++) {
			for (int c = 0; c < w; c++) {
				dist[r][c] = r >= r1 && r <= r2 && c >= c1 && c <= c2 ? 0 : 1 << 20;
				if (dist[r][c] == 0) {
					q[tail++] = r * w + c;
				}
			}
		}
		while (head < tail) {
			int r = q[head] / w, c = q[head++] % w;
			for (int k = 0; k < 4; k++) {
				int nr = r + (k - 1) % 2, nc = c + (k - 2) % 2;
				if (nr >= 0 && nc >= 0 && nr < h && nc < w && (map[nr][nc] == 0 || map[nr][nc] == 2 || map[nr][nc] > 8)
						&& dist[nr][nc] > dist[r][c] + 1) {
					dist[nr][nc] = dist[r][c] + 1;
					q[tail++] = nr * w + nc;
				}
			}
		}
	}

	int steps() {
		return dist[(ball.getY() + 9) / TH][(ball.getX() + 9) / TW];
	}

	/** One frame as GameCanvas2 plays it with the keys held (1 up, 2 left, 4 right): 0 on, 1 broken, 2 at the goal. */
	int frame(int keys) {
		if (keys == 0) {
			physics.release(0);
		}
		if ((keys & 1) != 0) {
			physics.jump();
		}
		if ((keys & 2) != 0) {
			physics.push(1);
		}
		if ((keys & 4) != 0) {
			physics.push(2);
		}
		if ((planning ? wide : collider).hits(ball)) {
			return 1;
		}
		physics.updateMotion(dt);
		physics.updateCollisions(dt);
		physics.updateEffects(dt);
		int x = ball.getX(), y = ball.getY();
		return (exitGoal ? x > exit[0] && x < exit[0] + 40 && y > exit[1] - 18 && y < exit[1] + 60 : steps() == 0) ? 2 : 0;
	}

	/** Keys for each frame of a way from here to the goal (kept 2 px off thorns where it can), or null. */
	int[] plan() throws Exception {
		int[] way = null;
		for (int i = 0; i < 2 && way == null; i++) {
			planning = i == 0;
			Object[] start = state();
			way = search(start);
			load(start);
		}
		planning = false;
		return way;
	}

	int[] search(Object[] start) throws Exception {
		PriorityQueue q = new PriorityQueue();
		Hashtable seen = new Hashtable();
		q.add(new Node(start, null, 0, 0, steps()));
		for (int n = 0; n < 100000 && !q.isEmpty(); n++) {
			Node node = (Node) q.poll();
			for (int keys = 0; keys < 6; keys++) {
				load(node.state);
				int k = keys > 2 ? keys * 2 - 5 : keys * 2, res = 0;
				for (int i = 0; i < HOLD && res == 0; i++) {
					res = frame(k);
				}
				Node next = new Node(state(), node, k, node.frames + HOLD, steps());
				if (res == 2) {
					int[] way = new int[next.frames];
					for (Node m = next; m.parent != null; m = m.parent) {
						for (int i = m.parent.frames; i < m.frames; i++) {
							way[i] = m.keys;
						}
					}
					return way;
				}
				Object[] b = (Object[]) next.state[0];
				String key = ball.getX() / 3 + " " + ball.getY() / 3 + " " + Math.round(((Float) b[index("vx")]).floatValue() / 50) + " "
						+ Math.round(((Float) b[index("vy")]).floatValue() / 80) + " " + broken();
				if (res == 0 && seen.put(key, key) == null) {
					q.add(next);
				}
			}
		}
		return null;
	}

	String broken() {
		String s = "";
		for (int i = 0; i < glass.length; i++) {
			s += glass[i].isSolid() ? 0 : 1;
		}
		return s;
	}

	static int index(String name) {
		Field[] fs = prims(Ball.class);
		for (int i = 0;; i++) {
			if (fs[i].getName().equals(name)) {
				return i;
			}
		}
	}

	static Field[] prims(Class c) {
		Field[] fs = (Field[]) fields.get(c);
		if (fs == null) {
			Vector v = new Vector();
			Field[] all = c.getDeclaredFields();
			for (int i = 0; i < all.length; i++) {
				if (all[i].getType().isPrimitive() && !Modifier.isStatic(all[i].getModifiers())) {
					all[i].setAccessible(true);
					v.addElement(all[i]);
				}
			}
			fs = new Field[v.size()];
			v.copyInto(fs);
			fields.put(c, fs);
		}
		return fs;
	}

	static Object[] save(Object o) throws Exception {
		Field[] fs = prims(o.getClass());
		Object[] v = new Object[fs.length];
		for (int i = 0; i < fs.length; i++) {
			v[i] = fs[i].get(o);
		}
		return v;
	}

	static void load(Object o, Object[] v) throws Exception {
		Field[] fs = prims(o.getClass());
		for (int i = 0; i < fs.length; i++) {
			fs[i].set(o, v[i]);
		}
	}

	/** The ball, its sprite's place and the glass blocks, as saved primitive fields. */
	Object[] state() throws Exception {
		Object[] s = new Object[glass.length + 2];
		s[0] = save(physics);
		s[1] = new int[] { ball.getX(), ball.getY() };
		for (int i = 0; i < glass.length; i++) {
			s[i + 2] = save(glass[i]);
		}
		return s;
	}

	void load(Object[] s) throws Exception {
		load(physics, (Object[]) s[0]);
		ball.setPosition(((int[]) s[1])[0], ((int[]) s[1])[1]);
		for (int i = 0; i < glass.length; i++) {
			load(glass[i], (Object[]) s[i + 2]);
		}
	}

	static class Node implements Comparable {
		Object[] state;
		Node parent;
		int keys, frames;
		double prio;

		Node(Object[] state, Node parent, int keys, int frames, int steps) {
			this.state = state;
			this.parent = parent;
			this.keys = keys;
			this.frames = frames;
			prio = steps + frames * 0.0125;
		}

		public int compareTo(Object o) {
			return Double.compare(prio, ((Node) o).prio);
		}
	}

	/** Takes over the state of the running game's ball and glass blocks, and its frame time. */
	void copyGame() throws Exception {
		Ball live = (Ball) Phone.get("ballControl");
		Field f = Ball.class.getDeclaredField("spinners");
		f.setAccessible(true);
		Spinner[] liveGlass = (Spinner[]) f.get(live);
		Sprite2 sprite = (Sprite2) Phone.get("ballSprite");
		float t = ((Float) Phone.get("frameTime")).floatValue();
		dt = t > 0 ? t : 0.025f;
		load(physics, save(live));
		ball.setPosition(sprite.getX(), sprite.getY());
		for (int i = 0; i < glass.length; i++) {
			load(glass[i], save(liveGlass[i]));
		}
	}

	/** Waits until the game has handled the keys given so far (it clears them every frame). */
	static void settle() throws Exception {
		GameCanvas2 g = Phone.game();
		for (long end = System.currentTimeMillis() + 2000; (g.keyPressed != 0 || g.keyReleased != 0) && System.currentTimeMillis() < end;) {
			Thread.sleep(1);
		}
	}

	/** Presses and releases a key the game does not use: one frame. */
	static void tick() throws Exception {
		Phone.game().canvas.keyPressed(42);
		Phone.game().canvas.keyReleased(42);
		settle();
	}

	void hold(int keys) throws Exception {
		for (int i = 0; i < 3; i++) {
			if ((keys >> i & 1) > (held >> i & 1)) {
				Phone.game().canvas.keyPressed(CODES[i]);
			} else if ((keys >> i & 1) < (held >> i & 1)) {
				Phone.game().canvas.keyReleased(CODES[i]);
			}
		}
		held = keys;
	}

	/**
	 * Plays the running level with the arrow keys frame by frame until the ball is at the goal. Every 10 frames
	 * it checks the next 60 from the game's real state; when they would break the ball it pauses the game
	 * (right soft key), plans anew and continues (fire). False when the ball broke or no way was found.
	 */
	boolean drive() throws Exception {
		GameCanvas2 g = Phone.game();
		int[] way = null;
		for (int f = 0, plans = 0; (way == null || f < way.length) && plans < 30 && (g.state.equals("GAME") || g.state.equals("PAUSE")); f++) {
			if (f % 10 == 0) {
				copyGame();
				int res = way == null ? 1 : 0;
				for (int i = f; i < f + 60 && way != null && i < way.length && res == 0; i++) {
					res = frame(way[i]);
				}
				if (res == 1) {
					g.canvas.keyPressed(Phone.SOFT_RIGHT);
					settle();
					g.canvas.keyReleased(Phone.SOFT_RIGHT);
					settle();
					copyGame();
					way = plan();
					plans++;
					if (way == null) {
						break;
					}
					f = 0;
					hold(way[0]);
					settle();
					g.canvas.keyPressed(Phone.FIRE);
					settle();
					g.canvas.keyReleased(Phone.FIRE);
					settle();
					continue;
				}
			}
			hold(way[f]);
			tick();
		}
		hold(0);
		return way != null && !g.state.equals("GAME_OVER");
	}
}
