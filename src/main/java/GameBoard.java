/*
 * Implements a tile-grid level editor: a TiledMap holds block codes, four Sprite2 markers stand
 * for lifts, and a cursor, a scroll offset and two toolbars let keys or touches place and remove
 * them. Each frame the caller passes that frame's key and pointer events to update and then calls
 * paint, which draws the grid, layers, toolbars, timed status messages and, while open, a two-page
 * help dialog. The lift rules in handleEnterLift and handleExitLift report a refused placement by
 * setting the public state and stateStartTime, and paint turns these into a two-second message.
 * serialize flattens grid and lift positions into bytes, and the second constructor rebuilds an
 * editor from LevelData using the same lift cell codes.
 */
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameBoard {
    /**
     * dialogOpen switches update to the dialog branch and makes paint draw the overlay. touchHeld
     * and sliderHeld become true once a drag is reported and false once a release is reported, so
     * the release that ends a drag is not also taken as a tap on the board or on a toolbar slot.
     */
    private boolean dialogOpen, sliderHeld, touchHeld;
    
    /**
     * Screen size in pixels; the layout derives from it: a board viewport from (2, 2) that is
     * screenHeight - 52 high, a 30 px toolbar band starting at screenHeight - 52, and a 20 px
     * button bar at the bottom.
     */
    private int screenWidth, screenHeight;
    
    /**
     * Size of one cell in pixels: fixed at 40x30 for a new board, or taken from the "block" image
     * when loading. Cursor and lift positions are kept as multiples of it.
     */
    private int tileWidth, tileHeight;
    
    /**
     * Cursor in board pixels, at the top-left corner of the highlighted cell; dividing by the tile
     * size gives the cell column and row.
     */
    private int cursorX, cursorY;
    
    /**
     * Pixel offset added to board coordinates when drawing; a touch drag clamps it to the range
     * from (viewport size - board pixel size) up to 0.
     */
    private int scrollX, scrollY;
    
    /**
     * Block slot 0..7 chosen in block mode; a placed block gets the value selectedSlot + 1, so the
     * value 0 stays free to mean an empty cell.
     */
    private int selectedSlot;
    
    /**
     * slideTimer is set to +30 or -30 and moves menuOffset 3 px per update, so a mode switch
     * slides the toolbars 30 px over 10 updates while input is ignored. From the initial -29 the
     * lift row is drawn at screenHeight - 49, inside the 30 px band; after sliding to +1 the block
     * row takes that place instead.
     */
    private int shakeTimer, slideTimer, menuOffset = -29;
    
    /**
     * editMode 1 edits blocks and 2 uses the five-entry lift tool row; toolIndex is 0..4 within
     * that row, starting on mode 2.
     */
    private int editMode = 2, toolIndex;
    
    /**
     * Last pointer position inside the viewport, used as the anchor for drag scrolling; set to -1,
     * -1 when the pointer is released there.
     */
    private int[] touchStart;
    
    /**
     * state chooses the status message that paint shows for 2000 ms after stateStartTime, after
     * which paint resets state to 0; elapsed only holds that difference during paint.
     */
    public int state; public long stateStartTime; private long elapsed;
    
    /**
     * highlightImage is a translucent cell-sized tint drawn over the cursor cell; the width and
     * height of dialogImage place the dialog text, the arrows and the help layout.
     */
    private Image highlightImage, dialogImage;
    
    /**
     * slotImages holds the eight block icons of the block toolbar; modeIcons holds the five icons
     * of the lift tool row, indexed like toolIndex.
     */
    private Image[] slotImages, modeIcons;
    /**
     * Each array's element 0 sets the button size for layout and hit tests, and the whole array
     * goes to Button.paint; whether back, next or ok images are used depends on
     * Locale.getLanguage().
     */
    private Image[] backButtons, okButtons, nextButtons, menuButtons, menuButtonsAlt;
    /**
     * The save and exit buttons are only painted here and returned by getters for the caller to
     * act on; modeButton is pressed and released inside update.
     */
    private Button saveButton, exitButton, modeButton;
    /**
     * Grey means idle; while a press on an arrow is held the colour becomes 0xb97a57, and update
     * uses that colour as the pressed flag.
     */
    private int leftArrowColor = 0x999999, rightArrowColor = 0x999999;
    
    /**
     * Lift markers 0..3; a hidden lift is parked at negative coordinates, so isLiftOnBoard is
     * false for it. serialize writes them as cell codes 11, 9, 10 and 12 in index order.
     */
    private Sprite2[] lifts;
    
    /**
     * Grid of cell codes, with 0 meaning empty; lift codes are never stored here but held by the
     * lift sprites.
     */
    private TiledMap board;
    
    /**
     * Draws the board layer and the lift sprites together at the current scroll offset.
     */
    private LayerGroup boardRenderer;
    
    /**
     * Horizontal scroller for the block strip; its value, negated, is the x shift applied to the
     * slots in both update and paint.
     */
    private Slider toolbar;
    
    private TextRenderer textPainter;
    
    /**
     * Two pages of wrapped help text, chosen by dialogMenu's index when the dialog is painted.
     */
    private String[][] helpLines;
    
    /**
     * Two-item selector in the help dialog; its index 0 or 1 picks the help page and which arrow
     * is drawn.
     */
    private ArrowPanel dialogMenu;
    
    
    
    /**
     * Creates an empty editor of boardWidth x boardHeight cells with fixed 40x30 tiles, every cell
     * 0 and all four lifts hidden.
     */
    public GameBoard(int boardWidth, int boardHeight,
                    Image blockTiles, int blockWidth, int blockHeight,
                    Image toolbarTiles,
                    Image dialog,
                    Image enterLift, Image entryStart, Image exitLift, Image exitEnd,
                    Image[] backButtons, Image[] okButtons, Image[] nextButtons, Image[] menuButtons, Image[] altMenuButtons, Image[] modeIcons,
                    int screenWidth, int screenHeight,
                    TextRenderer textPainter) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        
        this.backButtons = backButtons;
        this.okButtons = okButtons;
        this.nextButtons = nextButtons;
        this.menuButtons = menuButtons;
        this.menuButtonsAlt = altMenuButtons;
        this.modeIcons = modeIcons;
        
        this.textPainter = textPainter;
        
        
        
        tileWidth = 40; tileHeight = 30;
        
        
        // Cuts eight 28x21 icons side by side from the toolbar strip: slot i starts at x = 28 * i.
        slotImages = new Image[8];
        for (int i = 0; i < slotImages.length; i++)
            slotImages[i] = Image.createImage(toolbarTiles, i * 28, 0, 28, 21, Sprite.TRANS_NONE);
        
        dialogImage = dialog;
        
        
        // A fresh int[boardHeight][boardWidth] is all zeros, so every cell starts empty; the grid
        // is indexed [row][column].
        board = new TiledMap(boardWidth, boardHeight,
                                blockTiles, tileWidth, tileHeight,
                                new int[boardHeight][boardWidth], screenWidth, screenHeight);
        
        lifts = new Sprite2[] {
                new Sprite2(entryStart),
                new Sprite2(enterLift),
                new Sprite2(exitLift),
                new Sprite2(exitEnd) };
        
        boardRenderer = new LayerGroup(screenWidth, screenHeight);
        boardRenderer.attachLayer(board, 0, 0);
        
        
        // Starts the cursor at the board's centre pixel, which need not be on a cell corner: a
        // 9-cell-wide board gives cursorX 180 = 4.5 tiles, and the next update snaps it down to
        // 160.
        cursorX = boardWidth * tileWidth / 2; cursorY = boardHeight * tileHeight / 2;
        // Moves scrollX left just enough that the column holding cursorX plus half of
        // RB2MIDlet.rb2.screenWidth ends at the viewport's last full column. One subtraction makes
        // both sides equal, so the loop body runs at most once; e.g. cursorX 400, a half width of
        // 120 and screenWidth 240 give column x 520 against the bound 195, so scrollX becomes
        // -325.
        while (scrollX + (cursorX + RB2MIDlet.rb2.screenWidth / 2) / tileWidth * tileWidth > screenWidth - 5 - tileWidth)
            scrollX -= scrollX + (cursorX + RB2MIDlet.rb2.screenWidth / 2) / tileWidth * tileWidth - (screenWidth - 5 - tileWidth);
        // Does the same vertically, with the bound lowered by the 52 px toolbar and button area
        // below the viewport.
        while (scrollY + (cursorY + RB2MIDlet.rb2.screenHeight / 2) / tileHeight * tileHeight > screenHeight - 52 - tileHeight)
            scrollY -= scrollY + (cursorY + RB2MIDlet.rb2.screenHeight / 2) / tileHeight * tileHeight - (screenHeight - 52 - tileHeight);
        
        // Each lift gets its own layer and is then parked off the board, so a new board starts
        // with no lifts placed.
        for (int i = 0; i < lifts.length; i++) {
            boardRenderer.addLayer(lifts[i]);
            hideLift(i);
        }
        
        // Each pixel is 1 << 30 = 0x40000000, black with alpha 0x40, which gives a roughly 25%
        // opaque dark tint over the cursor cell.
        int[] rgba = new int[tileWidth * tileHeight];
        for (int i = 0; i < rgba.length; i++) rgba[i] = 1 << 30;
        highlightImage = Image.createRGBImage(rgba, tileWidth, tileHeight, true);
        
        // The last two arguments come from the strip width: 8 slots * 38 px + 5 = 309 px, and the
        // first of them subtracts the visible width, e.g. 309 - 236 = 73 for screenWidth 240.
        toolbar = new Slider(2, screenHeight - 52, screenWidth - 4, 30,
                                slotImages.length * 38 + 5 - (screenWidth - 4), slotImages.length * 38 + 5);
        
        saveButton = new Button();
        exitButton = new Button();
        modeButton = new Button();
        
        // Splits help string 0 of table 6 at a fixed, language-dependent index into two pages and
        // wraps each to the dialog width minus 22; getLines must be read right after each
        // wrapText, before the next wrap replaces the lines.
        helpLines = new String[2][];
        textPainter.wrapText(Locale.getStrings(6)[0].substring(0, Locale.getLanguage() == 1 ? 141 : 79), 0, 0, dialogImage.getWidth() - 22);
        helpLines[0] = textPainter.getLines();
        textPainter.wrapText(Locale.getStrings(6)[0].substring(Locale.getLanguage() == 1 ? 141 : 79), 0, 0, dialogImage.getWidth() - 22);
        helpLines[1] = textPainter.getLines();
        
        // Centres the selector horizontally at the width of its wider label; its y is half the
        // dialog's top edge minus 8, e.g. (160 - 100) / 2 - 8 = 22 for screenHeight 320 and a
        // dialog 200 px high.
        String[] items = new String[] { Locale.getStrings(6)[2], Locale.getStrings(6)[3] };
        dialogMenu = new ArrowPanel(
                items,
                screenWidth / 2 - GameCanvas2.maxWidth(textPainter, items[0], items[1]) / 2,
                (screenHeight / 2 - dialogImage.getHeight() / 2) / 2 - 8,
                GameCanvas2.maxWidth(textPainter, items[0], items[1]),
                16,
                textPainter);
        dialogMenu.setIndex(0);
    }
    
    /**
     * Rebuilds an editor from LevelData: "wh" holds {width, height} in cells and "tiles" holds
     * cell codes [row][column], where codes 9 and above mark lift positions.
     */
    public GameBoard(LevelData data,
                    ResourceLoader resourceLoader,
                    int screenWidth, int screenHeight,
                    Image dialog,
                    Image[] backButtons, Image[] okButtons, Image[] nextButtons, Image[] menuButtons, Image[] altMenuButtons, Image[] modeIcons,
                    TextRenderer textPainter) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        
        dialogImage = dialog;
        
        this.backButtons = backButtons;
        this.okButtons = okButtons;
        this.nextButtons = nextButtons;
        this.menuButtons = menuButtons;
        this.menuButtonsAlt = altMenuButtons;
        this.modeIcons = modeIcons;
        
        this.textPainter = textPainter;
        
        
        Image toolbarTiles = resourceLoader.getImage("mblocks");
        
        slotImages = new Image[8];
        for (int i = 0; i < slotImages.length; i++)
            slotImages[i] = Image.createImage(toolbarTiles, i * 28, 0, 28, 21, Sprite.TRANS_NONE);
        
        Image blockTiles = resourceLoader.getImage("block");
        // The tile size comes from the single-block image here instead of the fixed 40x30 of the
        // empty-board constructor.
        tileWidth = blockTiles.getWidth(); tileHeight = blockTiles.getHeight();
        
        
        int[] wh = (int[])data.get("wh");
        int[][] cells = (int[][])data.get("tiles");
        
        
        // Image names in lift index order; the index also fixes the code each lift receives in
        // serialize.
        final String[] liftImages = { "enter_lift", "lift_enter", "lift_exit", "exit_lift" };
        lifts = new Sprite2[] {
                new Sprite2(resourceLoader.getImage(liftImages[0])),
                new Sprite2(resourceLoader.getImage(liftImages[1])),
                new Sprite2(resourceLoader.getImage(liftImages[2])),
                new Sprite2(resourceLoader.getImage(liftImages[3])) };
        
        boardRenderer = new LayerGroup(screenWidth, screenHeight);
        
        // Parks every lift first, so any lift whose code does not appear in the data stays hidden.
        for (int i = 0; i < lifts.length; i++)
            hideLift(i);
        // Scans row by row; each lift code moves its sprite to that cell's pixel corner and is
        // then replaced by 0, so the TiledMap receives only block codes. If a code appears twice,
        // the later cell in row-major order decides the position.
        for (int y = 0; y < wh[1]; y++) {
            for (int x = 0; x < wh[0]; x++) {
                if (cells[y][x] >= 9) {
                    int liftId;
                    // Maps 9 to lift 1, 10 to lift 2, 11 to lift 0, and 12 or higher to lift 3,
                    // the reverse of the codes serialize writes.
                    if (cells[y][x] == 9)
                        liftId = 1;
                    else if (cells[y][x] == 10)
                        liftId = 2;
                    else if (cells[y][x] == 11)
                        liftId = 0;
                    else
                        liftId = 3;
                    lifts[liftId].setPosition(x * tileWidth, y * tileHeight);
                    boardRenderer.addLayer(lifts[liftId]);
                    cells[y][x] = 0;
                }
            }
        }
        // Lifts not found in the data are still added as layers, in their parked position, so all
        // four can later be placed and drawn.
        for (int i = 0; i < lifts.length; i++)
            if (!isLiftOnBoard(i))
                boardRenderer.addLayer(lifts[i]);
        
        // Built after the scan, so lift cells are already 0 in the grid the map receives.
        board = new TiledMap(wh[0], wh[1],
                     resourceLoader.getImage("blocks"), tileWidth, tileHeight,
                     cells, screenWidth, screenHeight);
        
        // Centres and scrolls the cursor as in the empty-board constructor; update snaps it onto a
        // cell corner.
        cursorX = tileWidth * wh[0] / 2; cursorY = tileHeight * wh[1] / 2;
        while (scrollX + (cursorX + RB2MIDlet.rb2.screenWidth / 2) / tileWidth * tileWidth > screenWidth - 5 - tileWidth)
            scrollX -= scrollX + (cursorX + RB2MIDlet.rb2.screenWidth / 2) / tileWidth * tileWidth - (screenWidth - 5 - tileWidth);
        while (scrollY + (cursorY + RB2MIDlet.rb2.screenHeight / 2) / tileHeight * tileHeight > screenHeight - 52 - tileHeight)
            scrollY -= scrollY + (cursorY + RB2MIDlet.rb2.screenHeight / 2) / tileHeight * tileHeight - (screenHeight - 52 - tileHeight);
        
        boardRenderer.attachLayer(board, 0, 0);
        
        int[] rgba = new int[tileWidth * tileHeight];
        for (int i = 0; i < rgba.length; i++) rgba[i] = 1 << 30;
        highlightImage = Image.createRGBImage(rgba, tileWidth, tileHeight, true);
        
        toolbar = new Slider(2, screenHeight - 52, screenWidth - 4, 30,
                                slotImages.length * 38 + 5 - (screenWidth - 4), slotImages.length * 38 + 5);
        
        saveButton = new Button();
        exitButton = new Button();
        modeButton = new Button();
        
        helpLines = new String[2][];
        textPainter.wrapText(Locale.getStrings(6)[0].substring(0, Locale.getLanguage() == 1 ? 141 : 76), 0, 0, dialogImage.getWidth() - 22);
        helpLines[0] = textPainter.getLines();
        textPainter.wrapText(Locale.getStrings(6)[0].substring(Locale.getLanguage() == 1 ? 141 : 76), 0, 0, dialogImage.getWidth() - 22);
        helpLines[1] = textPainter.getLines();
        
        String[] items = new String[] { Locale.getStrings(6)[2], Locale.getStrings(6)[3] };
        dialogMenu = new ArrowPanel(
                items,
                screenWidth / 2 - GameCanvas2.maxWidth(textPainter, items[0], items[1]) / 2,
                (screenHeight / 2 - dialogImage.getHeight() / 2) / 2 - 8,
                GameCanvas2.maxWidth(textPainter, items[0], items[1]),
                16,
                textPainter);
        dialogMenu.setIndex(0);
    }
    
    
    
    /**
     * Exposes the save button so the caller can read its pressed state; update does not handle it.
     */
    public final Button getSaveButton() {
        return saveButton;
    }

    
    
    /**
     * Exposes the exit button so the caller can read its pressed state; update does not handle it.
     */
    public final Button getExitButton() {
        return exitButton;
    }

    
    
    /**
     * Lays out only paragraphs[0] in the text painter, inside the dialog box inset 10 px and
     * raised 26 px, and sets dialogOpen so that update handles only dialog input until it is
     * closed.
     */
    public final void showDialog(String[] paragraphs) {
        textPainter.setText(paragraphs[0],
                                        screenWidth / 2 - dialogImage.getWidth() / 2 + 10, screenHeight / 2 - dialogImage.getHeight() / 2 + 10 - 26,
                                        dialogImage.getWidth() - 20, dialogImage.getHeight() - 20);
        // The scroll range is how far the laid-out text's bottom exceeds the box's inner height of
        // dialog height - 20.
        new ScrollBar(screenWidth / 2 - dialogImage.getWidth() / 2 + 10, screenHeight / 2 - dialogImage.getHeight() / 2 + 10 - 26, dialogImage.getWidth() - 15, dialogImage.getHeight() - 20, textPainter.getTextBottom() - (dialogImage.getHeight() - 20), textPainter.getTextBottom(), true);
        
        dialogOpen = true;
    }

    
    
    public final boolean isDialogOpen() {
        return dialogOpen;
    }

    
    
    // Level layout: a zero byte, width, height, one byte per cell (lifts as codes 9..12), then four zero bytes.
    public final byte[] serialize() {
        // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so widths, heights or cell
        // values above 255 are written modulo 256.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0);
        int[] wh = new int[] { board.getWidth(), board.getHeight() };
        stream.write(wh[0]);
        stream.write(wh[1]);
        for (int y = 0; y < wh[1]; y++) {
            for (int x = 0; x < wh[0]; x++) {
                // Checks the lifts in index order against the cell's pixel corner; the first lift
                // there is written in place of the block value, and lifts that are parked never
                // match because their coordinates are negative.
                boolean liftWritten = false;
                for (int i = 0; i < lifts.length; i++) {
                    if (lifts[i].getX() == x * tileWidth && lifts[i].getY() == y * tileHeight) {
                        // Lift indices 0, 1, 2 and 3 become codes 11, 9, 10 and 12, the codes the
                        // loading constructor maps back.
                        stream.write(i == 0 ? 11 : (i == 1 ? 9 : (i == 2 ? 10 : 12)));
                        liftWritten = true;
                        break;
                    }
                }
                
                if (!liftWritten)
                    stream.write(board.getCell(x, y));
            }
        }
        // Four trailing zero bytes close the layout.
        for (int i = 0; i < 4; i++)
            stream.write(0);
        
        return stream.toByteArray();
    }

    
    
    /**
     * Places the lift at the cursor's pixel position, a cell corner once update has snapped it.
     */
    private void placeLift(int index) {
        lifts[index].setPosition(cursorX, cursorY);
    }

    
    
    /**
     * Parks the lift up and left by twice its own size, e.g. (-80, -120) for a 40x60 sprite, far
     * enough to be drawn outside the board and to fail isLiftOnBoard.
     */
    private void hideLift(int index) {
        lifts[index].setPosition(-(lifts[index].getWidth() << 1), -(lifts[index].getHeight() << 1));
    }

    
    
    /**
     * True only when the lift's position matches the cursor pixel exactly.
     */
    private boolean isLiftAtCursor(int index) {
        if (cursorX == lifts[index].getX() && cursorY == lifts[index].getY())
            return true;
        
        return false;
    }

    
    
    /**
     * Parked lifts always have negative coordinates, so both coordinates at 0 or above means the
     * lift is on the board.
     */
    public final boolean isLiftOnBoard(int index) {
        if (lifts[index].getX() >= 0 && lifts[index].getY() >= 0)
            return true;
        
        return false;
    }

    
    
    /**
     * Toggles lift 1 or 2 (tools 0 and 3) at the cursor. A new position is refused when the other
     * of the two stands in the same column (state 6) or in a neighbouring column (state 7). With
     * tileWidth 40 and the other lift at x 120, cursor x 120 gives state 6, x 80 or 160 gives
     * state 7, and x 200 places the lift.
     */
    private void handleEnterLift(int index) {
        if (!isLiftAtCursor(index)) { // handle lifts when the tool is not currently at that location
            int otherIndex = index == 1 ? 2 : 1;
            
            if (cursorX == lifts[otherIndex].getX()) { // check for X-axis alignment
                stateStartTime = System.currentTimeMillis();
                state = 6;
                return;
            }

            if (cursorX >= lifts[otherIndex].getX() - tileWidth && cursorX <= lifts[otherIndex].getX() + tileWidth) { // check if the other lift stands in a neighbouring column
                stateStartTime = System.currentTimeMillis();
                state = 7;
            } else {
                placeLift(index);
            }
        } else {
            hideLift(index);
        }
    }

    
    
    /**
     * Toggles the marker that belongs to shaft lift 1 or 2 (marker 0 or 3). With the shaft lift
     * parked the marker goes anywhere; otherwise it must be in the same column (else state 4) and
     * more than two tiles below the lift. With tileHeight 30 and the lift at y 90, cursor y
     * 60..150 gives state 8, y 180 or more places it, and y 30 or 0 gives state 5.
     */
    private void handleExitLift(int index) {
        int otherIndex = index == 1 ? 0 : 3;
        
        if (!isLiftAtCursor(otherIndex)) {
            if (lifts[index].getX() < 0 || lifts[index].getY() < 0) {
                placeLift(otherIndex);
            } else {
                if (cursorX == lifts[index].getX()) {
                    if (cursorY >= lifts[index].getY() - tileHeight && cursorY <= lifts[index].getY() + (tileHeight << 1)) {
                        stateStartTime = System.currentTimeMillis();
                        state = 8;
                    } else {
                        if (cursorY > lifts[index].getY() + (tileHeight << 1)) {
                            placeLift(otherIndex);
                        } else {
                            stateStartTime = System.currentTimeMillis();
                            state = 5;
                        }
                    }
                } else {
                    stateStartTime = System.currentTimeMillis();
                    state = 4;
                }
            }
        } else {
            hideLift(otherIndex);
        }
    }

    
    
    /**
     * Handles one frame of input and returns true only when the fifth lift tool is activated: by
     * fire on an empty cell with toolIndex 4, or by touching its icon while it is already
     * selected. Pointer parameters that carry no event this frame are those that HitTest.isSet
     * rejects.
     */
    public final boolean update(float dt,
                                int key, int releasedKey, int repeatedKey,
                                int touchStartX, int touchStartY, int touchEndX, int touchEndY, int touchDragX, int touchDragY) {
        if (!dialogOpen) {
            // Snaps the cursor down to a cell corner, e.g. 180 becomes 160 with 40 px tiles; it is
            // needed after the constructors centre it on an arbitrary pixel.
            while (cursorX % tileWidth != 0)
                cursorX--;

            while (cursorY % tileHeight != 0)
                cursorY--;
            
            // Negated slider value, the x shift of the block strip; paint derives it the same way,
            // so hit tests and drawing line up.
            int toolbarOffsetX = -toolbar.getValue();
            
            // While either timer runs, no key or pointer input is read this update; each timer
            // steps by 3 toward zero.
            if (shakeTimer != 0 || slideTimer != 0) {
                if (shakeTimer != 0) {
                    if (shakeTimer > 0)
                        shakeTimer -= 3;
                    if (shakeTimer < 0)
                        shakeTimer += 3;
                }
                
                // slideTimer -30 after a switch to block mode raises menuOffset by 3 each update,
                // from -29 to 1 over ten updates, which brings the block row into the band.
                if (slideTimer != 0) {
                    if (slideTimer > 0) {
                        menuOffset -= 3;
                        slideTimer -= 3;
                    }
                    if (slideTimer < 0) {
                        menuOffset += 3;
                        slideTimer += 3;
                    }
                }
            } else {
                boolean cursorMoved = false;
                
                // Up keys move one cell while the cursor is below row 0; if that row would sit
                // above the viewport, scrollY becomes -cursorY so the row is at the top.
                if ((key == -1 || repeatedKey == -1 || key == '2' || repeatedKey == '2' || key == 't' || repeatedKey == 't') && cursorY > 0) {
                    cursorY -= tileHeight;
                    cursorMoved = true;

                    if (scrollY + cursorY / tileHeight * tileHeight < 0)
                        scrollY -= scrollY + cursorY / tileHeight * tileHeight;


                }
                // Down keys stop at the last row; if the new row's top passes screenHeight - 52 -
                // tileHeight, scrollY is shifted so the row sits on the viewport's last full line.
                if ((key == -2 || repeatedKey == -2 || key == '8' || repeatedKey == '8' || key == 'b' || repeatedKey == 'b') && cursorY < board.getPixelHeight() - tileHeight) {
                    cursorY += tileHeight;
                    cursorMoved = true;

                    if (scrollY + cursorY / tileHeight * tileHeight > screenHeight - 52 - tileHeight)
                        scrollY -= scrollY + cursorY / tileHeight * tileHeight - (screenHeight - 52 - tileHeight);
                }
                // Left keys mirror the up case: the column is kept at or right of the viewport's
                // left edge.
                if ((key == -3 || repeatedKey == -3 || key == '4' || repeatedKey == '4' || key == 'f' || repeatedKey == 102) && cursorX > 0) {
                    cursorX -= tileWidth;
                    cursorMoved = true;

                    if (scrollX + cursorX / tileWidth * tileWidth < 0)
                        scrollX -= scrollX + cursorX / tileWidth * tileWidth;
                }
                // Right keys stop at the last column and keep it left of screenWidth - 5 -
                // tileWidth, the same bound the constructors use.
                if ((key == -4 || repeatedKey == -4 || key == '6' || repeatedKey == '6' || key == 'h' || repeatedKey == 'h') && cursorX < board.getPixelWidth() - tileWidth) {
                    cursorX += tileWidth;
                    cursorMoved = true;

                    if (scrollX + cursorX / tileWidth * tileWidth > screenWidth - 5 - tileWidth)
                        scrollX -= scrollX + cursorX / tileWidth * tileWidth - (screenWidth - 5 - tileWidth);
                }
                
                // Passes the centre of the highlighted cell to the layers after any cursor move.
                if (cursorMoved)
                    boardRenderer.updateLayers(cursorX + highlightImage.getWidth() / 2, cursorY + highlightImage.getHeight() / 2);

                // Steps the selection left in the active mode. In block mode, if the slot's left
                // edge (offset + 10 + 38 * slot) goes negative, the slider is reset from that
                // offset; e.g. offset -76 and slot 1 give 38 - 76 = -38.
                if (key == '1' || key == 'r') {
                    if (editMode == 1 && selectedSlot > 0) {
                        selectedSlot--;
                        if (toolbarOffsetX + 10 + 38 * selectedSlot < 0)
                            toolbar.setValue(toolbarOffsetX + 38 * selectedSlot);
                    }
                    if (editMode == 2   && toolIndex > 0)
                        toolIndex--;
                }
                // Steps right up to slot 7 or tool 4. In block mode, if the slot's right side
                // passes the screen, the slider is set to that overflow modulo screenWidth; e.g.
                // offset 0, new slot 5 and width 240 give 48 + 228 = 276, so the value becomes 36.
                if (key == '3' || key == 'y') {
                    if (editMode == 1 && selectedSlot < 7) {
                        selectedSlot++;
                        if (toolbarOffsetX + 48 + 38 * (selectedSlot + 1) >= screenWidth)
                            toolbar.setValue((toolbarOffsetX + 48 + 38 * (selectedSlot + 1)) % screenWidth);
                    }
                    if (editMode == 2 && toolIndex < 4)
                        toolIndex++;
                }
                
                // Fire on an empty cell places block selectedSlot + 1 or runs the selected lift
                // tool; tool 4 returns at once, skipping the rest of this frame's input.
                if (key == -5 || key == '5' || key == 'g') {
                    if (board.getCell(cursorX / tileWidth, cursorY / tileHeight) == 0) {
                        if (editMode == 1)
                            board.setCell(cursorX / tileWidth, cursorY / tileHeight, selectedSlot + 1);
                        
                        if (editMode == 2) {
                            if (toolIndex == 0)
                                handleEnterLift(1);
                            if (toolIndex == 3)
                                handleEnterLift(2);
                            
                            if (toolIndex == 1)
                                handleExitLift(1);
                            if (toolIndex == 2)
                                handleExitLift(2);
                            
                            if (toolIndex == 4) {
                                return true;
                            }
                        }
                    } else {
                        // On a non-empty cell, any lift covering the cursor is hidden instead of
                        // the block being cleared; only when no lift matched is the cell set to 0.
                        boolean remove = false;
                        for (int i = 0; i < 4; i++) {
                            if (i == 1 || i == 2) {
                                if (isLiftAtCursor(i) || (cursorX == lifts[i].getX() && cursorY == lifts[i].getY() + tileHeight)) { // these lifts also cover the tile just below their position
                                    remove = true;
                                    hideLift(i);
                                }
                            } else {
                                if (isLiftAtCursor(i)) {
                                    remove = true;
                                    hideLift(i);
                                }
                            }
                        }
                        if (!remove) {
                            board.setCell(cursorX / tileWidth, cursorY / tileHeight, 0);
                        }
                    }
                }
                
                // Allocated on first use, with both entries at 0 until a press inside the viewport
                // records a position.
                if (touchStart == null) {
                    touchStart = new int[2];
                }
                // A press inside the viewport area becomes the drag anchor.
                if (HitTest.contains(touchStartX, touchStartY, 2, 2, 2 + (screenWidth - 5), 2 + screenHeight - 52)) {
                    touchStart[0] = touchStartX; touchStart[1] = touchStartY;
                }
                // A drag scrolls by the movement since the last point and moves the anchor there,
                // then clamps. For an 800 px wide board and screenWidth 240, scrollX stays between
                // 235 - 800 = -565 and 0.
                if (HitTest.isSet(touchStart[0], touchStart[1]) && HitTest.contains(touchDragX, touchDragY, 2, 2, 2 + (screenWidth - 5), 2 + screenHeight - 52)) {
                    scrollX += touchDragX - touchStart[0]; scrollY += touchDragY - touchStart[1];
                    touchStart[0] = touchDragX; touchStart[1] = touchDragY;
                    
                    if (scrollX > 0)
                        scrollX = 0;
                    if (scrollY > 0)
                        scrollY = 0;
                    
                    if (scrollX < screenWidth - 5 - board.getPixelWidth())
                        scrollX = screenWidth - 5 - board.getPixelWidth();
                    if (scrollY < screenHeight - 52 - board.getPixelHeight())
                        scrollY = screenHeight - 52 - board.getPixelHeight();
                }
                // A release inside the viewport clears the anchor to -1, so the next drag needs a
                // new press.
                if (HitTest.isSet(touchStart[0], touchStart[1]) && HitTest.contains(touchEndX, touchEndY, 2, 2, 2 + (screenWidth - 5), 2 + screenHeight - 52))
                    touchStart[0] = touchStart[1] = -1;
                // A release that does not end a drag moves the cursor to the tapped cell, e.g. x
                // 130 with scrollX -80 gives (130 - 2 + 80) / 40 = 5, so cursorX 200. It then acts
                // like fire, but tool 4 does nothing here.
                if (HitTest.contains(touchEndX, touchEndY, 2, 2, 2 + (screenWidth - 5), 2 + screenHeight - 52) && !touchHeld) {
                    cursorX = (touchEndX - 2 - scrollX) / tileWidth * tileWidth;
                    cursorY = (touchEndY - 2 - scrollY) / tileHeight * tileHeight;
                    
                    if (board.getCell(cursorX / tileWidth, cursorY / tileHeight) == 0) {
                        if (editMode == 1) {
                            board.setCell(cursorX / tileWidth, cursorY / tileHeight, selectedSlot + 1);
                        }
                        
                        if (editMode == 2) {
                            
                            if (toolIndex == 0)
                                handleEnterLift(1);
                            if (toolIndex == 3)
                                handleEnterLift(2);
                            
                            if (toolIndex == 1)
                                handleExitLift(1);
                            if (toolIndex == 2)
                                handleExitLift(2);
                        }
                    } else {
                        boolean remove = false;
                        for (int i = 0; i < 4; i++) {
                            if (i == 1 || i == 2) {
                                if (isLiftAtCursor(i) || (cursorX == lifts[i].getX() && cursorY == lifts[i].getY() + tileHeight)) { // these lifts also cover the tile just below their position
                                    remove = true;
                                    hideLift(i);
                                }
                            } else {
                                if (isLiftAtCursor(i)) {
                                    remove = true;
                                    hideLift(i);
                                }
                            }
                        }
                        if (!remove) {
                            board.setCell(cursorX / tileWidth, cursorY / tileHeight, 0);
                        }
                    }
                }
                
                // Updated after the tap check above, so the release that ends a drag still sees
                // touchHeld true and is not taken as a tap.
                if (!touchHeld) {
                    if (HitTest.isSet(touchDragX, touchDragY)) {
                        touchHeld = true;
                    }
                } else {
                    if (HitTest.isSet(touchEndX, touchEndY)) {
                        touchHeld = false;
                    }
                }
                
                // In block mode a release on slot i's 32x25 box selects it unless the slider is
                // being dragged; the slider then gets the same pointer events to scroll the strip.
                if (editMode == 1) {
                    for (int i = 0; i < slotImages.length; i++) {
                        if (HitTest.contains(touchEndX, touchEndY, toolbarOffsetX + 8 + i * 38, menuOffset + screenHeight - 50, 32, 25) && !sliderHeld) {
                            selectedSlot = i;
                        }
                    }
                    
                    if (!sliderHeld) {
                        if (HitTest.isSet(touchDragX, touchDragY)) {
                            sliderHeld = true;
                        }
                    } else {
                        if (HitTest.isSet(touchEndX, touchEndY)) {
                            sliderHeld = false;
                        }
                    }
                    
                    toolbar.update(dt,
                              touchStartX, touchStartY, touchEndX, touchEndY, touchDragX, touchDragY);
                }
                
                // Icons are spaced by posdiff; for screenWidth 240, posdiff = (240 - 4 - 140) / 6
                // = 16, which puts icon boxes at x 16, 60, 104, 148 and 192. A press on icon 4
                // while it is already selected returns true.
                if (editMode == 2) {
                    final int posdiff = (screenWidth - 4 - 35 * 4) / 6;
                    for (int i = 0; i < 5; i++) {
                        if (HitTest.contains(touchStartX, touchStartY, posdiff + (posdiff + 28) * i, menuOffset + 30 + screenHeight - 50, 32, 25)) {
                            int previousTool = toolIndex;
                            toolIndex = i;
                            
                            if (previousTool == 4 && toolIndex == 4)
                                return true;
                        }
                    }
                }
                
				// The '0' key or a press on the mode button marks it pressed. The button is
				// centred on screen for language 0 and at x 133 otherwise, and the hit box is 4 px
				// wider and 14 px taller than the image.
				if (key == '0' || HitTest.contains(touchStartX, touchStartY, (Locale.getLanguage() == 0 ? screenWidth / 2 : 133) - menuButtons[0].getWidth() / 2 - 2, screenHeight - menuButtons[0].getHeight() - 12, menuButtons[0].getWidth() + 4, menuButtons[0].getHeight() + 14))
                    modeButton.setPressed(true);
                // Any key release or pointer release ends the press, but editMode toggles only for
                // a '0' release or a release inside the button; the toggle starts a 30 px slide in
                // the matching direction.
                if (modeButton.isPressed() && (releasedKey != 0 || HitTest.isSet(touchEndX, touchEndY))) {
                    if (releasedKey == '0' || HitTest.contains(touchEndX, touchEndY, (Locale.getLanguage() == 0 ? screenWidth / 2 : 133) - menuButtons[0].getWidth() / 2 - 2, screenHeight - menuButtons[0].getHeight() - 12, menuButtons[0].getWidth() + 4, menuButtons[0].getHeight() + 14)) {
                        if (editMode == 1) {
                            slideTimer = 30;
                            editMode = 2;
                        } else if (editMode == 2) {
                            slideTimer = -30;
                            editMode = 1;
                        }
                    }

                    modeButton.setPressed(false);
                }
            }
        } else {
            // Dialog branch: a press near the bottom-right corner or key -7 presses the shared
            // help back button, and a matching release closes the dialog; any other pointer
            // release just clears the press.
            if (HitTest.contains(touchStartX, touchStartY, screenWidth - okButtons[0].getWidth() - 7, screenHeight - okButtons[0].getHeight() - 7, backButtons[0].getWidth() + 4, backButtons[0].getHeight() + 4) || key == -7)
                RB2MIDlet.rb2.helpBackButton.setPressed(true);
            if (RB2MIDlet.rb2.helpBackButton.isPressed() && HitTest.isSet(touchEndX, touchEndY) || releasedKey == -7) {
                if (HitTest.contains(touchEndX, touchEndY, screenWidth - okButtons[0].getWidth() - 7, screenHeight - okButtons[0].getHeight() - 7, backButtons[0].getWidth() + 4, backButtons[0].getHeight() + 4) || releasedKey == -7)
                    dialogOpen = false;
                
                RB2MIDlet.rb2.helpBackButton.setPressed(false);
            }
            
            // The left arrow works only from page 1: its press changes the colour and a matching
            // release moves to page 0. The right arrow does the reverse from page 0, so the index
            // stays 0 or 1.
            if (leftArrowColor == 0x999999 && (key == -3 || key == '4' || key == 'f' || HitTest.contains(touchStartX, touchStartY, dialogMenu.getX() - 20, dialogMenu.getY(), 14, dialogMenu.getHeight() + 4)) && dialogMenu.getIndex() > 0)
                leftArrowColor = 0xb97a57;
            if (leftArrowColor == 0xb97a57 && (releasedKey == -3 || releasedKey == '4' || releasedKey == 'f' || HitTest.contains(touchEndX, touchEndY, dialogMenu.getX() - 20, dialogMenu.getY(), 14, dialogMenu.getHeight() + 4)) && dialogMenu.getIndex() > 0) {
                dialogMenu.setIndex(dialogMenu.getIndex() - 1);
                leftArrowColor = 0x999999;
            }
            if (rightArrowColor == 0x999999 && (key == -4 || key == '6' || key == 'h' || HitTest.contains(touchStartX, touchStartY, dialogMenu.getX() + dialogMenu.getWidth() + 6, dialogMenu.getY(), 14, dialogMenu.getHeight() + 4)) && dialogMenu.getIndex() <= 0)
                rightArrowColor = 0xb97a57;
            if (rightArrowColor == 0xb97a57 && (releasedKey == -4 || releasedKey == '6' || releasedKey == 'h' || HitTest.contains(touchEndX, touchEndY, dialogMenu.getX() + dialogMenu.getWidth() + 6, dialogMenu.getY(), 14, dialogMenu.getHeight() + 4)) && dialogMenu.getIndex() <= 0) {
                dialogMenu.setIndex(dialogMenu.getIndex() + 1);
                rightArrowColor = 0x999999;
            }

            // Pointer events also go to the selector itself.
            dialogMenu.handlePointer(touchStartX, touchStartY, touchEndY, touchDragX, touchDragY);
        }
        
        return false;
    }
    
    
    
    /**
     * Paints in layers: the white screen, the grey viewport with grid lines, lifts and cursor
     * tint, the toolbar band, labels and buttons, status messages, and last the dialog overlay,
     * which covers everything beneath it.
     */
    public final void paint(Graphics gc) {
        gc.setColor(0xffffff);
        gc.fillRect(0, 0, screenWidth, screenHeight);
        
        gc.setClip(2, 2, screenWidth - 4, screenHeight - 24);
        gc.setColor(0x999999);
        gc.fillRect(2, 2, screenWidth - 5, screenHeight - 24);
        
        // Clips to the viewport above the toolbar band so the board cannot be drawn over the
        // toolbars.
        gc.setClip(2, 2, screenWidth - 4, screenHeight - 52);
        
        gc.setColor(0x0);
        gc.drawRect(2, 2, screenWidth - 5, screenHeight - 52);
        for (int x = 0; x < board.getWidth(); x++) {
            for (int y = 0; y < board.getHeight(); y++) {
                // Draws grid lines only for cells that overlap the viewport after scrolling.
                if (   scrollX + x * tileWidth > -tileWidth
                    && scrollX + x * tileWidth < screenWidth - 5
                    && scrollY + y * tileHeight > -tileHeight
                    && scrollY + y * tileHeight < screenHeight - 52)
                    gc.drawRect(2 + scrollX + x * tileWidth, 2 + scrollY + y * tileHeight, tileWidth, tileHeight);
            }
        }
        
        // Layers and the cursor tint use the same 2 px inset plus scroll offset as the grid lines,
        // so they align with the cells.
        boardRenderer.paintLayers(gc, 2 + scrollX, 2 + scrollY);
        gc.drawImage(highlightImage, 2 + scrollX + cursorX, 2 + scrollY + cursorY, Graphics.LEFT | Graphics.TOP);
        
        
        gc.setClip(0, 0, screenWidth, screenHeight);
        gc.setColor(0x858585);
        gc.fillRect(0, screenHeight - 20, screenWidth, 20);
        
        // Clips to the 30 px band, so of the two toolbar rows 30 px apart only the one that
        // menuOffset brings into the band shows.
        gc.setClip(2, screenHeight - 52, screenWidth - 4, 30);
        gc.fillRect(2, screenHeight - 52, screenWidth - 5, 29);

        gc.setColor(0x0);
        gc.drawRect(2, screenHeight - 52, screenWidth - 5, 29);
        
        int toolbarOffsetX = -toolbar.getValue();
        // The selected slot gets a white 32x25 backing box, the same rectangle that update
        // hit-tests for a tap.
        for (int i = 0; i < slotImages.length; i++) {
            if (selectedSlot == i) {
                gc.setColor(0xffffff);
                
                gc.fillRect(toolbarOffsetX + 8 + i * 38, menuOffset + screenHeight - 50, 32, 25);
            }
            gc.drawImage(slotImages[i], toolbarOffsetX + 10 + i * 38, menuOffset + screenHeight - 48, Graphics.LEFT | Graphics.TOP);
        }
        
        // Icon positions use the same posdiff spacing as the touch test in update; the selected
        // tool also gets a white box.
        final int posdiff = (screenWidth - 4 - 35 * 4) / 6;
        for (int i = 0; i < 5; i++) {
            if (toolIndex == i) {
                gc.setColor(0xffffff);
                
                gc.fillRect(posdiff + (posdiff + 28) * i, menuOffset + 30 + screenHeight - 50, 32, 25);
            }
            gc.drawImage(modeIcons[i], posdiff + 2 + (posdiff + 28) * i, menuOffset + 30 + screenHeight - 48, Graphics.LEFT | Graphics.TOP);
        }
        
        gc.setClip(0, 0, screenWidth, screenHeight);
        
        textPainter.setColor(0xeeeeee);
        
        // Shows the cursor as column:row, e.g. cursorX 200 with 40 px tiles gives column 5.
        String cursorPos = Locale.getString(12) + cursorX / tileWidth + ":" + cursorY / tileHeight;
        textPainter.drawText(gc, screenWidth - textPainter.stringWidth(cursorPos) - 10, 10, cursorPos);
        
        
        String saveLabel = Locale.getString(13);
        // Language 0 draws the save button with back images and language 1 with next images; the
        // label is centred using whichever set the language selects.
        if (Locale.getLanguage() == 0) {
            saveButton.paint(gc,
                    1, screenHeight - 17 + 7 - backButtons[0].getHeight() / 2,
                    backButtons);
        }
        if (Locale.getLanguage() == 1) {
            saveButton.paint(gc,
                    1, screenHeight - 17 + 7 - nextButtons[0].getHeight() / 2,
                    nextButtons);
        }
        textPainter.drawText(gc, 1 + (Locale.getLanguage() == 0 ? backButtons : nextButtons)[0].getWidth() / 2 - textPainter.stringWidth(saveLabel) / 2, screenHeight - 17, saveLabel);
        
        String exitLabel = Locale.getString(14);
        if (Locale.getLanguage() == 0) {
			exitButton.paint(gc,
                    screenWidth - backButtons[0].getWidth() - 1, screenHeight - 17 + 7 - backButtons[0].getHeight() / 2,
					backButtons);
        }
        if (Locale.getLanguage() == 1) {
            exitButton.paint(gc,
                    screenWidth - okButtons[0].getWidth() - 1, screenHeight - 17 + 7 - okButtons[0].getHeight() / 2,
                    okButtons);
        }
        textPainter.drawText(gc, screenWidth - (Locale.getLanguage() == 0 ? backButtons : okButtons)[0].getWidth() / 2 - textPainter.stringWidth(exitLabel) / 2, screenHeight - 17, exitLabel);
        // The mode button uses the alternate image set in block mode, so its look follows
        // editMode.
        modeButton.paint(gc, (Locale.getLanguage() == 0 ? screenWidth / 2 : 133) - menuButtons[0].getWidth() / 2, screenHeight - 18, editMode == 1 ? menuButtonsAlt : menuButtons);
        
        // States 7 and 8 share one message whose middle part differs; like every state message
        // here it shows for 2000 ms after stateStartTime and then resets state to 0.
        if (state == 7 || state == 8) {
            elapsed = System.currentTimeMillis() - stateStartTime;
            if (elapsed < 2000L) {
                String str = Locale.getString(15) + (state == 7 ? Locale.getString(16) : " ") + Locale.getString(17);
                textPainter.drawText(gc,
                                                  screenWidth / 2 - textPainter.stringWidth(str) / 2, screenHeight / 2 - 7,
                                                  str);
            } else {
                state = 0;
            }
        }
        // States 9 and 10 build their message from strings 18 to 21, choosing the middle part by
        // state.
        if (state == 9 || state == 10) {
            elapsed = System.currentTimeMillis() - stateStartTime;
            if (elapsed < 2000L) {
                String str = Locale.getString(18) + (state == 9 ? Locale.getString(19) : Locale.getString(20)) + Locale.getString(21);
                textPainter.drawText(gc,
                                                  screenWidth / 2 - textPainter.stringWidth(str) / 2, screenHeight / 2 - 7,
                                                  str);
            } else {
                state = 0;
            }
        }
        if (state == 4) {
            elapsed = System.currentTimeMillis() - stateStartTime;
            if (elapsed < 2000L) {
                String str = Locale.getString(22);
                textPainter.drawText(gc,
                        screenWidth / 2 - textPainter.stringWidth(str) / 2, screenHeight / 2 - 7,
                        str);
            } else {
                state = 0;
            }
        }
        if (state == 5) {
            elapsed = System.currentTimeMillis() - stateStartTime;
            if (elapsed < 2000L) {
                String str = Locale.getString(23);
                textPainter.drawText(gc,
                        screenWidth / 2 - textPainter.stringWidth(str) / 2, screenHeight / 2 - 7,
                        str);
            } else {
                state = 0;
            }
        }
        if (state == 6) {
            elapsed = System.currentTimeMillis() - stateStartTime;
            if (elapsed < 2000L) {
                String str = Locale.getString(24);
                textPainter.drawText(gc,
                                                  screenWidth / 2 - textPainter.stringWidth(str) / 2, screenHeight / 2 - 7,
                                                  str);
            } else {
                state = 0;
            }
        }
        
        // State 0 also has a message, shown only within 2000 ms of stateStartTime; when another
        // message expires and resets state to 0 in this same paint, elapsed is already 2000 or
        // more, so this one is not shown.
        if (state == 0) {
            elapsed = System.currentTimeMillis() - stateStartTime;
            if (elapsed < 2000L) {
                String str = Locale.getString(25);
                textPainter.drawText(gc,
                                                  screenWidth / 2 - textPainter.stringWidth(str) / 2, screenHeight / 2 - 7,
                                                  str);
            } else {
                state = 0;
            }
        }
        if (state == 1) {
            elapsed = System.currentTimeMillis() - stateStartTime;
            if (elapsed < 2000L) {
                String str = Locale.getString(26);
                textPainter.drawText(gc,
                                                  screenWidth / 2 - textPainter.stringWidth(str) / 2, screenHeight / 2 - 7,
                                                  str);
            } else {
                state = 0;
            }
        }
        if (state == 2) {
            elapsed = System.currentTimeMillis() - stateStartTime;
            if (elapsed < 2000L) {
                String str = Locale.getString(27);
                textPainter.drawText(gc,
                                                  screenWidth / 2 - textPainter.stringWidth(str) / 2, screenHeight / 2 - 7,
                                                  str);
            } else {
                state = 0;
            }
        }
        if (state == 3) {
            elapsed = System.currentTimeMillis() - stateStartTime;
            if (elapsed < 2000L) {
                String str = Locale.getString(28);
                textPainter.drawText(gc,
                                                  screenWidth / 2 - textPainter.stringWidth(str) / 2, screenHeight / 2 - 7,
                                                  str);
            } else {
                state = 0;
            }
        }

        // The overlay draws the background and dialog images centred, then the current help page
        // starting at screenHeight / 2 - lines * 7; e.g. 6 lines on a 320 px screen start at y
        // 118.
        if (dialogOpen) {
            gc.drawImage(RB2MIDlet.rb2.background, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            gc.drawImage(dialogImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);

            int yOffset = screenHeight / 2 - (dialogMenu.getIndex() == 0 ? helpLines[0].length * 7 : helpLines[1].length * 7);

            if (dialogMenu.getIndex() == 0)
                RB2MIDlet.rb2.drawLines(gc, helpLines[0], yOffset);
            else
                RB2MIDlet.rb2.drawLines(gc, helpLines[1], yOffset);
            
            dialogMenu.paint(gc);

            // On page 1 only the left arrow is drawn, and on page 0 only the right one, matching
            // the moves update allows.
            if (dialogMenu.getIndex() - 1 == 0) {
                gc.setColor(leftArrowColor);
                gc.fillTriangle(dialogMenu.getX() - 8, dialogMenu.getY() + 2,
                                dialogMenu.getX() - 8, dialogMenu.getY() + dialogMenu.getHeight() - 2,
                                dialogMenu.getX() - 18, dialogMenu.getY() + dialogMenu.getHeight() / 2);
            } else {
                gc.setColor(rightArrowColor);
                gc.fillTriangle(dialogMenu.getX() + dialogMenu.getWidth() + 8, dialogMenu.getY() + 2,
                                dialogMenu.getX() + dialogMenu.getWidth() + 8, dialogMenu.getY() + dialogMenu.getHeight() - 2,
                                dialogMenu.getX() + dialogMenu.getWidth() + 18, dialogMenu.getY() + dialogMenu.getHeight() / 2);
            }
            
            // The close button sits 5 px in from the bottom-right corner, and its label, string
            // 60, is centred on the ok image.
            int cancelButtonX = screenWidth - okButtons[0].getWidth() - 5,
                    cancelButtonY = screenHeight - okButtons[0].getHeight() - 5;
            
            RB2MIDlet.rb2.helpBackButton.paint(gc, cancelButtonX, cancelButtonY, okButtons);
            textPainter.drawText(gc,
                    cancelButtonX + okButtons[0].getWidth() / 2 - textPainter.stringWidth(Locale.getString(60)) / 2 + 1, cancelButtonY + okButtons[0].getHeight() / 2 - 7,
                    Locale.getString(60));
        }
    }

}
