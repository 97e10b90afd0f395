/*
 * Loads one level from a resource, passes its bytes through LayerGroup.transformBytes, reads a
 * leading version byte, then walks length-prefixed blocks until it reaches the requested level and
 * parses that block. Parsing fills a Hashtable under the keys "wh", "tiles", "time" and "points",
 * which get returns by key. The second constructor parses a single block body given directly as
 * bytes. Both constructors drop the stream afterwards, so after construction only the table holds
 * level data.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public final class LevelData {
    private int                    version;
    public ByteArrayInputStream    data;
    public Hashtable               entries;
    public int                     level;

    public LevelData(final String path, final int level) {
        this.level = level;
        final InputStream resourceAsStream = this.getClass().getResourceAsStream(path);
        byte[] array = null;
        try {
            final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            final byte[] chunk = new byte[1024];
            int count;
            // read returns -1 at the end of the stream, so the loop stops there; a zero-length
            // read also ends it.
            while ((count = resourceAsStream.read(chunk)) > 0) {
                buffer.write(chunk, 0, count);
            }
            array = buffer.toByteArray();
        }
        catch (IOException ex) {
            // Read failures become unchecked, so callers of the constructor need not handle
            // IOException.
            throw new RuntimeException("cannot read " + path + ": " + ex.getMessage());
        }
        finally {
            try {
                resourceAsStream.close();
            }
            catch (IOException ex) {}
        }
        this.data = new ByteArrayInputStream(LayerGroup.transformBytes(array));
        this.version = this.data.read();
        // Levels are numbered from 1: level 1 is the first block after the version byte.
        int index = 1;
        int length;
        // each level block is prefixed with its 3-byte length
        while ((length = this.readValue(3)) > 0) {
            // At end of stream each read returns -1, so the 3-byte length comes out negative and
            // the loop ends; if the level is never reached, entries stays null.
            if (index == level) {
                this.parseEntries();
                break;
            }
            this.data.skip(length);
            ++index;
        }
        this.data = null;
    }

    /**
     * The bytes must start at a block body with no version byte or length prefix, so version stays
     * 0 here.
     */
    public LevelData(final byte[] bytes) {
        this.data = new ByteArrayInputStream(bytes);
        this.parseEntries();
        this.data = null;
    }

    public final int getVersion() {
        return this.version;
    }

    private void parseEntries() {
        this.entries = new Hashtable();
        // The first byte gives how many following header bytes to skip.
        this.data.skip(this.readValue(1));
        // Width then height; the tile grid below is indexed [row][column].
        final int[] size = { this.readValue(1), this.readValue(1) };
        this.entries.put("wh", size);
        final int[][] tiles = new int[size[1]][size[0]];
        for (int i = 0; i < size[1]; ++i) {
            for (int j = 0; j < size[0]; ++j) {
                tiles[i][j] = this.readValue(1);
            }
        }
        this.entries.put("tiles", tiles);
        final int[] time = { this.readValue(1), this.readValue(1) };
        this.entries.put("time", time);
        // Points are stored as a String, not an int array like the other entries.
        this.entries.put("points", "" + this.readValue(2));
    }

    public final Object get(final String key) {
        return this.entries.get(key);
    }

    /**
     * Multi-byte values are big-endian; any count other than 1 to 3 yields 0.
     */
    private int readValue(final int byteCount) {
        switch (byteCount) {
            case 1: {
                return this.data.read();
            }
            case 2: {
                return (this.data.read() << 8) + this.data.read();
            }
            case 3: {
                return (this.data.read() << 16) + (this.data.read() << 8) + this.data.read();
            }
            default: {
                return 0;
            }
        }
    }
}
