import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The ball's physics in pixels and seconds: running, jumping, gravity, rebounds,
 * solid blocks, glass blocks, fans, thorns, and the explosion.
 */
public final class Ball {

	private static final float GRAVITY = 1000f;
	private static final float MAX_SPEED = 600f;
	private static final float JUMP = 95f;
	private static final float RUN = 150f;
	private static final float ACCEL = 600f;
	private static final float GROUND_FRICTION = 400f;
	private static final float AIR_FRICTION = 100f;
	private static final float MIN_BOUNCE = 80f;
	private static final float BREAK_SPEED = 300f;
	private static final float FAN_ACCEL = 2500f;
	private static final float FAN_DAMPING = 1.5f;
	private static final int FAN_RANGE = 5;
	private static final float JUMP_BUFFER = 0.15f;
	private static final float STEP = 4f;
	private static final int EXPLODE_FRAME = 70;
	private static final int[] TURNS = {Sprite.TRANS_NONE, Sprite.TRANS_ROT90, Sprite.TRANS_ROT180, Sprite.TRANS_ROT270};

	private Sprite2 sprite;
	private float jumpSpeed;
	private float runSpeed;
	private float accel;
	private float bounce;
	private int tileW;
	private int tileH;
	private int[][] walls;
	private Spinner[] spinners = new Spinner[0];
	private int[][] glass = new int[0][];
	private int[][] thorns = new int[0][];
	private Fan[] fans = new Fan[0];
	private int[][] columns = new int[0][];

	private int w;
	private int h;
	private float x;
	private float y;
	private float vx;
	private float vy;
	private int shownX;
	private int shownY;
	private int pushDir;
	private float jumpTimer;
	private boolean onGround;
	private float angle;

	private Image[] frames;
	private long explodeStart;
	private int explodeFrame;
	private boolean exploding;

	public Ball(Sprite2 sprite, float jump, float speed, float bounce, int[][] walls, int tileW, int tileH) {
		this.sprite = sprite;
		this.jumpSpeed = jump * JUMP;
		this.runSpeed = speed * RUN;
		this.accel = speed * ACCEL;
		this.bounce = bounce < 0 ? 0 : bounce > 0.95f ? 0.95f : bounce;
		this.walls = walls;
		this.tileW = tileW;
		this.tileH = tileH;
		int px = sprite.getX();
		int py = sprite.getY();
		sprite.setTransform(Sprite.TRANS_NONE);
		sprite.setPosition(px, py);
		w = sprite.getWidth();
		h = sprite.getHeight();
		x = px;
		y = py;
		shownX = px;
		shownY = py;
	}

	public void setSpinners(Spinner[] spinners, int[][] bounds) {
		this.spinners = spinners;
		this.glass = bounds;
	}

	public void setThorns(int[][] bounds) {
		this.thorns = bounds;
	}

	/** Each fan gets an air column reaching FAN_RANGE tiles, cut short by the first solid block. */
	public void setFans(Fan[] fans, int[][] bounds) {
		this.fans = fans;
		columns = new int[fans.length][];
		for (int i = 0; i < fans.length; i++) {
			Sprite2 s = fans[i].getSprite();
			int dir = fans[i].getDirection();
			int sx = dir == 3 ? -tileW : dir == 4 ? tileW : 0;
			int sy = dir == 1 ? -tileH : dir == 2 ? tileH : 0;
			int cx = s.getX();
			int cy = s.getY();
			int n = 0;
			while (n < FAN_RANGE && !overlapsAny(walls, cx + sx * (n + 1), cy + sy * (n + 1), tileW, tileH)) {
				n++;
			}
			int left = sx < 0 ? cx + sx * n : sx > 0 ? cx + tileW : cx;
			int top = sy < 0 ? cy + sy * n : sy > 0 ? cy + tileH : cy;
			columns[i] = new int[] {left, top, sx != 0 ? n * tileW : tileW, sy != 0 ? n * tileH : tileH};
		}
	}

	/** Asks for a jump; it happens when the ball stands on something within a short moment. */
	public void jump() {
		if (!exploding) {
			jumpTimer = JUMP_BUFFER;
		}
	}

	/** 1 runs left, 2 runs right, until release. */
	public void push(int dir) {
		pushDir = dir;
	}

	public void release(int dir) {
		pushDir = 0;
	}

	public void explode(Image[] frames) {
		this.frames = frames != null ? frames : new Image[0];
		exploding = true;
		explodeStart = System.currentTimeMillis();
		explodeFrame = -1;
		vx = 0;
		vy = 0;
		pushDir = 0;
		jumpTimer = 0;
		sprite.setTransform(Sprite.TRANS_NONE);
		stepExplosion();
	}

	public boolean isExploding() {
		if (exploding) {
			stepExplosion();
		}
		return exploding;
	}

	public void updateMotion(float dt) {
		if (exploding) {
			return;
		}
		dt = clamp(dt);
		if (sprite.getX() != shownX || sprite.getY() != shownY) {
			x = shownX = sprite.getX();
			y = shownY = sprite.getY();
		}
		if (jumpTimer > 0) {
			if (onGround) {
				vy = -jumpSpeed;
				onGround = false;
				jumpTimer = 0;
			} else {
				jumpTimer -= dt;
			}
		}
		if (pushDir == 1 && vx > -runSpeed) {
			vx = Math.max(vx - (vx > 0 ? 2 : 1) * accel * dt, -runSpeed);
		} else if (pushDir == 2 && vx < runSpeed) {
			vx = Math.min(vx + (vx < 0 ? 2 : 1) * accel * dt, runSpeed);
		} else {
			float f = (onGround ? GROUND_FRICTION : AIR_FRICTION) * dt;
			vx = vx > f ? vx - f : vx < -f ? vx + f : 0;
		}
		vy += GRAVITY * dt;
		for (int i = 0; i < fans.length; i++) {
			if (fans[i].isActive() && overlaps(columns[i], x, y, w, h)) {
				blow(fans[i], columns[i], dt);
			}
		}
		vx = limit(vx);
		vy = limit(vy);
	}

	public void updateCollisions(float dt) {
		if (exploding) {
			return;
		}
		dt = clamp(dt);
		float dx = vx * dt;
		float dy = vy * dt;
		int n = (int) (Math.max(Math.abs(dx), Math.abs(dy)) / STEP) + 1;
		float sx = dx / n;
		float sy = dy / n;
		for (int i = 0; i < n; i++) {
			if (sx != 0) {
				x += sx;
				if (collide(true, sx)) {
					sx = 0;
				}
			}
			if (sy != 0) {
				y += sy;
				if (collide(false, sy)) {
					sy = 0;
				}
			}
			if (touchesThorn()) {
				vx = 0;
				vy = 0;
				break;
			}
		}
		onGround = blocked(x, y + 1);
		show();
	}

	public void updateRotation(float dt) {
		if (exploding) {
			return;
		}
		dt = clamp(dt);
		angle += vx * dt / (w / 2f);
		float full = (float) (2 * Math.PI);
		angle = angle - full * (float) Math.floor(angle / full);
		int count = sprite.getRawFrameCount();
		if (count > 1) {
			sprite.setFrame((int) (angle / full * count) % count);
		} else {
			sprite.setTransform(TURNS[(int) (angle / full * 4) % 4]);
			sprite.setPosition(shownX, shownY);
		}
	}

	public void updateEffects(float dt) {
		dt = clamp(dt);
		if (exploding) {
			stepExplosion();
		}
		for (int i = 0; i < spinners.length; i++) {
			spinners[i].update(dt);
		}
		for (int i = 0; i < fans.length; i++) {
			fans[i].update(dt);
		}
	}

	private void blow(Fan fan, int[] col, float dt) {
		float a = FAN_ACCEL * fan.getPower();
		int dir = fan.getDirection();
		if (dir == 1 || dir == 2) {
			float d = dir == 1 ? col[1] + col[3] - (y + h / 2f) : y + h / 2f - col[1];
			vy += (dir == 1 ? -a : a) * Math.max(0, 1 - d / (FAN_RANGE * tileH)) * dt;
			vy -= vy * FAN_DAMPING * dt;
		} else {
			float d = dir == 3 ? col[0] + col[2] - (x + w / 2f) : x + w / 2f - col[0];
			vx += (dir == 3 ? -a : a) * Math.max(0, 1 - d / (FAN_RANGE * tileW)) * dt;
			vx -= vx * FAN_DAMPING * dt;
		}
	}

	/** Pushes the ball out of whatever it entered along one axis; glass hit hard enough breaks instead. */
	private boolean collide(boolean horizontal, float d) {
		boolean hit = false;
		for (int i = 0; i < walls.length; i++) {
			if (overlaps(walls[i], x, y, w, h)) {
				pushOut(walls[i][0], walls[i][1], walls[i][2], walls[i][3], horizontal, d);
				hit = true;
			}
		}
		if (overlapsAny(glass, x, y, w, h)) {
			float speed = Math.abs(horizontal ? vx : vy);
			for (int i = 0; i < spinners.length; i++) {
				Spinner s = spinners[i];
				if (s.isSolid() && x + w > s.getX() && x < s.getX() + tileW && y + h > s.getY() && y < s.getY() + tileH) {
					if (speed >= BREAK_SPEED) {
						s.smash();
					} else {
						pushOut(s.getX(), s.getY(), tileW, tileH, horizontal, d);
						hit = true;
					}
				}
			}
		}
		if (hit) {
			if (horizontal) {
				vx = rebound(vx);
			} else {
				vy = rebound(vy);
			}
		}
		return hit;
	}

	private void pushOut(int rx, int ry, int rw, int rh, boolean horizontal, float d) {
		if (horizontal) {
			x = d > 0 ? Math.min(x, rx - w) : Math.max(x, rx + rw);
		} else {
			y = d > 0 ? Math.min(y, ry - h) : Math.max(y, ry + rh);
		}
	}

	private float rebound(float v) {
		v = -v * bounce;
		return Math.abs(v) < MIN_BOUNCE ? 0 : v;
	}

	private boolean blocked(float bx, float by) {
		if (overlapsAny(walls, bx, by, w, h)) {
			return true;
		}
		for (int i = 0; i < spinners.length; i++) {
			Spinner s = spinners[i];
			if (s.isSolid() && bx + w > s.getX() && bx < s.getX() + tileW && by + h > s.getY() && by < s.getY() + tileH) {
				return true;
			}
		}
		return false;
	}

	private boolean touchesThorn() {
		int m = tileH / 10;
		for (int i = 0; i < thorns.length; i++) {
			int[] r = thorns[i];
			if (x + w > r[0] + m && x < r[0] + r[2] - m && y + h > r[1] + m && y < r[1] + r[3] - m) {
				return true;
			}
		}
		return false;
	}

	private void stepExplosion() {
		int frame = (int) ((System.currentTimeMillis() - explodeStart) / EXPLODE_FRAME);
		if (frame >= frames.length) {
			exploding = false;
			return;
		}
		if (frame != explodeFrame) {
			int cx = sprite.getX() + sprite.getWidth() / 2;
			int cy = sprite.getY() + sprite.getHeight() / 2;
			Image img = frames[frame];
			sprite.setImage(img, img.getWidth(), img.getHeight());
			sprite.setPosition(cx - img.getWidth() / 2, cy - img.getHeight() / 2);
			explodeFrame = frame;
		}
	}

	private void show() {
		shownX = (int) Math.floor(x + 0.5f);
		shownY = (int) Math.floor(y + 0.5f);
		sprite.setPosition(shownX, shownY);
	}

	private static boolean overlaps(int[] r, float bx, float by, int bw, int bh) {
		return bx + bw > r[0] && bx < r[0] + r[2] && by + bh > r[1] && by < r[1] + r[3];
	}

	private static boolean overlapsAny(int[][] rects, float bx, float by, int bw, int bh) {
		for (int i = 0; i < rects.length; i++) {
			if (overlaps(rects[i], bx, by, bw, bh)) {
				return true;
			}
		}
		return false;
	}

	private static float limit(float v) {
		return v > MAX_SPEED ? MAX_SPEED : v < -MAX_SPEED ? -MAX_SPEED : v;
	}

	private static float clamp(float dt) {
		return !(dt > 0) ? 0.025f : dt > 0.05f ? 0.05f : dt;
	}
}
