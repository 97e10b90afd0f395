/*
 * Keeps layers in a LayerManager for painting and, in parallel, an InputListener array so
 * updateLayers can pass each one the view position with the width and height given to the
 * constructor.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.LayerManager;

public class LayerGroup {

	public LayerManager layerManager;
	public InputListener[] layers;
	private int width, height;
	
	
	public LayerGroup(int w, int h) {
		width = w;
		height = h;
		layerManager = new LayerManager();
		layers = new InputListener[0];
	}

	/**
	 * Leaves layerManager and layers null, so they need assigning before other calls.
	 */
	public LayerGroup() {}


	/**
	 * Places the new layer last, so layers keeps insertion order.
	 */
	private void appendLayer(InputListener lyr) {
		InputListener layers2[] = new InputListener[layers.length + 1];
		layers2[layers.length] = lyr;
		System.arraycopy(layers, 0, layers2, 0, layers.length);
		layers = layers2;
	}
	public final void addLayer(Sprite2 spr) {
		layerManager.append(spr);
		appendLayer(spr);
	}
	public final void attachLayer(TiledMap tm, int bg, int ground) {
		tm.attach(layerManager, 0, 0);
		appendLayer(tm);
	}
	public final void paintLayers(Graphics g, int x, int y) {
		layerManager.paint(g, x, y);
	}
	public final void updateLayers(int x, int y) {
		for (int i = 0; i < layers.length; i++) {
			layers[i].showAround(x, y, width, height);
		}
	}
	
	
	// inverts every byte, then reverses each row of the square block and the remaining tail
	public static byte[] transformBytes(byte[] bytes) {
		// Works in place. For length 10, side is 3: three 3-byte rows are reversed, then the i ==
		// side pass reverses the 1-byte tail; for length 9 that pass stops at once.
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (255 - bytes[i]);
		}
		int side = (int) Math.sqrt(bytes.length);
		byte row[] = new byte[side];
		for (int i = 0; i < side + 1; i++) {
			if (i == side) {
				if (bytes.length <= side * side) {
					break;
				}
				row = new byte[bytes.length - side * side];
			}
			for (int j = 0; j < row.length; j++) {
				row[j] = bytes[i * side + j];
			}
			for (int j = 0; j < row.length; j++) {
				bytes[i * side + j] = row[row.length - 1 - j];
			}
		}
		return bytes;
	}

}
