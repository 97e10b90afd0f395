/**
 * A fan tile blowing in one direction: 1 up, 2 down, 3 left, 4 right.
 */
public final class Fan {

	private static final float FRAME_TIME = 0.08f;

	private Sprite2 sprite;
	private int direction;
	private int power;
	private boolean active;
	private float time;

	public Fan(Sprite2 sprite, int direction, int power) {
		this.sprite = sprite;
		this.direction = direction;
		this.power = power;
	}

	public void activate() {
		active = true;
		time = 0;
	}

	public boolean isActive() {
		return active;
	}

	public Sprite2 getSprite() {
		return sprite;
	}

	public int getDirection() {
		return direction;
	}

	public int getPower() {
		return power;
	}

	public void update(float dt) {
		int frames = sprite.getRawFrameCount();
		if (active && frames > 1) {
			time += dt;
			sprite.setFrame((int) (time / FRAME_TIME) % frames);
		}
	}
}
