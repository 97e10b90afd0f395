import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.PriorityQueue;
import java.util.Vector;
import javax.microedition.lcdui.Image;

/** Finds arrow keys that take the ball of a level to a goal with the game's own Ball, Spinner, Fan and Collider, and plays them. */
public class Pilot {
	static final int[] CODES = { Phone.UP, Phone.LEFT, Phone.RIGHT };
	static Hashtable fields = new Hashtable();
	int[][] map, dist, track;
	int[] exit;
	Sprite2 ball = new Sprite2(Image.createImage(18, 18));
	Ball physics;
	Collider collider, wide;
	Spinner[] glass;
	boolean exitGoal = true, planning;
	float dt = 0.025f;
	int held;

	/** The level as loadLevel builds it from the tiles. */
	Pilot(int[][] map) {
		this.map = map;
		int[][] lifts = new int[4][];
		Vector g = new Vector(), f = new Vector();
		Image sheet = Image.createImage(280, 60);
		for (int r = 0; r < map.length; r++) {
			for (int c = 0; c < map[r].length; c++) {
				int t = map[r][c], i = t == 9 ? 1 : t == 10 ? 2 : t == 11 ? 0 : 3;
				Sprite2 s = new Sprite2(sheet, 40, 60);
				s.setPosition(c * 40, r * 30);
				if (t > 8) {
					lifts[i] = new int[] { c * 40, r * 30 + (i == 0 || i == 3 ? 30 : 0) };
				} else if (t == 2) {
					g.addElement(new Spinner(320, s, new Sprite2(sheet, 40, 60), 40));
				} else if (t > 4) {
					Fan fan = new Fan(s, t - 4, 1);
					fan.activate();
					f.addElement(fan);
				}
			}
		}
		exit = lifts[2];
		Layout walls = new Layout(lifts, 40, 60);
		walls.addTiles(tiles(1, 1), 40, 30);
		walls.addTiles(tiles(5, 8), 40, 30);
		ball.setPosition(lifts[1][0] + 51, lifts[1][1] + 42);
		physics = new Ball(ball, 4, 1, 0.4f, walls.getBounds(), 40, 30);
		glass = new Spinner[g.size()];
		g.copyInto(glass);
		Fan[] fans = new Fan[f.size()];
		f.copyInto(fans);
		physics.setSpinners(glass, rects(2, 2));
		physics.setThorns(rects(3, 4));
		physics.setFans(fans, rects(5, 8));
		collider = new Collider(rects(3, 4), 30);
		wide = new Collider(rects(3, 4), -20);
		aim(exit[1] / 30, exit[0] / 40, exit[1] / 30 + 1, exit[0] / 40);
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
		l.addTiles(tiles(a, b), 40, 30);
		return l.getBounds();
	}

	/** The goal cells (r1, c1) to (r2, c2); the search follows the steps through open cells to them. */
	void aim(int r1, int c1, int r2, int c2) {
		int h = map.length, w = map[0].length, head = 0, tail = 0;
		int[] q = new int[h * w];
		dist = new int[h][w];
		for (int r = 0; r < h; r++) {
			for (int c = 0; c < w; c++) {
				dist[r][c] = r >= r1 && r <= r2 && c >= c1 && c <= c2 ? 0 : 9999;
				if (dist[r][c] == 0) {
					q[tail++] = r * w + c;
				}
			}
		}
		while (head < tail) {
			int r = q[head] / w, c = q[head++] % w;
			for (int k = 0; k < 4; k++) {
				int nr = r + (k - 1) % 2, nc = c + (k - 2) % 2;
				if (nr >= 0 && nc >= 0 && nr < h && nc < w && (map[nr][nc] == 0 || map[nr][nc] == 2 || map[nr][nc] > 8) && dist[nr][nc] > dist[r][c] + 1) {
					dist[nr][nc] = dist[r][c] + 1;
					q[tail++] = nr * w + nc;
				}
			}
		}
	}

	int steps() {
		return dist[(ball.getY() + 9) / 30][(ball.getX() + 9) / 40];
	}

	/** One frame as GameCanvas2 plays it with the keys held (1 up, 2 left, 4 right): 0 on, 1 broken, 2 at the goal. */
	int frame(int keys) {
		if (keys == 0) {
			physics.release(0);
		}
		if ((keys & 1) != 0) {
			physics.jump();
		}
		if (keys > 1) {
			physics.push(keys > 3 ? 2 : 1);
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

	/** Keys for each frame of a way from here to the goal (2 px off thorns where it can be), or null; track gets the places. */
	int[] plan() throws Exception {
		Object[] start = state();
		int[] way = null;
		for (int i = 0; i < 2 && way == null; i++) {
			planning = i == 0;
			way = search(start);
		}
		planning = false;
		load(start);
		for (int i = 0; way != null && i < way.length; i++) {
			frame(way[i]);
			track[i] = new int[] { ball.getX(), ball.getY() };
		}
		load(start);
		return way;
	}

	/** Best first over keys held 3 frames each. */
	int[] search(Object[] start) throws Exception {
		PriorityQueue q = new PriorityQueue();
		Hashtable seen = new Hashtable();
		load(start);
		q.add(new Node(start, null, 0, 0, steps()));
		for (int n = 0; n < 100000 && !q.isEmpty(); n++) {
			Node node = (Node) q.poll();
			for (int j = 0; j < 6; j++) {
				load(node.state);
				int k = j < 3 ? j * 2 : j * 2 - 5, res = 0;
				for (int i = 0; i < 3 && res == 0; i++) {
					res = frame(k);
				}
				Node next = new Node(state(), node, k, node.frames + 3, steps());
				if (res == 2) {
					int[] way = new int[next.frames];
					track = new int[way.length][];
					for (Node m = next; m.parent != null; m = m.parent) {
						java.util.Arrays.fill(way, m.parent.frames, m.frames, m.keys);
					}
					return way;
				}
				String key = ball.getX() / 3 + " " + ball.getY() / 3 + " " + Math.round(VX.getFloat(physics) / 50) + " " + Math.round(VY.getFloat(physics) / 80);
				for (int i = 0; i < glass.length; i++) {
					key += glass[i].isSolid() ? 0 : 1;
				}
				if (res == 0 && seen.put(key, key) == null) {
					q.add(next);
				}
			}
		}
		return null;
	}

	static final Field VX = field("vx"), VY = field("vy"), SPINNERS = field("spinners");

	static Field field(String name) {
		try {
			Field f = Ball.class.getDeclaredField(name);
			f.setAccessible(true);
			return f;
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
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

	/** Copies the primitive fields of from into to, or into a new array when to is null. */
	static Object[] copy(Object from, Object to) throws Exception {
		Field[] fs = prims(from instanceof Object[] ? to.getClass() : from.getClass());
		Object[] v = new Object[fs.length];
		for (int i = 0; i < fs.length; i++) {
			v[i] = from instanceof Object[] ? ((Object[]) from)[i] : fs[i].get(from);
			if (to != null) {
				fs[i].set(to, v[i]);
			}
		}
		return v;
	}

	Object[] state() throws Exception {
		Object[] s = new Object[glass.length + 2];
		s[0] = copy(physics, null);
		s[1] = new int[] { ball.getX(), ball.getY() };
		for (int i = 0; i < glass.length; i++) {
			s[i + 2] = copy(glass[i], null);
		}
		return s;
	}

	void load(Object[] s) throws Exception {
		copy(s[0], physics);
		ball.setPosition(((int[]) s[1])[0], ((int[]) s[1])[1]);
		for (int i = 0; i < glass.length; i++) {
			copy(s[i + 2], glass[i]);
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

	/** Takes over the running game's ball, glass blocks and frame time. */
	void copyGame() throws Exception {
		Ball live = (Ball) Phone.get("ballControl");
		Spinner[] liveGlass = (Spinner[]) SPINNERS.get(live);
		Sprite2 sprite = (Sprite2) Phone.get("ballSprite");
		float t = ((Float) Phone.get("frameTime")).floatValue();
		dt = t > 0 ? t : 0.025f;
		copy(live, physics);
		ball.setPosition(sprite.getX(), sprite.getY());
		for (int i = 0; i < glass.length; i++) {
			copy(liveGlass[i], glass[i]);
		}
	}

	void hold(int keys) {
		for (int i = 0; i < 3; i++) {
			if ((keys >> i & 1) != (held >> i & 1)) {
				if ((keys >> i & 1) != 0) {
					Phone.game().canvas.keyPressed(CODES[i]);
				} else {
					Phone.game().canvas.keyReleased(CODES[i]);
				}
			}
		}
		held = keys;
	}

	boolean atGoal() throws Exception {
		return Phone.game().state.equals("LIFT_EXIT") || ((Boolean) Phone.get("showSecretNotice")).booleanValue();
	}

	/**
	 * Plays the running level with the arrow keys, given frame by frame between two frames,
	 * until the ball is at the goal. Every 10 frames it checks that the ball is where the way expects it and that
	 * the next 60 frames keep it whole; if not, it pauses the game (right soft key), plans anew and continues (fire).
	 * A broken ball or a time out is retried (fire).
	 */
	boolean drive() throws Exception {
		GameCanvas2 g = Phone.game();
		int[] way = null;
		for (int f = 0, plans = 0; plans < 40 && !atGoal(); f++) {
			if (g.state.equals("GAME_OVER") || g.state.equals("TIME_OUT")) {
				hold(0);
				Phone.until(() -> Phone.get("gameOverHidden").equals(Boolean.FALSE), 5000);
				Phone.key(Phone.FIRE);
				Phone.waitFor("GAME", 10000);
				way = null;
			}
			if (way == null || f % 10 == 0 || f == way.length) {
				copyGame();
				boolean on = way != null && f < way.length && Math.abs(ball.getX() - track[f - 1][0]) + Math.abs(ball.getY() - track[f - 1][1]) <= 4;
				for (int i = f; on && i < f + 60 && i < way.length; i++) {
					on = frame(way[i]) != 1;
				}
				if (!on) {
					Phone.key(Phone.SOFT_RIGHT);
					copyGame();
					way = plan();
					plans++;
					if (way == null) {
						break;
					}
					f = 0;
					int first = way[0];
					Phone.give(() -> hold(first));
					Phone.key(Phone.FIRE);
					continue;
				}
			}
			int keys = way[f];
			Phone.give(() -> hold(keys));
		}
		Phone.give(() -> hold(0));
		return atGoal();
	}
}
