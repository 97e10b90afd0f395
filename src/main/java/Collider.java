/**
 * Thorn rectangles; the ball dies when it overlaps one by more than a small margin.
 */
public final class Collider {

	private int[][] bounds;
	private int margin;

	public Collider(int[][] bounds, int tileHeight) {
		this.bounds = bounds;
		this.margin = tileHeight / 10;
	}

	public boolean hits(Sprite2 sprite) {
		int x = sprite.getX();
		int y = sprite.getY();
		int w = sprite.getWidth();
		int h = sprite.getHeight();
		for (int i = 0; i < bounds.length; i++) {
			int[] r = bounds[i];
			if (x + w > r[0] + margin && x < r[0] + r[2] - margin
					&& y + h > r[1] + margin && y < r[1] + r[3] - margin) {
				return true;
			}
		}
		return false;
	}
}
