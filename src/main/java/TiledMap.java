/*
 * Splits a large tile map into a grid of TiledLayer chunks, each at least the size of the view, so
 * that only the chunks near a given area are visible. The constructor sizes the chunks and copies
 * the [row][column] tile array into them; attach places the chunks from an origin and adds them to
 * a LayerManager. getCell and setCell turn map coordinates into a chunk and a cell inside it.
 * showAround, which relies on the origin stored by attach, switches each chunk's visibility from
 * its overlap with a rectangle.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.TiledLayer;

public final class TiledMap implements InputListener {
    private int         mapWidth;
    private int         mapHeight;
    private int         pixelWidth;
    private int         pixelHeight;
    private int         originX;
    private int         originY;
    private int         layerX;
    private int         layerY;
    private int         layerCols;
    private int         layerRows;
    private int         layerPixelWidth;
    private int         layerPixelHeight;
    private int         layersAcross;
    private int         layersDown;
    public TiledLayer[][] layers;

    public TiledMap(final int mapWidth, final int mapHeight, final Image image, final int tileWidth, final int tileHeight,
            final int[][] tiles, final int viewWidth, final int viewHeight) {
        this.mapWidth = mapWidth;
        this.mapHeight = mapHeight;
        this.pixelWidth = mapWidth * tileWidth;
        this.pixelHeight = this.mapHeight * tileHeight;
        // Chunk size is rounded up to cover the view: a 180 px view with 16 px tiles gives 11,
        // then 11 * 16 = 176 < 180, so 12 columns.
        this.layerCols = viewWidth / tileWidth;
        this.layerRows = viewHeight / tileHeight;
        if (this.layerCols * tileWidth < viewWidth) {
            ++this.layerCols;
        }
        if (this.layerRows * tileHeight < viewHeight) {
            ++this.layerRows;
        }
        this.layerPixelWidth = this.layerCols * tileWidth;
        this.layerPixelHeight = this.layerRows * tileHeight;
        // The chunk count is also rounded up, so the last row or column of chunks may hold cells
        // beyond the map that keep their initial tile.
        this.layersAcross = mapWidth / this.layerCols;
        this.layersDown = mapHeight / this.layerRows;
        if (this.layersAcross * this.layerCols < mapWidth) {
            ++this.layersAcross;
        }
        if (this.layersDown * this.layerRows < mapHeight) {
            ++this.layersDown;
        }
        // Chunks are indexed [across][down], the reverse of the [row][column] order of the tile
        // input.
        this.layers = new TiledLayer[this.layersAcross][this.layersDown];
        for (int i = 0; i < this.layersAcross; ++i) {
            for (int j = 0; j < this.layersDown; ++j) {
                this.layers[i][j] = new TiledLayer(this.layerCols, this.layerRows, image, tileWidth, tileHeight);
            }
        }
        for (int k = 0; k < mapHeight; ++k) {
            for (int l = 0; l < mapWidth; ++l) {
                // The chunk is the map coordinate divided by the chunk size and the cell is the
                // remainder; with 12 columns per chunk, column 30 lands in chunk 2, cell 6.
                this.layers[l / this.layerCols][k / this.layerRows].setCell(l - l / this.layerCols * this.layerCols, k - k / this.layerRows * this.layerRows, tiles[k][l]);
            }
        }
    }

    /**
     * The origin is kept for showAround, so this must run before visibility is computed.
     */
    public final void attach(final LayerManager layerManager, final int originX, final int originY) {
        this.originX = originX;
        this.originY = originY;
        for (int i = 0; i < this.layersAcross; ++i) {
            for (int j = 0; j < this.layersDown; ++j) {
                this.layers[i][j].setPosition(originX + i * this.layerPixelWidth, originY + j * this.layerPixelHeight);
                layerManager.append(this.layers[i][j]);
            }
        }
    }

    public final int getPixelWidth() {
        return this.pixelWidth;
    }

    public final int getPixelHeight() {
        return this.pixelHeight;
    }

    public final int getWidth() {
        return this.mapWidth;
    }

    public final int getHeight() {
        return this.mapHeight;
    }

    /**
     * Same chunk and remainder mapping as the constructor, with no bounds check on col or row.
     */
    public final int getCell(final int col, final int row) {
        return this.layers[col / this.layerCols][row / this.layerRows].getCell(col - col / this.layerCols * this.layerCols, row - row / this.layerRows * this.layerRows);
    }

    public final void setCell(final int col, final int row, final int tile) {
        this.layers[col / this.layerCols][row / this.layerRows].setCell(col - col / this.layerCols * this.layerCols, row - row / this.layerRows * this.layerRows, tile);
    }

    @Override
    public final void showAround(final int centerX, final int centerY, final int halfWidth, final int halfHeight) {
        // show only the layers that overlap the given area
        for (int i = 0; i < this.layersAcross; ++i) {
            for (int j = 0; j < this.layersDown; ++j) {
                this.layerX = this.originX + i * this.layerPixelWidth;
                this.layerY = this.originY + j * this.layerPixelHeight;
                // The overlap test is strict, so a chunk that only touches the edge of the area is
                // hidden; visibility is changed only when it differs.
                if (this.layerX + this.layerPixelWidth > centerX - halfWidth && this.layerX < centerX + halfWidth && this.layerY + this.layerPixelHeight > centerY - halfHeight && this.layerY < centerY + halfHeight) {
                    if (!this.layers[i][j].isVisible()) {
                        this.layers[i][j].setVisible(true);
                    }
                }
                else if (this.layers[i][j].isVisible()) {
                    this.layers[i][j].setVisible(false);
                }
            }
        }
    }
}
