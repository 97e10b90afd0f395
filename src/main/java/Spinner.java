/**
 * A glass block. Once smashed it plays its cracking frames, then its shards fall away.
 */
public final class Spinner {

	private static final float GRAVITY = 1000f;

	private int screenHeight;
	private Sprite2 block;
	private Sprite2 broken;
	private int delay;
	private int state;
	private float time;
	private float fallSpeed;
	private float fallen;
	private float fallY;

	public Spinner(int screenHeight, Sprite2 block, Sprite2 broken, int delay) {
		this.screenHeight = screenHeight;
		this.block = block;
		this.broken = broken;
		this.delay = delay > 0 ? delay : 1;
	}

	public int getX() {
		return block.getX();
	}

	public int getY() {
		return block.getY();
	}

	public boolean isSolid() {
		return state == 0;
	}

	public void smash() {
		if (state == 0) {
			state = 1;
			time = 0;
		}
	}

	public void update(float dt) {
		if (state == 1) {
			time += dt * 1000f;
			int last = Math.min(5, block.getRawFrameCount() - 1);
			int frame = 1 + (int) (time / delay);
			if (frame > last) {
				block.setVisible(false);
				broken.setPosition(block.getX(), block.getY());
				fallY = block.getY();
				fallSpeed = 0;
				fallen = 0;
				state = 2;
			} else {
				block.setFrame(frame);
			}
		} else if (state == 2) {
			fallSpeed += GRAVITY * dt;
			fallen += fallSpeed * dt;
			if (fallen > screenHeight) {
				broken.setVisible(false);
				broken.setPosition(-broken.getWidth(), -broken.getHeight());
				state = 3;
			} else {
				broken.setPosition(broken.getX(), (int) (fallY + fallen));
			}
		}
	}
}
