/*
 * Shows the high-score table for one of three difficulty modes, with an arrow selector above the
 * list, a scrollable list inside a frame and a back soft key. loadRows reads the scores for a mode
 * index from GameStorage and rebuilds the row strings, column layout and scroll bar; it runs at
 * construction and whenever the selected mode changes. handleInput is fed each frame's key and
 * pointer events, and paint draws from the state that loadRows and handleInput leave behind.
 * arrowColors holds both the colour of each arrow and whether it is being pressed.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScorePanel {
    private int        width;
    private int        height;
    /**
     * Each row is 22 px tall; the list area is the frame height less 24 px.
     */
    private int        rowHeight;
    private int        listHeight;
    private int[]      columnX;
    private int[]      columnWidths;
    /**
     * Grey means idle and the other value means pressed; handleInput compares against these exact
     * values to track each arrow's press-then-release.
     */
    private int[]      arrowColors;
    private String[][] rows;
    private Image      background;
    private Image      frame;
    private Image[]    softKeyIcons;
    private Button     backButton;
    private TextRenderer       font;
    private ScrollBar  scrollBar;
    private ArrowPanel       selector;
    private GameStorage   records;

    public ScorePanel(final int width, final int height, final GameStorage records, final Image background, final Image frame,
            final Image[] softKeyIcons, final TextRenderer font) {
        this.arrowColors = new int[] { 10066329, 10066329 };
        this.width = width;
        this.height = height;
        this.records = records;
        this.background = background;
        this.frame = frame;
        this.softKeyIcons = softKeyIcons;
        this.font = font;
        this.columnX = new int[3];
        this.columnWidths = new int[3];
        this.rowHeight = 22;
        this.listHeight = frame.getHeight() - 24;
        // Saved value 4 holds the mode as 1-based, so 1 is subtracted to get the 0-based index
        // used by GameStorage and the selector.
        this.loadRows(GameStorage.loadGameValues()[4] - 1);
        this.backButton = new Button();
        // The selector is as wide as the widest of the three mode names, centred horizontally, and
        // placed midway between the screen top and the frame top, raised 8 px.
        final String[] difficultyNames = Locale.getStrings(21);
        (this.selector = new ArrowPanel(difficultyNames, width / 2 - GameCanvas2.maxWidth(font, difficultyNames[0], difficultyNames[1], difficultyNames[2]) / 2, (height / 2 - frame.getHeight() / 2) / 2 - 8,
                GameCanvas2.maxWidth(font, difficultyNames[0], difficultyNames[1], difficultyNames[2]), 16, font)).setIndex(GameStorage.loadGameValues()[4] - 1);
    }

    public final ScrollBar getScrollBar() {
        return this.scrollBar;
    }

    public final Button getBackButton() {
        return this.backButton;
    }

    public final void handleInput(int keyCode, int releasedKey, int heldKey, int pressX, int pressY, int releaseX, int releaseY, int pointerX,
            int pointerY) {
        // Press phase: left key codes or a tap in the 14 px strip left of the selector mark the
        // left arrow as pressed, only when a lower mode exists.
        if (this.arrowColors[0] == 10066329 && (keyCode == -3 || keyCode == Canvas.KEY_NUM4 || keyCode == 102 || HitTest.contains(pressX, pressY, this.selector.getX() - 20, this.selector.getY(), 14, this.selector.getHeight() + 4))
                && this.selector.getIndex() > 0) {
            this.arrowColors[0] = 12155479;
        }
        // Release phase: acts only after the press phase marked the arrow, then steps down one
        // mode, reloads rows and returns the arrow to grey.
        if (this.arrowColors[0] == 12155479 && (releasedKey == -3 || releasedKey == Canvas.KEY_NUM4 || releasedKey == 102 || HitTest.contains(releaseX, releaseY, this.selector.getX() - 20, this.selector.getY(), 14, this.selector.getHeight() + 4))
                && this.selector.getIndex() > 0) {
            this.selector.setIndex(this.selector.getIndex() - 1);
            this.loadRows(this.selector.getIndex());
            this.arrowColors[0] = 10066329;
        }
        // Mirror of the left arrow; the upper bound of 2 keeps the index within the three modes.
        if (this.arrowColors[1] == 10066329 && (keyCode == -4 || keyCode == Canvas.KEY_NUM6 || keyCode == 104 || HitTest.contains(pressX, pressY, this.selector.getX() + this.selector.getWidth() + 6, this.selector.getY(), 14, this.selector.getHeight() + 4))
                && this.selector.getIndex() < 2) {
            this.arrowColors[1] = 12155479;
        }
        if (this.arrowColors[1] == 12155479 && (releasedKey == -4 || releasedKey == Canvas.KEY_NUM6 || releasedKey == 104 || HitTest.contains(releaseX, releaseY, this.selector.getX() + this.selector.getWidth() + 6, this.selector.getY(), 14, this.selector.getHeight() + 4))
                && this.selector.getIndex() < 2) {
            this.selector.setIndex(this.selector.getIndex() + 1);
            this.loadRows(this.selector.getIndex());
            this.arrowColors[1] = 10066329;
        }
        // The selector also handles pointer input itself; if that changed its index, the rows are
        // reloaded.
        this.selector.handlePointer(pressX, pressY, releaseY, pointerX, pointerY);
        if (this.selector.wasChanged()) {
            this.loadRows(this.selector.getIndex());
        }
        if (this.rows.length > 0 && this.scrollBar != null) {
            // offset is the negated scroll value, so scrolling up is allowed while the value is
            // above 0.
            final int offset = -this.scrollBar.value;
            if ((heldKey == -1 || heldKey == Canvas.KEY_NUM2 || heldKey == 116) && offset < 0) {
                this.scrollBar.setValue(this.scrollBar.value - 1);
            }
            // Down stops once the last row reaches the bottom of the visible area; with listHeight
            // 200 and 10 rows the limit is 154 - 220 = -66, matching the maximum of 66 given to
            // the scroll bar.
            if ((heldKey == -2 || heldKey == Canvas.KEY_NUM8 || heldKey == 98) && offset > this.listHeight - 46 - this.rowHeight * this.rows.length) {
                this.scrollBar.setValue(this.scrollBar.value + 1);
            }
        }
    }

    private void loadRows(final int modeIndex) {
        final int[][] scores = GameStorage.loadHighScores(modeIndex);
        this.rows = new String[scores.length][3];
        for (int i = 0; i < this.rows.length; ++i) {
            // Column 0 is string 46 followed by the first score field, column 1 the time, column 2
            // the third field.
            this.rows[i][0] = Locale.getString(46) + scores[i][0];
            // time is stored in milliseconds and shown as m:ss
            final int seconds = (scores[i][1] - scores[i][1] / 60000 * 60000) / 1000;
            this.rows[i][1] = scores[i][1] / 60000 + ":" + (seconds < 10 ? "0" : "") + seconds;
            this.rows[i][2] = "" + scores[i][2];
            // Each column takes the widest text in it plus 8 px of padding.
            for (int j = 0; j < this.columnWidths.length; ++j) {
                this.columnWidths[j] = Math.max(this.columnWidths[j], this.font.stringWidth(this.rows[i][j]) + 8);
            }
        }
        // Columns are scaled in proportion to fill width - 50, rounded to nearest; widths 40, 60,
        // 100 on a 240 px screen give 38, 57, 95 at x 0, 38, 95.
        final float totalWidth = this.columnWidths[0] + this.columnWidths[1] + this.columnWidths[2];
        for (int k = 0; k < this.columnWidths.length; ++k) {
            // columnX[k] uses columnWidths[k - 1] after the previous iteration has scaled it, so
            // positions follow the scaled widths.
            this.columnX[k] = ((k == 0) ? 0 : (this.columnX[k - 1] + this.columnWidths[k - 1]));
            this.columnWidths[k] = (int) ((this.width - 50) * (this.columnWidths[k] / totalWidth) + 0.5f);
        }
        this.scrollBar = null;
        // A scroll bar exists only when the rows are taller than the visible listHeight - 46; its
        // maximum is that excess, and it starts hidden.
        if (this.rows.length > 0 && this.rowHeight * this.rows.length > this.listHeight - 46) {
            this.scrollBar = new ScrollBar(25, this.height / 2 - this.frame.getHeight() / 2, this.width - 50, this.listHeight - 46, this.rowHeight * this.rows.length - (this.listHeight - 46), this.rowHeight * this.rows.length, false);
            this.scrollBar.setVisible(false);
        }
    }

    public final void paint(final Graphics g) {
        g.drawImage(this.background, 0, 0, Graphics.TOP | Graphics.LEFT);
        // The frame sits at x 20, vertically centred; the list is inset 25 px on each side and
        // begins 12 px below the frame top.
        g.drawImage(this.frame, 20, this.height / 2 - this.frame.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        this.font.setColor(14737632);
        this.selector.paint(g);
        // Each arrow is drawn in its current state colour and left out at its end of the range.
        g.setColor(this.arrowColors[0]);
        if (this.selector.getIndex() > 0) {
            g.fillTriangle(this.selector.getX() - 8, this.selector.getY() + 2, this.selector.getX() - 8, this.selector.getY() + this.selector.getHeight() - 2, this.selector.getX() - 18, this.selector.getY() + this.selector.getHeight() / 2);
        }
        g.setColor(this.arrowColors[1]);
        if (this.selector.getIndex() < 2) {
            g.fillTriangle(this.selector.getX() + this.selector.getWidth() + 8, this.selector.getY() + 2, this.selector.getX() + this.selector.getWidth() + 8, this.selector.getY() + this.selector.getHeight() - 2, this.selector.getX() + this.selector.getWidth() + 18, this.selector.getY() + this.selector.getHeight() / 2);
        }
        this.font.setColor(13684944);
        // With no scores, string 47 is centred in the list area instead of a table.
        if (this.rows.length == 0) {
            final String text = Locale.getString(47);
            this.font.drawText(g, this.width / 2 - this.font.stringWidth(text) / 2, this.height / 2 - this.frame.getHeight() / 2 + this.listHeight / 2 - 7, text);
        }
        else {
            // Clipping to the list area keeps scrolled rows from drawing over the frame and
            // selector.
            g.setClip(25, this.height / 2 - this.frame.getHeight() / 2 + 12, this.width - 50, this.listHeight);
            g.setColor(13684944);
            g.drawRect(25, this.height / 2 - this.frame.getHeight() / 2 + 12, this.width - 51, this.listHeight - 1);
            for (int i = 0; i < this.rows.length; ++i) {
                // Every row is shifted up by the scroll value, or not at all without a scroll bar.
                final int offset = (this.scrollBar != null) ? (-this.scrollBar.value) : 0;
                g.drawRect(25, this.height / 2 - this.frame.getHeight() / 2 + 12 + offset + this.rowHeight * i, this.width - 51, this.rowHeight);
                for (int j = 0; j < this.columnX.length; ++j) {
                    if (j > 0) {
                        g.drawLine(25 + this.columnX[j], this.height / 2 - this.frame.getHeight() / 2 + 12 + offset + this.rowHeight * i, 25 + this.columnX[j], this.height / 2 - this.frame.getHeight() / 2 + 12 + offset + this.rowHeight * i + this.rowHeight);
                    }
                    // Text is centred in its column and placed 7 px above the row's vertical
                    // middle.
                    this.font.drawText(g, 25 + this.columnX[j] + this.columnWidths[j] / 2 - this.font.stringWidth(this.rows[i][j]) / 2, this.height / 2 - this.frame.getHeight() / 2 + 12 + offset + this.rowHeight * i + this.rowHeight / 2 - 7, this.rows[i][j]);
                }
            }
        }
        // The clip is reset so the back label at the bottom is not cut off.
        g.setClip(0, 0, this.width, this.height);
        final String backLabel = Locale.getString(39);
        this.font.setColor(16777215);
        // The back label is right-aligned 14 px from the screen edge, 23 px from the bottom, with
        // the button icon centred on it.
        final int x = this.width - this.font.stringWidth(backLabel) - 14;
        this.backButton.paint(g, x + this.font.stringWidth(backLabel) / 2 - this.softKeyIcons[0].getWidth() / 2, this.height - 23 + 7 - this.softKeyIcons[0].getHeight() / 2, this.softKeyIcons);
        this.font.drawText(g, x + 1, this.height - 23, backLabel);
    }
}
