import java.util.Vector;

/**
 * Collects tiles (non-zero cells) and lift boxes and merges them into rectangles {x, y, w, h}.
 */
public final class Layout {

	private boolean[][] cells;
	private int tileWidth;
	private int tileHeight;
	private Vector liftBoxes;
	private int[][] bounds;

	public Layout() {
		liftBoxes = new Vector();
	}

	/**
	 * lifts: {entry start, entry top, exit top, exit end} as placed by the level loader.
	 * The entry lift and the bottom of the exit shaft are solid; the exit lift at its top
	 * stays open so that the ball can roll into it, and gets a floor under it.
	 */
	public Layout(int[][] lifts, int liftW, int liftH) {
		this();
		for (int i = 0; i < lifts.length; i++) {
			if (i == 2) {
				liftBoxes.addElement(new int[] {lifts[i][0], lifts[i][1] + liftH, liftW, liftH / 2});
			} else {
				liftBoxes.addElement(new int[] {lifts[i][0], lifts[i][1], liftW, liftH});
			}
		}
	}

	public void addMap(int[][] tiles, int cols, int rows, int tileW, int tileH) {
		if (cells == null || cells.length < rows || cells[0].length < cols) {
			boolean[][] grown = cells == null ? new boolean[rows][cols]
					: new boolean[Math.max(rows, cells.length)][Math.max(cols, cells[0].length)];
			if (cells != null) {
				for (int i = 0; i < cells.length; i++) {
					for (int j = 0; j < cells[i].length; j++) {
						grown[i][j] = cells[i][j];
					}
				}
			}
			cells = grown;
		}
		tileWidth = tileW;
		tileHeight = tileH;
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				if (tiles[i][j] != 0) {
					cells[i][j] = true;
				}
			}
		}
		bounds = null;
	}

	public void addTiles(int[][] tiles, int tileW, int tileH) {
		addMap(tiles, tiles.length > 0 ? tiles[0].length : 0, tiles.length, tileW, tileH);
	}

	public void build() {
		Vector rects = new Vector();
		for (int i = 0; i < liftBoxes.size(); i++) {
			rects.addElement(liftBoxes.elementAt(i));
		}
		if (cells != null) {
			int rows = cells.length;
			int cols = rows > 0 ? cells[0].length : 0;
			boolean[][] used = new boolean[rows][cols];
			for (int i = 0; i < rows; i++) {
				for (int j = 0; j < cols; j++) {
					if (!cells[i][j] || used[i][j]) {
						continue;
					}
					int w = 1;
					while (j + w < cols && cells[i][j + w] && !used[i][j + w]) {
						w++;
					}
					int h = 1;
					while (i + h < rows && isRun(used, i + h, j, w)) {
						h++;
					}
					for (int a = 0; a < h; a++) {
						for (int b = 0; b < w; b++) {
							used[i + a][j + b] = true;
						}
					}
					rects.addElement(new int[] {j * tileWidth, i * tileHeight, w * tileWidth, h * tileHeight});
				}
			}
		}
		bounds = new int[rects.size()][];
		for (int i = 0; i < bounds.length; i++) {
			bounds[i] = (int[]) rects.elementAt(i);
		}
	}

	public int[][] getBounds() {
		if (bounds == null) {
			build();
		}
		return bounds;
	}

	private boolean isRun(boolean[][] used, int row, int col, int w) {
		for (int b = 0; b < w; b++) {
			if (!cells[row][col + b] || used[row][col + b]) {
				return false;
			}
		}
		return true;
	}
}
