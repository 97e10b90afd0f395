/*
 * Runs a J2ME ball-rolling game on one canvas. It loads images and saved settings, then starts a
 * thread that handles input and repaints once per frame, and both input and drawing branch on the
 * string in state. Key and pointer events wait in public fields; handleInput acts on them for the
 * current screen and resets them to 0 or -1 so each event is used once, and drawScreen draws that
 * screen. loadLevel builds a level from a tile grid into layers, a Ball, lifts and colliders, and
 * releaseGame drops all of it before every reload. Saved values live in the config and gameParams
 * arrays, which are reloaded from GameStorage after each save, and the fullVersion flag unlocks
 * levels past ten and the map editor.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Implements Runnable for the frame loop started at the end of initialize, and CommandListener for
 * the OK and Cancel commands of the key entry box.
 */
public final class GameCanvas2 implements Runnable, CommandListener {

	/**
	 * True when GameStorage reports a saved game. While it is false, initLists drops the first
	 * main-menu entry and changeState adds one to the tapped index, so the remaining entries keep
	 * their meaning.
	 */
	private boolean              hasSavedGame;
	/**
	 * Each ...SelectPressed flag records that the select key or a touch went down on the
	 * highlighted entry of its screen. drawScreen shows the focused button image while the flag is
	 * set, and handleInput clears it on the next key or pointer release.
	 */
	private boolean              levelSelectPressed;
	private boolean              showShopHint;
	private boolean              soundSelectPressed;
	private boolean              menuSelectPressed;
	private boolean              restartSelectPressed;
	private boolean              dialogSelectPressed;
	private boolean              userMapLoaded;
	/**
	 * True while the notice that the fourth upgrade is locked covers the IMPROVEMENTS list; input
	 * then goes only to its OK button.
	 */
	private boolean              showUpgradeLocked;
	private boolean              gameOverSelectPressed;
	/**
	 * Set when a drag position arrives on a scrolling list and cleared by the next release, so a
	 * finger lifted after dragging the list does not also select the entry under it.
	 */
	private boolean              menuDragging;
	/**
	 * Set on every return to MENU, so the release that ends the previous screen's button press is
	 * not read as a tap on a menu entry; the next pointer release clears it.
	 */
	private boolean              menuBackFlag;
	/**
	 * True when the running level was opened from the level list in "JPR" mode. Retries then
	 * reload levelIndex + 1, and finishing the level neither pays points nor advances progress.
	 */
	private boolean              fromLevelSelect;
	/**
	 * Set when finishing the last level unlocks the hard difficulty; the CAST screen then shows
	 * the longer bonus text and goes on to the scrolling credits.
	 */
	private boolean              bonusShown;
	/**
	 * True while the secret notice covers the game; the ball is not updated and the clock stays at
	 * the moment the notice appeared.
	 */
	private boolean              showSecretNotice;
	private boolean              pauseSelectPressed;
	/**
	 * Public flag, true while a map from the user's own list is being played. The pause menu then
	 * offers a return to the map menu instead of help, and the ball panel shows fixed stats.
	 */
	public  boolean              playingUserMap;
	/**
	 * In GAME_OVER it holds ballControl.isExploding(), so the game-over panel and its buttons stay
	 * hidden and inactive until the explosion ends; loadLevel sets it to true.
	 */
	private boolean              gameOverHidden;
	/**
	 * When true the clock counts up from zero, TIME_OUT is never entered and no high score is
	 * saved. loadLevel sets it for user maps and for difficulty 1.
	 */
	private boolean              countUp;
	private boolean              difficultySelectPressed;
	/**
	 * Set on the first CAST frame, when drawScreen switches the font to bold and resets castPhase;
	 * cleared when the cast ends.
	 */
	private boolean              castStarted;
	/**
	 * True while the notice that hard difficulty is locked covers the difficulty list.
	 */
	private boolean              showHardLocked;
	/**
	 * True between pressing and releasing the pause button during play; the pressed pause icon is
	 * drawn, and the joystick ignores the pointer in the meantime.
	 */
	private boolean              pausePressed;
	/**
	 * Set by the restart confirmation. run reloads the level at the start of its next frame and
	 * clears the flag, outside of handleInput and drawScreen.
	 */
	private boolean              pendingLoad;
	/**
	 * False until run has timed one frame and chosen frameSkip; every loadLevel resets it, so the
	 * timing is taken again for each new level.
	 */
	private boolean              frameSkipMeasured;
	/**
	 * Canvas size, read once in initialize; nearly all of the layout below is computed from these
	 * two values.
	 */
	public  int                  screenWidth;
	public  int                  screenHeight;
	/**
	 * Highlighted entry on the LANGUAGE screen: 0 for the first button, stored as language value
	 * 1, and 1 for the second, stored as 2.
	 */
	private int                  languageIndex;
	/**
	 * Visible height of the level list below y 150, trimmed to a whole number of rows in
	 * initialize.
	 */
	private int                  levelListHeight;
	/**
	 * boardX and boardY are the screen offset of the map. They are recomputed at the end of
	 * handleInput during play, so the ball stays centred without showing space past the map edges.
	 */
	private int                  boardY;
	/**
	 * Screen y of the first credits line in the third CAST phase; it moves up by 15 pixels per
	 * second.
	 */
	private int                  aboutScroll;
	private int                  dialogListHeight;
	/**
	 * Vertical offset of the difficulty buttons, changed only when a keyboard move would push the
	 * highlight out of view.
	 */
	private int                  difficultyScroll;
	/**
	 * Height of one main-menu row: the menu frame image plus a 10 pixel gap.
	 */
	private int                  menuItemHeight;
	private int                  menuListHeight;
	/**
	 * Highlighted option, 0 or 1, on a two-button confirm screen. Up only lowers it from 1 and
	 * down only raises it from 0; exitIndex, gameOverIndex, timeOutIndex and editorExitIndex work
	 * the same way.
	 */
	private int                  restartIndex;
	private int                  exitIndex;
	private int                  boardX;
	private int                  gameOverIndex;
	/**
	 * Auto-scroll state of ABOUT. It is 1 when the screen opens and the text slides up from the
	 * board top, and 2 once the text passes the top and the scroll bar follows it. It becomes 0
	 * when the user scrolls or taps, or when the end is reached.
	 */
	private int                  aboutAutoScroll;
	/**
	 * Selected settings row: 0 sound, 1 vibration, 2 difficulty, 3 language.
	 */
	private int                  settingsIndex;
	/**
	 * Highlighted country in DIALOG2; select passes it to showDialog3.
	 */
	private int                  dialogIndex;
	/**
	 * Highlighted main-menu row, counted among the rows actually drawn, so in a registered copy it
	 * skips the hidden activation entry.
	 */
	private int                  menuIndex;
	// 12155479 marks a highlighted scroll arrow, 13684944 an idle one
	private int                  upArrowColor = 13684944;
	private int                  downArrowColor = 13684944;
	/**
	 * Number of rows in the level list; only rows before the reached level can be chosen.
	 */
	private int                  levelCount;
	/**
	 * Highlighted SOUND option: 0 enables audio and 1 disables it. The constructor sets it to 1.
	 */
	private int                  soundIndex;
	/**
	 * Highlighted button in DIALOG3: 0 sends the SMS, 1 opens key entry and 2 returns to the
	 * country list; the four-button layout adds 3.
	 */
	private int                  dialog3Selection;
	/**
	 * Top of each of the four upgrade entries relative to the list top, each 14 pixels below the
	 * end of the previous entry; filled in initMenus.
	 */
	private int[]                improvementTops;
	/**
	 * Saved integer settings from GameStorage, indexed by meaning: 1 points, 3 sound, 4 difficulty
	 * from 1 to 3, 5 hard unlocked, 6 vibration, 7 clock shown, 8 language (0 when none has been
	 * chosen yet, otherwise 1 or 2), 13 tutorial seen, 15 skip the difficulty choice on Continue,
	 * 16 shop hint seen, 18 secret found. Reload it after every save.
	 */
	private int[]                config;
	/**
	 * Y offset of each settings row below the first row; rows are 23 pixels apart.
	 */
	private int[]                settingsRowOffsets;
	/**
	 * Ball centre in map coordinates; it is clamped into the map before board.updateLayers
	 * receives it.
	 */
	private int[]                ballCenter;
	// 12155479 marks a highlighted settings arrow, 6710886 an idle one
	private int[]                settingsArrowColors = {6710886, 6710886, 6710886, 6710886, 6710886, 6710886, 6710886, 6710886};
	/**
	 * Seconds spent in the current CAST phase, advanced by frameTime and reset to 0 between
	 * phases.
	 */
	private float                castTimer;
	/**
	 * Seconds since ABOUT opened; the text slides 10 pixels per second.
	 */
	private float                aboutScrollTime;
	/**
	 * Logo opacity in percent, from 0 to 100, applied to each logo pixel's alpha during the fade.
	 */
	private float                logoAlpha;
	/**
	 * Ball values from GameStorage. Entries [0] and [1] rise by 0.1 with each bought upgrade, and
	 * [2] drops by 2 and reaches Ball as the factor 1 - [2] / 100. Entry [3] is the owned colour
	 * from 0 to 4, which picks the ball, shine and destruction frames.
	 */
	private float[]              gameParams;
	private float[]              col;
	private long                 elapsedTime;
	/**
	 * Frames counted in the last measured period of at least one second. It stays 0 until the
	 * first period ends, and that holds back the logo.
	 */
	private long                 fps;
	private long                 frameCount;
	/**
	 * Time of the last purchase refused for lack of points; the points label is drawn red for one
	 * second after it.
	 */
	private long                 notEnoughPointsTime;
	private long                 lastFpsTime;
	/**
	 * Elapsed level time when the secret notice appeared. The clock shows this value while the
	 * notice is up, and the level start is later shifted by how long the notice stayed open.
	 */
	private long                 secretNoticeTime;
	/**
	 * run calls System.gc again only after 15 seconds have passed since this time.
	 */
	private long                 lastGcTime;
	/**
	 * Milliseconds shown on the in-game clock, either remaining or elapsed; recomputed on every
	 * draw.
	 */
	private long                 clockTime;
	private String[]             beginLabels;
	private String[]             upgradeLockedLabels;
	private String[]             mapPauseLabels;
	private String[]             gameOverLabels;
	private String[]             tutorialLabels;
	/**
	 * Credits lines for the third CAST phase, wrapped once and dropped when the cast ends.
	 */
	private String[]             aboutLines;
	private String[]             ballPanelLabels;
	/**
	 * Main-menu labels; while there is no saved game, initLists removes the first one.
	 */
	private String[]             menuItems;
	/**
	 * Localised text groups: [0] the new-game confirmation and its buttons, [1] the help texts and
	 * the two page titles, [2] the about title, body and back label, [3] the exit question and its
	 * buttons.
	 */
	private String[][]           messages;
	// Help texts wrapped to the width of the help board.
	private String[][]           helpLines;
	/**
	 * Off-screen image that drawScreen draws into and paint copies to the screen; it is created
	 * only when the canvas is not double buffered.
	 */
	private Image                backBuffer;
	/**
	 * Set to null once the logo has faded out.
	 */
	private Image                logoImage;
	private Image                backgroundImage;
	/**
	 * Public background drawn under the ball panel and the help screens, and passed to the map
	 * menus.
	 */
	public  Image                background;
	private Image                bgImage;
	private Image                standImage;
	private Image                ballImage;
	private Image                jumpIcon;
	private Image                goImage;
	private Image                reboundIcon;
	private Image                menuItemImage;
	private Image                boxFrameSelected;
	private Image                boxFramePressed;
	private Image                buttonImage;
	private Image                buttonImageFocused;
	private Image                coverImage;
	private Image                dialogImage;
	private Image                board3Image;
	private Image                aboutImage;
	private Image                board5Image;
	private Image                settingsPanel;
	private Image                board7Image;
	private Image                beginPanel;
	private Image                newGamePanel;
	private Image                beginImage;
	private Image                board11Image;
	private Image                pauseImage;
	private Image                pausePressedImage;
	private Image                hourglassImage;
	private Image                joyImage;
	private Image                selectionMarker;
	private Image                arrowImage;
	private Image                titleImage;
	/**
	 * Only slot 13, the points icon, is filled; the array reaches the TimedMessage clock together
	 * with the titles.
	 */
	private Image[]              iconImages;
	private Image[]              addlImages;
	private Image[]              flagImages;
	/**
	 * Each two-image array below holds a not-pressed image and then a pressed image, and is passed
	 * whole to Button.paint and to the editor screens.
	 */
	private Image[]              buttonImages;
	private Image[]              buttonImages2;
	private Image[]              longButtonImages;
	private Image[]              editorButtonImages;
	private Image[]              toolImages;
	private Image[]              closeButtonImages;
	/**
	 * Each Button keeps only its pressed state. Its rectangle is worked out separately in
	 * handleInput and in drawScreen, so both places must change together.
	 */
	private Button               newGameConfirmButton;
	private Button               newGameCancelButton;
	private Button               settingsBackButton;
	public  Button               helpBackButton;
	private Button               aboutBackButton;
	private Button               exitConfirmButton;
	private Button               exitCancelButton;
	private Button               helpInPauseButton;
	private Button               improvementsBackButton;
	private Button               slBackButton;
	private Button               sdBackButton;
	private Button               tutorialOkButton;
	private Button               shopHintOkButton;
	private Button               secretOkButton;
	private Button               improvementsConfirmButton;
	/**
	 * The single ball sprite, reused for every level; loadLevel resets its image to the owned
	 * colour.
	 */
	private Sprite2              ballSprite;
	/**
	 * Entry and exit lift sprites, cut from the "lift" image in 40 by 60 frames and shared by
	 * every level.
	 */
	private Sprite2              leftLift;
	private Sprite2              rightLift;
	/**
	 * Explosion frames per ball colour: five sheets, each cut into eight frames by the rectangles
	 * in initialize.
	 */
	private Image[][]            destructionImages;
	/**
	 * On-screen joystick; loadLevel creates it only on touch devices.
	 */
	private Animator             animator;
	private DropAnimator         lift;
	/**
	 * Built from the thorn tiles; a hit ends the level with GAME_OVER.
	 */
	private Collider             collider;
	/**
	 * Shows the level countdown and the result panel; it is marked on pause and resumed
	 * afterwards.
	 */
	private TimedMessage         clock;
	private GameBoard            mapEditor;
	private GridModel            mapSetup;
	private ResourceLoader       resourceLoader;
	/**
	 * Instance used for the game reset and progress updates; most other storage calls are static
	 * on GameStorage.
	 */
	private GameStorage          gameData;
	private Graphics             bufferGraphics;
	// Name of the current screen.
	public  String               state;
	/**
	 * Screen to return to after PAUSE or a dialog; both pausing and showDialog overwrite it.
	 */
	public  String               stateBeforePause;
	public  RB2MIDlet            midlet;
	private AudioController      audio;
	/**
	 * True only when the device reports pointer presses, pointer motion and key repeat. It moves
	 * the pause button to the top-left corner and enables the joystick.
	 */
	private static boolean       touchScreen;
	public  boolean              keyRepeating;
	/**
	 * Held flags read on every GAME frame: [0] jumps, and [1] and [2] push the ball in directions
	 * 1 and 2.
	 */
	public  boolean[]            keyStates;
	// Key codes captured since the last update; 0 when none
	public  int                  keyPressed;
	public  int                  keyReleased;
	/**
	 * Key currently held; scroll bars and the map menu read it for continuous scrolling.
	 */
	public  int                  keyHeld;
	/**
	 * Key-repeat codes for the map editor and the new-map form; they are cleared after those
	 * screens read them.
	 */
	public  int                  firstRepeatedKey;
	public  int                  repeatedKey;
	// Pointer positions captured since the last update; -1 when none
	public  int                  pressX = -1;
	public  int                  pressY = -1;
	public  int                  releaseX = -1;
	public  int                  releaseY = -1;
	public  int                  dragX = -1;
	public  int                  dragY = -1;
	/**
	 * Canvas created with this object in the constructor; its size, double buffering and pointer
	 * support drive the setup. This class itself is not a Displayable.
	 */
	public  GameCanvas           canvas;
	private String               dialogSubtitle;
	/**
	 * Number and text of the activation SMS, chosen by showDialog3 for the selected country and
	 * sent by sendKeyBySms.
	 */
	private String               smsNumber;
	private String               smsText;
	// Set when the server accepted the entered code.
	private static boolean       fullVersion;
	/**
	 * Static pressed flags for up to four soft buttons. The dialogs, the country list, the SMS
	 * screen and the colour screen each give them their own meaning, and the moves between these
	 * screens clear them.
	 */
	private static boolean       dialogButton0Down;
	private static boolean       dialogButton1Down;
	private static boolean       dialogButton2Down;
	private static boolean       dialogButton3Down;
	/**
	 * The same image as buttonImage, used as the soft-button frame in the dialogs and on the
	 * colour screen.
	 */
	private Image                softButtonImage;
	private Image                colorImage;
	private Image                boardImage;
	// Input field for the code.
	private TextBox              inputBox;
	private Command              okCommand;
	private Command              cancelCommand;
	// 12155479 marks a highlighted page arrow, 10066329 an idle one
	private int                  prevPageColor = 10066329;
	private int                  nextPageColor = 10066329;
	/**
	 * A measured frame slower than 1000 / lowFps ms (about 83) sets frameSkip to 2, and one slower
	 * than 1000 / highFps ms (about 36) sets it to 1.
	 */
	private int                  highFps = 28;
	private int                  lowFps = 12;
	/**
	 * Set by loadLevel, so run does not time the frame that did the loading; that frame's length
	 * says nothing about drawing speed.
	 */
	private boolean              levelJustLoaded;
	/**
	 * Set together with frameSkipMeasured; the frame skipping in run starts only when both are
	 * true.
	 */
	private boolean              frameReady;
	/**
	 * Colour highlighted on the COLOR screen, from 0 to 4.
	 */
	private int                  colorIndex;
	/**
	 * True when the highlighted colour has been confirmed and differs from the owned one. It
	 * enables the buy button and makes createShineImage preview that colour.
	 */
	private boolean              colorPurchasable;
	private Image                ballShineImage;
	/**
	 * All five 18 by 18 ball images for the COLOR screen, loaded on first use and dropped on
	 * leaving the screen.
	 */
	private Image[]              ballFrames;
    /**
     * Exit lift area as left x, top y and bottom y in map coordinates; the ball reaching it
     * finishes the level.
     */
    private int exitBox[];
    private int improvementHeights[];         // высоты разделов
    /**
     * Top corners of the entry and exit lift shafts; drawScreen draws the cables from there down
     * to each lift.
     */
    private int boardLayout[][];
    private int settingsRows[][];
    /**
     * Seconds per frame, 1 / fps, recomputed about once a second by updateFps; every timed
     * movement multiplies by it.
     */
    private float frameTime;
    /**
     * Hint texts the map editor shows in its dialog when its update asks for them.
     */
    private String editorHints[];
    /**
     * Title strings handed to the TimedMessage clock.
     */
    private String titles[];
    private String pauseLabels[];
    private String pauseConfirmLabels[];
    private String shopHintLabels[];
    private String timeOutLabels[];
    private String secretLabels[];
    private String editorExitLabels[];
    private String castLabels[];
	// Dialog texts.
    private String dialogLabels[];
    /**
     * Layers of the current level; null between releaseGame and the next loadLevel.
     */
    private LayerGroup board;
    /**
     * Physics of the ball in the current level, built by loadLevel.
     */
    private Ball ballControl;
    private TextRenderer font;  // шрифт для рендеринга
    private TextRenderer dialogFont; // шрифт для диалогов
    /**
     * Each scroll bar pairs a visible height with a content height; the lists below read getValue
     * as how far their content is scrolled up.
     */
    private ScrollBar menuScroll;
    private ScrollBar aboutList;
    private ScrollBar levelScroll;
    private ScrollBar countryScroll;
    private ScrollBar dialog3Scroll;
    private ScrollBar upgradeScroll;
    /**
     * Arrow selectors for the four settings rows: sound, vibration, difficulty and language.
     */
    private ArrowPanel settingsSelectors[];
    /**
     * Public static flag raised while an activation dialog is up; closeDialog lowers it.
     */
    public static boolean dialogShown;
    private String dialogItems[];
    /**
     * Data of the running campaign level; releaseGame clears it.
     */
    private LevelData levelData;
    /**
     * Page selector for the two help pages, shared by HELP, HELP_IN_PAUSE and the arrow handling
     * in ABOUT.
     */
    private ArrowPanel pager;
    /**
     * Level number returned by levelData.getVersion. When the reached level equals it at the end
     * of a level, the campaign is complete.
     */
    private int lastLevel;
    private int mapWidth;
    private int mapHeight;
    /**
     * Level time in milliseconds, including the extra time for the difficulty; see loadLevel.
     */
    private int timeLimit;
    /**
     * Points of the level, from its "points" entry; finishing adds one point for each whole second
     * left.
     */
    private int baseReward;
    /**
     * Zero-based row in the level list; the level file number is levelIndex + 1.
     */
    private int levelIndex;
    /**
     * Highlighted BEGIN entry: 0 play, 1 upgrades, 2 level list, 3 back to the menu.
     */
    private int beginIndex;
    /**
     * Highlighted difficulty from 0 to 2, stored as difficultyIndex + 1.
     */
    private int difficultyIndex;
    private long fpsClock;
    private long fpsInterval;
	// Scroll state of the help text.
    private ScrollBar helpScroll;
    /**
     * List of user maps; its selected index picks the map to play, edit, delete or replace.
     */
    private HitTest mapMenu;
    private ScorePanel recordTable;
    /**
     * Name shown on the ball panel; null means the reached level number is shown instead.
     */
    private String currentMapName;
    /**
     * Frames skipped since the last repaint.
     */
    private int countFrames;
    /**
     * Number of repaints skipped in a row after each one that is drawn: 0, 1 or 2.
     */
    private int frameSkip = 0;
	/**
	 * On save, decides whether the edited map replaces the selected stored map or is added as a
	 * new one.
	 */
	private boolean editingExistingMap;
	private boolean showTutorial;
	private boolean languageSelectPressed;
	private boolean beginSelectPressed;
	private boolean exitSelectPressed;
	private boolean timeOutSelectPressed;
	private boolean editorExitSelectPressed;
	/**
	 * First direction, 1 or 2, pushed while movement keys are held. When all three keys are up, it
	 * is passed to ballControl.release and reset to 0.
	 */
	private int heldDirection;
	private int upgradeIndex;
	/**
	 * Vertical offset of the BEGIN and PAUSE lists.
	 */
	private int listScroll;
	/**
	 * Height of the visible upgrade list; drawScreen writes it and handleInput reads it.
	 */
	private int upgradeListHeight;
	/**
	 * Height of the BEGIN or PAUSE list area, written while drawing.
	 */
	private int listHeight;
	/**
	 * Points earned in the finished level; the result panel shows them and they are saved.
	 */
	private int reward;
	/**
	 * CAST phase: 0 the difficulty message, 1 the bonus, 2 the scrolling credits.
	 */
	private int castPhase;
	private int pauseIndex;
	/**
	 * Direction of the tutorial arrow: 1 moves down-left, 2 moves up-right.
	 */
	private int tutorialArrowPhase;
	private int timeOutIndex;
	private int editorExitIndex;
	/**
	 * ARGB buffer that the faded logo is rebuilt in each frame; null until the first logo frame.
	 */
	private int[] logoPixels;
	private float[] tutorialArrowPos;
	/**
	 * Time the level clock started. Resuming and dismissing the overlays move it forward, so
	 * paused time is not counted.
	 */
	private long levelStartTime;
    /**
     * 1 while the logo fades in, 2 while it fades out.
     */
    private int logoFadePhase;
    /**
     * A value of 2 doubles the fade rate.
     */
    private int logoSpeedLevel;
    /**
     * The fade steps run only once 3 seconds have passed since this time. It is set when the
     * fade-in ends, so the full logo stays up for 3 seconds before it fades out.
     */
    private long logoShownAt;

	// Equals 1 once the help texts have been wrapped.
	private int helpWrapped;

    /**
     * Builds the GameCanvas around this object, checks for touch support, switches to full screen
     * and runs initialize, which also starts the frame thread.
     */
    public GameCanvas2(RB2MIDlet midlet, AudioController audio) {
        this.midlet = midlet;
        this.audio = audio;
        this.canvas = new GameCanvas(this);
        touchScreen = this.canvas.hasPointerEvents() && this.canvas.hasPointerMotionEvents() && this.canvas.hasRepeatEvents();
        this.canvas.setFullScreenMode(true);

        initialize();

        // Set after initialize, so the SOUND screen starts with its second option highlighted.
        soundIndex = 1;
    }

    /**
     * Cuts the 16 by 16 shine frame from the "balls_shine" strip. The frames lie side by side, so
     * colour 2 starts at x 32.
     */
    private void createShineImage() {
        // The highlighted colour is previewed only while colorPurchasable is set; otherwise the
        // owned colour from gameParams[3] is used.
        int frameNum = this.colorPurchasable ? this.colorIndex : (int)gameParams[3];
        this.ballShineImage = Image.createImage(
            this.resourceLoader.getImage("balls_shine"),
            frameNum * 16, 0, 16, 16, 0
        );
        // Asks the VM to reclaim the image this call replaced.
        System.gc();
    }

    /**
     * Cuts the five 18 by 18 ball colours from the "balls" strip; frame 3 starts at x 54.
     */
    private void loadBallFrames() {
        Image ballSheet = this.resourceLoader.getImage("balls");
        this.ballFrames = new Image[5];

        for (int idx = 0; idx < this.ballFrames.length; ++idx) {
            this.ballFrames[idx] = Image.createImage(ballSheet, idx * 18, 0, 18, 18, 0);
        }

        System.gc();
    }

    private static boolean isRegistered() {
        return fullVersion;
    }

    private void sendKeyBySms() {
        MessageConnection conn = null;

        try {
            String url = "sms://" + smsNumber;
            conn = (MessageConnection) Connector.open(url);
            TextMessage msg = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
            msg.setPayloadText(smsText);
            conn.send(msg);
            conn.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the key entry box in place of the game canvas; commandAction switches back to the
     * canvas.
     */
    private void showKeyTextBox() {
        RB2MIDlet.rb2.midlet.display.setCurrent(inputBox);
    }

    /**
     * Loads everything the game needs before the first frame: images, stored values, sprites,
     * buttons, destruction frames and list sizes. It then picks the language, builds the localised
     * menus and checks the stored registration, and starts the frame thread last, so run never
     * sees fields that are only half built.
     */
    private void initialize() {
        this.keyStates = new boolean[3];
        this.resourceLoader = new ResourceLoader("/resources/graphics.dat");
        this.logoImage = this.resourceLoader.getImage("logo");

        this.iconImages   = new Image[22];
        this.gameData     = new GameStorage();
        // Any other record store counts as a saved game and makes the Continue entry appear.
        this.hasSavedGame = GameStorage.hasOtherRecordStores();
        this.config = GameStorage.loadGameValues();
        this.gameParams   = GameStorage.loadBallValues();

        Image ballSheet = this.resourceLoader.getImage("balls");
        // Cuts the owned colour's 18 pixel frame from the strip; colour 3 starts at x 54.
        this.ballImage = Image.createImage(ballSheet, (int)gameParams[3] * 18, 0, 18, 18, 0);
        this.ballSprite = new Sprite2(this.ballImage, 18, 18);
        // Both lifts use the same image, cut into 40 by 60 frames.
        this.leftLift = new Sprite2(this.resourceLoader.getImage("lift"), 40, 60);
        this.rightLift = new Sprite2(this.resourceLoader.getImage("lift"), 40, 60);
        this.iconImages[13] = this.resourceLoader.getImage("points");
        this.backgroundImage = this.resourceLoader.getImage("bg_menu");
        this.background = this.resourceLoader.getImage("bg_begin");
        this.standImage = this.resourceLoader.getImage("stand");
        this.jumpIcon = this.resourceLoader.getImage("jump");
        this.goImage = this.resourceLoader.getImage("go");
        this.reboundIcon = this.resourceLoader.getImage("rebound");
        this.menuItemImage = this.resourceLoader.getImage("box_frame");
        this.boxFrameSelected = this.resourceLoader.getImage("box_frame_selected");
        this.boxFramePressed = this.resourceLoader.getImage("box_frame_pressed");
        this.buttonImage = this.resourceLoader.getImage("old_frame");
        // The soft-button frame is the same image as the plain button.
        this.softButtonImage = this.buttonImage;
        this.buttonImageFocused = this.resourceLoader.getImage("old_frame_selected");
        this.coverImage = this.resourceLoader.getImage("cover");
        this.colorImage = this.resourceLoader.getImage("color");
        this.boardImage = this.resourceLoader.getImage("board");
        this.dialogImage = this.resourceLoader.getImage("board_1");
        this.board3Image = this.resourceLoader.getImage("board_3");
        this.aboutImage = this.resourceLoader.getImage("board_4");
        this.board5Image = this.resourceLoader.getImage("board_5");
        this.settingsPanel = this.resourceLoader.getImage("board_6");
        this.board7Image = this.resourceLoader.getImage("board_7");
        this.beginPanel = this.resourceLoader.getImage("board_8");
        this.newGamePanel = this.resourceLoader.getImage("board_9");
        this.beginImage = this.resourceLoader.getImage("board_10");
        this.board11Image = this.resourceLoader.getImage("board_11");
        this.pauseImage = this.resourceLoader.getImage("pause");
        this.arrowImage = this.resourceLoader.getImage("arrow");
        this.titleImage = this.resourceLoader.getImage("title");
        this.pausePressedImage = this.resourceLoader.getImage("pause_pressed");
        this.buttonImages = new Image[] {
            this.resourceLoader.getImage("button_np"), this.resourceLoader.getImage("button_p")
        };
        this.hourglassImage = this.resourceLoader.getImage("hourglass");
        this.buttonImages2 = new Image[] {
            this.resourceLoader.getImage("button_long1_np"), this.resourceLoader.getImage("button_long1_p")
        };
        this.longButtonImages = new Image[] {
            this.resourceLoader.getImage("button_long2_np"), this.resourceLoader.getImage("button_long2_p")
        };
        this.editorButtonImages = new Image[] {
            this.resourceLoader.getImage("button_long3_np"), this.resourceLoader.getImage("button_long3_p")
        };
        this.toolImages = new Image[] {
            this.resourceLoader.getImage("button_open_np"), this.resourceLoader.getImage("button_open_p")
        };
        this.closeButtonImages = new Image[] {
            this.resourceLoader.getImage("button_close_np"), this.resourceLoader.getImage("button_close_p")
        };
        this.joyImage = this.resourceLoader.getImage("joy");
        this.resourceLoader.getImage("help1");
        this.resourceLoader.getImage("help2");
        this.flagImages = new Image[] {
            this.resourceLoader.getImage("flag_not_selected"), this.resourceLoader.getImage("flag_selected")
        };
        this.newGameConfirmButton = new Button();
        this.newGameCancelButton = new Button();
        this.settingsBackButton = new Button();
        this.helpBackButton = new Button();
        this.aboutBackButton = new Button();
        this.exitConfirmButton = new Button();
        this.exitCancelButton = new Button();
        this.helpInPauseButton = new Button();
        this.improvementsBackButton = new Button();
        this.slBackButton = new Button();
        this.sdBackButton = new Button();
        this.tutorialOkButton = new Button();
        this.shopHintOkButton = new Button();
        this.secretOkButton = new Button();
        this.improvementsConfirmButton = new Button();
        // The "addl" strip gives five images of 28 by 21 pixels; slots 5 and 6 of the array stay
        // null.
        Image addlImage = this.resourceLoader.getImage("addl");
        this.addlImages = new Image[7];
        int i = 0;
        while (i < 5) {
            this.addlImages[i] = Image.createImage(addlImage, i * 28, 0, 28, 21, 0);
            i =i+1;
        }
        this.selectionMarker = this.resourceLoader.getImage("ball_like_selection");
        // Row height is the frame image plus a 10 pixel gap; the list heights below are whole
        // multiples of it.
        this.menuItemHeight = this.menuItemImage.getHeight() + 10;
        // One sheet per ball colour, eight frames each.
        this.destructionImages = new Image[5][8];
        // frame rectangles (x, y, width, height) inside each destruction sheet
        int[][] frameRects = new int[][] {{0, 10, 16, 18}, {17, 10, 18, 18}, {36, 8, 22, 22}, {59, 7, 26, 24}, {87, 1, 31, 33}, {120, 1, 38, 35}, {3, 42, 53, 34}, {62, 40, 61, 36}};
        int k = 0;
        while (k < 5) {
            Image destructionImage = this.resourceLoader.getImage("destruction" + k);
            i = 0;
            while (i < 8) {
                // The same eight rectangles cut every colour's sheet, so all five sheets must
                // share one layout.
                this.destructionImages[k][i] = Image.createImage(destructionImage, frameRects[i][0], frameRects[i][1], frameRects[i][2], frameRects[i][3], 0);
                i =i+1;
            }
            ++k;
        }
        // Number of rows the level list draws.
        this.levelCount = 52;
        this.screenWidth = this.canvas.getWidth();
        this.screenHeight = this.canvas.getHeight();
        this.ballCenter = new int[2];
        // Fits whole menu rows below y 150 and drops the last 10 pixel gap. With a height of 320
        // and rows of 40, (170 / 40) * 40 - 10 gives 150.
        this.menuListHeight = (this.screenHeight - 150) / this.menuItemHeight * this.menuItemHeight - 10;
        // The same rounding for the country list, which starts below y 40.
        this.dialogListHeight = (this.screenHeight - 40) / this.menuItemHeight * this.menuItemHeight - 10;
        int i2 = this.buttonImage.getHeight() + 8;
        // Level rows are the button height plus 8. With a height of 320 and rows of 38, (170 / 38)
        // * 38 - 8 gives 144.
        this.levelListHeight = (this.screenHeight - 150) / i2 * i2 - 8;
        // Without double buffering, drawing goes to this image, clipped to the screen and using a
        // small bold font, and paint copies the image out.
        if (!this.canvas.isDoubleBuffered()) {
            this.backBuffer = Image.createImage(this.screenWidth, this.screenHeight);
            this.bufferGraphics = this.backBuffer.getGraphics();
            this.bufferGraphics.setClip(0, 0, this.screenWidth, this.screenHeight);
            this.bufferGraphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        }
        // A stored language of 1 or 2 means language 0 or 1, and 0 means none was chosen yet;
        // language 1 is used until the LANGUAGE screen has run.
        if (this.config[8] != 0) {
            Locale.setLanguage(this.config[8] - 1);
        } else {
            Locale.setLanguage(1);
        }
        // Builds the localised texts, which need the language chosen just above.
        initMenus();
        this.state = "LOGO";
        // the stored registration stays valid only on the device it was made for
        if (fullVersion = GameStorage.readGameDataFlag()) {
            // The stored IMEI, device code and platform must all match this device; "0" is stored
            // where the device value is null. The first mismatch clears both the stored flag and
            // fullVersion.
            if ((PlatformInfo.imei == null && GameStorage.readGameDataString(3).equals("0")) || (PlatformInfo.imei != null && PlatformInfo.imei.equals(GameStorage.readGameDataString(3)))) {
                if ((PlatformInfo.getDeviceCode() + "").equals(GameStorage.readGameDataString(4))) {
                    if ((PlatformInfo.platform == null && GameStorage.readGameDataString(5).equals("0")) || (PlatformInfo.platform != null && PlatformInfo.platform.equals(GameStorage.readGameDataString(5)))) {
                        fullVersion = true;
                    } else {
                        GameStorage.saveGameDataFlag(false);
                        fullVersion = false;
                    }
                } else {
                    GameStorage.saveGameDataFlag(false);
                    fullVersion = false;
                }
            } else {
                GameStorage.saveGameDataFlag(false);
                fullVersion = false;
            }
        }
        // The frame thread starts only after every field above is set.
        new Thread(this).start();
    }

    /**
     * Builds everything that depends on the language and is called again whenever the language
     * changes. This covers the key entry box, both fonts, the menu lists, the string tables, the
     * upgrade entry sizes, the scroll bars and the settings selectors. It also resets the menu
     * highlight to the first entry.
     */
    private void initMenus()
    {
        okCommand     = new Command("Ok", Command.OK, 0);
        // The Cancel label and the box title come in two languages, picked by Locale.getLanguage.
        cancelCommand = new Command(Locale.getLanguage() == 0 ? "\u041e\u0442\u043c\u0435\u043d\u0430" : "Cancel", Command.CANCEL, 1);
        // The key entry box takes up to 50 characters of any kind and reports to commandAction.
        inputBox      = new TextBox(Locale.getLanguage() == 0 ? "\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u043a\u043b\u044e\u0447 (online)" : "Enter a key (online)", "", 50, 0);
        inputBox.addCommand(okCommand);
        inputBox.addCommand(cancelCommand);
        inputBox.setCommandListener(this);
        font = new TextRenderer();
        // The font image is named after the locale prefix.
        font.setImage(resourceLoader.getImage(Locale.getPrefix() + "_font"));

        //to avoid loading font twice
        dialogFont = new TextRenderer();
        dialogFont.images = font.images;

        initLists();

        ballPanelLabels = Locale.getStrings(1);
        improvementTops = new int[4];
        improvementHeights = new int[4];
        // Entry 0, the colour entry, uses label 15, and entries 1 to 3 use labels 8 to 10. Heights
        // of 50, 64 and 50 put the first three tops at 0, 64 and 142.
        for(int j = 0; j < improvementTops.length; j++)
        {
            improvementTops[j] = j == 0 ? 0 : improvementTops[j - 1] + improvementHeights[j - 1] + 14;
            // The height is that of the text wrapped from x 70 within screenWidth - 80, but never
            // under 50 pixels, the room the entry's icon needs.
            improvementHeights[j] = Math.max(50, font.wrappedHeight(j == 0 ? ballPanelLabels[15] : ballPanelLabels[j + 7], 70, 0, screenWidth - 80));
        }


        messages = new String[4][];
        messages[0] = Locale.getStrings(2);
        messages[1] = Locale.getStrings(3);
        messages[2] = Locale.getStrings(4);
        messages[3] = Locale.getStrings(5);


        editorHints = Locale.getStrings(6);
        beginLabels = Locale.getStrings(7);
        titles = Locale.getStrings(8);
        pauseLabels = Locale.getStrings(10);
        pauseConfirmLabels = Locale.getStrings(11);
        tutorialLabels = Locale.getStrings(12);
        shopHintLabels = Locale.getStrings(13);
        mapPauseLabels = Locale.getStrings(14);
        gameOverLabels = Locale.getStrings(15);
        timeOutLabels = Locale.getStrings(16);
        secretLabels = Locale.getStrings(17);
        editorExitLabels = Locale.getStrings(18);
        upgradeLockedLabels = Locale.getStrings(19);
        castLabels = Locale.getStrings(20);
        dialogLabels = Locale.getStrings(22);

        clock = new TimedMessage(titles, iconImages, new MessageFont(resourceLoader.getImage("nums"), resourceLoader.getImage(Locale.getPrefix() + "_bfont"), resourceLoader.getImage(Locale.getPrefix() + "_sfont")), screenWidth, screenHeight);
        // Lays out the about body now, so getTextBottom gives its height for the scroll range
        // below.
        font.setText(messages[2][1], screenWidth / 2 - aboutImage.getWidth() / 2 + 5, screenHeight / 2 - aboutImage.getHeight() / 2 + 10, aboutImage.getWidth() - 10, aboutImage.getHeight() - (buttonImages[0].getHeight() + 25));
        // The visible about area is the board less a 5 pixel side margin and room for the back
        // button. The scroll range is how far the text bottom reaches past that area.
        aboutList = new ScrollBar(screenWidth / 2 - aboutImage.getWidth() / 2 + 5, screenHeight / 2 - aboutImage.getHeight() / 2 + 10, aboutImage.getWidth() - 10, aboutImage.getHeight() - (buttonImages[0].getHeight() + 25), font.getTextBottom() - (aboutImage.getHeight() - (buttonImages[0].getHeight() + 25)), font.getTextBottom(), true);
        // The upgrade list runs from y 153 and is 172 pixels shorter than the screen. Its content
        // ends 10 pixels past the last entry, and the scroll range adds 6 more.
        upgradeScroll = new ScrollBar(0, 153, screenWidth, screenHeight - 14 - 158, (improvementTops[3] + improvementHeights[3] + 16) - (screenHeight - 14 - 158), improvementTops[3] + improvementHeights[3] + 10, false);
        upgradeScroll.setVisible(false);
        int i = levelListHeight;
        // One row per level, each the button height plus 8, less the trailing 5 pixels.
        levelScroll = new ScrollBar(screenWidth / 2 - buttonImage.getWidth() / 2, 150, buttonImage.getWidth() + 8, i, (buttonImage.getHeight() + 8) * levelCount - 5 - i, (buttonImage.getHeight() + 8) * levelCount - 5, false);

        settingsRowOffsets = new int[]{
            0, 23, 46, 69
        };
        settingsRows = new int[settingsRowOffsets.length][];
        // Settings rows start 25 pixels in from the panel's left edge and 18 below its top; each
        // is 18 high and 50 narrower than the panel.
        int posx = (screenWidth / 2 - settingsPanel.getWidth() / 2) + 25;
        int posy = (screenHeight / 2 - settingsPanel.getHeight() / 2) + 18;
        int w = settingsPanel.getWidth() - 50;
        for(int t = 0; t < settingsRows.length; t++)
        {
            settingsRows[t] = new int[]{posx, posy + settingsRowOffsets[t], w, 18};
        }


        String pageTitles[] = {
            messages[1][5], messages[1][6]
        };
        // The pager is centred and as wide as the wider page title. It sits halfway between the
        // screen top and the help board top, raised by 8 pixels.
        pager = new ArrowPanel(pageTitles, screenWidth / 2 - maxWidth(font, pageTitles[0], pageTitles[1]) / 2, (screenHeight / 2 - board3Image.getHeight() / 2) / 2 - 8, maxWidth(font, pageTitles[0], pageTitles[1]), 16, font);
        pager.setIndex(0);

        settingsSelectors = new ArrowPanel[4];
        // Each selector starts 16 pixels right of its row label and is 6 pixels wider than its
        // widest option.
        settingsSelectors[0] = new ArrowPanel(new String[]{
            Locale.getString(54), Locale.getString(55)
        }, posx + font.stringWidth(Locale.getString(53)) + 16, posy + settingsRowOffsets[0], maxWidth(font, Locale.getString(54), Locale.getString(55)) + 6, 18, font);
        settingsSelectors[1] = new ArrowPanel(new String[]{
            Locale.getString(30), Locale.getString(31)
        }, posx + font.stringWidth(Locale.getString(29)) + 16, posy + settingsRowOffsets[1], maxWidth(font, Locale.getString(30), Locale.getString(31)) + 6, 18, font);
        // The third difficulty option appears only once config[5] marks hard as unlocked.
        settingsSelectors[2] = new ArrowPanel(config[5] == 0 ? new String[]{
            ballPanelLabels[12], ballPanelLabels[13]
        } : new String[]{
            ballPanelLabels[12], ballPanelLabels[13], ballPanelLabels[14]
        }, posx + font.stringWidth(Locale.getString(32)) + 16, posy + settingsRowOffsets[2], maxWidth(font, ballPanelLabels[12], ballPanelLabels[13], ballPanelLabels[14]) + 6, 18, font);
        settingsSelectors[3] = new ArrowPanel(new String[]{
            Locale.getString(50), Locale.getString(51)
        }, posx + font.stringWidth(Locale.getString(49)) + 16, posy + settingsRowOffsets[3], maxWidth(font, Locale.getString(50), Locale.getString(51)) + 6, 18, font);

        // Selector indexes follow the live values: sound from the audio state, vibration from
        // config[6], and difficulty and language as their stored values minus one.
        settingsSelectors[0].setIndex(audio.isEnabled() ? 1 : 0);
        settingsSelectors[1].setIndex(config[6]);
        settingsSelectors[2].setIndex(config[4] - 1);
        settingsSelectors[3].setIndex(config[8] - 1);

        menuIndex = 0;
    }

    /**
     * Loads the menu and country labels and drops the Continue entry while there is no saved game.
     * It then sizes the menu and country scroll bars to the resulting lists.
     */
    private void initLists()
    {
        menuItems = Locale.getStrings(0);
        dialogItems = Locale.getStrings(23);
        if(!hasSavedGame)
        {
            // without a saved game the first menu item (Continue) is hidden
            String items[] = new String[menuItems.length - 1];
            for(int j = 0; j < items.length; j++)
            {
                items[j] = menuItems[j + 1];
            }
            menuItems = items;
        }

        // Content height is one row per entry less the last 10 pixel gap; the scroll range is that
        // height less the visible height.
        menuScroll = new ScrollBar(5, 150, screenWidth - 10, menuListHeight, (menuItemHeight * menuItems.length - menuListHeight) - 10, menuItemHeight * menuItems.length - 10, false);
        // The country list is sized for nine rows of the button height plus 8.
        countryScroll = new ScrollBar(screenWidth / 2 - buttonImage.getWidth() / 2, 40, buttonImage.getWidth() + 8, dialogListHeight, (buttonImage.getHeight() + 8) * 9 - 5 - dialogListHeight, (buttonImage.getHeight() + 8) * 9 - 5, false);
    }

    /**
     * Width in pixels of the wider string as the renderer draws it; used to size selectors to
     * their longest option.
     */
    public static int maxWidth(TextRenderer renderer, String s1, String s2)
    {
        return Math.max(renderer.stringWidth(s1), renderer.stringWidth(s2));
    }

    public static int maxWidth(TextRenderer renderer, String s1, String s2, String s3)
    {
        return Math.max(Math.max(renderer.stringWidth(s1), renderer.stringWidth(s2)), renderer.stringWidth(s3));
    }

    /**
     * Opens the activation dialog when the player reaches a locked feature, and saves the current
     * screen for closeDialog. A registered copy gets DIALOG0 instead, a one-button notice showing
     * label 5.
     */
    private synchronized void showDialog()
    {
        if(fullVersion)
        {
            stateBeforePause = state;
            state = "DIALOG0";
            dialogShown = true;
            // The text is laid out from the middle of the screen downward, within the dialog
            // board's width, leaving room for a button.
            dialogFont.setText(dialogLabels[5], screenWidth / 2 - dialogImage.getWidth() / 2, screenHeight / 2, dialogImage.getWidth(), dialogImage.getHeight() - buttonImages[0].getHeight());
            dialogButton1Down = false;
            return;
        }
        dialogShown = true;
        stateBeforePause = state;
        state = "DIALOG";
        dialogFont.setText(dialogLabels[0], screenWidth / 2 - dialogImage.getWidth() / 2, screenHeight / 2, dialogImage.getWidth(), dialogImage.getHeight() - buttonImages[0].getHeight());
        dialogButton0Down = false;
        dialogButton1Down = false;
    }

    /**
     * Returns to the screen saved by showDialog or by a pause, and releases the first two dialog
     * buttons.
     */
    private synchronized void closeDialog()
    {
        dialogShown = false;
        state = stateBeforePause;
        dialogButton0Down = false;
        dialogButton1Down = false;
    }

    /**
     * Opens the country list at its top with the first country highlighted. stateBeforePause stays
     * as showDialog left it, so closing the list returns to the screen that opened the dialog.
     */
    private synchronized void showDialog2()
    {
        dialogIndex = 0;
        countryScroll.setValue(0);
        dialogShown = true;
        state = "DIALOG2";
        countryScroll.reset();
        countryScroll.setVisible(true);
        dialogButton0Down = false;
        dialogButton1Down = false;
    }

    // SMS activation dialog for the selected country
    private synchronized void showDialog3(int country)
    {
        // Resets the SMS screen: the first button is highlighted and the number, text and subtitle
        // are empty until a country fills them.
        dialog3Selection = 0;
        dialogShown = true;
        state = "DIALOG3";
        dialogButton0Down = false;
        dialogButton1Down = false;
        smsNumber = "";
        smsText = "";
        String text = "";
        dialogSubtitle = "";
        // Countries 0 to 3 each set a number, a message text and a paragraph for the screen,
        // tested in the order 0, 1, 3, 2; country 4 closes the dialog instead.
        if(country == 0)
        {
            smsNumber = "2325";
            smsText = "GMT BALL2";
            text = "\u0414\u043b\u044f \u0430\u043a\u0442\u0438\u0432\u0430\u0446\u0438\u0438 \u0438\u0433\u0440\u044b, \u043e\u0442\u043f\u0440\u0430\u0432\u044c\u0442\u0435 SMS\n\u0441 \u0442\u0435\u043a\u0441\u0442\u043e\u043c \n\u043d\u0430 \u043d\u043e\u043c\u0435\u0440 \n\n\u0421\u0442\u043e\u0438\u043c\u043e\u0441\u0442\u044c \u0441\u043c\u0441 - 53 \u0440\u0443\u0431\u043b\u044f c \u041d\u0414\u0421.\n\u041f\u043e\u0434\u0434\u0435\u0440\u0436\u043a\u0430: support@games.example\n\u041f\u043e\u0441\u043b\u0435 \u043e\u0442\u043f\u0440\u0430\u0432\u043a\u0438 SMS, \u0432\u0430\u043c \u0441\u0440\u0430\u0437\u0443 \u043f\u0440\u0438\u0434\u0435\u0442 SMS \u0441\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u0435 \u0441 \u043a\u043b\u044e\u0447\u0435\u043c \u0430\u043a\u0442\u0438\u0432\u0430\u0446\u0438\u0438.\n\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043d\u044b\u0439 \u043a\u043b\u044e\u0447 \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u0438\u0436\u0435:\n";
        } else
        if(country - 1 == 0)
        {
            smsNumber = "8313";
            smsText = "WLW BALL2";
            text = "\u0414\u043b\u044f \u0430\u043a\u0442\u0438\u0432\u0430\u0446\u0438\u0438 \u0438\u0433\u0440\u044b, \u043e\u0442\u043f\u0440\u0430\u0432\u044c\u0442\u0435 SMS\n\u0441 \u0442\u0435\u043a\u0441\u0442\u043e\u043c \n\u043d\u0430 \u043d\u043e\u043c\u0435\u0440 \n\n\u0421\u0442\u043e\u0438\u043c\u043e\u0441\u0442\u044c SMS - 5.00 \u0433\u0440\u0438\u0432\u0435\u043d. \u0414\u043e\u043f. \u0441\u0431\u043e\u0440 \u0432 \u041f\u0435\u043d\u0441\u0438\u043e\u043d\u043d\u044b\u0439 \u0444\u043e\u043d\u0434 \u0432 \u0440\u0430\u0437\u043c\u0435\u0440\u0435 7,5% \u043e\u0442 \u0441\u0442\u043e\u0438\u043c\u043e\u0441\u0442\u0438 \u0443\u0441\u043b\u0443\u0433\u0438 \u0431\u0435\u0437 \u0443\u0447\u0435\u0442\u0430 \u041d\u0414\u0421.\n\u041f\u043e\u0434\u0434\u0435\u0440\u0436\u043a\u0430: support@games.example\n\u041f\u043e\u0441\u043b\u0435 \u043e\u0442\u043f\u0440\u0430\u0432\u043a\u0438 SMS, \u0432\u0430\u043c \u0441\u0440\u0430\u0437\u0443 \u043f\u0440\u0438\u0434\u0435\u0442 SMS \u0441\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u0435 \u0441 \u043a\u043b\u044e\u0447\u0435\u043c \u0430\u043a\u0442\u0438\u0432\u0430\u0446\u0438\u0438.\n\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043d\u044b\u0439 \u043a\u043b\u044e\u0447 \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u0438\u0436\u0435:\n";
        } else
        if(country - 3 == 0)
        {
            smsNumber = "3350";
            smsText = "WLW BALL2";
            text = "\u0414\u043b\u044f \u0430\u043a\u0442\u0438\u0432\u0430\u0446\u0438\u0438 \u0438\u0433\u0440\u044b, \u043e\u0442\u043f\u0440\u0430\u0432\u044c\u0442\u0435 SMS\n\u0441 \u0442\u0435\u043a\u0441\u0442\u043e\u043c \n\u043d\u0430 \u043d\u043e\u043c\u0435\u0440 \n\n\u0421\u0442\u043e\u0438\u043c\u043e\u0441\u0442\u044c SMS - 170.00 \u0442\u0435\u043d\u0433\u0435 c \u041d\u0414\u0421.\n\u041f\u043e\u0434\u0434\u0435\u0440\u0436\u043a\u0430: support@games.example\n\u041f\u043e\u0441\u043b\u0435 \u043e\u0442\u043f\u0440\u0430\u0432\u043a\u0438 SMS, \u0432\u0430\u043c \u0441\u0440\u0430\u0437\u0443 \u043f\u0440\u0438\u0434\u0435\u0442 SMS \u0441\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u0435 \u0441 \u043a\u043b\u044e\u0447\u0435\u043c \u0430\u043a\u0442\u0438\u0432\u0430\u0446\u0438\u0438.\n\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043d\u044b\u0439 \u043a\u043b\u044e\u0447 \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u0438\u0436\u0435:\n";
        } else
        if(country - 2 == 0)
        {
            smsNumber = "3338";
            smsText = "FOR BALL2";
            text = "\u0414\u043b\u044f \u0430\u043a\u0442\u0438\u0432\u0430\u0446\u0438\u0438 \u0438\u0433\u0440\u044b, \u043e\u0442\u043f\u0440\u0430\u0432\u044c\u0442\u0435 SMS\n\u0441 \u0442\u0435\u043a\u0441\u0442\u043e\u043c \n\u043d\u0430 \u043d\u043e\u043c\u0435\u0440 \n\n\u0421\u0442\u043e\u0438\u043c\u043e\u0441\u0442\u044c SMS - 6 900.00 \u0431\u0435\u043b. \u0440\u0443\u0431. \u0431\u0435\u0437 \u041d\u0414\u0421.\n\u041f\u043e\u0434\u0434\u0435\u0440\u0436\u043a\u0430: support@games.example\n\u041f\u043e\u0441\u043b\u0435 \u043e\u0442\u043f\u0440\u0430\u0432\u043a\u0438 SMS, \u0432\u0430\u043c \u0441\u0440\u0430\u0437\u0443 \u043f\u0440\u0438\u0434\u0435\u0442 SMS \u0441\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u0435 \u0441 \u043a\u043b\u044e\u0447\u0435\u043c \u0430\u043a\u0442\u0438\u0432\u0430\u0446\u0438\u0438.\n\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043d\u044b\u0439 \u043a\u043b\u044e\u0447 \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u0438\u0436\u0435:\n";
        } else
        if(country - 4 == 0)
        {
            // The last country closes the dialogs and returns to the screen that opened them.
            closeDialog();
            return;
        }
        String message = new StringBuffer().append("\u0421\u0442\u0440\u0430\u043d\u0430: ").append(dialogItems[country]).append("\n")
                .append(text).toString();
        dialogFont.setText(message, 10, 10, screenWidth - 20, screenHeight);
        // Content height adds room for three buttons under the text.
        int contentHeight = dialogFont.getTextBottom() + buttonImage.getHeight() * 3;
        // The scroll area starts at y 144, below the strip that drawScreen covers with the
        // background.
        dialog3Scroll = new ScrollBar(10, 144, screenWidth - 20, screenHeight - 144, contentHeight - menuListHeight - 10, contentHeight - 10, false);
        dialog3Scroll.reset();
    }

    /**
     * Drops the current level so a new one can load. It empties the level data table, forgets the
     * exit box, lift layout and ball, removes every layer from the layer manager and clears the
     * tile grids of tiled layers, then asks for garbage collection. Nothing happens unless both
     * levelData and board exist.
     */
    private void releaseGame()
    {
        if(levelData != null && board != null)
        {
            levelData.data = null;
            Enumeration enumeration = levelData.entries.keys();
            while(enumeration.hasMoreElements())
            {
                levelData.entries.remove(enumeration.nextElement());
            }
            levelData.entries = null;
            levelData = null;
            exitBox = null;
            boardLayout = null;
            ballControl = null;
            // Layers are removed from the last index down, so removing one does not shift the ones
            // still to be visited.
            for(int i = board.layerManager.getSize() - 1; i >= 0; i--)
            {
                board.layerManager.remove(board.layerManager.getLayerAt(i));
            }
            for(int i = 0; i < board.layers.length; i++)
            {
                if(board.layers[i] instanceof TiledMap)
                {
                    TiledMap gridLayer = (TiledMap) board.layers[i];
                    for(int row = 0; row < gridLayer.layers.length; row++)
                    {
                        for(int col = 0; col < gridLayer.layers[row].length; col++)
                        {
                            gridLayer.layers[row][col] = null;
                        }
                    }
                    gridLayer.layers = null;
                }
                board.layers[i] = null;
            }
            board.layers = null;
            board = null;
            System.gc();
        }
    }

    /**
     * Builds a playable level from its data. Mode "JP" marks a user map, "JPR" a level picked in
     * the level list and "" the campaign level. It returns false without building anything when
     * the level needs registration, after opening the activation dialog. Otherwise it sets up the
     * lifts, map, ball, obstacles and timer, picks a random background and asks run to measure
     * drawing speed again.
     */
    private boolean loadLevel(final LevelData levelData, final String mode) {
        // Levels above 10 need the full version: level 11 gives 11 - 10 = 1 > 0 and is refused.
        if (levelData.level - 10 > 0 && !fullVersion) {
            showDialog();
            return false;
        }

        gameOverHidden = true;

        currentMapName = levelData.level + "";
        lastLevel = levelData.getVersion();
        // The points value is converted to a string and parsed as an int.
        baseReward = Integer.parseInt("" + levelData.get("points"));

        // "wh" holds the map size in tiles, columns then rows; "tiles" is the grid, indexed by row
        // and then by column.
        final int[] mapSize = (int[]) levelData.get("wh");
        Image blockImage = resourceLoader.getImage("block");
        final int[][] mapData = (int[][]) levelData.get("tiles");


        // Scratch grid that each filterTiles call refills with only the tile kinds the next step
        // needs.
        final int[][] realmap = new int[mapSize[1]][mapSize[0]];


        final int[][] liftPoints = new int[4][2];


        // Fills liftPoints with the lift positions in pixels; see placeExits.
        placeExits(mapData, liftPoints, blockImage.getWidth(), blockImage.getHeight());

        // exit area (x, y, y + exit lift height)
        exitBox = new int[3];
        exitBox[0] = liftPoints[2][0];
        exitBox[1] = liftPoints[2][1];
        exitBox[2] = liftPoints[2][1] + rightLift.getHeight();

        boardLayout = new int[2][];
        boardLayout[0] = liftPoints[1];
        boardLayout[1] = liftPoints[2];

        // Only plain blocks, id 1, go into the drawn tile map.
        filterTiles(mapData, realmap, 1, 1);

        final TiledMap iLevelArea = new TiledMap(mapSize[0], mapSize[1], blockImage, blockImage.getWidth(), blockImage.getHeight(), realmap, screenWidth, screenHeight);

        mapWidth = mapSize[0] * blockImage.getWidth();
        mapHeight = mapSize[1] * blockImage.getHeight();

        final int[] levelTime = (int[]) levelData.get("time");
        userMapLoaded = false;
        countUp = false;
        fromLevelSelect = false;

        System.gc();
        // Level time comes as minutes and seconds; a "time" of [1, 30] gives 60000 + 30000 = 90000
        // ms.
        timeLimit = levelTime[0] * 60000 + levelTime[1] * 1000;

        if (mode.equals("JP")) {
            countUp = true;
            userMapLoaded = true;
        }

        if (mode.equals("JPR")) {
            fromLevelSelect = true;
        }

        // Difficulty 1 adds 10 s and makes the clock count up, difficulty 2 adds 5 s and
        // difficulty 3 adds 1 s. A 90000 ms level thus gets 95000 ms at difficulty 2.
        switch (config[4]) {
            case 1: {
                timeLimit += 10 * 1000;
                countUp = true;
                break;
            }
            case 2: {
                timeLimit += 10 * 500;
                break;
            }
            case 3: {
                timeLimit += 20 * 50;
                break;
            }
        }

        board = new LayerGroup(screenWidth, screenHeight);
        // This first layout collects the ball's solid bounds from the lift points, the plain
        // blocks and the fan tiles.
        Layout layout = new Layout(liftPoints, leftLift.getWidth(), rightLift.getHeight());


        //добавляем карту
        layout.addMap(realmap, mapSize[0], mapSize[1], blockImage.getWidth(), blockImage.getHeight());

        // Fan tiles, ids 5 to 8, are solid for the ball as well.
        filterTiles(mapData, realmap, 5, 8);
        layout.addMap(realmap, mapSize[0], mapSize[1], blockImage.getWidth(), blockImage.getHeight());


        layout.build();

        ballSprite.setImage(ballImage, 18, 18);

        // The ball gets gameParams[1] and [0] plus a factor from [2]; a [2] of 60 gives a factor
        // of 0.4.
        ballControl = new Ball(ballSprite, gameParams[1], gameParams[0], 1.0f - gameParams[2] / 100, layout.getBounds(), blockImage.getWidth(), blockImage.getHeight());
        lift = new DropAnimator(leftLift, rightLift, liftPoints, ballSprite);
        System.gc();
        int i;
        //ДОБяВЛЯЕМ ПРЕПЯТСТВИЯ
        Vector v = new Vector();
        // Glass tiles come back as pairs of an intact and a broken sprite.
        collectSprites(mapData, v, 3, blockImage.getWidth(), blockImage.getHeight());

        // Three glass tiles give six sprites and so three spinners, each built from sprites 2i and
        // 2i + 1.
        Spinner[] spinner = new Spinner[v.size() / 2];
        for (i = 0; i < v.size() / 2; i++) {
            //спрайты приходят группами по 2
            spinner[i] = new Spinner(screenHeight, (Sprite2) v.elementAt(i << 1), (Sprite2) v.elementAt((i << 1) + 1), 40);
            board.addLayer((Sprite2) v.elementAt(i << 1));
            board.addLayer((Sprite2) v.elementAt((i << 1) + 1));
        }

        //добавляем непроходимые блоки

        filterTiles(mapData, realmap, 2, 2);

        layout = new Layout();
        layout.addTiles(realmap, blockImage.getWidth(), blockImage.getHeight());

        layout.build();

        ballControl.setSpinners(spinner, layout.getBounds());
        System.gc();

        // The tile map layer is attached at the map origin, before the lifts and the ball are
        // added.
        board.attachLayer(iLevelArea, 0, 0);

        board.addLayer(leftLift);
        board.addLayer(rightLift);
        board.addLayer(ballSprite);

        // The joystick is centred horizontally, with its centre an eighth of the screen height
        // above the bottom edge.
        if (touchScreen) {
            animator = new Animator(screenWidth / 2 - joyImage.getWidth() / 2, screenHeight - screenHeight / 8 - joyImage.getHeight() / 2,
                    joyImage, ballControl);
        }

        Vector thornV = new Vector();
        // Thorn sprites, ids 3 and 4, are only drawn here; their bounds come next.
        collectSprites(mapData, thornV, 1, blockImage.getWidth(), blockImage.getHeight());
        for (i = 0; i < thornV.size(); i++) {
            board.addLayer((Sprite2) thornV.elementAt(i));
        }

        System.gc();
        // Thorn tiles build the collider that ends the level and the thorn bounds of the ball.
        filterTiles(mapData, realmap, 3, 4);

        layout = new Layout();
        layout.addTiles(realmap, blockImage.getWidth(), blockImage.getHeight());
        layout.build();
        collider = new Collider(layout.getBounds(), blockImage.getHeight());
        ballControl.setThorns(layout.getBounds());
        System.gc();

        Vector fans = new Vector();
        // Each fan tile yields an active Fan, and its sprite is added as a layer.
        collectSprites(mapData, fans, 2, blockImage.getWidth(), blockImage.getHeight());
        Fan[] fansArray = new Fan[fans.size()];

        for (i = 0; i < fans.size(); i++) {
            fansArray[i] = (Fan) fans.elementAt(i);

            board.addLayer(fansArray[i].getSprite());

        }
        // Fan tiles again, this time for the bounds of the fan forces.
        filterTiles(mapData, realmap, 5, 8);

        layout = new Layout();
        layout.addTiles(realmap, blockImage.getWidth(), blockImage.getHeight());
        layout.build();
        ballControl.setFans(fansArray, layout.getBounds());
        System.gc();

        Random r = new Random();
        bgImage = null;

        System.gc();

        // One of three backgrounds, "bg_1" to "bg_3", picked at random.
        bgImage = resourceLoader.getImage("bg_" + (r.nextInt(3) + 1));

        // Makes run skip timing this frame and measure the next one again.
        this.levelJustLoaded = true;
        this.frameSkipMeasured = false;

        System.gc();

        return true;
    }

    /**
     * Copies the tiles of mapData whose ids lie within [tileId1, tileId2] into realmap and sets the rest to 0
     */
    private static void filterTiles(int[][] mapData, int[][] realmap, int tileId1, int tileId2) {
        // Both grids must have the same shape. With the range 5 to 8, only fan tiles survive and
        // every other cell becomes 0.
        for (int i = 0; i < mapData.length; i++) {
            for (int j = 0; j < mapData[i].length; j++) {
                realmap[i][j] = 0;
                if (mapData[i][j] >= tileId1 && mapData[i][j] <= tileId2) {
                    realmap[i][j] = mapData[i][j];
                }
            }
        }
    }

    /**
     * Creates sprites for one kind of tile, each placed at its column times the tile width and its
     * row times the tile height. Type 1 gives thorns (id 3 up, id 4 down), type 2 gives fans (ids
     * 5 to 8) wrapped in active Fan objects, and type 3 gives glass blocks (id 2) as sprite pairs.
     */
    private void collectSprites(final int[][] map, final Vector collectV, final int type, final int tileWidth, final int tileHeight) {
        for (int i = 0; i < map.length; i++) {
            for (int j = 0; j < map[i].length; j++) {
                if (type == 1) {
                    if (map[i][j] == 3 || map[i][j] == 4) {
                        final Sprite2 thornSprite = new Sprite2(resourceLoader.getImage(new StringBuffer().append("thorn_direction_").append(
                                map[i][j] == 3 ? "up"
                                        : "down").toString()), 40, 30);
                        thornSprite.setPosition(j * tileWidth, i * tileHeight);
                        collectV.addElement(thornSprite);
                    }
                }
                if (type == 2) {
                    if (map[i][j] >= 5 && map[i][j] <= 8) {
                        Sprite2 fanSprite = new Sprite2(resourceLoader.getImage(new StringBuffer().append("fan_direction_").append(
                                map[i][j] == 5 ? "up"
                                        : map[i][j] == 6 ? "down"
                                        : map[i][j] == 7 ? "left"
                                        : "right").toString()), 40, 30);
                        fanSprite.setPosition(j * tileWidth, i * tileHeight);

                        // Fan direction is the id minus 4, so up, down, left and right become 1 to
                        // 4.
                        Fan fan = new Fan(fanSprite, map[i][j] - 4, 1);
                        fan.activate();
                        collectV.addElement(fan);
                    }
                }
                if (type == 3) {
                    if (map[i][j] == 2) {
                        Sprite2 glassSprite = new Sprite2(resourceLoader.getImage("glass_block"), 40, 60);
                        // The broken copy shows frame 6 and waits off-screen, left of and above
                        // the origin by its own size.
                        Sprite2 brokenGlassSprite = new Sprite2(resourceLoader.getImage("glass_block"), 40, 60);
                        brokenGlassSprite.setFrame(6);
                        glassSprite.setPosition(j * tileWidth, i * tileHeight);
                        brokenGlassSprite.setPosition(-brokenGlassSprite.getWidth(), -brokenGlassSprite.getHeight());
                        collectV.addElement(glassSprite);
                        collectV.addElement(brokenGlassSprite);
                    }
                }
            }
        }
    }

    /**
     * Turns lift tiles, ids 9 and up, into pixel positions in liftPoints: 11 goes to slot 0, 9 to
     * slot 1, 10 to slot 2 and any higher id to slot 3. Slots 0 and 3 move down one tile, so tile
     * 11 at row 4, column 2 with 40 by 30 tiles gives (80, 150). When a kind appears twice, the
     * later one in row order wins.
     */
    private static void placeExits(final int[][] mapData, int[][] liftPoints, int tileWidth, int tileHeight) {
        for (int i = 0; i < mapData.length; i++) {
            for (int j = 0; j < mapData[i].length; j++) {

                if (mapData[i][j] >= 9) {
                    final int n = mapData[i][j] == 9 ? 1 : mapData[i][j] == 10 ? 2 : mapData[i][j] == 11 ? 0 : 3;
                    liftPoints[n][0] = j * tileWidth;
                    liftPoints[n][1] = i * tileHeight;
                    if (n == 0 || n == 3) {
                        liftPoints[n][1] += tileHeight;
                    }
                }
            }
        }
    }

    /**
     * Opens the map editor on the stored map selected in the map menu; without registration the
     * activation dialog opens instead.
     */
    private void editMap() {
        if (fullVersion) {
            mapEditor = new GameBoard(new LevelData(LayerGroup.transformBytes(GameStorage.loadLevelData(mapMenu.getSelectedIndex()))), resourceLoader, screenWidth, screenHeight, board3Image, buttonImages, buttonImages2, longButtonImages, toolImages, closeButtonImages, addlImages, font);
            state = "CREATE_MAP";
        } else {
            showDialog();
        }
    }

    /**
     * Opens the map editor on an empty grid of the chosen size, with 40 by 30 pixel blocks.
     */
    private void createMap(int xSize, int ySize) {

        if (fullVersion) {
            mapEditor = new GameBoard(xSize, ySize, resourceLoader.getImage("blocks"), 40, 30, resourceLoader.getImage("mblocks"), board3Image, resourceLoader.getImage("lift_enter"), resourceLoader.getImage("enter_lift"), resourceLoader.getImage("lift_exit"),
                    resourceLoader.getImage("exit_lift"), buttonImages, buttonImages2, longButtonImages, toolImages, closeButtonImages, addlImages, screenWidth, screenHeight, font);
            state = "CREATE_MAP";
        } else {
            showDialog();
        }
    }

    /**
     * Shows the list of stored user maps; without registration the activation dialog opens
     * instead.
     */
    private void openMapMenu() {

        if (fullVersion) {
            mapMenu = new HitTest(screenWidth, screenHeight, GameStorage.loadLevelNames(), background, board3Image, titleImage, buttonImages, buttonImages2, longButtonImages, font);
            state = "CREATE_MAP_MENU";
        } else {
            showDialog();
        }
    }

    /**
     * Shows the form for a new map, numbered one past the stored maps.
     */
    private void openMapCreation() {
        if (fullVersion) {
            mapSetup = new GridModel(screenWidth, screenHeight, GameStorage.loadLevelNames().length + 1, background, beginImage, buttonImages2, editorButtonImages, font, this);
            state = "CREATE_MAP_BEGIN";
        } else {
            showDialog();
        }
    }

    /**
     * Shows the high-score table built from gameData.
     */
    private void openRecordTable() {
        recordTable = new ScorePanel(screenWidth, screenHeight, gameData, background, board3Image, buttonImages, font);
        state = "TABLE_RECORDS";
    }

    /**
     * Frame loop on its own thread, never left. Each pass reloads a level when asked, handles
     * input and repaints unless the frame is skipped. It then sleeps for what remains of a 25 ms
     * frame, so at most about 40 frames run per second.
     */
    public final void run() {
        long drawTime;
        long frameStart;
        while (true) {
            frameStart = System.currentTimeMillis();

            // The restart confirmation sets pendingLoad. A user map reloads the selected stored
            // map; a campaign level reloads the listed level or the reached one.
            if (pendingLoad) {
                if (!playingUserMap) {
                    boolean mapLoaded;
                    if (fromLevelSelect) {
                        releaseGame();
                        levelData = new LevelData("/resources/maps.dat", levelIndex + 1);
                        mapLoaded = loadLevel(levelData, "JPR");
                    } else {
                        releaseGame();
                        levelData = new LevelData("/resources/maps.dat", GameStorage.getDifficultyValue(config));
                        mapLoaded = loadLevel(levelData, "");
                    }
                    // When loadLevel refuses the level, the state stays as it was.
                    if (mapLoaded) {
                        lift.reset();
                        clock.startCountdown();
                        state = "LIFT_ENTER";
                    }
                } else {
                    // User maps reload by index from the map menu, and their stored name replaces
                    // the number as the title.
                    releaseGame();
                    loadLevel(new LevelData(LayerGroup.transformBytes(GameStorage.loadLevelData(mapMenu.getSelectedIndex()))), "JP");
                    currentMapName = GameStorage.loadLevelNames()[mapMenu.getSelectedIndex()];
                    lift.reset();
                    clock.startCountdown();
                    state = "LIFT_ENTER";
                }

                pendingLoad = false;
            }
            handleInput();
            // With frameSkip 2, countFrames goes to 1 and then 2 without a repaint, and frame 3
            // repaints. Skipped frames call updateFps, which drawScreen would otherwise call, so
            // frameTime keeps tracking real frames.
            if (this.frameSkipMeasured && frameReady) {  // пропускаем перерисовку части кадров
                countFrames++;
                if (countFrames - frameSkip > 0) {
                    canvas.repaint(0, 0, screenWidth, screenHeight);
                    countFrames = 0;
                } else {
                    updateFps();
                }
            } else {
                canvas.repaint(0, 0, screenWidth, screenHeight);
            }
            drawTime = System.currentTimeMillis() - frameStart;

            // levelJustLoaded skips one frame, and the frame after it is timed once. A 100 ms draw
            // gives frameSkip 2, a 50 ms draw gives 1, and faster frames keep the old value.
            if (!levelJustLoaded) {
                if (!frameSkipMeasured) {   // проверяем скока тратится времени на вывод одного кадра
                    if (drawTime > 1000.0F / lowFps) {    // и присваиваем количество кадров которые пропустить
                        frameSkip = 2;
                    } else if (drawTime > 1000.0F / highFps) {
                        frameSkip = 1;
                    }
                    frameReady = true;
                    this.frameSkipMeasured = true;
                }
            } else {
                this.levelJustLoaded = false;
            }

            // Garbage collection runs at most once every 15 seconds.
            if (frameStart - this.lastGcTime - 15000 > 0) {
                System.gc();
                this.lastGcTime = frameStart;
            }
            try {
                // A 10 ms frame sleeps 15 ms; a frame longer than 25 ms still sleeps 1 ms, so
                // other threads get to run.
                drawTime = 25 - drawTime;
                Thread.sleep(drawTime < 0 ? 1 : drawTime);
            } catch (InterruptedException e) {
            }

        }
    }

    /**
     * Counts frames, and once at least a second has passed since the last update it sets fps and
     * frameTime. For example, 30 frames in 1200 ms give 25 fps and a frameTime of 0.04 s.
     */
    private void updateFps() {
        fpsClock = System.currentTimeMillis();
        fpsInterval = fpsClock - lastFpsTime;
        ++frameCount;
        if (fpsInterval >= 1000L) {
            fps = frameCount * 1000L / fpsInterval;
            frameTime = 1.0f / fps;
            lastFpsTime = fpsClock;
            frameCount = 0L;
        }
    }

    /**
     * Runs the main-menu entry at the given row, where the rows start with Continue and New game.
     * An unregistered copy has an activation entry at row 2, so each later entry sits one row
     * lower than in a registered copy, and each case tests fullVersion to tell which entry it is.
     * For example, row 5 is settings when unregistered and help when registered.
     */
    private void changeState(int item) {
        // если игра ещё не начата, первого пункта меню нет
        if (!this.hasSavedGame) {
            item++;
        }
        switch (item) {
            case 0:
                // Continue reloads the ball values and switches to the second tune. If the
                // difficulty choice is already stored it goes to BEGIN, otherwise to the
                // difficulty list with the middle entry highlighted.
                this.beginIndex = 0;
                this.gameParams = GameStorage.loadBallValues();
                this.audio.stop();
                this.playSecondMusic();
                if (this.config[15] == 1) {
                    this.state = "BEGIN";
                    return;
                }
                this.difficultyIndex = 1;
                this.state = "SD";
                return;
            case 1:
                // New game asks first when a saved game would be lost.
                if (this.hasSavedGame) {
                    this.menuScroll.setVisible(false);
                    this.state = "NEW_GAME";
                    return;
                }
                this.startNewGame();
                return;
            case 2:
                if (fullVersion) {
                    this.openMapMenu();
                    return;
                }
                this.showDialog();
                return;
            case 3:
                if (fullVersion) {
                    this.openRecordTable();
                    if (this.recordTable.getScrollBar() != null) {
                        this.recordTable.getScrollBar().reset();
                        return;
                    }
                    break;
                }
                // In an unregistered copy, row 3 is the map list, which itself leads to the
                // activation dialog.
                this.openMapMenu();
                return;
            case 4:
                if (fullVersion) {
                    this.settingsIndex = 0;
                    this.menuScroll.setVisible(false);
                    this.state = "SETTINGS";
                    return;
                }
                // In an unregistered copy, row 4 opens the records table.
                this.openRecordTable();
                if (this.recordTable.getScrollBar() != null) {
                    this.recordTable.getScrollBar().reset();
                    return;
                }
                break;
            case 5:
                if (fullVersion) {
                    if (this.helpScroll != null) {
                        this.helpScroll.reset();
                    }
                    this.pager.setIndex(0);
                    this.menuScroll.setVisible(false);
                    this.state = "HELP";
                    return;
                }
                this.settingsIndex = 0;
                this.menuScroll.setVisible(false);
                this.state = "SETTINGS";
                return;
            case 6:
                if (fullVersion) {
                    // About starts with the text sliding in; the body is laid out in the about
                    // board before the scroll bar is reset.
                    this.aboutScrollTime = 0.0f;
                    this.aboutAutoScroll = 1;
                    this.font.setText(this.messages[2][1], this.screenWidth / 2 - this.aboutImage.getWidth() / 2 + 5, this.screenHeight / 2 - this.aboutImage.getHeight() / 2 + 10,
                            this.aboutImage.getWidth() - 10, this.aboutImage.getHeight() - (this.buttonImages[0].getHeight() + 25));
                    this.aboutList.reset();
                    this.menuScroll.setVisible(false);
                    this.state = "ABOUT";
                    return;
                }
                if (this.helpScroll != null) {
                    this.helpScroll.reset();
                }
                this.pager.setIndex(0);
                this.menuScroll.setVisible(false);
                this.state = "HELP";
                return;
            case 7:
                if (fullVersion) {
                    // Exit asks first; the question is laid out in the dialog board.
                    this.font.setText(this.messages[3][0], this.screenWidth / 2 - this.dialogImage.getWidth() / 2, this.screenHeight / 2 - this.dialogImage.getHeight() / 2, this.dialogImage.getWidth(),
                            this.dialogImage.getHeight() - this.buttonImages[0].getHeight());
                    this.menuScroll.setVisible(false);
                    this.state = "EXIT";
                    return;
                }
                this.aboutScrollTime = 0.0f;
                this.aboutAutoScroll = 1;
                this.font.setText(this.messages[2][1], this.screenWidth / 2 - this.aboutImage.getWidth() / 2 + 5, this.screenHeight / 2 - this.aboutImage.getHeight() / 2 + 10,
                        this.aboutImage.getWidth() - 10, this.aboutImage.getHeight() - (this.buttonImages[0].getHeight() + 25));
                this.aboutList.reset();
                this.menuScroll.setVisible(false);
                this.state = "ABOUT";
                return;
            case 8:
                if (!fullVersion) {
                    // In an unregistered copy, row 8 is exit.
                    this.font.setText(this.messages[3][0], this.screenWidth / 2 - this.dialogImage.getWidth() / 2, this.screenHeight / 2 - this.dialogImage.getHeight() / 2, this.dialogImage.getWidth(),
                            this.dialogImage.getHeight() - this.buttonImages[0].getHeight());
                    this.menuScroll.setVisible(false);
                    this.state = "EXIT";
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts the menu tune, looping without end (-1).
     */
    private void playMainMusic() {

        this.audio.play("background.mid", "audio/midi", -1);
    }

    private void playSecondMusic() {
        this.audio.play("background2.mid", "audio/midi", -1);
    }

    /**
     * Resets the saved game but keeps the settings and flags listed below, then goes to the
     * difficulty list with the first difficulty highlighted.
     */
    private void startNewGame() {

        // The first new game creates a save, so the list is rebuilt to show Continue.
        if (!this.hasSavedGame) {
            this.hasSavedGame = true;
            this.initLists();
        }

        this.beginIndex = 0;

        this.config = GameStorage.loadGameValues();

        // эти значения сохраняются при сбросе игры
        int hardUnlocked = this.config[5];
        int vibration = this.config[6];
        int showClock = this.config[7];
        int language = this.config[8];
        int difficultyChosen = this.config[15];
        int shopHintSeen = this.config[16];
        int setting17 = this.config[17];
        int secretFound = this.config[18];

        // resetGame clears storage; the values read above are written back right after.
        this.gameData.resetGame();

        GameStorage.saveGameValues(new int[][]{{5, hardUnlocked},
            {6, vibration},
            {7, showClock},
            {8, language},
            {15, difficultyChosen},
            {16, shopHintSeen},
            {17, setting17},
            {18, secretFound}});

        // Reloads both arrays so they match what resetGame and the restore wrote.
        this.config = GameStorage.loadGameValues();
        this.gameParams = GameStorage.loadBallValues();
        this.difficultyIndex = 0;
        this.menuScroll.setVisible(true);
        this.audio.stop();
        this.playSecondMusic();
        this.state = "SD";
    }

	/**
	 * Acts on the input collected since the last frame for the current screen, then clears it.
	 * Keys come in groups: select is KEY_NUM5 with -5, 10 and 103; up is KEY_NUM2 with -1 and 116;
	 * down is KEY_NUM8 with -2 and 98. Left pairs KEY_NUM4 with -3 and 102, right pairs KEY_NUM6
	 * with -4 and 104, and the left and right bottom buttons answer to -6, 10, 114 and -7, 8, 121.
	 * Most buttons arm on a press and act on a release inside the same rectangle. The screen
	 * blocks form separate if chains, so one that changes state can let a later block run in the
	 * same frame.
	 */
	private void handleInput() {
		// The logo can be skipped only when a language is stored; otherwise the fade has to
		// finish, and drawScreen then moves to LANGUAGE.
		if (state.equals("LOGO") && (keyPressed == -5 || keyPressed == 10 || keyPressed == Canvas.KEY_NUM5 || keyPressed == 103 || HitTest.isSet(pressX, pressY))) {
			if (config[8] != 0) {
				logoPixels = null;
				state = "SOUND";
			}
			// Every screen block ends by resetting keys to 0 and pointer fields to -1, so each
			// event is handled once.
			keyReleased = 0;
			keyPressed = 0;
			dragY = -1;
			dragX = -1;
			releaseY = -1;
			releaseX = -1;
			pressY = -1;
			pressX = -1;
		} else if (state.equals("LANGUAGE")) {
			// Two buttons. Up and down move the highlight, select acts on release, and a tap
			// counts only if pressed and released on the same button. Either path stores the
			// language as 1 or 2, reloads config, rebuilds all localised text and moves to SOUND.
			if (keyPressed == Canvas.KEY_NUM5 || keyPressed == -5 || keyPressed == 10 || keyPressed == 103) {
				languageSelectPressed = true;
			}
			if (keyReleased == Canvas.KEY_NUM5 || keyReleased == -5 || keyReleased == 10 || keyReleased == 103) {
				GameStorage.saveGameValue(languageIndex == 0 ? 1 : 2, 8);
				config = GameStorage.loadGameValues();
				Locale.setLanguage(languageIndex == 0 ? 0 : 1);
				initMenus();
				state = "SOUND";
			}
			if (keyPressed == Canvas.KEY_NUM2 || keyPressed == -1 || keyPressed == 116) {
				languageIndex = 0;
			}
			if (keyPressed == Canvas.KEY_NUM8 || keyPressed == -2 || keyPressed == 98) {
				languageIndex = 1;
			}
			// Top of the title above the two buttons, centred in the space below y 155. With a
			// height of 320 and 30 pixel buttons, 155 + (82 - 86) gives 151, and the buttons sit
			// 31 and 44 + height below it.
			int top = 155 + ((screenHeight - 155) / 2 - (56 + buttonImage.getHeight()));
			if (HitTest.contains(pressX, pressY, screenWidth / 2 - buttonImage.getWidth() / 2, top + 31, buttonImage.getWidth(), buttonImage.getHeight())) {
				languageIndex = 0;
				languageSelectPressed = true;
			}
			if (languageSelectPressed && languageIndex == 0 && HitTest.contains(releaseX, releaseY, screenWidth / 2 - buttonImage.getWidth() / 2, top + 31, buttonImage.getWidth(), buttonImage.getHeight())) {
				GameStorage.saveGameValue(1, 8);
				config = GameStorage.loadGameValues();
				Locale.setLanguage(0);
				initMenus();
				state = "SOUND";
			}
			if (HitTest.contains(pressX, pressY, screenWidth / 2 - buttonImage.getWidth() / 2, top + 44 + buttonImage.getHeight(), buttonImage.getWidth(), buttonImage.getHeight())) {
				languageIndex = 1;
				languageSelectPressed = true;
			}
			if (languageSelectPressed && languageIndex == 1 && HitTest.contains(releaseX, releaseY, screenWidth / 2 - buttonImage.getWidth() / 2, top + 44 + buttonImage.getHeight(), buttonImage.getWidth(),
					buttonImage.getHeight())) {
				GameStorage.saveGameValue(2, 8);
				config = GameStorage.loadGameValues();
				Locale.setLanguage(1);
				initMenus();
				state = "SOUND";
			}
			// Any release, on a button or not, disarms the buttons.
			if (keyReleased != 0 || HitTest.isSet(releaseX, releaseY)) {
				languageSelectPressed = false;
			}
			keyReleased = 0;
			keyPressed = 0;
			dragY = -1;
			dragX = -1;
			releaseY = -1;
			releaseX = -1;
			pressY = -1;
			pressX = -1;
		} else if (state.equals("SOUND")) {
			// Same two-button layout as LANGUAGE: option 0 enables audio and option 1 disables it.
			// The sound selector in settings is set to match, and the menu tune starts before MENU
			// shows.
			if (keyPressed == Canvas.KEY_NUM5 || keyPressed == -5 || keyPressed == 10 || keyPressed == 103) {
				soundSelectPressed = true;
			}
			if (keyReleased == Canvas.KEY_NUM5 || keyReleased == -5 || keyReleased == 10 || keyReleased == 103) {
				if (soundIndex == 0) {
					audio.enable();
					settingsSelectors[0].setIndex(1);
				} else {
					audio.disable();
					settingsSelectors[0].setIndex(0);
				}
				playMainMusic();
				state = "MENU";
			}
			if (keyPressed == Canvas.KEY_NUM2 || keyPressed == -1 || keyPressed == 116) {
				soundIndex = 0;
			}
			if (keyPressed == Canvas.KEY_NUM8 || keyPressed == -2 || keyPressed == 98) {
				soundIndex = 1;
			}
			int top = 155 + ((screenHeight - 155) / 2 - (56 + buttonImage.getHeight()));
			if (HitTest.contains(pressX, pressY, screenWidth / 2 - buttonImage.getWidth() / 2, top + 31, buttonImage.getWidth(), buttonImage.getHeight())) {
				soundIndex = 0;
				soundSelectPressed = true;
			}
			if (soundSelectPressed && soundIndex == 0 && HitTest.contains(releaseX, releaseY, screenWidth / 2 - buttonImage.getWidth() / 2, top + 31, buttonImage.getWidth(), buttonImage.getHeight())) {
				settingsSelectors[0].setIndex(1);
				audio.enable();
				playMainMusic();
				state = "MENU";
			}
			if (HitTest.contains(pressX, pressY, screenWidth / 2 - buttonImage.getWidth() / 2, top + 44 + buttonImage.getHeight(), buttonImage.getWidth(), buttonImage.getHeight())) {
				soundIndex = 1;
				soundSelectPressed = true;
			}
			if (soundSelectPressed && soundIndex == 1 && HitTest.contains(releaseX, releaseY, screenWidth / 2 - buttonImage.getWidth() / 2, top + 44 + buttonImage.getHeight(), buttonImage.getWidth(),
					buttonImage.getHeight())) {
				settingsSelectors[0].setIndex(0);
				audio.disable();
				playMainMusic();
				state = "MENU";
			}
			if (keyReleased != 0 || HitTest.isSet(releaseX, releaseY)) {
				soundSelectPressed = false;
			}
			keyReleased = 0;
			keyPressed = 0;
			dragY = -1;
			dragX = -1;
			releaseY = -1;
			releaseX = -1;
			pressY = -1;
			pressX = -1;
		} else if (state.equals("MENU")) {
			// Select acts only on a release that follows a press seen on this screen, so a select
			// held over from the previous screen does nothing.
			if (keyPressed == Canvas.KEY_NUM5 || keyPressed == -5 || keyPressed == 10 || keyPressed == 103) {
				menuSelectPressed = true;
			}
			if (menuSelectPressed && (keyReleased == Canvas.KEY_NUM5 || keyReleased == -5 || keyReleased == 10 || keyReleased == 103)) {
				changeState(menuIndex);
			}
			if (keyPressed == Canvas.KEY_NUM2 || keyPressed == -1 || keyPressed == 116) {
				// scroll is the negated scroll bar value, the y shift applied to the rows. Moving
				// up scrolls by one row when the new highlight would sit above the visible part,
				// and the highlight is then pulled back into view if a drag had left it outside.
				int scroll = -menuScroll.getValue();
				if (menuIndex > 0) {
					menuIndex--;
					if (scroll + menuItemHeight * menuIndex < 0) {
						scroll += menuItemHeight;
					}
					menuScroll.setValue(-scroll);
				}
				if (scroll + menuIndex * menuItemHeight < 0) {
					// (-scroll + 10) / row height is the first visible row; with 40 pixel rows
					// scrolled by 80, (80 + 10) / 40 gives 2.
					menuIndex = (-scroll + 10) / menuItemHeight;
				}
				if (scroll + menuIndex * menuItemHeight > menuListHeight) {
					menuIndex = (-scroll + menuListHeight) / menuItemHeight;
				}
			}
			if (keyPressed == Canvas.KEY_NUM8 || keyPressed == -2 || keyPressed == 98) {
				int scroll = -menuScroll.getValue();
				// A registered copy draws one row fewer, because the activation entry is hidden,
				// so its last row is length - 2.
				if (menuIndex < menuItems.length - 1 && !isRegistered() || menuIndex < menuItems.length - 2 && isRegistered()) {
					menuIndex++;
					// Scrolls by one row when the new highlight would start below the last fully
					// visible row.
					if (scroll + menuItemHeight * menuIndex > menuListHeight - menuItemHeight + 10) {
						scroll -= menuItemHeight;
					}
					menuScroll.setValue(-scroll);
				}
				if (scroll + menuIndex * menuItemHeight < 0) {
					menuIndex = (-scroll + 10) / menuItemHeight;
				}
				if (scroll + menuIndex * menuItemHeight > menuListHeight) {
					menuIndex = (-scroll + menuListHeight) / menuItemHeight;
				}
			}
			// A first tap highlights a row, and a tap on the highlighted row arms it. A release on
			// that same row, inside the list band from y 150, runs changeState. Taps during a drag
			// or right after coming back to the menu are ignored, and the last row's rectangle
			// sits 10 pixels higher.
			for (int item = 0; item < menuItems.length - (isRegistered() ? 1 : 0); item++) {
				if (pressY >= 150 && pressY < 150 + menuListHeight && HitTest.contains(pressX, pressY, screenWidth / 2 - menuItemImage.getWidth() / 2 - 14,
						150 - menuScroll.getValue() + item * menuItemHeight - (item == menuItems.length - 1 ? 10 : 0), menuItemImage.getWidth(), menuItemImage.getHeight())
						&& !menuDragging && !menuBackFlag) {
					if (menuIndex != item) {
						menuIndex = item;
					} else {
						menuSelectPressed = true;
					}
					break;
				}
				if (menuSelectPressed && menuIndex == item && HitTest.contains(releaseX, releaseY, screenWidth / 2 - menuItemImage.getWidth() / 2 - 14,
						150 - menuScroll.getValue() + item * menuItemHeight - (item == menuItems.length - 1 ? 10 : 0), menuItemImage.getWidth(), menuItemImage.getHeight())
						&& !menuDragging && !menuBackFlag && releaseY >= 150 && releaseY < 150 + menuListHeight) {
					changeState(menuIndex);
					break;
				}
			}
			if (HitTest.isSet(releaseX, releaseY)) {
				menuBackFlag = false;
			}
			// A drag marks the list as dragged until the next release.
			if (!menuDragging) {
				if (HitTest.isSet(dragX, dragY)) {
					menuDragging = true;
				}
			} else if (HitTest.isSet(releaseX, releaseY)) {
				menuDragging = false;
			}
			// The scroll bar also sees every event, so drags and held keys scroll the list.
			menuScroll.update(frameTime, keyHeld, pressX, pressY, releaseX, releaseY, dragX, dragY);
			if (keyReleased != 0 || HitTest.isSet(releaseX, releaseY)) {
				menuSelectPressed = false;
			}
			dragY = -1;
			dragX = -1;
			releaseY = -1;
			releaseX = -1;
			pressY = -1;
			pressX = -1;
			keyReleased = 0;
			keyPressed = 0;
		} else if (state.equals("NEW_GAME")) {
			// The left-button keys or the left button confirm and start a new game; the
			// right-button keys or the right button go back to the menu. Each button arms on a
			// press and acts on a matching release, and any other release disarms it.
			if (keyPressed == -6 || keyPressed == 10 || keyPressed == 114 || HitTest.contains(pressX, pressY, screenWidth / 2 - newGamePanel.getWidth() / 2 + 6,
					screenHeight / 2 + newGamePanel.getHeight() / 2 - buttonImages[0].getHeight() - 10, buttonImages[0].getWidth() + 4,
					buttonImages[0].getHeight() + 4)) {
				newGameConfirmButton.setPressed(true);
			}
			if (newGameConfirmButton.isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
				if (keyReleased == -6 || keyReleased == 10 || keyReleased == 114 || HitTest.contains(releaseX, releaseY, screenWidth / 2 - newGamePanel.getWidth() / 2 + 6,
						screenHeight / 2 + newGamePanel.getHeight() / 2 - buttonImages[0].getHeight() - 10, buttonImages[0].getWidth() + 4,
						buttonImages[0].getHeight() + 4)) {
					startNewGame();
				}
				newGameConfirmButton.setPressed(false);
			}
			if (keyPressed == -7 || keyPressed == 8 || keyPressed == 121 || HitTest.contains(pressX, pressY,
					screenWidth / 2 + newGamePanel.getWidth() / 2 - buttonImages[0].getWidth() - 10,
					screenHeight / 2 + newGamePanel.getHeight() / 2 - buttonImages[0].getHeight() - 10, buttonImages2[0].getWidth() + 4,
					buttonImages2[0].getHeight() + 4)) {
				newGameCancelButton.setPressed(true);
			}
			if (newGameCancelButton.isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
				if (keyReleased == -7 || keyReleased == 8 || keyReleased == 121 || HitTest.contains(releaseX, releaseY,
						screenWidth / 2 + newGamePanel.getWidth() / 2 - buttonImages[0].getWidth() - 10,
						screenHeight / 2 + newGamePanel.getHeight() / 2 - buttonImages[0].getHeight() - 10, buttonImages2[0].getWidth() + 4,
						buttonImages2[0].getHeight() + 4)) {
					menuBackFlag = true;
					menuScroll.setVisible(true);
					state = "MENU";
				}
				newGameCancelButton.setPressed(false);
			}
			firstRepeatedKey = 0;
			keyReleased = 0;
			keyPressed = 0;
			dragY = -1;
			dragX = -1;
			releaseY = -1;
			releaseX = -1;
			pressY = -1;
			pressX = -1;
		}
		// Each page arrow lights on a press and, on a release over it, turns the page and dims
		// again. Previous works only from page 1, and next only from page 0.
		if (state.equals("HELP") || state.equals("ABOUT")) {
			if (prevPageColor == 10066329 && (keyPressed == -3 || keyPressed == Canvas.KEY_NUM4 || keyPressed == 102
					|| HitTest.contains(pressX, pressY, pager.getX() - 20, pager.getY(), 14, pager.getHeight() + 4)) && pager.getIndex() > 0) {
				prevPageColor = 12155479;
			}
			if (prevPageColor == 12155479 && (keyReleased == -3 || keyReleased == Canvas.KEY_NUM4 || keyReleased == 102
					|| HitTest.contains(releaseX, releaseY, pager.getX() - 20, pager.getY(), 14, pager.getHeight() + 4)) && pager.getIndex() > 0) {
				pager.setIndex(pager.getIndex() - 1);
				prevPageColor = 10066329;
			}
			if (nextPageColor == 10066329 && (keyPressed == -4 || keyPressed == Canvas.KEY_NUM6 || keyPressed == 104
					|| HitTest.contains(pressX, pressY, pager.getX() + pager.getWidth() + 6, pager.getY(), 14, pager.getHeight() + 4)) && pager.getIndex() <= 0) {
				nextPageColor = 12155479;
			}
			if (nextPageColor == 12155479 && (keyReleased == -4 || keyReleased == Canvas.KEY_NUM6 || keyReleased == 104
					|| HitTest.contains(releaseX, releaseY, pager.getX() + pager.getWidth() + 6, pager.getY(), 14, pager.getHeight() + 4)) && pager.getIndex() <= 0) {
				pager.setIndex(pager.getIndex() + 1);
				nextPageColor = 10066329;
			}
			// The pager also takes pointer swipes.
			pager.handlePointer(pressX, pressY, releaseY, dragX, dragY);
			// The right-button keys arm the back button of whichever screen is open, and their
			// release returns to MENU.
			if (keyPressed == -7 || keyPressed == 8 || keyPressed == 121) {
				(state.equals("HELP") ? helpBackButton : aboutBackButton).setPressed(true);
			}
			if ((state.equals("HELP") ? helpBackButton : aboutBackButton).isPressed() && keyReleased != 0) {
				if (keyReleased == -7 || keyReleased == 8 || keyReleased == 121) {
					menuScroll.setVisible(true);
					state = "MENU";
				}
				(state.equals("HELP") ? helpBackButton : aboutBackButton).setPressed(false);
			}
			if (state.equals("HELP")) {
				// Touch back button of HELP, in the bottom-right corner, 7 pixels in from both
				// edges.
				if (HitTest.contains(pressX, pressY, screenWidth - buttonImages2[0].getWidth() - 7, screenHeight - buttonImages2[0].getHeight() - 7, buttonImages[0].getWidth() + 4,
						buttonImages[0].getHeight() + 4)) {
					helpBackButton.setPressed(true);
				}
				if (helpBackButton.isPressed() && HitTest.isSet(releaseX, releaseY)) {
					if (HitTest.contains(releaseX, releaseY, screenWidth - buttonImages2[0].getWidth() - 7, screenHeight - buttonImages2[0].getHeight() - 7, buttonImages[0].getWidth() + 4,
							buttonImages[0].getHeight() + 4)) {
						menuBackFlag = true;
						menuScroll.setVisible(true);
						state = "MENU";
					}
					helpBackButton.setPressed(false);
				}
				// helpScroll is created by the first HELP draw, so it can still be null on the
				// first input frame.
				if (helpScroll != null) {
					helpScroll.update(frameTime, keyHeld, pressX, pressY, releaseX, releaseY, dragX, dragY);
				}
				dragY = -1;
				dragX = -1;
				releaseY = -1;
				releaseX = -1;
				pressY = -1;
				pressX = -1;
			}
			if (state.equals("ABOUT")) {
				if (HitTest.contains(pressX, pressY, screenWidth / 2 + aboutImage.getWidth() / 2 - buttonImages[0].getWidth() - 13,
						screenHeight / 2 + aboutImage.getHeight() / 2 - buttonImages[0].getHeight() - 10, buttonImages[0].getWidth() + 4,
						buttonImages[0].getHeight() + 4)) {
					aboutBackButton.setPressed(true);
				}
				if (aboutBackButton.isPressed() && HitTest.isSet(releaseX, releaseY)) {
					if (HitTest.contains(releaseX, releaseY, screenWidth / 2 + aboutImage.getWidth() / 2 - buttonImages[0].getWidth() - 13,
							screenHeight / 2 + aboutImage.getHeight() / 2 - buttonImages[0].getHeight() - 10, buttonImages[0].getWidth() + 4,
							buttonImages[0].getHeight() + 4)) {
						menuBackFlag = true;
						menuScroll.setVisible(true);
						state = "MENU";
					}
					aboutBackButton.setPressed(false);
				}
				// The user can scroll the about text only after auto-scroll has stopped; the text
				// offset then follows the scroll bar.
				if (aboutAutoScroll != 1) {
					aboutList.update(frameTime, keyHeld, pressX, pressY, releaseX, releaseY, dragX, dragY);
					font.setScrollOffset(-aboutList.getValue());
				}
				// A tap anywhere over the middle of the screen, where the about text lies, stops
				// auto-scroll.
				if (HitTest.contains(pressX, pressY, screenWidth / 8 + 5, screenHeight / 2 - screenHeight / 4 + 5, screenWidth - screenWidth / 4 - 10, screenHeight / 2 - 10)) {
					aboutAutoScroll = 0;
				}
				dragY = -1;
				dragX = -1;
				releaseY = -1;
				releaseX = -1;
				pressY = -1;
				pressX = -1;
			}
			// Keys are cleared here for both screens; pointer fields were already cleared in each
			// screen's own part.
			keyReleased = 0;
			keyPressed = 0;
		}
		// One-button notices, for a registered copy or a refused key. The right-button keys or a
		// tap on the button close the notice and return at once, skipping the rest of this frame's
		// input.
		if (state.equals("DIALOG0") || state.equals("DIALOG-1")) {
			if (!dialogButton1Down) {
				dialogButton1Down = keyPressed == -7 || keyPressed == 8 || keyPressed == 121 || HitTest.contains(pressX, pressY, screenWidth - 2 - softButtonImage.getWidth(),
						screenHeight - 2 - softButtonImage.getHeight() + font.getLineHeight() / 2, softButtonImage.getWidth(), softButtonImage.getHeight());
			}
			if (keyReleased == -7 || keyReleased == 8 || keyReleased == 121 || HitTest.contains(releaseX, releaseY, screenWidth - 2 - softButtonImage.getWidth(),
					screenHeight - 2 - softButtonImage.getHeight() + font.getLineHeight() / 2, softButtonImage.getWidth(), softButtonImage.getHeight())) {
				closeDialog();
				dialogButton1Down = false;
				return;
			}
			keyReleased = 0;
			keyPressed = 0;
			dragY = -1;
			dragX = -1;
			releaseY = -1;
			releaseX = -1;
			pressY = -1;
			pressX = -1;
		}
		// Three buttons: the centre one, answering to the select keys, opens the country list; the
		// left one opens key entry; the right one closes the dialog. Each acts on a release
		// without needing an earlier press, and every release disarms all three.
		if (state.equals("DIALOG")) {
			if (!dialogButton2Down) {
				dialogButton2Down = keyPressed == -5 || keyPressed == Canvas.KEY_NUM5 || HitTest.contains(pressX, pressY, screenWidth / 2 - softButtonImage.getWidth() / 2,
						screenHeight - 2 - (softButtonImage.getHeight() << 1) - 7, softButtonImage.getWidth(), softButtonImage.getHeight());
			}
			if (keyReleased == -5 || keyReleased == Canvas.KEY_NUM5 || HitTest.contains(releaseX, releaseY, screenWidth / 2 - softButtonImage.getWidth() / 2,
					screenHeight - 2 - (softButtonImage.getHeight() << 1) - 7, softButtonImage.getWidth(), softButtonImage.getHeight())) {
				showDialog2();
				dialogButton0Down = false;
				dialogButton1Down = false;
				dialogButton2Down = false;
			}
			if (!dialogButton0Down) {
				dialogButton0Down = keyPressed == -6 || keyPressed == 10 || keyPressed == 114
						|| HitTest.contains(pressX, pressY, 2, screenHeight - 2 - softButtonImage.getHeight() + font.getLineHeight() / 2, softButtonImage.getWidth(), softButtonImage.getHeight());
			}
			if (keyReleased == -6 || keyReleased == 10 || keyReleased == 114
					|| HitTest.contains(releaseX, releaseY, 2, screenHeight - 2 - softButtonImage.getHeight() + font.getLineHeight() / 2, softButtonImage.getWidth(), softButtonImage.getHeight())) {
				showKeyTextBox();
				dialogButton0Down = false;
				dialogButton1Down = false;
				dialogButton2Down = false;
			}
			if (!dialogButton1Down) {
				dialogButton1Down = keyPressed == -7 || keyPressed == 8 || keyPressed == 121 || HitTest.contains(pressX, pressY, screenWidth - 2 - softButtonImage.getWidth(),
						screenHeight - 2 - softButtonImage.getHeight() + font.getLineHeight() / 2, softButtonImage.getWidth(), softButtonImage.getHeight());
			}
			if (keyReleased == -7 || keyReleased == 8 || keyReleased == 121 || HitTest.contains(releaseX, releaseY, screenWidth - 2 - softButtonImage.getWidth(),
					screenHeight - 2 - softButtonImage.getHeight() + font.getLineHeight() / 2, softButtonImage.getWidth(), softButtonImage.getHeight())) {
				closeDialog();
				dialogButton0Down = false;
				dialogButton1Down = false;
				dialogButton2Down = false;
			}
			if (keyReleased != 0 || HitTest.isSet(releaseX, releaseY)) {
				dialogButton0Down = false;
				dialogButton1Down = false;
				dialogButton2Down = false;
			}
			keyReleased = 0;
			keyPressed = 0;
			dragY = -1;
			dragX = -1;
			releaseY = -1;
			releaseX = -1;
			pressY = -1;
			pressX = -1;
		}
		// Country list. The right button closes the dialogs, and select on release opens the SMS
		// screen for the highlighted country. Rows are menuItemHeight - 6 apart, and the scroll
		// and highlight rules match the main menu.
		if (state.equals("DIALOG2")) {
			dialogButton1Down = keyPressed == -7 || keyPressed == 8 || keyPressed == 121 || HitTest.contains(pressX, pressY, screenWidth - 2 - softButtonImage.getWidth(),
					screenHeight - 2 - softButtonImage.getHeight() + font.getLineHeight() / 2, softButtonImage.getWidth(), softButtonImage.getHeight());
			if (keyReleased == -7 || keyReleased == 8 || keyReleased == 121 || HitTest.contains(releaseX, releaseY, screenWidth - 2 - softButtonImage.getWidth(),
					screenHeight - 2 - softButtonImage.getHeight() + font.getLineHeight() / 2, softButtonImage.getWidth(), softButtonImage.getHeight())) {
				closeDialog();
			}
			if (keyPressed == Canvas.KEY_NUM5 || keyPressed == -5 || keyPressed == 10 || keyPressed == 103) {
				dialogSelectPressed = true;
			}
			if (keyReleased == Canvas.KEY_NUM5 || keyReleased == -5 || keyReleased == 10 || keyReleased == 103) {
				showDialog3(dialogIndex);
			}
			if (keyPressed == Canvas.KEY_NUM2 || keyPressed == -1 || keyPressed == 116) {
				int scroll = -countryScroll.getValue();
				if (dialogIndex > 0) {
					dialogIndex--;
					if (scroll + (menuItemHeight - 6) * dialogIndex < 0) {
						scroll += menuItemHeight - 6;
					}
				}
				if (scroll + dialogIndex * (menuItemHeight - 6) < 0) {
					dialogIndex = (-scroll + 10) / (menuItemHeight - 6);
				}
				if (scroll + dialogIndex * (menuItemHeight - 6) > dialogListHeight) {
					dialogIndex = (-scroll + dialogListHeight) / (menuItemHeight - 6);
				}
			}
			if (keyPressed == Canvas.KEY_NUM8 || keyPressed == -2 || keyPressed == 98) {
				int scroll = -countryScroll.getValue();
				if (dialogIndex < dialogItems.length - 1) {
					dialogIndex++;
					if (scroll + (menuItemHeight - 6) * dialogIndex > dialogListHeight - (menuItemHeight - 6) + 10) {
						scroll -= menuItemHeight - 6;
					}
				}
				if (scroll + dialogIndex * (menuItemHeight - 6) < 0) {
					dialogIndex = (-scroll + 10) / (menuItemHeight - 6);
				}
				if (scroll + dialogIndex * (menuItemHeight - 6) > dialogListHeight) {
					dialogIndex = (-scroll + dialogListHeight) / (menuItemHeight - 6);
				}
			}
			// The same two-tap rule as the main menu: the first tap highlights, a tap on the
			// highlighted row arms it, and the release on it opens that country.
			for (int item = 0; item < dialogItems.length; item++) {
				if (pressY >= 155 && pressY < 155 + dialogListHeight && HitTest.contains(pressX, pressY, screenWidth / 2 - menuItemImage.getWidth() / 2 - 14,
						155 - countryScroll.getValue() + item * (menuItemHeight - 6) - (item == dialogItems.length - 1 ? 10 : 0), menuItemImage.getWidth(),
						menuItemImage.getHeight()) && !menuDragging && !menuBackFlag) {
					if (dialogIndex != item) {
						dialogIndex = item;
					} else {
						dialogSelectPressed = true;
					}
					break;
				}
				if (dialogSelectPressed && dialogIndex == item && HitTest.contains(releaseX, releaseY, screenWidth / 2 - menuItemImage.getWidth() / 2 - 14,
						155 - countryScroll.getValue() + item * (menuItemHeight - 6) - (item == dialogItems.length - 1 ? 10 : 0), menuItemImage.getWidth(),
						menuItemImage.getHeight()) && !menuDragging && !menuBackFlag && releaseY >= 155 && releaseY < 155 + dialogListHeight) {
					showDialog3(dialogIndex);
					break;
				}
			}
			if (HitTest.isSet(releaseX, releaseY)) {
				menuBackFlag = false;
			}
			if (!menuDragging) {
				if (HitTest.isSet(dragX, dragY)) {
					menuDragging = true;
				}
			} else if (HitTest.isSet(releaseX, releaseY)) {
				menuDragging = false;
			}
			if (keyReleased != 0 || HitTest.isSet(releaseX, releaseY)) {
				dialogSelectPressed = false;
			}
			dragY = -1;
			dragX = -1;
			releaseY = -1;
			releaseX = -1;
			pressY = -1;
			pressX = -1;
			keyReleased = 0;
			keyPressed = 0;
		}
		// SMS screen, with button positions taken from the end of the wrapped text and the scroll
		// offset from y 150. In the usual layout, top to bottom: send (0) 5 pixels under the text,
		// key entry (1) one button lower plus 10, back (2) two buttons lower plus 15. A press,
		// release or select highlights a button; a release on it acts.
		if (state.equals("DIALOG3")) {
			int offsetY = -dialog3Scroll.getValue() + 150;
			if (dialogSubtitle.equals("")) {
				if (!dialogButton0Down && (dialogButton0Down = dialog3Selection == 1 && (keyPressed == -5 || keyPressed == Canvas.KEY_NUM5 || keyReleased == -5 || keyReleased == Canvas.KEY_NUM5) || HitTest.contains(pressX, pressY,
						screenWidth / 2 - softButtonImage.getWidth() / 2, dialogFont.getTextBottom() + buttonImage.getHeight() + 10 + offsetY, softButtonImage.getWidth(),
						softButtonImage.getHeight()) || HitTest.contains(releaseX, releaseY, screenWidth / 2 - softButtonImage.getWidth() / 2,
						dialogFont.getTextBottom() + buttonImage.getHeight() + 10 + offsetY, softButtonImage.getWidth(), softButtonImage.getHeight()))) {
					dialog3Selection = 1;
				}
				if (!dialogButton1Down && (dialogButton1Down = dialog3Selection == 2 && (keyPressed == -5 || keyPressed == Canvas.KEY_NUM5 || keyReleased == -5 || keyReleased == Canvas.KEY_NUM5) || HitTest.contains(pressX, pressY,
						screenWidth / 2 - softButtonImage.getWidth() / 2, dialogFont.getTextBottom() + (buttonImage.getHeight() << 1) + 15 + offsetY, softButtonImage.getWidth(),
						softButtonImage.getHeight()) || HitTest.contains(releaseX, releaseY, screenWidth / 2 - softButtonImage.getWidth() / 2,
						dialogFont.getTextBottom() + (buttonImage.getHeight() << 1) + 15 + offsetY, softButtonImage.getWidth(), softButtonImage.getHeight()))) {
					dialog3Selection = 2;
				}
				if (!dialogButton2Down && (dialogButton2Down = dialog3Selection == 0 && (keyPressed == -5 || keyPressed == Canvas.KEY_NUM5 || keyReleased == -5 || keyReleased == Canvas.KEY_NUM5) || HitTest.contains(pressX, pressY,
						screenWidth / 2 - softButtonImage.getWidth() / 2, dialogFont.getTextBottom() + 5 + offsetY, softButtonImage.getWidth(), softButtonImage.getHeight()) || HitTest.contains(releaseX,
						releaseY, screenWidth / 2 - softButtonImage.getWidth() / 2, dialogFont.getTextBottom() + 5 + offsetY, softButtonImage.getWidth(), softButtonImage.getHeight()))) {
					dialog3Selection = 0;
				}
				if (dialog3Selection == 0 && (keyReleased == -5 || keyReleased == Canvas.KEY_NUM5) || HitTest.contains(releaseX, releaseY, screenWidth / 2 - softButtonImage.getWidth() / 2,
						dialogFont.getTextBottom() + 5 + offsetY, softButtonImage.getWidth(), softButtonImage.getHeight())) {
					sendKeyBySms();
					dialogButton0Down = false;
					dialogButton1Down = false;
					dialogButton2Down = false;
				}
				if (dialog3Selection == 2 && (keyReleased == -5 || keyReleased == Canvas.KEY_NUM5) || HitTest.contains(releaseX, releaseY, screenWidth / 2 - softButtonImage.getWidth() / 2,
						dialogFont.getTextBottom() + (buttonImage.getHeight() << 1) + 15 + offsetY, softButtonImage.getWidth(), softButtonImage.getHeight())) {
					state = "DIALOG2";
					dialogButton0Down = false;
					dialogButton1Down = false;
					dialogButton2Down = false;
				}
				if (dialog3Selection == 1 && (keyReleased == -5 || keyReleased == Canvas.KEY_NUM5) || HitTest.contains(releaseX, releaseY, screenWidth / 2 - softButtonImage.getWidth() / 2,
						dialogFont.getTextBottom() + buttonImage.getHeight() + 10 + offsetY, softButtonImage.getWidth(), softButtonImage.getHeight())) {
					showKeyTextBox();
					dialogButton0Down = false;
					dialogButton1Down = false;
					dialogButton2Down = false;
				}
				// Up moves the highlight up and, on reaching the first button, scrolls back by one
				// menu row; down always scrolls forward by one row.
				if (keyPressed == Canvas.KEY_NUM2 || keyPressed == -1 || keyPressed == 116) {
					int scroll = -dialog3Scroll.getValue();
					if (dialog3Selection > 0) {
						dialog3Selection--;
					}
					if (dialog3Selection == 0) {
						scroll += menuItemHeight;
					}
					dialog3Scroll.setValue(-scroll);
					dialogButton0Down = false;
					dialogButton1Down = false;
					dialogButton2Down = false;
				}
				if (keyPressed == Canvas.KEY_NUM8 || keyPressed == -2 || keyPressed == 98) {
					int scroll = -dialog3Scroll.getValue();
					if (dialog3Selection < 2) {
						dialog3Selection++;
					}
					dialog3Scroll.setValue(-(scroll - menuItemHeight));
					dialogButton0Down = false;
					dialogButton1Down = false;
					dialogButton2Down = false;
				}
				if (keyReleased != 0 || HitTest.isSet(releaseX, releaseY)) {
					dialogButton0Down = false;
					dialogButton1Down = false;
					dialogButton2Down = false;
				}
			} else {
				// Four-button layout used while dialogSubtitle is set. From top to bottom: send
				// (0), send to the number in dialogSubtitle (1), key entry (2) and back (3).
				if (!dialogButton0Down && (dialogButton0Down = dialog3Selection == 0 && (keyPressed == -5 || keyPressed == Canvas.KEY_NUM5 || keyReleased == -5 || keyReleased == Canvas.KEY_NUM5) || HitTest.contains(pressX, pressY,
						screenWidth / 2 - softButtonImage.getWidth() / 2, dialogFont.getTextBottom() + 5 + offsetY, softButtonImage.getWidth(), softButtonImage.getHeight()) || HitTest.contains(releaseX,
						releaseY, screenWidth / 2 - softButtonImage.getWidth() / 2, dialogFont.getTextBottom() + 5 + offsetY, softButtonImage.getWidth(), softButtonImage.getHeight()))) {
					dialog3Selection = 0;
				}
				if (!dialogButton1Down && (dialogButton1Down = dialog3Selection == 3 && (keyPressed == -5 || keyPressed == Canvas.KEY_NUM5 || keyReleased == -5 || keyReleased == Canvas.KEY_NUM5) || HitTest.contains(pressX, pressY,
						screenWidth / 2 - softButtonImage.getWidth() / 2, dialogFont.getTextBottom() + buttonImage.getHeight() * 3 + 20 + offsetY, softButtonImage.getWidth(),
						softButtonImage.getHeight()) || HitTest.contains(releaseX, releaseY, screenWidth / 2 - softButtonImage.getWidth() / 2,
						dialogFont.getTextBottom() + buttonImage.getHeight() * 3 + 20 + offsetY, softButtonImage.getWidth(), softButtonImage.getHeight()))) {
					dialog3Selection = 3;
				}
				if (!dialogButton2Down && (dialogButton2Down = dialog3Selection == 2 && (keyPressed == -5 || keyPressed == Canvas.KEY_NUM5 || keyReleased == -5 || keyReleased == Canvas.KEY_NUM5) || HitTest.contains(pressX, pressY,
						screenWidth / 2 - softButtonImage.getWidth() / 2, dialogFont.getTextBottom() + (buttonImage.getHeight() << 1) + 15 + offsetY, softButtonImage.getWidth(),
						softButtonImage.getHeight()) || HitTest.contains(releaseX, releaseY, screenWidth / 2 - softButtonImage.getWidth() / 2,
						dialogFont.getTextBottom() + (buttonImage.getHeight() << 1) + 15 + offsetY, softButtonImage.getWidth(), softButtonImage.getHeight()))) {
					dialog3Selection = 2;
				}
				if (!dialogButton3Down && (dialogButton3Down = dialog3Selection == 1 && (keyPressed == -5 || keyPressed == Canvas.KEY_NUM5 || keyReleased == -5 || keyReleased == Canvas.KEY_NUM5) || HitTest.contains(pressX, pressY,
						screenWidth / 2 - softButtonImage.getWidth() / 2, dialogFont.getTextBottom() + buttonImage.getHeight() + 10 + offsetY, softButtonImage.getWidth(),
						softButtonImage.getHeight()) || HitTest.contains(releaseX, releaseY, screenWidth / 2 - softButtonImage.getWidth() / 2,
						dialogFont.getTextBottom() + buttonImage.getHeight() + 10 + offsetY, softButtonImage.getWidth(), softButtonImage.getHeight()))) {
					dialog3Selection = 1;
				}
				if (dialog3Selection == 0 && (keyReleased == -5 || keyReleased == Canvas.KEY_NUM5) || HitTest.contains(releaseX, releaseY, screenWidth / 2 - softButtonImage.getWidth() / 2,
						dialogFont.getTextBottom() + 5 + offsetY, softButtonImage.getWidth(), softButtonImage.getHeight())) {
					sendKeyBySms();
					dialogButton0Down = false;
					dialogButton1Down = false;
					dialogButton2Down = false;
					dialogButton3Down = false;
				}
				if (dialog3Selection == 1 && (keyReleased == -5 || keyReleased == Canvas.KEY_NUM5) || HitTest.contains(releaseX, releaseY, screenWidth / 2 - softButtonImage.getWidth() / 2,
						dialogFont.getTextBottom() + buttonImage.getHeight() + 10 + offsetY, softButtonImage.getWidth(), softButtonImage.getHeight())) {
					smsNumber = dialogSubtitle;
					sendKeyBySms();
					dialogButton0Down = false;
					dialogButton1Down = false;
					dialogButton2Down = false;
					dialogButton3Down = false;
				}
				if (dialog3Selection == 3 && (keyReleased == -5 || keyReleased == Canvas.KEY_NUM5) || HitTest.contains(releaseX, releaseY, screenWidth / 2 - softButtonImage.getWidth() / 2,
						dialogFont.getTextBottom() + buttonImage.getHeight() * 3 + 20 + offsetY, softButtonImage.getWidth(), softButtonImage.getHeight())) {
					state = "DIALOG2";
					dialogButton0Down = false;
					dialogButton1Down = false;
					dialogButton2Down = false;
					dialogButton3Down = false;
				}
				if (dialog3Selection == 2 && (keyReleased == -5 || keyReleased == Canvas.KEY_NUM5) || HitTest.contains(releaseX, releaseY, screenWidth / 2 - softButtonImage.getWidth() / 2,
						dialogFont.getTextBottom() + (buttonImage.getHeight() << 1) + 15 + offsetY, softButtonImage.getWidth(), softButtonImage.getHeight())) {
					showKeyTextBox();
					dialogButton0Down = false;
					dialogButton1Down = false;
					dialogButton2Down = false;
					dialogButton3Down = false;
				}
				if (keyPressed == Canvas.KEY_NUM2 || keyPressed == -1 || keyPressed == 116) {
					int scroll = -dialog3Scroll.getValue();
					if (dialog3Selection > 0) {
						dialog3Selection--;
					}
					if (dialog3Selection == 0) {
						scroll += menuItemHeight;
					}
					dialog3Scroll.setValue(-scroll);
					dialogButton0Down = false;
					dialogButton1Down = false;
					dialogButton2Down = false;
					dialogButton3Down = false;
				}
				if (keyPressed == Canvas.KEY_NUM8 || keyPressed == -2 || keyPressed == 98) {
					int scroll = -dialog3Scroll.getValue();
					if (dialog3Selection < 3) {
						dialog3Selection++;
					}
					dialog3Scroll.setValue(-(scroll - menuItemHeight));
					dialogButton0Down = false;
					dialogButton1Down = false;
					dialogButton2Down = false;
					dialogButton3Down = false;
				}
			}
			// The scroll bar exists only after showDialog3 has run.
			if (dialog3Scroll != null) {
				dialog3Scroll.update(frameTime, keyHeld, pressX, pressY, releaseX, releaseY, dragX, dragY);
			}
			if (keyReleased != 0 || HitTest.isSet(releaseX, releaseY)) {
				dialogButton0Down = false;
				dialogButton1Down = false;
				dialogButton2Down = false;
				dialogButton3Down = false;
			}
			keyReleased = 0;
			keyPressed = 0;
			dragY = -1;
			dragX = -1;
			releaseY = -1;
			releaseX = -1;
			pressY = -1;
			pressX = -1;
		}
		// Same two-button pattern as NEW_GAME: the left button quits through midlet.exit, and the
		// right one returns to MENU.
		if (state.equals("EXIT")) {
			if (keyPressed == -6 || keyPressed == 10 || keyPressed == 114 || HitTest.contains(pressX, pressY, screenWidth / 2 - dialogImage.getWidth() / 2 + 9,
					screenHeight / 2 + dialogImage.getHeight() / 2 - buttonImages[0].getHeight() - 10, buttonImages[0].getWidth() + 4,
					buttonImages[0].getHeight() + 4)) {
				exitConfirmButton.setPressed(true);
			}
			if (exitConfirmButton.isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
				if (keyReleased == -6 || keyReleased == 10 || keyReleased == 114 || HitTest.contains(releaseX, releaseY, screenWidth / 2 - dialogImage.getWidth() / 2 + 9,
						screenHeight / 2 + dialogImage.getHeight() / 2 - buttonImages[0].getHeight() - 10, buttonImages[0].getWidth() + 4,
						buttonImages[0].getHeight() + 4)) {
					midlet.exit();
				}
				exitConfirmButton.setPressed(false);
			}
			if (keyPressed == -7 || keyPressed == 8 || keyPressed == 121 || HitTest.contains(pressX, pressY,
					screenWidth / 2 + dialogImage.getWidth() / 2 - buttonImages[0].getWidth() - 13,
					screenHeight / 2 + dialogImage.getHeight() / 2 - buttonImages[0].getHeight() - 10, buttonImages[0].getWidth() + 4,
					buttonImages[0].getHeight() + 4)) {
				exitCancelButton.setPressed(true);
			}
			if (exitCancelButton.isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
				if (keyReleased == -7 || keyReleased == 8 || keyReleased == 121 || HitTest.contains(releaseX, releaseY,
						screenWidth / 2 + dialogImage.getWidth() / 2 - buttonImages[0].getWidth() - 13,
						screenHeight / 2 + dialogImage.getHeight() / 2 - buttonImages[0].getHeight() - 10, buttonImages[0].getWidth() + 4,
						buttonImages[0].getHeight() + 4)) {
					menuBackFlag = true;
					menuScroll.setVisible(true);
					state = "MENU";
				}
				exitCancelButton.setPressed(false);
			}
			keyReleased = 0;
			keyPressed = 0;
			dragY = -1;
			dragX = -1;
			releaseY = -1;
			releaseX = -1;
			pressY = -1;
			pressX = -1;
		} else if (!state.equals("HELP") && !state.equals("ABOUT")) {
			// Start screen of a run, with four entries: play the reached level, upgrades, level
			// list, and back to the menu. While the shop hint is shown only its OK button works,
			// and dismissing it stores config[16] so it never shows again.
			if (state.equals("BEGIN")) {
				if (!showShopHint) {
					if (keyPressed == Canvas.KEY_NUM5 || keyPressed == -5 || keyPressed == 10 || keyPressed == 103) {
						beginSelectPressed = true;
					}
					if (keyReleased == Canvas.KEY_NUM5 || keyReleased == -5 || keyReleased == 10 || keyReleased == 103) {
						// Play reloads the reached level and starts the entry lift; if loadLevel
						// refuses the level, the activation dialog is up instead.
						switch (beginIndex) {
							case 0:
								releaseGame();
								if (loadLevel(levelData = new LevelData("/resources/maps.dat", GameStorage.getDifficultyValue(config)), "")) {
									lift.reset();
									clock.startCountdown();
									state = "LIFT_ENTER";
								}
								break;
							case 1:
								upgradeIndex = 0;
								state = "IMPROVEMENTS";
								upgradeScroll.reset();
								break;
							case 2:
								levelIndex = 0;
								state = "SL";
								break;
							case 3:
								menuIndex = 0;
								menuScroll.reset();
								menuBackFlag = true;
								audio.stop();
								playMainMusic();
								state = "MENU";
								break;
							default:
								break;
						}
					}
					// Keyboard moves shift listScroll by one step when the highlight would leave
					// the list area.
					int step = buttonImage.getHeight() + 5;
					if ((keyPressed == Canvas.KEY_NUM2 || keyPressed == -1 || keyPressed == 116) && beginIndex > 0) {
						beginIndex--;
						if (listScroll + step * beginIndex < 0) {
							listScroll += step;
						}
					}
					if ((keyPressed == Canvas.KEY_NUM8 || keyPressed == -2 || keyPressed == 98) && beginIndex < 3) {
						beginIndex++;
						if (listScroll + step * beginIndex > listHeight - step) {
							listScroll -= step;
						}
					}
					// Top of the four buttons, which sit the button height plus 12 apart; each hit
					// area reaches 2 pixels past its button.
					int top = 158 + (screenHeight - 158) / 2 - (buttonImage.getHeight() << 1) - 28;
					int item = 0;
					// The loop stops at the first button pressed, or runs the highlighted entry
					// when a release lands on it after a press.
					while (item < 4) {
						if (HitTest.contains(pressX, pressY, screenWidth / 2 - buttonImage.getWidth() / 2 - 2, top + item * (buttonImage.getHeight() + 12) - 2,
								buttonImage.getWidth() + 4, buttonImage.getHeight() + 4)) {
							beginIndex = item;
							beginSelectPressed = true;
							break;
						}
						if (!beginSelectPressed || beginIndex != item || !HitTest.contains(releaseX, releaseY, screenWidth / 2 - buttonImage.getWidth() / 2 - 2,
								top + item * (buttonImage.getHeight() + 12) - 2, buttonImage.getWidth() + 4, buttonImage.getHeight() + 4)) {
							item++;
							continue;
						}
						switch (beginIndex) {
							case 0:
								releaseGame();
								if (loadLevel(levelData = new LevelData("/resources/maps.dat", GameStorage.getDifficultyValue(config)), "")) {
									lift.reset();
									clock.startCountdown();
									state = "LIFT_ENTER";
								}
								break;
							case 1:
								upgradeIndex = 0;
								state = "IMPROVEMENTS";
								upgradeScroll.reset();
								break;
							case 2:
								levelIndex = 0;
								state = "SL";
								break;
							case 3:
								menuIndex = 0;
								menuScroll.reset();
								menuBackFlag = true;
								audio.stop();
								playMainMusic();
								state = "MENU";
								break;
							default:
								break;
						}
						break;
					}
					if (keyReleased != 0 || HitTest.isSet(releaseX, releaseY)) {
						beginSelectPressed = false;
					}
				} else {
					if (keyPressed == -7 || keyPressed == 8 || keyPressed == 121 || HitTest.contains(pressX, pressY,
							screenWidth / 2 + beginPanel.getWidth() / 2 - buttonImages2[0].getWidth() - 8,
							screenHeight / 2 + beginPanel.getHeight() / 2 - buttonImages2[0].getHeight() - 10, buttonImages2[0].getWidth() + 4,
							buttonImages2[0].getHeight() + 4)) {
						shopHintOkButton.setPressed(true);
					}
					if (shopHintOkButton.isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
						if (keyReleased == -7 || keyReleased == 8 || keyReleased == 121 || HitTest.contains(releaseX, releaseY,
								screenWidth / 2 + beginPanel.getWidth() / 2 - buttonImages2[0].getWidth() - 8,
								screenHeight / 2 + beginPanel.getHeight() / 2 - buttonImages2[0].getHeight() - 10, buttonImages2[0].getWidth() + 4,
								buttonImages2[0].getHeight() + 4)) {
							showShopHint = false;
							GameStorage.saveGameValue(1, 16);
							config = GameStorage.loadGameValues();
						}
						shopHintOkButton.setPressed(false);
					}
				}
				keyReleased = 0;
				keyPressed = 0;
				dragY = -1;
				dragX = -1;
				releaseY = -1;
				releaseX = -1;
				pressY = -1;
				pressX = -1;
			} else if (state.equals("PAUSE")) {
				// Four entries: resume, restart (asks first), help or, for user maps, back to the
				// map menu, and exit (asks first). Layout and input follow BEGIN.
				if (keyPressed == Canvas.KEY_NUM5 || keyPressed == -5 || keyPressed == 10 || keyPressed == 103) {
					pauseSelectPressed = true;
				}
				if (keyReleased == Canvas.KEY_NUM5 || keyReleased == -5 || keyReleased == 10 || keyReleased == 103) {
					switch (pauseIndex) {
						case 0:
							if (stateBeforePause.equals("GAME")) {
								// Shifts the start so elapsed time carries on from the pause:
								// started at 10000, paused after 4000 and resumed at 20000 gives a
								// new start of 16000. The lift screens do not count time, so they
								// skip this.
								levelStartTime += System.currentTimeMillis() - (levelStartTime + elapsedTime);
							}
							clock.resume();
							state = stateBeforePause;
							break;
						case 1:
							// Both confirm screens open with their second option, staying in the
							// pause, highlighted.
							restartIndex = 1;
							state = "RESTART_AT_PAUSE";
							break;
						case 2:
							// For user maps, the third entry leaves for the map menu without the
							// exit confirmation.
							if (!playingUserMap) {
								if (helpScroll != null) {
									helpScroll.reset();
								}
								pager.setIndex(0);
								state = "HELP_IN_PAUSE";
								break;
							}
							playingUserMap = false;
							state = "CREATE_MAP_MENU";
							break;
						case 3:
							exitIndex = 1;
							state = "EXIT_FROM_PAUSE";
							break;
						default:
							break;
					}
				}
				int step = buttonImage.getHeight() + 5;
				if ((keyPressed == Canvas.KEY_NUM2 || keyPressed == -1 || keyPressed == 116) && pauseIndex > 0) {
					pauseIndex--;
					if (listScroll + step * pauseIndex < 0) {
						listScroll += step;
					}
				}
				if ((keyPressed == Canvas.KEY_NUM8 || keyPressed == -2 || keyPressed == 98) && pauseIndex < 3) {
					pauseIndex++;
					if (listScroll + step * pauseIndex > listHeight - step) {
						listScroll -= step;
					}
				}
				int top = 158 + (screenHeight - 158) / 2 - (buttonImage.getHeight() << 1) - 28;
				int item = 0;
				while (item < 4) {
					if (HitTest.contains(pressX, pressY, screenWidth / 2 - buttonImage.getWidth() / 2 - 2, top + item * (buttonImage.getHeight() + 12) - 2,
							buttonImage.getWidth() + 4, buttonImage.getHeight() + 4)) {
						pauseIndex = item;
						pauseSelectPressed = true;
						break;
					}
					if (!pauseSelectPressed || pauseIndex != item || !HitTest.contains(releaseX, releaseY, screenWidth / 2 - buttonImage.getWidth() / 2 - 2,
							top + item * (buttonImage.getHeight() + 12) - 2, buttonImage.getWidth() + 4, buttonImage.getHeight() + 4)) {
						item++;
						continue;
					}
					switch (pauseIndex) {
						case 0:
							if (stateBeforePause.equals("GAME")) {
								levelStartTime += System.currentTimeMillis() - (levelStartTime + elapsedTime);
							}
							clock.resume();
							state = stateBeforePause;
							break;
						case 1:
							restartIndex = 1;
							state = "RESTART_AT_PAUSE";
							break;
						case 2:
							if (!playingUserMap) {
								if (helpScroll != null) {
									helpScroll.reset();
								}
								pager.setIndex(0);
								state = "HELP_IN_PAUSE";
								break;
							}
							playingUserMap = false;
							state = "CREATE_MAP_MENU";
							break;
						case 3:
							exitIndex = 1;
							state = "EXIT_FROM_PAUSE";
							break;
						default:
							break;
					}
					break;
				}
				if (keyReleased != 0 || HitTest.isSet(releaseX, releaseY)) {
					pauseSelectPressed = false;
				}
				keyReleased = 0;
				keyPressed = 0;
				dragY = -1;
				dragX = -1;
				releaseY = -1;
				releaseX = -1;
				pressY = -1;
				pressX = -1;
			} else if (state.equals("RESTART_AT_PAUSE")) {
				// Option 0 restarts: pendingLoad makes run reload the level on its next frame and
				// then set LIFT_ENTER, so MENU here only fills the gap. Option 1 returns to PAUSE.
				if (keyPressed == Canvas.KEY_NUM5 || keyPressed == -5 || keyPressed == 10 || keyPressed == 103) {
					restartSelectPressed = true;
				}
				if (keyReleased == Canvas.KEY_NUM5 || keyReleased == -5 || keyReleased == 10 || keyReleased == 103) {
					if (restartIndex == 0) {
						pendingLoad = true;
						state = "MENU";
					}
					if (restartIndex == 1) {
						state = "PAUSE";
					}
				}
				if ((keyPressed == Canvas.KEY_NUM2 || keyPressed == -1 || keyPressed == 116) && restartIndex > 0) {
					restartIndex--;
				}
				if ((keyPressed == Canvas.KEY_NUM8 || keyPressed == -2 || keyPressed == 98) && restartIndex <= 0) {
					restartIndex++;
				}
				if (HitTest.contains(pressX, pressY, screenWidth / 2 - buttonImage.getWidth() / 2, 152 + (screenHeight - 152) / 2 - buttonImage.getHeight() / 2 - 16,
						buttonImage.getWidth(), buttonImage.getHeight())) {
					restartIndex = 0;
					restartSelectPressed = true;
				}
				if (restartSelectPressed && restartIndex == 0 && HitTest.contains(releaseX, releaseY, screenWidth / 2 - buttonImage.getWidth() / 2,
						152 + (screenHeight - 152) / 2 - buttonImage.getHeight() / 2 - 16, buttonImage.getWidth(), buttonImage.getHeight())) {
					pendingLoad = true;
					state = "MENU";
				}
				if (HitTest.contains(pressX, pressY, screenWidth / 2 - buttonImage.getWidth() / 2,
						152 + (screenHeight - 152) / 2 - buttonImage.getHeight() / 2 - 16 + buttonImage.getHeight() + 12, buttonImage.getWidth(),
						buttonImage.getHeight())) {
					restartIndex = 1;
					restartSelectPressed = true;
				}
				if (restartSelectPressed && restartIndex == 1 && HitTest.contains(releaseX, releaseY, screenWidth / 2 - buttonImage.getWidth() / 2,
						152 + (screenHeight - 152) / 2 - buttonImage.getHeight() / 2 - 16 + buttonImage.getHeight() + 12, buttonImage.getWidth(),
						buttonImage.getHeight())) {
					state = "PAUSE";
				}
				if (keyReleased != 0 || HitTest.isSet(releaseX, releaseY)) {
					restartSelectPressed = false;
				}
				keyReleased = 0;
				keyPressed = 0;
				dragY = -1;
				dragX = -1;
				releaseY = -1;
				releaseX = -1;
				pressY = -1;
				pressX = -1;
			} else if (state.equals("HELP_IN_PAUSE")) {
				// Left and right keys, or taps on the arrows, switch between the two help pages at
				// once; the back button returns to PAUSE.
				if (keyPressed == Canvas.KEY_NUM4 || keyPressed == -3 || HitTest.contains(pressX, pressY, pager.getX() - 20, pager.getY(), 14, pager.getHeight() + 4)) {
					if (pager.getIndex() == 1) {
						pager.setIndex(pager.getIndex() - 1);
					}
					keyPressed = 0;
				}
				if (keyPressed == Canvas.KEY_NUM6 || keyPressed == -4 || HitTest.contains(pressX, pressY, pager.getX() + pager.getWidth() + 6, pager.getY(), 14, pager.getHeight() + 4)) {
					if (pager.getIndex() == 0) {
						pager.setIndex(pager.getIndex() + 1);
					}
					keyPressed = 0;
				}
				pager.handlePointer(pressX, pressY, releaseY, dragX, dragY);
				if (keyPressed == -7 || keyPressed == 8 || keyPressed == 121 || HitTest.contains(pressX, pressY, screenWidth - buttonImages2[0].getWidth() - 7,
						screenHeight - buttonImages2[0].getHeight() - 7, buttonImages2[0].getWidth() + 4, buttonImages2[0].getHeight() + 4)) {
					helpInPauseButton.setPressed(true);
				}
				if (helpInPauseButton.isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
					if (keyReleased == -7 || keyReleased == 8 || keyReleased == 121 || HitTest.contains(releaseX, releaseY, screenWidth - buttonImages2[0].getWidth() - 7,
							screenHeight - buttonImages2[0].getHeight() - 7, buttonImages2[0].getWidth() + 4, buttonImages2[0].getHeight() + 4)) {
						state = "PAUSE";
					}
					helpInPauseButton.setPressed(false);
				}
				if (helpScroll != null) {
					helpScroll.update(frameTime, keyHeld, pressX, pressY, releaseX, releaseY, dragX, dragY);
				}
				keyReleased = 0;
				keyPressed = 0;
				dragY = -1;
				dragX = -1;
				releaseY = -1;
				releaseX = -1;
				pressY = -1;
				pressX = -1;
			} else if (state.equals("EXIT_FROM_PAUSE")) {
				// Option 0 leaves the level for the main menu, restarting the menu tune only for
				// campaign levels; option 1 returns to PAUSE.
				if (keyPressed == Canvas.KEY_NUM5 || keyPressed == -5 || keyPressed == 10 || keyPressed == 103) {
					exitSelectPressed = true;
				}
				if (keyReleased == Canvas.KEY_NUM5 || keyReleased == -5 || keyReleased == 10 || keyReleased == 103) {
					if (exitIndex == 0) {
						menuIndex = 0;
						menuScroll.reset();
						menuBackFlag = true;
						if (!playingUserMap) {
							audio.stop();
							playMainMusic();
						}
						currentMapName = null;
						state = "MENU";
						playingUserMap = false;
					}
					if (exitIndex == 1) {
						state = "PAUSE";
					}
				}
				if ((keyPressed == Canvas.KEY_NUM2 || keyPressed == -1 || keyPressed == 116) && exitIndex > 0) {
					exitIndex--;
				}
				if ((keyPressed == Canvas.KEY_NUM8 || keyPressed == -2 || keyPressed == 98) && exitIndex <= 0) {
					exitIndex++;
				}
				if (HitTest.contains(pressX, pressY, screenWidth / 2 - buttonImage.getWidth() / 2, 152 + (screenHeight - 152) / 2 - buttonImage.getHeight() / 2 - 16,
						buttonImage.getWidth(), buttonImage.getHeight())) {
					exitIndex = 0;
					exitSelectPressed = true;
				}
				if (exitSelectPressed && exitIndex == 0 && HitTest.contains(releaseX, releaseY, screenWidth / 2 - buttonImage.getWidth() / 2,
						152 + (screenHeight - 152) / 2 - buttonImage.getHeight() / 2 - 16, buttonImage.getWidth(), buttonImage.getHeight())) {
					menuIndex = 0;
					menuScroll.reset();
					menuBackFlag = true;
					if (!playingUserMap) {
						audio.stop();
						playMainMusic();
					}
					currentMapName = null;
					state = "MENU";
					playingUserMap = false;
				}
				if (HitTest.contains(pressX, pressY, screenWidth / 2 - buttonImage.getWidth() / 2,
						152 + (screenHeight - 152) / 2 - buttonImage.getHeight() / 2 - 16 + buttonImage.getHeight() + 12, buttonImage.getWidth(),
						buttonImage.getHeight())) {
					exitIndex = 1;
					exitSelectPressed = true;
				}
				if (exitSelectPressed && exitIndex == 1 && HitTest.contains(releaseX, releaseY, screenWidth / 2 - buttonImage.getWidth() / 2,
						152 + (screenHeight - 152) / 2 - buttonImage.getHeight() / 2 - 16 + buttonImage.getHeight() + 12, buttonImage.getWidth(),
						buttonImage.getHeight())) {
					state = "PAUSE";
				}
				if (keyReleased != 0 || HitTest.isSet(releaseX, releaseY)) {
					exitSelectPressed = false;
				}
				keyReleased = 0;
				keyPressed = 0;
				dragY = -1;
				dragX = -1;
				releaseY = -1;
				releaseX = -1;
				pressY = -1;
				pressX = -1;
			} else if (state.equals("IMPROVEMENTS")) {
				// Four entries: 0 opens the colour shop, 3 is locked until hard difficulty is
				// unlocked, and 1 to 3 cost 4500, 9000 and 11250 points. A purchase raises
				// gameParams[0] or [1] by 0.1, or lowers [2] by 2, and takes the points, so buying
				// entry 1 with 5000 points leaves 500. Too few points turn the points label red
				// for a second.
				if (!showUpgradeLocked) {
					if (keyPressed == -7 || keyPressed == 8 || keyPressed == 121 || HitTest.contains(pressX, pressY,
							screenWidth - font.stringWidth(Locale.getString(39)) - 10 + font.stringWidth(Locale.getString(39)) / 2 - buttonImages[0].getWidth() / 2 - 2,
							screenHeight - 20 + 7 - buttonImages[0].getHeight() / 2 - 2, buttonImages[0].getWidth() + 4, buttonImages[0].getHeight() + 4)) {
						improvementsBackButton.setPressed(true);
					}
					if (improvementsBackButton.isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
						if (keyReleased == -7 || keyReleased == 8 || keyReleased == 121 || HitTest.contains(releaseX, releaseY,
								screenWidth - font.stringWidth(Locale.getString(39)) - 10 + font.stringWidth(Locale.getString(39)) / 2 - buttonImages[0].getWidth() / 2 - 2,
								screenHeight - 20 + 7 - buttonImages[0].getHeight() / 2 - 2, buttonImages[0].getWidth() + 4, buttonImages[0].getHeight() + 4)) {
							state = "BEGIN";
						}
						improvementsBackButton.setPressed(false);
					}
					// Here select acts right away on the press, not on the release.
					if (keyPressed == Canvas.KEY_NUM5 || keyPressed == -5 || keyPressed == 10 || keyPressed == 103) {
						if (upgradeIndex == 0) {
							state = "COLOR";
						} else if (upgradeIndex == 3 && config[5] == 0) {
							showUpgradeLocked = true;
						} else {
							int price = upgradeIndex == 1 ? 4500 : upgradeIndex == 2 ? 9000 : 11250;
							if (config[1] >= price) {
								GameStorage.saveBallValue(gameParams[upgradeIndex - 1] + (upgradeIndex != 3 ? 0.1F : -2.0F), upgradeIndex - 1);
								GameStorage.saveGameValue(config[1] - price, 1);
								config = GameStorage.loadGameValues();
								gameParams = GameStorage.loadBallValues();
							} else {
								notEnoughPointsTime = System.currentTimeMillis();
							}
						}
					}
					// Keyboard moves scroll just far enough to keep the highlighted entry, with
					// its 12 pixel border, inside the visible list.
					int scroll = -upgradeScroll.getValue();
					if ((keyPressed == Canvas.KEY_NUM2 || keyPressed == -1 || keyPressed == 116) && upgradeIndex > 0) {
						upgradeIndex--;
						if (upgradeIndex >= 0 && scroll + improvementTops[upgradeIndex] < 0) {
							upgradeScroll.setValue(upgradeScroll.getValue() + (scroll + improvementTops[upgradeIndex]));
						}
					}
					if ((keyPressed == Canvas.KEY_NUM8 || keyPressed == -2 || keyPressed == 98) && upgradeIndex < 3) {
						upgradeIndex++;
						if (upgradeIndex >= 0 && scroll + improvementTops[upgradeIndex] > upgradeListHeight - improvementHeights[upgradeIndex] - 12) {
							upgradeScroll.setValue(upgradeScroll.getValue() + (scroll + improvementTops[upgradeIndex]) - (upgradeListHeight - improvementHeights[upgradeIndex] - 12));
						}
					}
					// Pointer input acts on release. Over another entry it highlights that entry,
					// and over the highlighted one it buys or opens it as select would. Releases
					// during a drag or outside the band from y 153 do nothing.
					int item = 0;
					while (item < 4) {
						if (!HitTest.contains(releaseX, releaseY, 5, scroll + 158 + improvementTops[item], screenWidth - 10, improvementHeights[item]) || menuDragging) {
							item++;
							continue;
						}
						if (releaseY >= 153 && releaseY < 158 + (screenHeight - 16 - 158)) {
							if (item == upgradeIndex) {
								if (upgradeIndex == 0) {
									state = "COLOR";
								} else if (upgradeIndex == 3 && config[5] == 0) {
									showUpgradeLocked = true;
								} else {
									int price = upgradeIndex == 1 ? 4500 : upgradeIndex == 2 ? 9000 : 11250;
									if (config[1] >= price) {
										GameStorage.saveBallValue(gameParams[upgradeIndex - 1] + (upgradeIndex != 3 ? 0.1F : -2.0F), upgradeIndex - 1);
										GameStorage.saveGameValue(config[1] - price, 1);
										config = GameStorage.loadGameValues();
										gameParams = GameStorage.loadBallValues();
									} else {
										notEnoughPointsTime = System.currentTimeMillis();
									}
								}
							} else {
								upgradeIndex = item;
							}
						}
						break;
					}
					if (!menuDragging) {
						if (HitTest.isSet(dragX, dragY)) {
							menuDragging = true;
						}
					} else if (HitTest.isSet(releaseX, releaseY)) {
						menuDragging = false;
					}
					upgradeScroll.update(frameTime, keyHeld, pressX, pressY, releaseX, releaseY, dragX, dragY);
				} else {
					// The locked notice closes with the right-button keys or its OK button.
					if (keyPressed == -7 || keyPressed == 8 || keyPressed == 121 || HitTest.contains(pressX, pressY,
							screenWidth / 2 + dialogImage.getWidth() / 2 - buttonImages2[0].getWidth() - 7,
							screenHeight / 2 + dialogImage.getHeight() / 2 - buttonImages2[0].getHeight() - 7, buttonImages2[0].getWidth() + 4,
							buttonImages2[0].getHeight() + 4)) {
						improvementsConfirmButton.setPressed(true);
					}
					if (improvementsConfirmButton.isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
						if (keyReleased == -7 || keyReleased == 8 || keyReleased == 121 || HitTest.contains(releaseX, releaseY,
								screenWidth / 2 + dialogImage.getWidth() / 2 - buttonImages2[0].getWidth() - 7,
								screenHeight / 2 + dialogImage.getHeight() / 2 - buttonImages2[0].getHeight() - 7, buttonImages2[0].getWidth() + 4,
								buttonImages2[0].getHeight() + 4)) {
							showUpgradeLocked = false;
						}
						improvementsConfirmButton.setPressed(false);
					}
				}
				dragY = -1;
				dragX = -1;
				releaseY = -1;
				releaseX = -1;
				pressY = -1;
				pressX = -1;
				keyReleased = 0;
				keyPressed = 0;
			}
		} else {
			// Holding up or down on ABOUT stops auto-scroll, so the keys scroll the text instead.
			if ((keyHeld == Canvas.KEY_NUM2 || keyHeld == -1 || keyHeld == 116) && state.equals("ABOUT") && aboutAutoScroll != 0) {
				aboutAutoScroll = 0;
			}
			if ((keyHeld == Canvas.KEY_NUM8 || keyHeld == -2 || keyHeld == 98) && state.equals("ABOUT") && aboutAutoScroll != 0) {
				aboutAutoScroll = 0;
			}
			dragY = -1;
			dragX = -1;
			releaseY = -1;
			releaseX = -1;
			pressY = -1;
			pressX = -1;
		}
		// Left and right move the highlight across the five colours; here left also answers to 2,
		// right to 5 and select to 8. Select on a colour other than the owned one makes it
		// purchasable and previews its shine. The left button buys it for 1000 points, saves it as
		// the owned colour and cuts ballImage again. The right button returns to IMPROVEMENTS and
		// drops the ball frames.
		if (state.equals("COLOR")) {
			if (keyPressed != 2 && keyPressed != Canvas.KEY_NUM4 && keyPressed != -3 && keyPressed != 102) {
				if (keyPressed != 5 && keyPressed != Canvas.KEY_NUM6 && keyPressed != -4 && keyPressed != 104) {
					if (keyPressed == 8 || keyPressed == Canvas.KEY_NUM5 || keyPressed == -5) {
						if ((int) gameParams[3] != colorIndex) {
							colorPurchasable = true;
						}
						createShineImage();
					}
				} else if (colorIndex < 4) {
					colorIndex++;
					colorPurchasable = false;
					createShineImage();
				}
			} else if (colorIndex > 0) {
				colorIndex--;
				colorPurchasable = false;
				createShineImage();
			}
			// Swatches lie 28 pixels apart from x 50 of the board. A tap on the highlighted swatch
			// confirms it, and a tap on another swatch highlights that one.
			for (int item = 0; item < 5; item++) {
				if (HitTest.contains(pressX, pressY, 50 + item * 28 + screenWidth / 2 - boardImage.getWidth() / 2, 50 + board5Image.getHeight(), 28, 39)) {
					if (item == colorIndex) {
						if ((int) gameParams[3] != colorIndex) {
							colorPurchasable = true;
						}
						createShineImage();
					} else {
						colorPurchasable = false;
						createShineImage();
						colorIndex = item;
					}
				}
			}
			if (colorPurchasable && !dialogButton0Down) {
				dialogButton0Down = keyPressed == -6 || keyPressed == 10 || keyPressed == 114
						|| HitTest.contains(pressX, pressY, 2, screenHeight - 2 - softButtonImage.getHeight() + font.getLineHeight() / 2, softButtonImage.getWidth(), softButtonImage.getHeight());
			}
			if (colorPurchasable && (keyReleased == -6 || keyReleased == 10 || keyReleased == 114
					|| HitTest.contains(releaseX, releaseY, 2, screenHeight - 2 - softButtonImage.getHeight() + font.getLineHeight() / 2, softButtonImage.getWidth(), softButtonImage.getHeight()))) {
				if (gameParams[3] != colorIndex) {
					if (config[1] >= 1000) {
						GameStorage.saveBallValue(colorIndex, 3);
						GameStorage.saveGameValue(config[1] - 1000, 1);
						config = GameStorage.loadGameValues();
						gameParams = GameStorage.loadBallValues();
						ballImage = Image.createImage(resourceLoader.getImage("balls"), colorIndex * 18, 0, 18, 18, 0);
					} else {
						notEnoughPointsTime = System.currentTimeMillis();
					}
				}
				dialogButton0Down = false;
				dialogButton1Down = false;
				colorPurchasable = false;
				createShineImage();
			}
			if (!dialogButton1Down) {
				dialogButton1Down = keyPressed == -7 || keyPressed == 8 || keyPressed == 121 || HitTest.contains(pressX, pressY, screenWidth - 2 - softButtonImage.getWidth(),
						screenHeight - 2 - softButtonImage.getHeight() + font.getLineHeight() / 2, softButtonImage.getWidth(), softButtonImage.getHeight());
			}
			if (keyReleased == -7 || keyReleased == 8 || keyReleased == 121 || HitTest.contains(releaseX, releaseY, screenWidth - 2 - softButtonImage.getWidth(),
					screenHeight - 2 - softButtonImage.getHeight() + font.getLineHeight() / 2, softButtonImage.getWidth(), softButtonImage.getHeight())) {
				createShineImage();
				ballFrames = null;
				System.gc();
				colorPurchasable = false;
				state = "IMPROVEMENTS";
				dialogButton0Down = false;
				dialogButton1Down = false;
			}
			if (keyReleased != 0 || HitTest.isSet(releaseX, releaseY)) {
				dialogButton0Down = false;
				dialogButton1Down = false;
			}
			keyReleased = 0;
			keyPressed = 0;
			dragY = -1;
			dragX = -1;
			releaseY = -1;
			releaseX = -1;
			pressY = -1;
			pressX = -1;
		}
		// Level list; levels past the reached one (GameStorage.getDifficultyValue) can never be
		// highlighted. Select, or a second tap on the highlighted row, loads level levelIndex + 1
		// in "JPR" mode. The back button returns to BEGIN.
		if (state.equals("SL")) {
			if (keyPressed == -7 || keyPressed == 8 || keyPressed == 121 || HitTest.contains(pressX, pressY,
					screenWidth - font.stringWidth(Locale.getString(39)) - 14 + font.stringWidth(Locale.getString(39)) / 2 - buttonImages[0].getWidth() / 2 + 4,
					screenHeight - 19 + 7 - buttonImages[0].getHeight() / 2 - 1, font.stringWidth(Locale.getString(39)) + 4, buttonImages[0].getHeight() + 4)) {
				slBackButton.setPressed(true);
			}
			if (slBackButton.isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
				if (keyReleased == -7 || keyReleased == 8 || keyReleased == 121 || HitTest.contains(releaseX, releaseY,
						screenWidth - font.stringWidth(Locale.getString(39)) - 14 + font.stringWidth(Locale.getString(39)) / 2 - buttonImages[0].getWidth() / 2 + 4,
						screenHeight - 19 + 7 - buttonImages[0].getHeight() / 2 - 1, font.stringWidth(Locale.getString(39)) + 4, buttonImages[0].getHeight() + 4)) {
					state = "BEGIN";
					levelSelectPressed = false;
				}
				slBackButton.setPressed(false);
			}
			if (keyPressed == Canvas.KEY_NUM5 || keyPressed == -5 || keyPressed == 10 || keyPressed == 103) {
				levelSelectPressed = true;
			}
			if (levelSelectPressed && (keyReleased == Canvas.KEY_NUM5 || keyReleased == -5 || keyReleased == 10 || keyReleased == 103)) {
				releaseGame();
				// Listed levels load in "JPR" mode, which pays no reward.
				if (loadLevel(levelData = new LevelData("/resources/maps.dat", levelIndex + 1), "JPR")) {
					lift.reset();
					clock.startCountdown();
					state = "LIFT_ENTER";
					levelSelectPressed = false;
				}
			}
			int step = buttonImage.getHeight() + 8;
			int scroll = -levelScroll.getValue();
			// When the row above is out of view, the up arrow lights instead of the highlight
			// moving. The key's release then scrolls by one row and moves the highlight.
			if (keyPressed == Canvas.KEY_NUM2 || keyPressed == -1 || keyPressed == 116) {
				if (levelIndex > 0) {
					if (scroll + step * (levelIndex - 1) < 0) {
						upArrowColor = 12155479;
					} else {
						levelIndex--;
					}
				}
				if (upArrowColor != 12155479) {
					if (scroll + levelIndex * step < 0) {
						levelIndex = (-scroll + 10) / step;
					}
					if (scroll + levelIndex * step > levelListHeight) {
						levelIndex = (-scroll + levelListHeight) / step;
					}
					// Keeps the highlight below the reached level: with level 5 reached, rows 0 to
					// 4 are allowed.
					if (levelIndex >= GameStorage.getDifficultyValue(config)) {
						levelIndex = GameStorage.getDifficultyValue(config) - 1;
					}
				}
				levelSelectPressed = false;
			}
			if ((keyReleased == Canvas.KEY_NUM2 || keyReleased == -1 || keyReleased == 116) && upArrowColor == 12155479) {
				levelIndex--;
				levelScroll.setValue(levelScroll.getValue() - step);
				upArrowColor = 13684944;
			}
			// Down works like up: with the next row out of view, the down arrow lights, and the
			// release scrolls and moves the highlight.
			if (keyPressed == Canvas.KEY_NUM8 || keyPressed == -2 || keyPressed == 98) {
				if (levelIndex < GameStorage.getDifficultyValue(config) - 1) {
					if (scroll + step * (levelIndex + 1) > levelListHeight - step + 5) {
						downArrowColor = 12155479;
					} else {
						levelIndex++;
					}
				}
				if (upArrowColor != 12155479) {
					if (scroll + levelIndex * step < 0) {
						levelIndex = (-scroll + 10) / step;
					}
					if (scroll + levelIndex * step > levelListHeight) {
						levelIndex = (-scroll + levelListHeight) / step;
					}
					if (levelIndex >= GameStorage.getDifficultyValue(config)) {
						levelIndex = GameStorage.getDifficultyValue(config) - 1;
					}
				}
				levelSelectPressed = false;
			}
			if ((keyReleased == Canvas.KEY_NUM8 || keyReleased == -2 || keyReleased == 98) && downArrowColor == 12155479) {
				levelIndex++;
				levelScroll.setValue(levelScroll.getValue() + step);
				downArrowColor = 13684944;
			}
			// The same two-tap rule as the main menu, within the list band from y 150.
			int item = 0;
			while (item < GameStorage.getDifficultyValue(config)) {
				if (pressY >= 150 && pressY < 150 + levelListHeight + 5 && HitTest.contains(pressX, pressY, screenWidth / 2 - buttonImage.getWidth() / 2,
						scroll + 150 + item * (buttonImage.getHeight() + 8), buttonImage.getWidth(), buttonImage.getHeight()) && !menuDragging) {
					if (levelIndex != item) {
						levelIndex = item;
					} else {
						levelSelectPressed = true;
					}
					break;
				}
				if (!levelSelectPressed || levelIndex != item || !HitTest.contains(releaseX, releaseY, screenWidth / 2 - buttonImage.getWidth() / 2,
						scroll + 150 + item * (buttonImage.getHeight() + 8), buttonImage.getWidth(), buttonImage.getHeight()) || menuDragging) {
					item++;
					continue;
				}
				if (releaseY >= 150 && releaseY < 150 + levelListHeight + 5) {
					if (item == levelIndex) {
						releaseGame();
						if (loadLevel(levelData = new LevelData("/resources/maps.dat", levelIndex + 1), "JPR")) {
							lift.reset();
							clock.startCountdown();
							state = "LIFT_ENTER";
						}
					} else if (item < GameStorage.getDifficultyValue(config)) {
						levelIndex = item;
					}
				}
				break;
			}
			if (!menuDragging) {
				if (HitTest.isSet(dragX, dragY)) {
					menuDragging = true;
				}
			} else if (HitTest.isSet(releaseX, releaseY)) {
				menuDragging = false;
			}
			levelScroll.update(frameTime, keyHeld, pressX, pressY, releaseX, releaseY, dragX, dragY);
			if (HitTest.isSet(releaseX, releaseY)) {
				levelSelectPressed = false;
			}
			dragY = -1;
			dragX = -1;
			releaseY = -1;
			releaseX = -1;
			pressY = -1;
			pressX = -1;
			keyReleased = 0;
			keyPressed = 0;
		} else if (state.equals("SD")) {
			// Difficulty list of three entries, with hit areas just wider than their labels.
			// Choosing hard (2) before it is unlocked opens a notice. Any other choice stores
			// difficulty + 1 in config[4], updates the settings selector and goes to BEGIN.
			if (!showHardLocked) {
				if (keyPressed == Canvas.KEY_NUM5 || keyPressed == -5 || keyPressed == 10 || keyPressed == 103) {
					difficultySelectPressed = true;
				}
				if (keyReleased == Canvas.KEY_NUM5 || keyReleased == -5 || keyReleased == 10 || keyReleased == 103) {
					if (config[5] == 0 && difficultyIndex == 2) {
						showHardLocked = true;
					} else {
						GameStorage.saveGameValue(difficultyIndex + 1, 4);
						// Once hard is unlocked, the first choice also stores config[15], so
						// Continue skips this list.
						if (config[5] == 1 && config[15] == 0) {
							GameStorage.saveGameValue(1, 15);
						}
						config = GameStorage.loadGameValues();
						settingsSelectors[2].setIndex(config[4] - 1);
						state = "BEGIN";
					}
				}
				int step = buttonImage.getHeight() + 15;
				if ((keyPressed == Canvas.KEY_NUM2 || keyPressed == -1 || keyPressed == 116) && difficultyIndex > 0) {
					difficultyIndex--;
					if (difficultyScroll + step * difficultyIndex < 0) {
						difficultyScroll += step;
					}
				}
				if ((keyPressed == Canvas.KEY_NUM8 || keyPressed == -2 || keyPressed == 98) && difficultyIndex < 2) {
					difficultyIndex++;
					if (difficultyScroll + step * difficultyIndex > menuListHeight - step) {
						difficultyScroll -= step;
					}
				}
				int item = 0;
				while (item < 3) {
					if (HitTest.contains(pressX, pressY, screenWidth / 2 - font.stringWidth(ballPanelLabels[item + 12]) / 2 - 2,
							150 + (screenHeight - 150) / 2 - (buttonImage.getHeight() + buttonImage.getHeight() + 15) + difficultyScroll
							+ item * (buttonImage.getHeight() + 15) + buttonImage.getHeight() / 2 - 9, font.stringWidth(ballPanelLabels[item + 12]) + 4,
							buttonImage.getHeight() + 4)) {
						difficultyIndex = item;
						difficultySelectPressed = true;
						break;
					}
					if (!difficultySelectPressed || difficultyIndex != item || !HitTest.contains(releaseX, releaseY, screenWidth / 2 - font.stringWidth(ballPanelLabels[item + 12]) / 2 - 2,
							150 + (screenHeight - 150) / 2 - (buttonImage.getHeight() + buttonImage.getHeight() + 15) + difficultyScroll
							+ item * (buttonImage.getHeight() + 15) + buttonImage.getHeight() / 2 - 9, font.stringWidth(ballPanelLabels[item + 12]) + 4,
							buttonImage.getHeight() + 4)) {
						item++;
						continue;
					}
					if (config[5] == 0 && difficultyIndex == 2) {
						showHardLocked = true;
					} else {
						GameStorage.saveGameValue(difficultyIndex + 1, 4);
						if (config[5] == 1 && config[15] == 0) {
							GameStorage.saveGameValue(1, 15);
						}
						config = GameStorage.loadGameValues();
						settingsSelectors[2].setIndex(config[4] - 1);
						state = "BEGIN";
					}
					break;
				}
				if (keyReleased != 0 || HitTest.isSet(releaseX, releaseY)) {
					difficultySelectPressed = false;
				}
			} else {
				// The notice closes with the right-button keys or its back button.
				if (keyPressed == -7 || keyPressed == 8 || keyPressed == 121 || HitTest.contains(pressX, pressY,
						screenWidth / 2 + dialogImage.getWidth() / 2 - font.stringWidth(Locale.getString(39)) - 16 + font.stringWidth(Locale.getString(39)) / 2
						- buttonImages[0].getWidth() / 2 - 2, screenHeight / 2 + dialogImage.getHeight() / 2 - 22, buttonImages[0].getWidth() + 4,
						buttonImages[0].getHeight() + 4)) {
					sdBackButton.setPressed(true);
				}
				if (sdBackButton.isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
					if (keyReleased == -7 || keyReleased == 8 || keyReleased == 121 || HitTest.contains(releaseX, releaseY,
							screenWidth / 2 + dialogImage.getWidth() / 2 - font.stringWidth(Locale.getString(39)) - 16 + font.stringWidth(Locale.getString(39)) / 2
							- buttonImages[0].getWidth() / 2 - 2, screenHeight / 2 + dialogImage.getHeight() / 2 - 22, buttonImages[0].getWidth() + 4,
							buttonImages[0].getHeight() + 4)) {
						showHardLocked = false;
					}
					sdBackButton.setPressed(false);
				}
			}
			keyReleased = 0;
			keyPressed = 0;
			dragY = -1;
			dragX = -1;
			releaseY = -1;
			releaseX = -1;
			pressY = -1;
			pressX = -1;
		} else if (state.equals("SETTINGS")) {
			// A back button, up and down to choose a row, and left and right to change it. A left
			// or right press lights its arrow only when the change is possible, and the release
			// stores and applies the new value.
			if (keyPressed == -7 || keyPressed == 8 || keyPressed == 121 || HitTest.contains(pressX, pressY,
					screenWidth / 2 + settingsPanel.getWidth() / 2 - buttonImages[0].getWidth() - 15,
					screenHeight / 2 - settingsPanel.getHeight() / 2 + 18 + settingsRowOffsets[3] + 6, buttonImages[0].getWidth() + 12, buttonImages[0].getHeight() + 12)) {
				settingsBackButton.setPressed(true);
			}
			if (settingsBackButton.isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
				if (keyReleased == -7 || keyReleased == 8 || keyReleased == 121 || HitTest.contains(releaseX, releaseY,
						screenWidth / 2 + settingsPanel.getWidth() / 2 - buttonImages[0].getWidth() - 15,
						screenHeight / 2 - settingsPanel.getHeight() / 2 + 18 + settingsRowOffsets[3] + 6, buttonImages[0].getWidth() + 12, buttonImages[0].getHeight() + 12)) {
					menuBackFlag = true;
					menuScroll.setVisible(true);
					state = "MENU";
				}
				settingsBackButton.setPressed(false);
			}
			if ((keyPressed == Canvas.KEY_NUM2 || keyPressed == -1 || keyPressed == 116) && settingsIndex > 0) {
				settingsIndex--;
			}
			if ((keyPressed == Canvas.KEY_NUM8 || keyPressed == -2 || keyPressed == 98) && settingsIndex < settingsRowOffsets.length - 1) {
				settingsIndex++;
			}
			switch (settingsIndex) {
				case 0:
					{
						// Sound: stores config[3] as 0 or 1 and stops the audio, or restarts it
						// with the menu tune.
						if ((keyPressed == Canvas.KEY_NUM4 || keyPressed == -3 || keyPressed == 102) && audio.isEnabled()) {
							settingsArrowColors[0] = 12155479;
						}
						if ((keyReleased == Canvas.KEY_NUM4 || keyReleased == -3 || keyReleased == 102) && settingsArrowColors[0] == 12155479) {
							GameStorage.saveGameValue(0, 3);
							config = GameStorage.loadGameValues();
							settingsSelectors[0].setIndex(0);
							settingsArrowColors[0] = 6710886;
							audio.stop();
							audio.disable();
						}
						if ((keyPressed == Canvas.KEY_NUM6 || keyPressed == -4 || keyPressed == 104) && !audio.isEnabled()) {
							settingsArrowColors[1] = 12155479;
						}
						if (keyReleased != Canvas.KEY_NUM6 && keyReleased != -4 && keyReleased != 104 || settingsArrowColors[1] != 12155479) {
							break;
						}
						GameStorage.saveGameValue(1, 3);
						config = GameStorage.loadGameValues();
						settingsSelectors[0].setIndex(1);
						settingsArrowColors[1] = 6710886;
						audio.enable();
						playMainMusic();
						break;
					}
				case 1:
					// Vibration: stores config[6] as 0 or 1; turning it on vibrates for 500 ms as
					// a sample.
					if ((keyPressed == Canvas.KEY_NUM4 || keyPressed == -3 || keyPressed == 102) && config[6] > 0) {
						settingsArrowColors[2] = 12155479;
					}
					if ((keyReleased == Canvas.KEY_NUM4 || keyReleased == -3 || keyReleased == 102) && settingsArrowColors[2] == 12155479) {
						GameStorage.saveGameValue(config[6] - 1, 6);
						config = GameStorage.loadGameValues();
						settingsSelectors[1].setIndex(config[6]);
						settingsArrowColors[2] = 6710886;
					}
					if ((keyPressed == Canvas.KEY_NUM6 || keyPressed == -4 || keyPressed == 104) && config[6] <= 0) {
						settingsArrowColors[3] = 12155479;
					}
					if (keyReleased != Canvas.KEY_NUM6 && keyReleased != -4 && keyReleased != 104 || settingsArrowColors[3] != 12155479) {
						break;
					}
					GameStorage.saveGameValue(config[6] + 1, 6);
					config = GameStorage.loadGameValues();
					settingsSelectors[1].setIndex(config[6]);
					settingsArrowColors[3] = 6710886;
					ArrowPanel.vibrate(midlet, 500);
					break;
				case 2:
					// Difficulty: config[4] moves between 1 and 2, or up to 3 once hard is
					// unlocked.
					if ((keyPressed == Canvas.KEY_NUM4 || keyPressed == -3 || keyPressed == 102) && config[4] > 1) {
						settingsArrowColors[4] = 12155479;
					}
					if ((keyReleased == Canvas.KEY_NUM4 || keyReleased == -3 || keyReleased == 102) && settingsArrowColors[4] == 12155479) {
						GameStorage.saveGameValue(config[4] - 1, 4);
						config = GameStorage.loadGameValues();
						settingsSelectors[2].setIndex(config[4] - 1);
						settingsArrowColors[4] = 6710886;
					}
					if ((keyPressed == Canvas.KEY_NUM6 || keyPressed == -4 || keyPressed == 104) && config[4] < (config[5] == 0 ? 2 : 3)) {
						settingsArrowColors[5] = 12155479;
					}
					if (keyReleased != Canvas.KEY_NUM6 && keyReleased != -4 && keyReleased != 104 || settingsArrowColors[5] != 12155479) {
						break;
					}
					GameStorage.saveGameValue(config[4] + 1, 4);
					config = GameStorage.loadGameValues();
					settingsSelectors[2].setIndex(config[4] - 1);
					settingsArrowColors[5] = 6710886;
					break;
				case 3:
					// Language: switches config[8] between 1 and 2, sets the locale and rebuilds
					// all localised text.
					if ((keyPressed == Canvas.KEY_NUM4 || keyPressed == -3 || keyPressed == 102) && config[8] == 2) {
						settingsArrowColors[6] = 12155479;
					}
					if ((keyReleased == Canvas.KEY_NUM4 || keyReleased == -3 || keyReleased == 102) && settingsArrowColors[6] == 12155479) {
						GameStorage.saveGameValue(1, 8);
						config = GameStorage.loadGameValues();
						settingsSelectors[3].setIndex(config[8] - 1);
						Locale.setLanguage(0);
						initMenus();
						settingsArrowColors[6] = 6710886;
					}
					if ((keyPressed == Canvas.KEY_NUM6 || keyPressed == -4 || keyPressed == 104) && config[8] == 1) {
						settingsArrowColors[7] = 12155479;
					}
					if (keyReleased != Canvas.KEY_NUM6 && keyReleased != -4 && keyReleased != 104 || settingsArrowColors[7] != 12155479) {
						break;
					}
					GameStorage.saveGameValue(2, 8);
					config = GameStorage.loadGameValues();
					settingsSelectors[3].setIndex(config[8] - 1);
					Locale.setLanguage(1);
					initMenus();
					settingsArrowColors[7] = 6710886;
					break;
				default:
					break;
			}
			// A tap on a row selects that row.
			for (int row = 0; row < settingsRows.length; row++) {
				if (HitTest.contains(pressX, pressY, settingsRows[row][0], settingsRows[row][1], settingsRows[row][2], settingsRows[row][3])) {
					settingsIndex = row;
				}
			}
			// Selectors can also change by touch, and they report it through wasChanged; each
			// change is then stored and applied as with the keys.
			for (int row = 0; row < settingsSelectors.length; row++) {
				settingsSelectors[row].handlePointer(pressX, pressY, releaseY, dragX, dragY);
				if (settingsSelectors[row].wasChanged()) {
					if (row == 0) {
						if (settingsSelectors[0].getIndex() == 0) {
							audio.stop();
							audio.disable();
						} else if (audio.enable()) {
							playMainMusic();
						}
					}
					if (row == 1) {
						GameStorage.saveGameValue(settingsSelectors[1].getIndex(), 6);
						config = GameStorage.loadGameValues();
						if (settingsSelectors[1].getIndex() == 1) {
							ArrowPanel.vibrate(midlet, 500);
						}
					}
					if (row == 2) {
						GameStorage.saveGameValue(settingsSelectors[2].getIndex() + 1, 4);
						config = GameStorage.loadGameValues();
					}
					if (row == 3) {
						GameStorage.saveGameValue(settingsSelectors[3].getIndex() + 1, 8);
						config = GameStorage.loadGameValues();
						Locale.setLanguage(config[8] - 1);
						initMenus();
					}
				}
			}
			keyReleased = 0;
			keyPressed = 0;
			dragY = -1;
			dragX = -1;
			releaseY = -1;
			releaseX = -1;
			pressY = -1;
			pressX = -1;
		} else if (state.equals("CAST")) {
			// Input matters only in the credits phase (2): select or a tap ends the cast, restores
			// the font and returns to the menu.
			if ((keyReleased == -5 || keyReleased == 10 || keyReleased == Canvas.KEY_NUM5 || keyReleased == 103 || HitTest.isSet(releaseX, releaseY)) && castPhase == 2) {
				font.setBold(false);
				font.setColor(16777215);
				aboutLines = null;
				bonusShown = false;
				castStarted = false;
				audio.stop();
				playMainMusic();
				state = "MENU";
			}
			keyReleased = 0;
			dragY = -1;
			dragX = -1;
			releaseY = -1;
			releaseX = -1;
			pressY = -1;
			pressX = -1;
		} else if (state.equals("GAME")) {
			// With no overlay up, this block runs the level each frame: the pause button, movement
			// keys, ball physics, time limit, exit check, joystick and secret spot.
			if (!showTutorial && !showSecretNotice) {
				// The pause button is a 28 by 30 area, in the bottom-right corner on keyboard
				// devices and the top-left corner on touch devices.
				if (keyPressed == -7 || keyPressed == 8 || keyPressed == 117
						|| HitTest.contains(pressX, pressY, !touchScreen ? screenWidth - 28 : 0, !touchScreen ? screenHeight - 30 : 0, 28, 30)) {
					pausePressed = true;
				}
				if (pausePressed && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
					if (keyReleased == -7 || keyReleased == 8 || keyReleased == 117
							|| HitTest.contains(releaseX, releaseY, !touchScreen ? screenWidth - 28 : 0, !touchScreen ? screenHeight - 30 : 0, 28, 30)) {
						// Pausing marks the clock and stores the elapsed time, so resuming can
						// shift levelStartTime.
						pauseIndex = 0;
						clock.mark();
						stateBeforePause = state;
						elapsedTime = System.currentTimeMillis() - levelStartTime;
						state = "PAUSE";
					}
					pausePressed = false;
				}
				// Held keys push the ball every frame; once all are up, the first direction that
				// was held is released once.
				if (!keyStates[0] && !keyStates[1] && !keyStates[2]) {
					if (heldDirection != 0) {
						ballControl.release(heldDirection);
						heldDirection = 0;
					}
				} else {
					if (keyStates[0]) {
						ballControl.jump();
					}
					if (keyStates[1]) {
						ballControl.push(1);
						if (heldDirection == 0) {
							heldDirection = 1;
						}
					}
					if (keyStates[2]) {
						ballControl.push(2);
						if (heldDirection == 0) {
							heldDirection = 2;
						}
					}
				}
				// A thorn hit stops the physics: an optional 1000 ms vibration, the explosion
				// frames of the ball's colour, then GAME_OVER.
				if (collider.hits(ballSprite)) {
					elapsedTime = System.currentTimeMillis() - levelStartTime;
					if (config[6] == 1) {
						ArrowPanel.vibrate(midlet, 1000);
					}
					ballControl.explode(destructionImages[(int) gameParams[3]]);
					state = "GAME_OVER";
				} else {
					ballControl.updateMotion(frameTime);
					ballControl.updateCollisions(frameTime);
					ballControl.updateRotation(frameTime);
					ballControl.updateEffects(frameTime);
				}
				// Count-up levels have no time limit.
				if (!countUp && System.currentTimeMillis() - levelStartTime > timeLimit) {
					elapsedTime = System.currentTimeMillis() - levelStartTime;
					state = "TIME_OUT";
				}
				// The ball is inside the exit when its x lies within the exit lift's width and its
				// y lies between one ball height above the exit top and the exit bottom.
				if (ballSprite.getX() > exitBox[0] && ballSprite.getX() < exitBox[0] + rightLift.getWidth()
						&& ballSprite.getY() > exitBox[1] - ballSprite.getHeight() && ballSprite.getY() < exitBox[2]) {
					// Snaps the ball to the bottom centre of the exit lift, so it rides down with
					// the lift.
					ballSprite.setPosition(rightLift.getX() + rightLift.getWidth() / 2 - ballSprite.getWidth() / 2,
							rightLift.getY() + rightLift.getHeight() - ballSprite.getHeight());
					elapsedTime = System.currentTimeMillis() - levelStartTime;
					lift.drop();
					clock.startResult();
					// One point per whole second left: a base of 100 with a 95000 ms limit and
					// 60500 ms used gives 100 + 34 = 134.
					reward = baseReward + (int) ((timeLimit - elapsedTime) / 1000L);
					state = "LIFT_EXIT";
				}
				// The joystick gets pointer input unless that input belongs to the pause button.
				if (animator != null && state.equals("GAME") && !pausePressed
						&& !HitTest.contains(releaseX, releaseY, !touchScreen ? screenWidth - 28 : 0, !touchScreen ? screenHeight - 30 : 0, 28, 30)) {
					animator.handlePointer(pressX, pressY, releaseX, releaseY, dragX, dragY);
				}
				// The secret spot counts only while the reached level is 9, at x 320 or more and y
				// from 510 up to 570 in map coordinates, and only until config[18] records it.
				if (!showSecretNotice && config[18] == 0 && GameStorage.getDifficultyValue(config) == 9 && ballSprite.getX() >= 320 && ballSprite.getY() >= 510 && ballSprite.getY() < 570) {
					secretNoticeTime = System.currentTimeMillis() - levelStartTime;
					showSecretNotice = true;
				}
			} else {
				// While an overlay is up, the ball is frozen.
				if (showTutorial) {
					// The tutorial arrow bounces diagonally, 0.8 pixels per frame, between (174,
					// 35) and about (167, 42).
					if (tutorialArrowPhase == 1) {
						tutorialArrowPos[0] -= 0.8F;
						tutorialArrowPos[1] += 0.8F;
						if (tutorialArrowPos[0] < 167.0F || tutorialArrowPos[1] > 42.0F) {
							tutorialArrowPhase = 2;
						}
					}
					if (tutorialArrowPhase == 2) {
						tutorialArrowPos[0] += 0.8F;
						tutorialArrowPos[1] -= 0.8F;
						if (tutorialArrowPos[0] > 174.0F || tutorialArrowPos[1] < 35.0F) {
							tutorialArrowPhase = 1;
						}
					}
					if (keyPressed == -7 || keyPressed == 8 || keyPressed == 121 || keyPressed == Canvas.KEY_NUM5 || keyPressed == -5 || keyPressed == 103 || HitTest.contains(pressX,
							pressY, screenWidth / 2 + board7Image.getWidth() / 2 - buttonImages2[0].getWidth() - 7,
							screenHeight / 2 + board7Image.getHeight() / 2 - buttonImages2[0].getHeight() - 9, buttonImages2[0].getWidth() + 4,
							buttonImages2[0].getHeight() + 4)) {
						tutorialOkButton.setPressed(true);
					}
					if (tutorialOkButton.isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
						if (keyReleased == -7 || keyReleased == 8 || keyReleased == 121 || keyReleased == Canvas.KEY_NUM5 || keyReleased == -5 || keyReleased == 103
								|| HitTest.contains(releaseX, releaseY, screenWidth / 2 + board7Image.getWidth() / 2 - buttonImages2[0].getWidth() - 7,
								screenHeight / 2 + board7Image.getHeight() / 2 - buttonImages2[0].getHeight() - 9, buttonImages2[0].getWidth() + 4,
								buttonImages2[0].getHeight() + 4)) {
							// Dismissing the tutorial stores config[13] and starts the level clock
							// from now.
							GameStorage.saveGameValue(1, 13);
							config = GameStorage.loadGameValues();
							showTutorial = false;
							levelStartTime = System.currentTimeMillis();
						}
						tutorialOkButton.setPressed(false);
					}
				}
				if (showSecretNotice) {
					if (keyPressed == -7 || keyPressed == 8 || keyPressed == 121 || keyPressed == Canvas.KEY_NUM5 || keyPressed == -5 || keyPressed == 103 || HitTest.contains(pressX,
							pressY, screenWidth / 2 + board7Image.getWidth() / 2 - buttonImages2[0].getWidth() - 7,
							screenHeight / 2 + board7Image.getHeight() / 2 - buttonImages2[0].getHeight() - 9, buttonImages2[0].getWidth() + 4,
							buttonImages2[0].getHeight() + 4)) {
						secretOkButton.setPressed(true);
					}
					if (secretOkButton.isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
						if (keyReleased == -7 || keyReleased == 8 || keyReleased == 121 || keyReleased == Canvas.KEY_NUM5 || keyReleased == -5 || keyReleased == 103
								|| HitTest.contains(releaseX, releaseY, screenWidth / 2 + board7Image.getWidth() / 2 - buttonImages2[0].getWidth() - 7,
								screenHeight / 2 + board7Image.getHeight() / 2 - buttonImages2[0].getHeight() - 9, buttonImages2[0].getWidth() + 4,
								buttonImages2[0].getHeight() + 4)) {
							GameStorage.saveGameValue(1, 18);
							config = GameStorage.loadGameValues();
							showSecretNotice = false;
							// Moves the start forward by how long the notice stayed open, so the
							// clock carries on from secretNoticeTime.
							levelStartTime += System.currentTimeMillis() - (levelStartTime + secretNoticeTime);
						}
						secretOkButton.setPressed(false);
					}
				}
			}
			keyReleased = 0;
			keyPressed = 0;
			dragY = -1;
			dragX = -1;
			releaseY = -1;
			releaseX = -1;
			pressY = -1;
			pressX = -1;
		} else if (state.equals("LIFT_ENTER")) {
			// Pausing works as in GAME. The entry lift runs until done; then the tutorial opens if
			// never seen, the clock starts and play begins.
			if (keyPressed == -7 || keyPressed == 8 || keyPressed == 117 || HitTest.contains(pressX, pressY, !touchScreen ? screenWidth - 28 : 0, !touchScreen ? screenHeight - 30 : 0, 28, 30)) {
				pausePressed = true;
			}
			if (pausePressed && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
				if (keyReleased == -7 || keyReleased == 8 || keyReleased == 117
						|| HitTest.contains(releaseX, releaseY, !touchScreen ? screenWidth - 28 : 0, !touchScreen ? screenHeight - 30 : 0, 28, 30)) {
					pauseIndex = 0;
					clock.mark();
					stateBeforePause = state;
					elapsedTime = System.currentTimeMillis() - levelStartTime;
					state = "PAUSE";
				}
				pausePressed = false;
			}
			if (!lift.isDone()) {
				lift.update();
			} else {
				// The tutorial waits on config[13] and never shows on user maps.
				if (config[13] == 0 && !playingUserMap) {
					tutorialArrowPos = new float[]{174.0F, 35.0F};
					tutorialArrowPhase = 1;
					showTutorial = true;
				}
				levelStartTime = System.currentTimeMillis();
				state = "GAME";
			}
			keyReleased = 0;
			keyPressed = 0;
			dragY = -1;
			dragX = -1;
			releaseY = -1;
			releaseX = -1;
			pressY = -1;
			pressX = -1;
		} else if (state.equals("LIFT_EXIT")) {
			// Once the lift has stopped and the result panel has gone, the level is settled. A
			// campaign level pays the reward and advances progress; at the last level it unlocks
			// hard, pays a bonus and opens CAST. A user map returns to the map menu.
			if (keyPressed == -7 || keyPressed == 8 || keyPressed == 117 || HitTest.contains(pressX, pressY, !touchScreen ? screenWidth - 28 : 0, !touchScreen ? screenHeight - 30 : 0, 28, 30)) {
				pausePressed = true;
			}
			if (pausePressed && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
				if (keyReleased == -7 || keyReleased == 8 || keyReleased == 117
						|| HitTest.contains(releaseX, releaseY, !touchScreen ? screenWidth - 28 : 0, !touchScreen ? screenHeight - 30 : 0, 28, 30)) {
					pauseIndex = 0;
					clock.mark();
					stateBeforePause = state;
					elapsedTime = System.currentTimeMillis() - levelStartTime;
					state = "PAUSE";
				}
				pausePressed = false;
			}
			if (!lift.isStopped()) {
				lift.update();
			} else if (!clock.isResultVisible()) {
				if (!userMapLoaded) {
					// 0: back to BEGIN, 1: show the cast, 2: back to MENU
					int nextState = 0;
					currentMapName = null;
					// Levels replayed from the level list pay nothing and do not advance progress.
					if (!fromLevelSelect) {
						// The reward is paid only until the difficulty flag is set by finishing
						// the campaign.
						if (!GameStorage.isDifficultyFlagSet(config)) {
							GameStorage.saveGameValue(config[1] + reward, 1);
							config = GameStorage.loadGameValues();
						}
						// When finishing the last level unlocks hard, the difficulty selector is
						// rebuilt with three options and keeps its index.
						if (GameStorage.getDifficultyValue(config) == lastLevel) {
							if (config[5] == 0) {
								int left = screenWidth / 2 - settingsPanel.getWidth() / 2 + 25;
								int top = screenHeight / 2 - settingsPanel.getHeight() / 2 + 18;
								int selected = settingsSelectors[2].getIndex();
								settingsSelectors[2] = new ArrowPanel(new String[]{ballPanelLabels[12], ballPanelLabels[13], ballPanelLabels[14]}, left + font.stringWidth(Locale.getString(32)) + 16,
										top + settingsRowOffsets[2], maxWidth(font, ballPanelLabels[12], ballPanelLabels[13], ballPanelLabels[14]) + 6, 18, font);
								settingsSelectors[2].setIndex(selected);
								GameStorage.saveGameValue(1, 5);
								config = GameStorage.loadGameValues();
								bonusShown = true;
							}
							// Completion bonus for difficulty 1, 2 and 3: 500, 700 or 1000 points.
							int[] bonuses = {500, 700, 1000};
							GameStorage.saveGameValue(config[1] + bonuses[config[4] - 1], 1);
							config = GameStorage.loadGameValues();
							System.gc();
							// The first completion shows the cast, and later ones go straight to
							// the menu; the stored difficulty choice is cleared, so Continue asks
							// again.
							if (!GameStorage.isDifficultyFlagSet(config)) {
								nextState = 1;
							} else {
								nextState = 2;
							}
							GameStorage.saveGameValue(0, 15);
							gameData.setDifficultyFlag(config);
							config = GameStorage.loadGameValues();
						} else {
							// Otherwise progress moves on to the next level.
							gameData.saveDifficultyValue(config, GameStorage.getDifficultyValue(config) + 1);
							config = GameStorage.loadGameValues();
						}
					}
					// Count-up runs save no high score.
					if (!countUp) {
						// High scores are saved per difficulty (index config[4] - 1) and per level
						// number plus one.
						GameStorage.saveHighScore(config[4] - 1, levelData.level + 1, elapsedTime, reward);
					}
					// The shop hint appears once, when the points first reach the price of the
					// cheapest upgrade.
					if (config[16] == 0 && config[1] >= 4500) {
						showShopHint = true;
					}
					if (nextState == 0) {
						state = "BEGIN";
					} else {
						if (nextState == 1) {
							state = "CAST";
						}
						if (nextState == 2) {
							state = "MENU";
						}
					}
				} else {
					font.setColor(16777215);
					audio.stop();
					playMainMusic();
					// A user map returns to the map list and the menu tune.
					state = "CREATE_MAP_MENU";
				}
				playingUserMap = false;
			}
			keyPressed = 0;
			dragY = -1;
			dragX = -1;
			releaseY = -1;
			releaseX = -1;
			pressY = -1;
			pressX = -1;
		} else if (state.equals("TIME_OUT")) {
			// Two options: 0 retries the same level (the stored user map, the listed level or the
			// reached level), and 1 returns to the menu. Both buttons are centred on the screen.
			if (keyPressed == Canvas.KEY_NUM5 || keyPressed == -5 || keyPressed == 10 || keyPressed == 103) {
				timeOutSelectPressed = true;
			}
			if (keyReleased == Canvas.KEY_NUM5 || keyReleased == -5 || keyReleased == 10 || keyReleased == 103) {
				if (timeOutIndex == 0) {
					boolean loaded;
					// User maps reload the stored map selected in the map menu.
					if (userMapLoaded) {
						loaded = true;
						releaseGame();
						loadLevel(new LevelData(LayerGroup.transformBytes(GameStorage.loadLevelData(mapMenu.getSelectedIndex()))), "JP");
						currentMapName = GameStorage.loadLevelNames()[mapMenu.getSelectedIndex()];
					} else if (fromLevelSelect) {
						releaseGame();
						loaded = loadLevel(levelData = new LevelData("/resources/maps.dat", levelIndex + 1), "JPR");
					} else {
						releaseGame();
						loaded = loadLevel(levelData = new LevelData("/resources/maps.dat", GameStorage.getDifficultyValue(config)), "");
					}
					if (loaded) {
						lift.reset();
						clock.startCountdown();
						state = "LIFT_ENTER";
					}
				}
				if (timeOutIndex == 1) {
					audio.stop();
					playMainMusic();
					currentMapName = null;
					state = "MENU";
					playingUserMap = false;
				}
			}
			if ((keyPressed == Canvas.KEY_NUM2 || keyPressed == -1 || keyPressed == 116) && timeOutIndex > 0) {
				timeOutIndex--;
			}
			if ((keyPressed == Canvas.KEY_NUM8 || keyPressed == -2 || keyPressed == 98) && timeOutIndex <= 0) {
				timeOutIndex++;
			}
			if (HitTest.contains(pressX, pressY, screenWidth / 2 - buttonImage.getWidth() / 2, screenHeight / 2 - buttonImage.getHeight() / 2, buttonImage.getWidth(),
					buttonImage.getHeight())) {
				timeOutIndex = 0;
				timeOutSelectPressed = true;
			}
			if (timeOutSelectPressed && timeOutIndex == 0 && HitTest.contains(releaseX, releaseY, screenWidth / 2 - buttonImage.getWidth() / 2, screenHeight / 2 - buttonImage.getHeight() / 2, buttonImage.getWidth(),
					buttonImage.getHeight())) {
				boolean loaded;
				if (userMapLoaded) {
					loaded = true;
					releaseGame();
					loadLevel(new LevelData(LayerGroup.transformBytes(GameStorage.loadLevelData(mapMenu.getSelectedIndex()))), "JP");
					currentMapName = GameStorage.loadLevelNames()[mapMenu.getSelectedIndex()];
				} else if (fromLevelSelect) {
					releaseGame();
					loaded = loadLevel(levelData = new LevelData("/resources/maps.dat", levelIndex + 1), "JPR");
				} else {
					releaseGame();
					loaded = loadLevel(levelData = new LevelData("/resources/maps.dat", GameStorage.getDifficultyValue(config)), "");
				}
				if (loaded) {
					lift.reset();
					clock.startCountdown();
					state = "LIFT_ENTER";
				}
			}
			if (HitTest.contains(pressX, pressY, screenWidth / 2 - buttonImage.getWidth() / 2, screenHeight / 2 + buttonImage.getHeight() / 2 + 14, buttonImage.getWidth(),
					buttonImage.getHeight())) {
				timeOutIndex = 1;
				timeOutSelectPressed = true;
			}
			if (timeOutSelectPressed && timeOutIndex == 1 && HitTest.contains(releaseX, releaseY, screenWidth / 2 - buttonImage.getWidth() / 2, screenHeight / 2 + buttonImage.getHeight() / 2 + 14,
					buttonImage.getWidth(), buttonImage.getHeight())) {
				audio.stop();
				playMainMusic();
				state = "MENU";
				currentMapName = null;
				playingUserMap = false;
			}
			if (keyReleased != 0 || HitTest.isSet(releaseX, releaseY)) {
				timeOutSelectPressed = false;
			}
			keyReleased = 0;
			keyPressed = 0;
			dragY = -1;
			dragX = -1;
			releaseY = -1;
			releaseX = -1;
			pressY = -1;
			pressX = -1;
		} else if (state.equals("GAME_OVER")) {
			// While the explosion plays, input is neither read nor cleared; afterward the two
			// options work as on TIME_OUT.
			if (!(gameOverHidden = ballControl.isExploding())) {
				if (keyPressed == Canvas.KEY_NUM5 || keyPressed == -5 || keyPressed == 10 || keyPressed == 103) {
					gameOverSelectPressed = true;
				}
				if (keyReleased == Canvas.KEY_NUM5 || keyReleased == -5 || keyReleased == 10 || keyReleased == 103) {
					if (gameOverIndex == 0) {
						boolean loaded;
						if (userMapLoaded) {
							loaded = true;
							releaseGame();
							loadLevel(new LevelData(LayerGroup.transformBytes(GameStorage.loadLevelData(mapMenu.getSelectedIndex()))), "JP");
							currentMapName = GameStorage.loadLevelNames()[mapMenu.getSelectedIndex()];
						} else if (fromLevelSelect) {
							releaseGame();
							loaded = loadLevel(levelData = new LevelData("/resources/maps.dat", levelIndex + 1), "JPR");
						} else {
							releaseGame();
							loaded = loadLevel(levelData = new LevelData("/resources/maps.dat", GameStorage.getDifficultyValue(config)), "");
						}
						if (loaded) {
							lift.reset();
							clock.startCountdown();
							state = "LIFT_ENTER";
						}
					}
					if (gameOverIndex == 1) {
						audio.stop();
						playMainMusic();
						currentMapName = null;
						state = "MENU";
						playingUserMap = false;
					}
				}
				if ((keyPressed == Canvas.KEY_NUM2 || keyPressed == -1 || keyPressed == 116) && gameOverIndex > 0) {
					gameOverIndex--;
				}
				if ((keyPressed == Canvas.KEY_NUM8 || keyPressed == -2 || keyPressed == 98) && gameOverIndex <= 0) {
					gameOverIndex++;
				}
				if (HitTest.contains(pressX, pressY, screenWidth / 2 - buttonImage.getWidth() / 2, screenHeight / 2 - buttonImage.getHeight() / 2, buttonImage.getWidth(),
						buttonImage.getHeight())) {
					gameOverIndex = 0;
					gameOverSelectPressed = true;
				}
				if (gameOverSelectPressed && gameOverIndex == 0 && HitTest.contains(releaseX, releaseY, screenWidth / 2 - buttonImage.getWidth() / 2, screenHeight / 2 - buttonImage.getHeight() / 2,
						buttonImage.getWidth(), buttonImage.getHeight())) {
					boolean loaded;
					if (userMapLoaded) {
						loaded = true;
						releaseGame();
						loadLevel(new LevelData(LayerGroup.transformBytes(GameStorage.loadLevelData(mapMenu.getSelectedIndex()))), "JP");
						currentMapName = GameStorage.loadLevelNames()[mapMenu.getSelectedIndex()];
					} else if (fromLevelSelect) {
						releaseGame();
						loaded = loadLevel(levelData = new LevelData("/resources/maps.dat", levelIndex + 1), "JPR");
					} else {
						releaseGame();
						loaded = loadLevel(levelData = new LevelData("/resources/maps.dat", GameStorage.getDifficultyValue(config)), "");
					}
					if (loaded) {
						lift.reset();
						clock.startCountdown();
						state = "LIFT_ENTER";
					}
				}
				if (HitTest.contains(pressX, pressY, screenWidth / 2 - buttonImage.getWidth() / 2, screenHeight / 2 + buttonImage.getHeight() / 2 + 14, buttonImage.getWidth(),
						buttonImage.getHeight())) {
					gameOverIndex = 1;
					gameOverSelectPressed = true;
				}
				if (gameOverSelectPressed && gameOverIndex == 1 && HitTest.contains(releaseX, releaseY, screenWidth / 2 - buttonImage.getWidth() / 2, screenHeight / 2 + buttonImage.getHeight() / 2 + 14,
						buttonImage.getWidth(), buttonImage.getHeight())) {
					audio.stop();
					playMainMusic();
					state = "MENU";
					currentMapName = null;
					playingUserMap = false;
				}
				if (keyReleased != 0 || HitTest.isSet(releaseX, releaseY)) {
					gameOverSelectPressed = false;
				}
				keyReleased = 0;
				keyPressed = 0;
				dragY = -1;
				dragX = -1;
				releaseY = -1;
				releaseX = -1;
				pressY = -1;
				pressX = -1;
			}
		} else if (state.equals("CREATE_MAP")) {
			// Saving, with the left-button keys or the bottom-left button, needs all four lift
			// tiles on the map. The first missing one, checked in the order 1, 2, 0, 3, goes to
			// the editor's state along with the current time. Otherwise the map is added under its
			// new name or replaces the selected map, and the map menu opens again. Saving and
			// leaving are ignored while the editor's dialog is open.
			if (keyPressed == -6 || keyPressed == 10 || keyPressed == 114 || HitTest.contains(pressX, pressY, -1, screenHeight - 17 + 7 - buttonImages[0].getHeight() - 2,
					(buttonImages[0].getWidth() << 1) - 10, buttonImages[0].getHeight() + 12)) {
				mapEditor.getSaveButton().setPressed(true);
			}
			if (mapEditor.getSaveButton().isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
				if ((keyReleased == -6 || keyReleased == 10 || keyReleased == 114 || HitTest.contains(releaseX, releaseY, -1, screenHeight - 17 + 7 - buttonImages[0].getHeight() - 2,
						(buttonImages[0].getWidth() << 1) - 10, buttonImages[0].getHeight() + 12)) && !mapEditor.isDialogOpen()) {
					if (!mapEditor.isLiftOnBoard(1)) {
						mapEditor.stateStartTime = System.currentTimeMillis();
						mapEditor.state = 0;
					} else if (!mapEditor.isLiftOnBoard(2)) {
						mapEditor.stateStartTime = System.currentTimeMillis();
						mapEditor.state = 1;
					} else if (!mapEditor.isLiftOnBoard(0)) {
						mapEditor.stateStartTime = System.currentTimeMillis();
						mapEditor.state = 2;
					} else if (!mapEditor.isLiftOnBoard(3)) {
						mapEditor.stateStartTime = System.currentTimeMillis();
						mapEditor.state = 3;
					} else {
						if (!editingExistingMap) {
							GameStorage.addLevel(mapSetup.getName(), LayerGroup.transformBytes(mapEditor.serialize()));
						} else {
							GameStorage.replaceLevel(mapMenu.getSelectedIndex(), LayerGroup.transformBytes(mapEditor.serialize()));
						}
						closeMapEditor();
					}
				}
				mapEditor.getSaveButton().setPressed(false);
			}
			// The right-button keys or a tap on the leave button open the leave-editor
			// confirmation.
			if (keyPressed == -7 || keyPressed == 8 || keyPressed == 121 || isEditorExitTapped(1, pressX, pressY)) {
				mapEditor.getExitButton().setPressed(true);
			}
			if (mapEditor.getExitButton().isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
				if ((keyReleased == -7 || keyReleased == 8 || keyReleased == 121 || isEditorExitTapped(1, releaseX, releaseY)) && !mapEditor.isDialogOpen()) {
					state = "CREATE_MAP_EXIT";
				}
				mapEditor.getExitButton().setPressed(false);
			}
			// The editor gets all the input; when it returns true, its hint dialog opens.
			if (mapEditor.update(frameTime, keyPressed, keyReleased, repeatedKey, pressX, pressY, releaseX, releaseY, dragX, dragY) && !mapEditor.isDialogOpen()) {
				mapEditor.showDialog(editorHints);
			}
			repeatedKey = 0;
			firstRepeatedKey = 0;
			keyReleased = 0;
			keyPressed = 0;
			dragY = -1;
			dragX = -1;
			releaseY = -1;
			releaseX = -1;
			pressY = -1;
			pressX = -1;
		} else if (state.equals("CREATE_MAP_EXIT")) {
			// Option 0 leaves the editor without saving, and option 1 goes back into it.
			if (keyPressed == Canvas.KEY_NUM5 || keyPressed == -5 || keyPressed == 10 || keyPressed == 103) {
				editorExitSelectPressed = true;
			}
			if (keyReleased == Canvas.KEY_NUM5 || keyReleased == -5 || keyReleased == 10 || keyReleased == 103) {
				if (editorExitIndex == 0) {
					state = "CREATE_MAP_MENU";
				}
				if (editorExitIndex == 1) {
					state = "CREATE_MAP";
				}
			}
			if ((keyPressed == Canvas.KEY_NUM2 || keyPressed == -1 || keyPressed == 116) && editorExitIndex > 0) {
				editorExitIndex--;
			}
			if ((keyPressed == Canvas.KEY_NUM8 || keyPressed == -2 || keyPressed == 98) && editorExitIndex <= 0) {
				editorExitIndex++;
			}
			if (HitTest.contains(pressX, pressY, screenWidth / 2 - buttonImage.getWidth() / 2, 152 + (screenHeight - 152) / 2 - buttonImage.getHeight() / 2 - 16,
					buttonImage.getWidth(), buttonImage.getHeight())) {
				editorExitIndex = 0;
				editorExitSelectPressed = true;
			}
			if (editorExitSelectPressed && editorExitIndex == 0 && HitTest.contains(releaseX, releaseY, screenWidth / 2 - buttonImage.getWidth() / 2,
					152 + (screenHeight - 152) / 2 - buttonImage.getHeight() / 2 - 16, buttonImage.getWidth(), buttonImage.getHeight())) {
				state = "CREATE_MAP_MENU";
			}
			if (HitTest.contains(pressX, pressY, screenWidth / 2 - buttonImage.getWidth() / 2,
					152 + (screenHeight - 152) / 2 - buttonImage.getHeight() / 2 - 16 + buttonImage.getHeight() + 12, buttonImage.getWidth(),
					buttonImage.getHeight())) {
				editorExitIndex = 1;
				editorExitSelectPressed = true;
			}
			if (editorExitSelectPressed && editorExitIndex == 1 && HitTest.contains(releaseX, releaseY, screenWidth / 2 - buttonImage.getWidth() / 2,
					152 + (screenHeight - 152) / 2 - buttonImage.getHeight() / 2 - 16 + buttonImage.getHeight() + 12, buttonImage.getWidth(),
					buttonImage.getHeight())) {
				state = "CREATE_MAP";
			}
			if (keyReleased != 0 || HitTest.isSet(releaseX, releaseY)) {
				editorExitSelectPressed = false;
			}
			keyReleased = 0;
			keyPressed = 0;
			dragY = -1;
			dragX = -1;
			releaseY = -1;
			releaseX = -1;
			pressY = -1;
			pressX = -1;
		} else if (state.equals("CREATE_MAP_MENU")) {
			// Five actions: play (select keys, button 2, or mapMenu.update returning true), delete
			// (KEY_POUND or button 3), edit (KEY_NUM0 or button 1), new map (left-button keys or
			// button 0) and back (right-button keys or button 4). The nested branches test one
			// button's press before the next button's release, so each frame arms or fires only
			// one of them.
			if (keyPressed == -5 || keyPressed == 103 || keyPressed == Canvas.KEY_NUM5 || isButtonTapped(2, pressX, pressY)) {
				mapMenu.getPlayButton().setPressed(true);
			}
			if (mapMenu.update(frameTime, keyPressed, keyHeld, pressX, pressY, releaseX, releaseY, dragX, dragY) || mapMenu.getPlayButton().isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
				// Play, delete and edit need at least one stored map.
				if ((keyReleased == -5 || keyReleased == 103 || keyReleased == Canvas.KEY_NUM5 || isButtonTapped(2, releaseX, releaseY)
						|| mapMenu.update(frameTime, keyPressed, keyHeld, pressX, pressY, releaseX, releaseY, dragX, dragY)) && GameStorage.loadLevelNames().length > 0) {
					releaseGame();
					loadLevel(new LevelData(LayerGroup.transformBytes(GameStorage.loadLevelData(mapMenu.getSelectedIndex()))), "JP");
					currentMapName = GameStorage.loadLevelNames()[mapMenu.getSelectedIndex()];
					lift.reset();
					clock.startCountdown();
					state = "LIFT_ENTER";
					playingUserMap = true;
				}
				mapMenu.getPlayButton().setPressed(false);
			}
			if (keyPressed != Canvas.KEY_POUND && !isButtonTapped(3, pressX, pressY)) {
				if (mapMenu.getDeleteButton().isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
					if ((keyReleased == Canvas.KEY_POUND || isButtonTapped(3, releaseX, releaseY)) && GameStorage.loadLevelNames().length > 0) {
						// Delete removes the selected map and refreshes the list.
						GameStorage.deleteLevel(mapMenu.getSelectedIndex());
						mapMenu.setItems(GameStorage.loadLevelNames());
					}
					mapMenu.getDeleteButton().setPressed(false);
				} else if (keyPressed != Canvas.KEY_NUM0 && !isButtonTapped(1, pressX, pressY)) {
					if (mapMenu.getEditButton().isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
						if ((keyReleased == Canvas.KEY_NUM0 || isButtonTapped(1, releaseX, releaseY)) && GameStorage.loadLevelNames().length > 0) {
							editMap();
							editingExistingMap = true;
						}
						mapMenu.getEditButton().setPressed(false);
					} else if (keyPressed != -6 && keyPressed != 10 && keyPressed != 114 && !isButtonTapped(0, pressX, pressY)) {
						if (mapMenu.getNewButton().isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
							if (keyReleased == -6 || keyReleased == 10 || keyReleased == 114 || isButtonTapped(0, releaseX, releaseY)) {
								openMapCreation();
							}
							mapMenu.getNewButton().setPressed(false);
						} else if (keyPressed != -7 && keyPressed != 8 && keyPressed != 121 && !isButtonTapped(4, pressX, pressY)) {
							if (mapMenu.getBackButton().isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
								if (keyReleased == -7 || keyReleased == 8 || keyReleased == 121 || isButtonTapped(4, releaseX, releaseY)) {
									menuBackFlag = true;
									state = "MENU";
									currentMapName = null;
								}
								mapMenu.getBackButton().setPressed(false);
							}
						} else {
							mapMenu.getBackButton().setPressed(true);
						}
					} else {
						mapMenu.getNewButton().setPressed(true);
					}
				} else {
					mapMenu.getEditButton().setPressed(true);
				}
			} else {
				mapMenu.getDeleteButton().setPressed(true);
			}
			dragY = -1;
			dragX = -1;
			releaseY = -1;
			releaseX = -1;
			pressY = -1;
			pressX = -1;
			keyReleased = 0;
			keyPressed = 0;
		} else if (state.equals("CREATE_MAP_BEGIN")) {
			// While no name is being typed, the OK and back buttons work: OK opens the editor on a
			// new grid with the chosen columns and rows. The form handles the rest of the input
			// itself.
			if (!mapSetup.isTyping()) {
				String okLabel = Locale.getString(10);
				if (keyPressed == -6 || keyPressed == 10 || keyPressed == 114 || HitTest.contains(pressX, pressY,
						20 + font.stringWidth(okLabel) / 2 - editorButtonImages[0].getWidth() / 2 - 2, screenHeight - 24 + 7 - editorButtonImages[0].getHeight() / 2 - 2,
						editorButtonImages[0].getWidth() + 4, editorButtonImages[0].getHeight() + 4)) {
					mapSetup.getOkButton().setPressed(true);
				}
				if (mapSetup.getOkButton().isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
					if (keyReleased == -6 || keyReleased == 10 || keyReleased == 114 || HitTest.contains(releaseX, releaseY,
							20 + font.stringWidth(okLabel) / 2 - editorButtonImages[0].getWidth() / 2 - 2, screenHeight - 24 + 7 - editorButtonImages[0].getHeight() / 2 - 2,
							editorButtonImages[0].getWidth() + 4, editorButtonImages[0].getHeight() + 4)) {
						createMap(mapSetup.getColumns(), mapSetup.getRows());
						editingExistingMap = false;
					}
					mapSetup.getOkButton().setPressed(false);
				}
				String backLabel = Locale.getString(11);
				if (keyPressed == -7 || keyPressed == 8 || keyPressed == 121 || HitTest.contains(pressX, pressY,
						screenWidth - font.stringWidth(backLabel) / 2 - buttonImages2[0].getWidth() / 2 - 20 - 2, screenHeight - 24 + 7 - buttonImages2[0].getHeight() / 2 - 2,
						buttonImages2[0].getWidth() + 4, buttonImages2[0].getHeight() + 4)) {
					mapSetup.getBackButton().setPressed(true);
				}
				if (mapSetup.getBackButton().isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
					if (keyReleased == -7 || keyReleased == 8 || keyReleased == 121 || HitTest.contains(releaseX, releaseY,
							screenWidth - font.stringWidth(backLabel) / 2 - buttonImages2[0].getWidth() / 2 - 20 - 2,
							screenHeight - 24 + 7 - buttonImages2[0].getHeight() / 2 - 2, buttonImages2[0].getWidth() + 4, buttonImages2[0].getHeight() + 4)) {
						font.setColor(16777215);
						state = "CREATE_MAP_MENU";
					}
					mapSetup.getBackButton().setPressed(false);
				}
			}
			mapSetup.handleInput(keyPressed, firstRepeatedKey, pressX, pressY);
			firstRepeatedKey = 0;
			keyReleased = 0;
			keyPressed = 0;
			dragY = -1;
			dragX = -1;
			releaseY = -1;
			releaseX = -1;
			pressY = -1;
			pressX = -1;
		} else if (state.equals("TABLE_RECORDS")) {
			// The back button returns to MENU; all input also reaches the table and its scroll
			// bar.
			if (keyPressed == -7 || keyPressed == 8 || keyPressed == 121 || HitTest.contains(pressX, pressY,
					screenWidth - font.stringWidth(Locale.getString(39)) - 14 + font.stringWidth(Locale.getString(39)) / 2 - buttonImages[0].getWidth() / 2 - 2,
					screenHeight - 23 + 7 - buttonImages[0].getHeight() / 2 - 2, buttonImages[0].getWidth() + 4, buttonImages[0].getHeight() + 4)) {
				recordTable.getBackButton().setPressed(true);
			}
			if (recordTable.getBackButton().isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
				if (keyReleased == -7 || keyReleased == 8 || keyReleased == 121 || HitTest.contains(releaseX, releaseY,
						screenWidth - font.stringWidth(Locale.getString(39)) - 14 + font.stringWidth(Locale.getString(39)) / 2 - buttonImages[0].getWidth() / 2 - 2,
						screenHeight - 23 + 7 - buttonImages[0].getHeight() / 2 - 2, buttonImages[0].getWidth() + 4, buttonImages[0].getHeight() + 4)) {
					menuBackFlag = true;
					state = "MENU";
				}
				recordTable.getBackButton().setPressed(false);
			}
			recordTable.handleInput(keyPressed, keyReleased, keyHeld, pressX, pressY, releaseX, releaseY, dragX, dragY);
			if (recordTable.getScrollBar() != null) {
				recordTable.getScrollBar().update(frameTime, keyHeld, pressX, pressY, releaseX, releaseY, dragX, dragY);
			}
			keyReleased = 0;
			keyPressed = 0;
			dragY = -1;
			dragX = -1;
			releaseY = -1;
			releaseX = -1;
			pressY = -1;
			pressX = -1;
		}
		if (state.equals("GAME") || state.equals("LIFT_ENTER") || state.equals("LIFT_EXIT")) {
			// Keep the ball centred on screen, clamped to the map edges
			boardX = ballSprite.getX() > screenWidth / 2 ? -(ballSprite.getX() - screenWidth / 2) : 0;
			boardY = ballSprite.getY() > screenHeight / 2 ? -(ballSprite.getY() - screenHeight / 2) : 0;
			// With a width of 240, a ball at x 500 gives -(500 - 120) = -380, and a 600 pixel map
			// clamps that to -(600 - 240) = -360.
			if (mapWidth <= screenWidth) {
				boardX = screenWidth / 2 - mapWidth / 2;
			} else if (boardX <= -(mapWidth - screenWidth) && mapWidth > screenWidth) {
				boardX = -(mapWidth - screenWidth);
			}
			if (mapHeight <= screenHeight) {
				boardY = screenHeight / 2 - mapHeight / 2;
			} else if (boardY <= -(mapHeight - screenHeight) && mapHeight > screenHeight) {
				boardY = -(mapHeight - screenHeight);
			}
			ballCenter[0] = ballSprite.getX() + ballSprite.getWidth() / 2;
			ballCenter[1] = ballSprite.getY() + ballSprite.getHeight() / 2;
			// The ball centre is clamped inside the map before board.updateLayers receives it.
			board.updateLayers(ballCenter[0] < 0 ? 0 : ballCenter[0] >= mapWidth ? mapWidth - 1 : ballCenter[0], ballCenter[1] < 0 ? 0 : ballCenter[1] >= mapHeight ? mapHeight - 1 : ballCenter[1]);
		}
	}

    /**
     * Tap test for the editor's leave button in the bottom-right corner; its x depends on the
     * button image used for the current language.
     */
    private boolean isEditorExitTapped(int id, int px, int py) {
        if (Locale.getLanguage() == 1 && HitTest.contains(px, py,
                screenWidth - buttonImages[0].getWidth() - 3,
                screenHeight - 17 + 7 - buttonImages[0].getHeight() / 2 - 2,
                buttonImages[0].getWidth() + 4, buttonImages[0].getHeight() + 4)) {
            return true;
        }

        if (Locale.getLanguage() == 0 && HitTest.contains(px, py,
                screenWidth - buttonImages2[0].getWidth() - 3,
                screenHeight - 17 + 7 - buttonImages2[0].getHeight() / 2 - 2,
                buttonImages[0].getWidth() + 4, buttonImages[0].getHeight() + 4)) {
            return true;
        }

        return false;
    }

    // Checks whether the point lies on the on-screen button with the given index.
    private boolean isButtonTapped(int which, int px, int py) {
        // Index 0 is the new-map button, 1 edit, 2 play, 3 delete and 4 back, as handleInput uses
        // them. Edit and delete sit below the map list and the others along the bottom edge, so
        // indexes 1 and 3 need mapMenu.
        String label;

        switch (which) {
            case 0:
                label = Locale.getString(1);

                if (Locale.getLanguage() == 1
                        && HitTest.contains(px, py,
                                10 + font.stringWidth(label) / 2 - buttonImages2[0].getWidth() / 2 - 2,
                                screenHeight - 24 + 7 - buttonImages2[0].getHeight() / 2 - 2,
                                buttonImages2[0].getWidth() + 4, buttonImages2[0].getHeight() + 4)) {
                    return true;
                }
                if (Locale.getLanguage() == 0
                        && HitTest.contains(px, py,
                                10 + font.stringWidth(label) / 2 - buttonImages2[0].getWidth() / 2 - 2,
                                screenHeight - 24 + 7 - buttonImages2[0].getHeight() / 2 - 2,
                                buttonImages2[0].getWidth() + 4, buttonImages2[0].getHeight() + 4)) {
                    return true;
                }
                break;
            case 1:
                if (Locale.getLanguage() == 1
                        && HitTest.contains(px, py,
                                screenWidth / 2 - buttonImages2[0].getWidth() / 2 - 2,
                                49 + titleImage.getHeight() + mapMenu.getHeight() + ((screenHeight - mapMenu.getHeight() - 44 - titleImage.getHeight()) / 2) - 3 + 7
                                - 2 * buttonImages2[0].getHeight() - 2, buttonImages2[0].getWidth() + 4, buttonImages2[0].getHeight() + 4)) {
                    return true;
                }
                if (Locale.getLanguage() == 0
                        && HitTest.contains(px, py,
                                screenWidth / 2 - longButtonImages[0].getWidth() / 2 - 2,
                                49 + titleImage.getHeight() + mapMenu.getHeight() + ((screenHeight - mapMenu.getHeight() - 44 - titleImage.getHeight()) / 2) - 3 + 7
                                - 2 * longButtonImages[0].getHeight() - 2, longButtonImages[0].getWidth() + 4, longButtonImages[0].getHeight() + 4)) {
                    return true;
                }
                break;

            case 2:
                if (Locale.getLanguage() == 1
                        && HitTest.contains(px, py,
                                screenWidth / 2 - buttonImages2[0].getWidth() / 2 - 2,
                                screenHeight - 24 + 7 - buttonImages2[0].getHeight() / 2 - 2,
                                buttonImages2[0].getWidth() + 4, buttonImages2[0].getHeight() + 4)) {
                    return true;
                }
                if (Locale.getLanguage() == 0
                        && HitTest.contains(px, py,
                                screenWidth / 2 - longButtonImages[0].getWidth() / 2 - 2,
                                screenHeight - 24 + 7 - longButtonImages[0].getHeight() / 2 - 2,
                                longButtonImages[0].getWidth() + 4, longButtonImages[0].getHeight() + 4)) {
                    return true;
                }
                break;
            case 3:
                label = Locale.getString(4);
                if (Locale.getLanguage() == 1
                        && HitTest.contains(px, py,
                                screenWidth - font.stringWidth(label) - 2 + font.stringWidth(label) / 2 - longButtonImages[0].getWidth() / 2 - 7,
                                49 + titleImage.getHeight() + mapMenu.getHeight() + ((screenHeight - mapMenu.getHeight() - 44 - titleImage.getHeight()) / 2) - 3 + 7
                                - 2 * longButtonImages[0].getHeight() - 2, longButtonImages[0].getWidth() + 4, longButtonImages[0].getHeight() + 4)) {
                    return true;
                }
                if (Locale.getLanguage() == 0
                        && HitTest.contains(px, py,
                                screenWidth - font.stringWidth(label) - 2 + font.stringWidth(label) / 2 - longButtonImages[0].getWidth() / 2 - 2,
                                49 + titleImage.getHeight() + mapMenu.getHeight() + ((screenHeight - mapMenu.getHeight() - 44 - titleImage.getHeight()) / 2) - 3 + 7
                                - 2 * longButtonImages[0].getHeight() - 2, longButtonImages[0].getWidth() + 4, longButtonImages[0].getHeight() + 4)) {
                    return true;
                }
                break;
            case 4:
                label = Locale.getString(5);
                if (Locale.getLanguage() == 1
                        && HitTest.contains(px, py,
                                screenWidth - font.stringWidth(label) - 10 + font.stringWidth(label) / 2 - buttonImages[0].getWidth() / 2 - 2,
                                screenHeight - 24 + 7 - buttonImages[0].getHeight() / 2 - 2,
                                buttonImages[0].getWidth() + 4, buttonImages[0].getHeight() + 4)) {
                    return true;
                }
                if (Locale.getLanguage() == 0
                        && HitTest.contains(px, py,
                                screenWidth - font.stringWidth(label) - 10 + font.stringWidth(label) / 2 - buttonImages[0].getWidth() / 2 - 2,
                                screenHeight - 24 + 7 - buttonImages[0].getHeight() / 2 - 2,
                                buttonImages[0].getWidth() + 4, buttonImages[0].getHeight() + 4)) {
                    return true;
                }
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * Draws one frame through the back buffer when the canvas is not double buffered. Otherwise it
     * sets the clip and font on the given Graphics and draws on it directly.
     */
    public final void paint(Graphics graphics) {
        if (!canvas.isDoubleBuffered()) {
            drawScreen(bufferGraphics);
            graphics.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        } else {
            graphics.setClip(0, 0, screenWidth, screenHeight);
            graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
            drawScreen(graphics);
        }
    }

    /**
     * Clears to black and draws the current screen. The state tests are separate ifs, so screens
     * share parts: the ball panel is drawn for BEGIN, PAUSE, IMPROVEMENTS and COLOR before each
     * adds its own part, and the play view is drawn under TIME_OUT and GAME_OVER. The logo, about
     * and cast screens also advance their timers and change state here. It ends with updateFps, so
     * fps counts drawn frames.
     */
    private void drawScreen(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, this.screenWidth, this.screenHeight);
        if (this.state.equals("LOGO")) {
            // Nothing is drawn until fps is known, because the fade steps use frameTime.
            if (this.fps != 0) {
                int i;
                if (this.logoPixels == null) {
                    this.logoPixels = new int[this.logoImage.getWidth()
                            * this.logoImage.getHeight()];
                    this.logoFadePhase = 1;
                    this.logoSpeedLevel = 1;
                }
                Image im = this.logoImage;
                // the logo fades in, stays three seconds, then fades out
                if (System.currentTimeMillis() - this.logoShownAt >= 3000) {

                    // Each frame rebuilds the faded logo from the original pixels, scaling every
                    // alpha by logoAlpha percent with rounding, so 255 at 40 becomes 102.
                    im.getRGB(this.logoPixels, 0, im.getWidth(), 0, 0,
                            im.getWidth(), im.getHeight());
                    for (i = 0; i < this.logoPixels.length; i++) {
                        int alpha = this.logoPixels[i] >>> 24;
                        alpha = (int) ((alpha / 100f * this.logoAlpha) + 0.5f);
                        this.logoPixels[i] = alpha << 24 | this.logoPixels[i] & 0x00ffffff;
                    }
                    // The fade moves 1000 percent points per second, or 2000 at speed level 2, so
                    // a frameTime of 0.04 adds or removes 40 per frame.
                    this.logoAlpha += this.logoFadePhase == 1 ? (this.logoSpeedLevel == 2 ? 2000 : 1000) * this.frameTime : -((this.logoSpeedLevel == 2 ? 2000 : 1000) * this.frameTime);
                    // Reaching full opacity switches to fading out and restarts the 3 second hold.
                    if (this.logoAlpha > 100) {
                        this.logoAlpha = 100;
                        this.logoFadePhase = 2;
                        this.logoShownAt = System.currentTimeMillis();
                    }

                    g.drawRGB(this.logoPixels, 0, im.getWidth(),
                            this.screenWidth / 2 - im.getWidth() / 2,
                            this.screenHeight / 2 - im.getHeight() / 2,
                            im.getWidth(), im.getHeight(), true);

                    // Once fully faded out, the logo is dropped and LANGUAGE or SOUND follows,
                    // depending on whether a language is stored.
                    if (this.logoAlpha < 0) {
                        this.logoImage = null;

                        if (this.config[8] == 0) {
                            this.state = "LANGUAGE";
                        } else {
                            this.state = "SOUND";

                        }
                    }
                } else {
                    // During the hold, the logo is drawn unchanged.
                    g.drawImage(im, this.screenWidth / 2 - im.getWidth() / 2,
                            this.screenHeight / 2 - im.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                }
            }
        }

        // A title and two stacked buttons. The highlighted label is light and the other dark, and
        // the focused frame shows only while pressed.
        if (this.state.equals("LANGUAGE")) {
            g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            int offset = 155
                    + ((this.screenHeight - 155) / 2 - (56 + this.buttonImage
                    .getHeight()));
            this.font.setColor(0x00FFFFFF);
            this.font.drawText(g, this.screenWidth / 2
                    - this.font.stringWidth(Locale.getString(61)) / 2, offset,
                            Locale.getString(61));

            g.drawImage(this.languageIndex == 0 && this.languageSelectPressed ? this.buttonImageFocused
                    : this.buttonImage,
                    this.screenWidth / 2 - this.buttonImage.getWidth() / 2,
                    offset + 31, Graphics.TOP | Graphics.LEFT);
            this.font.setColor(this.languageIndex == 0 ? 0x00DDDDDD : 0x001E1E1E);
            this.font.drawText(
                    g,
                    this.screenWidth / 2 - this.font.stringWidth("\u0420\u0443\u0441\u0441\u043a\u0438\u0439") / 2,
                    offset + 31 + this.buttonImage.getHeight() / 2 - 7,
                    "\u0420\u0443\u0441\u0441\u043a\u0438\u0439");

            g.drawImage(this.languageIndex == 1 && this.languageSelectPressed ? this.buttonImageFocused
                    : this.buttonImage,
                    this.screenWidth / 2 - this.buttonImage.getWidth() / 2,
                    offset + 44 + this.buttonImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            this.font.setColor(this.languageIndex == 1 ? 0x00DDDDDD : 0x001E1E1E);
            this.font.drawText(g,
                    this.screenWidth / 2 - this.font.stringWidth("English") / 2,
                    offset + 44 + this.buttonImage.getHeight()
                    + this.buttonImage.getHeight() / 2 - 7, "English");

        }

        // SOUND uses the same layout, with the sound title and the on and off labels.
        if (this.state.equals("SOUND")) {
            g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            int offset = 155
                    + ((this.screenHeight - 155) / 2 - (56 + this.buttonImage
                    .getHeight()));

            this.font.setColor(0x00FFFFFF);
            this.font.drawText(g, this.screenWidth / 2
                    - this.font.stringWidth(Locale.getString(56)) / 2, offset,
                            Locale.getString(56));
            g.drawImage(this.soundIndex == 0 && this.soundSelectPressed ? this.buttonImageFocused
                    : this.buttonImage,
                    this.screenWidth / 2 - this.buttonImage.getWidth() / 2,
                    offset + 31, Graphics.TOP | Graphics.LEFT);
            this.font.setColor(this.soundIndex == 0 ? 0x00DDDDDD : 0x001E1E1E);
            this.font.drawText(
                    g,
                    this.screenWidth / 2
                    - this.font.stringWidth(Locale.getString(57)) / 2, offset
                    + 31 + this.buttonImage.getHeight() / 2 - 7,
                    Locale.getString(57));

            g.drawImage(this.soundIndex == 1 && this.soundSelectPressed ? this.buttonImageFocused
                    : this.buttonImage,
                    this.screenWidth / 2 - this.buttonImage.getWidth() / 2,
                    offset + 44 + this.buttonImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            this.font.setColor(this.soundIndex == 1 ? 0x00DDDDDD : 0x001E1E1E);
            this.font.drawText(
                    g,
                    this.screenWidth / 2
                    - this.font.stringWidth(Locale.getString(58)) / 2, offset
                    + 44 + this.buttonImage.getHeight()
                    + this.buttonImage.getHeight() / 2 - 7,
                    Locale.getString(58));

        }

        // The main menu and the screens drawn over it; the activation dialogs draw only the
        // background and their own parts.
        if (this.state.equals("MENU")
                || this.state.equals("NEW_GAME")
                || this.state.equals("TURN_OFF_ADS")
                || this.state.equals("SETTINGS")
                || this.state.equals("HELP")
                || this.state.equals("ABOUT")
                || this.state.equals("EXIT")
                || this.state.startsWith("DIALOG")) {
            if (!this.state.startsWith("DIALOG")) {
                g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                int add = 0;

                // Rows are clipped to the list area from y 150.
                g.setClip(5, 150, this.screenWidth - 10, this.menuListHeight);
                this.font.setColor(0x00ddddDD);
                // i walks the labels and ii counts the rows drawn, so row positions and menuIndex
                // skip the hidden activation entry.
                for (int i = 0, ii = 0; i < this.menuItems.length; i++) {
                    int scroll = -this.menuScroll.getValue();
                    // a registered copy skips the first activation entry
                    if (isRegistered()
                            && (this.menuItems[i].equals("Activation") || this.menuItems[i]
                            .equals("\u0410\u043a\u0442\u0438\u0432\u0430\u0446\u0438\u044f")) && add == 0) {
                        add = 1;
                        continue;
                    }
                    // The highlighted row gets the selected or pressed frame, plus the ball marker
                    // 3 pixels left of it.
                    if (this.menuIndex == ii) {
                        g.drawImage(
                                !this.menuSelectPressed ? this.boxFrameSelected
                                        : this.boxFramePressed,
                                this.screenWidth / 2
                                - this.boxFrameSelected.getWidth() / 2,
                                scroll + 150 + this.menuItemHeight * ii, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(this.selectionMarker,
                                this.screenWidth / 2
                                - this.boxFrameSelected.getWidth() / 2 - 3, scroll
                                + 143 + this.menuItemHeight * ii, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawImage(this.menuItemImage, this.screenWidth / 2
                                - this.menuItemImage.getWidth() / 2,
                                scroll + 150 + this.menuItemHeight * ii, Graphics.TOP | Graphics.LEFT);
                    }
                    this.font.drawText(g, this.screenWidth / 2
                            - this.font.stringWidth(this.menuItems[i]) / 2,
                            scroll + 149 + this.menuItemHeight * ii
                            + this.menuItemImage.getHeight() / 2 - 7,
                            this.menuItems[i]);
                    ii++;
                }

                g.setClip(0, 0, this.screenWidth, this.screenHeight);
                this.menuScroll.paint(g);

            } else {
                g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            }
            if (this.state.equals("NEW_GAME")) {
                g.drawImage(this.newGamePanel, this.screenWidth / 2
                        - this.newGamePanel.getWidth() / 2, this.screenHeight
                        / 2 - this.newGamePanel.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                this.font.setColor(0x00e0e0e0);
                for (int i = 0; i < 3; i++) {
                    this.font.drawText(g, this.screenWidth / 2
                            - this.font.stringWidth(this.messages[0][i]) / 2,
                            this.screenHeight / 2 - 32 + i * 18,
                            this.messages[0][i]);
                }

                this.newGameConfirmButton.paint(g, this.screenWidth / 2
                        - this.newGamePanel.getWidth() / 2 + 8, this.screenHeight
                        / 2
                        + this.newGamePanel.getHeight()
                        / 2
                        - this.buttonImages[0].getHeight() - 8,
                        this.buttonImages);
                this.font.drawText(g, this.screenWidth / 2
                        - this.newGamePanel.getWidth() / 2
                        + this.buttonImages[0].getWidth() / 2
                        - this.font.stringWidth(this.messages[0][3]) / 2 + 8,
                        this.screenHeight / 2 + this.newGamePanel.getHeight()
                        / 2 - this.buttonImages[0].getHeight() / 2 - 15,
                        this.messages[0][3]);

                this.newGameCancelButton
                .paint(g, this.screenWidth / 2
                        + this.newGamePanel.getWidth() / 2
                        - this.buttonImages[0].getWidth() - 8,
                        this.screenHeight / 2
                        + this.newGamePanel.getHeight()
                        / 2
                        - this.buttonImages[0].getHeight() - 8,
                        this.buttonImages);
                this.font.drawText(
                        g,
                        this.screenWidth / 2 + this.newGamePanel.getWidth() / 2
                        - this.buttonImages[0].getWidth() / 2
                        - this.font.stringWidth(this.messages[0][4])
                        / 2 - 8, this.screenHeight / 2
                        + this.newGamePanel.getHeight() / 2
                        - this.buttonImages[0].getHeight() / 2 - 15,
                        this.messages[0][4]);
            }
            if (this.state.equals("SETTINGS")) {
                // x and y move to the first row. They shift for each row's arrows and move back
                // afterward, so every row draws from the same origin.
                int x = this.screenWidth / 2 - this.settingsPanel.getWidth() / 2;
                int y = this.screenHeight / 2 - this.settingsPanel.getHeight()
                        / 2;
                g.drawImage(this.settingsPanel, x, y + 3, Graphics.TOP | Graphics.LEFT);
                x += 25;
                y += 18;
                g.setColor(12303291);
                // The selected row gets a grey bar behind its selector.
                if (this.settingsIndex == 0) {
                    g.fillRect(x + this.font.stringWidth(Locale.getString(53))
                            + 16, y + this.settingsRowOffsets[0],
                            this.settingsSelectors[0].getWidth(), 18);
                }
                if (this.settingsIndex == 1) {
                    g.fillRect(x + this.font.stringWidth(Locale.getString(29))
                            + 16, y + this.settingsRowOffsets[1],
                            this.settingsSelectors[1].getWidth(), 18);
                }
                if (this.settingsIndex == 2) {
                    g.fillRect(x + this.font.stringWidth(Locale.getString(32))
                            + 16, y + this.settingsRowOffsets[2],
                            this.settingsSelectors[2].getWidth(), 18);
                }
                if (this.settingsIndex == 3) {
                    g.fillRect(x + this.font.stringWidth(Locale.getString(49))
                            + 16, y + this.settingsRowOffsets[3],
                            this.settingsSelectors[3].getWidth(), 18);
                }
                this.font.setColor(0xeeeeee);
                this.font.drawText(g, x, y + this.settingsRowOffsets[0] + 2,
                        Locale.getString(53));
                g.setColor(6710886);
                // Arrows appear only on the selected row and only toward a possible change: left
                // while sound is on, right while it is off.
                if (this.settingsIndex == 0) {
                    x += this.font.stringWidth(Locale.getString(53)) + 2;
                    y += this.settingsRowOffsets[0] + 9;
                    g.setColor(this.settingsArrowColors[0]);
                    if (this.audio.isEnabled()) {
                        g.fillTriangle(x, y, x + 10, y - 5, x + 10, y + 5);
                    }
                    x += 14 + this.settingsSelectors[0].getWidth() + 14;
                    g.setColor(this.settingsArrowColors[1]);
                    if (!this.audio.isEnabled()) {
                        g.fillTriangle(x, y, x - 10, y - 5, x - 10, y + 5);
                    }
                    x -= 14 + this.settingsSelectors[0].getWidth() + 14;
                    x -= this.font.stringWidth(Locale.getString(53)) + 2;
                    y -= this.settingsRowOffsets[0] + 9;
                }
                this.font.setColor(0);
                this.settingsSelectors[0].paint(g);
                this.font.setColor(0xeeeeee);

                this.font.drawText(g, x, y + this.settingsRowOffsets[1] + 2,
                        Locale.getString(29));
                if (this.settingsIndex == 1) {
                    x += this.font.stringWidth(Locale.getString(29)) + 2;
                    y += this.settingsRowOffsets[1] + 9;
                    g.setColor(this.settingsArrowColors[2]);
                    if (this.config[6] > 0) {
                        g.fillTriangle(x, y, x + 10, y - 5, x + 10, y + 5);
                    }
                    x += 14 + this.settingsSelectors[1].getWidth() + 14;
                    g.setColor(this.settingsArrowColors[3]);
                    if (this.config[6] <= 0) {
                        g.fillTriangle(x, y, x - 10, y - 5, x - 10, y + 5);
                    }
                    x -= 14 + this.settingsSelectors[1].getWidth() + 14;
                    x -= this.font.stringWidth(Locale.getString(29)) + 2;
                    y -= this.settingsRowOffsets[1] + 9;
                }
                this.font.setColor(0);
                this.settingsSelectors[1].paint(g);
                this.font.setColor(0xeeeeee);
                this.font.drawText(g, x, y + this.settingsRowOffsets[2] + 2,
                        Locale.getString(32));
                g.setColor(6710886);
                if (this.settingsIndex == 2) {
                    x += this.font.stringWidth(Locale.getString(32)) + 2;
                    y += this.settingsRowOffsets[2] + 9;
                    g.setColor(this.settingsArrowColors[4]);
                    if (this.config[4] > 1) {
                        g.fillTriangle(x, y, x + 10, y - 5, x + 10, y + 5);
                    }
                    x += 14 + this.settingsSelectors[2].getWidth() + 14;
                    g.setColor(this.settingsArrowColors[5]);
                    if (this.config[4] < (this.config[5] == 0 ? 2 : 3)) {
                        g.fillTriangle(x, y, x - 10, y - 5, x - 10, y + 5);
                    }
                    x -= 14 + this.settingsSelectors[2].getWidth() + 14;
                    x -= this.font.stringWidth(Locale.getString(32)) + 2;
                    y -= this.settingsRowOffsets[2] + 9;
                }
                this.font.setColor(0);
                this.settingsSelectors[2].paint(g);
                this.font.setColor(0xeeeeee);
                this.font.drawText(g, x, y + this.settingsRowOffsets[3] + 2,
                        Locale.getString(49));
                g.setColor(6710886);
                if (this.settingsIndex == 3) {
                    x += this.font.stringWidth(Locale.getString(49)) + 2;
                    y += this.settingsRowOffsets[3] + 9;
                    g.setColor(this.settingsArrowColors[6]);
                    if (this.config[8] == 2) {
                        g.fillTriangle(x, y, x + 10, y - 5, x + 10, y + 5);
                    }
                    x += 14 + this.settingsSelectors[3].getWidth() + 14;
                    g.setColor(this.settingsArrowColors[7]);
                    if (this.config[8] == 1) {
                        g.fillTriangle(x, y, x - 10, y - 5, x - 10, y + 5);
                    }
                    x -= 14 + this.settingsSelectors[3].getWidth() + 14;
                    x -= this.font.stringWidth(Locale.getString(49)) + 2;
                    y -= this.settingsRowOffsets[3] + 9;
                }
                this.font.setColor(0);
                this.settingsSelectors[3].paint(g);
                this.font.setColor(0x00eeeeee);
                x = this.screenWidth / 2 + this.settingsPanel.getWidth() / 2
                        - this.buttonImages[0].getWidth() - 9;
                this.settingsBackButton.paint(g, x, y + this.settingsRowOffsets[3] + 12,
                        this.buttonImages);
                this.font.drawText(g, x + this.buttonImages[0].getWidth() / 2
                        - this.font.stringWidth(Locale.getString(39)) / 2 + 1,
                        y + this.settingsRowOffsets[3] + 13, Locale.getString(39));

            }
            // The help board, its page arrows and the back button in the bottom-right corner.
            if (this.state.equals("HELP")) {
                g.drawImage(this.background, 0, 0, Graphics.TOP | Graphics.LEFT);
                drawHelpDialog(g, 1);
                int x = this.screenWidth - this.buttonImages2[0].getWidth() - 5;
                int y = this.screenHeight - this.buttonImages2[0].getHeight()
                        - 5;
                this.helpBackButton.paint(g, x, y, this.buttonImages2);
                this.font
                .drawText(
                        g,
                        x
                        + this.buttonImages2[0].getWidth()
                        / 2
                        - this.font.stringWidth(Locale
                                .getString(60)) / 2 + 1, y
                                + this.buttonImages2[0].getHeight()
                                / 2 - 7,
                                Locale.getString(60));
            }
            if (this.state.equals("ABOUT")) {
                // The text offset starts at the board top and drops 10 pixels per second. Once it
                // would go below 0, the scroll bar carries the rest and the state becomes 2. When
                // the text bottom passes the top, auto-scroll stops.
                if (this.aboutAutoScroll != 0) {
                    if (this.font.getScrollOffset() > this.screenHeight
                            / 2 - this.aboutImage.getHeight() / 2 + 10
                            - this.font.getTextBottom()) {
                        int scroll = this.screenHeight / 2
                                - this.aboutImage.getHeight() / 2 + 10
                                - (int) (10 * this.aboutScrollTime);
                        if (scroll > 0) {
                            this.font.setScrollOffset(scroll);
                        } else {
                            this.aboutList.setValue(-scroll);
                            if (this.aboutAutoScroll == 1) {
                                this.aboutAutoScroll = 2;
                            }
                        }
                        this.aboutScrollTime += this.frameTime;
                    } else {
                        this.aboutAutoScroll = 0;
                    }
                }
                g.drawImage(this.aboutImage, this.screenWidth / 2
                        - this.aboutImage.getWidth() / 2, this.screenHeight / 2
                        - this.aboutImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                // The about text is clipped to the board, less the back button area.
                g.setClip(this.screenWidth / 2 - this.aboutImage.getWidth()
                        / 2 + 5, this.screenHeight / 2
                        - this.aboutImage.getHeight() / 2 + 10,
                        this.aboutImage.getWidth() - 10,
                        this.aboutImage.getHeight()
                        - (this.buttonImages[0].getHeight() + 26));
                this.font.setColor(0x00a0a0a0);
                this.font.drawText(
                        g,
                        this.screenWidth
                        / 2
                        - this.aboutImage.getWidth()
                        / 2
                        + 5
                        + (this.aboutImage.getWidth() - 10)
                        / 2
                        - this.font.stringWidth(this.messages[2][0])
                        / 2,
                        this.screenHeight / 2 - this.aboutImage.getHeight() / 2
                        + 10 + this.font.getScrollOffset(),
                        this.messages[2][0]);
                this.font.setColor(0x00e0e0e0);
                this.font.drawText(g, false);
                g.setClip(0, 0, this.screenWidth, this.screenHeight);
                int x = this.screenWidth / 2
                        + this.aboutImage.getWidth()
                        / 2;
                this.aboutBackButton
                .paint(g, x - this.buttonImages[0].getWidth() - 11, this.screenHeight / 2
                        + this.aboutImage.getHeight() / 2
                        - this.buttonImages[0].getHeight() - 8,
                        this.buttonImages);
                this.font.drawText(
                        g,
                        x
                        - this.buttonImages[0].getWidth()
                        / 2
                        - this.font.stringWidth(this.messages[2][2])
                        / 2 - 11, this.screenHeight
                        / 2
                        + this.aboutImage.getHeight()
                        / 2
                        - this.buttonImages[0].getHeight() / 2 - 15,
                        this.messages[2][2]);
                this.aboutList.paint(g);

            }
            // The laid-out question and two buttons: confirm on the left, cancel on the right.
            if (this.state.equals("EXIT")) {
                g.drawImage(this.dialogImage, this.screenWidth / 2
                        - this.dialogImage.getWidth() / 2, this.screenHeight / 2
                        - this.dialogImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                this.font.setColor(0x00e0e0e0);
                this.font.drawText(g, true);
                int x = this.screenWidth / 2 - this.dialogImage.getWidth() / 2;
                this.exitConfirmButton
                .paint(g, x + 11, this.screenHeight / 2
                        + this.dialogImage.getHeight() / 2
                        - this.buttonImages[0].getHeight() - 8,
                        this.buttonImages);
                this.font.drawText(
                        g,
                        x
                        + 11
                        + this.buttonImages[0].getWidth()
                        / 2
                        - this.font.stringWidth(this.messages[3][1])
                        / 2,
                        this.screenHeight
                        / 2
                        + this.dialogImage.getHeight()
                        / 2
                        - this.buttonImages[0].getHeight() / 2
                        - 15, this.messages[3][1]);

                x = this.screenWidth / 2 + this.dialogImage.getWidth() / 2;
                this.exitCancelButton.paint(g, x - this.buttonImages[0].getWidth()
                        - 11, this.screenHeight / 2
                        + this.dialogImage.getHeight() / 2
                        - this.buttonImages[0].getHeight() - 8,
                        this.buttonImages);
                this.font.drawText(
                        g,
                        x
                        - this.buttonImages[0].getWidth()
                        / 2
                        - this.font.stringWidth(this.messages[3][2])
                        / 2 - 11, this.screenHeight
                        / 2
                        + this.dialogImage.getHeight()
                        / 2
                        - this.buttonImages[0].getHeight() / 2
                        - 15, this.messages[3][2]);
            }

            // One-button notices with the right soft button.
            if (this.state.equals("DIALOG0")
                    || this.state.equals("DIALOG-1")) {
                this.dialogFont.setColor(0x00e0e0e0);
                this.dialogFont.drawText(g, true);

                g.drawImage(!dialogButton1Down ? this.softButtonImage
                        : this.buttonImageFocused,
                        this.screenWidth - this.softButtonImage.getWidth() - 2,
                        this.screenHeight - this.softButtonImage.getHeight() - 2,
                        0);
                this.dialogFont.drawText(
                        g,
                        this.screenWidth
                        - 2
                        - this.buttonImage.getWidth()
                        / 2
                        - this.font
                        .stringWidth(this.dialogLabels[6])
                        / 2,
                        this.screenHeight - 2 - this.buttonImage.getHeight()
                        + this.font.getLineHeight() / 2,
                        this.dialogLabels[6]);
            }
            // The dialog text and three buttons: key entry on the left, the centre button one row
            // higher, and close on the right.
            if (this.state.equals("DIALOG")) {
                int x, y;
                this.dialogFont.setColor(0x00e0e0e0);
                this.dialogFont.drawText(g, false);
                x = 2;
                y = this.screenHeight - this.softButtonImage.getHeight() - 2;
                g.drawImage(!dialogButton0Down ? this.softButtonImage
                        : this.buttonImageFocused, x, y, 0);
                this.dialogFont.drawText(g, x + this.buttonImage.getWidth() / 2
                        - this.font.stringWidth(this.dialogLabels[8]) / 2, y
                        + this.font.getLineHeight() / 2, this.dialogLabels[8]);
                x = this.screenWidth / 2;
                y = this.screenHeight - (this.softButtonImage.getHeight() << 1)
                        - 9;
                g.drawImage(!dialogButton2Down ? this.softButtonImage
                        : this.buttonImageFocused, x - this.softButtonImage.getWidth() / 2, y,
                        0);
                this.dialogFont.drawText(g, x
                        - this.softButtonImage.getWidth()
                        / 2
                        + this.buttonImage.getWidth() / 2
                        - this.font.stringWidth(this.dialogLabels[1]) / 2, y
                        + this.font.getLineHeight() / 2, this.dialogLabels[1]);

                x = this.screenWidth - this.softButtonImage.getWidth() - 2;
                y = this.screenHeight - this.softButtonImage.getHeight() - 2;
                g.drawImage(!dialogButton1Down ? this.softButtonImage
                        : this.buttonImageFocused, x, y, 0);
                this.dialogFont.drawText(g, this.screenWidth - 2
                        - this.buttonImage.getWidth() / 2
                        - this.font.stringWidth(this.dialogLabels[2]) / 2,
                        this.screenHeight - 2 - this.buttonImage.getHeight()
                        + this.font.getLineHeight() / 2, this.dialogLabels[2]);
            }
            // A title at y 135 and rows spaced the button height plus 2 apart from y 155; only
            // rows that touch the visible band are drawn.
            if (this.state.equals("DIALOG2")) {
                this.font.setColor(0xdddddd);
                this.font.drawText(g, this.screenWidth / 2
                        - this.font.stringWidth(this.dialogLabels[3]) / 2, 135,
                        this.dialogLabels[3]);
                int height = this.dialogListHeight;
                int scroll = -this.countryScroll.getValue();

                g.setClip(this.screenWidth / 2 - this.buttonImage.getWidth() / 2, 155,
                        this.buttonImage.getWidth(), height + 5);
                this.font.setColor(0x00ddddDD);
                for (int i = 0; i < this.dialogItems.length; i++) {
                    int y2;
                    if ((y2 = scroll + 155 + i
                            * (this.buttonImage.getHeight() + 2)) > 155
                            - this.buttonImage.getHeight()
                            && y2 <= height + 155) {
                        g.drawImage(this.dialogIndex == i && this.dialogSelectPressed ? this.buttonImageFocused
                                : this.buttonImage,
                                this.screenWidth / 2
                                - this.buttonImage.getWidth() / 2, y2,
                                Graphics.TOP | Graphics.LEFT);
                        if (this.dialogIndex != i) {
                            this.font.setColor(0);
                        } else {
                            this.font.setColor(0xe0e0e0);
                        }
                        this.font.drawText(g, this.screenWidth / 2
                                - this.font.stringWidth(this.dialogItems[i]) / 2,
                                y2 + this.buttonImage.getHeight() / 2 - 7,
                                this.dialogItems[i]);
                    }
                }
                g.setClip(0, 0, this.screenWidth, this.screenHeight);
            }
            if (this.state.equals("DIALOG3")) {
                // h is the top of the scrolled text.
                int h = -this.dialog3Scroll.getValue() + 144;
                this.dialogFont.setColor(0xe0e0e0);
                this.dialogFont.drawText(g, false, h);
                this.dialogFont.setColor(0xffd700);
                int w = Math.max(
                        this.dialogFont.stringWidth(this.dialogFont.getLines()[2]),
                        this.dialogFont.stringWidth(this.dialogFont.getLines()[3]));
                this.dialogFont.drawText(g, w + 20, 28 + h, this.smsText);
                this.dialogFont.drawText(g, w + 20, 42 + h, this.smsNumber);

                // The usual three-button layout; the else branch holds the four-button layout.
                if (this.dialogSubtitle.equals("")) {
                    g.drawImage(!dialogButton0Down ? this.softButtonImage
                            : this.buttonImageFocused, this.screenWidth / 2
                            - this.softButtonImage.getWidth() / 2, this.dialogFont
                            .getTextBottom()
                            + this.buttonImage.getHeight()
                            + 10 + h, 0);
                    if (this.dialog3Selection != 1) {
                        this.dialogFont.setColor(0);
                    } else {
                        this.dialogFont.setColor(0x00e0e0e0);
                    }
                    this.dialogFont.drawText(
                            g,
                            this.screenWidth / 2
                            - this.font.stringWidth(this.dialogLabels[8])
                            / 2,
                            this.dialogFont.getTextBottom()
                            + this.buttonImage.getHeight()
                            + 10 + h + this.font.getLineHeight() / 2,
                            this.dialogLabels[8]);

                    g.drawImage(!dialogButton1Down ? this.softButtonImage
                            : this.buttonImageFocused, this.screenWidth / 2
                            - this.softButtonImage.getWidth() / 2, this.dialogFont
                            .getTextBottom()
                            + (this.buttonImage.getHeight() << 1)
                            + 15 + h, 0);
                    if (this.dialog3Selection != 2) {
                        this.dialogFont.setColor(0);
                    } else {
                        this.dialogFont.setColor(0x00e0e0e0);
                    }
                    this.dialogFont.drawText(g, this.screenWidth / 2
                            - this.font.stringWidth(this.dialogLabels[2]) / 2,
                            this.dialogFont.getTextBottom()
                            + (this.buttonImage.getHeight() << 1) + 15 + h
                            + this.font.getLineHeight() / 2,
                            this.dialogLabels[2]);

                    g.drawImage(!dialogButton2Down ? this.softButtonImage
                            : this.buttonImageFocused, this.screenWidth / 2
                            - this.softButtonImage.getWidth() / 2, this.dialogFont
                            .getTextBottom() + 5 + h, 0);
                    if (this.dialog3Selection != 0) {
                        this.dialogFont.setColor(0);
                    } else {
                        this.dialogFont.setColor(0x00e0e0e0);
                    }
                    this.dialogFont.drawText(g, this.screenWidth / 2
                            - this.font.stringWidth(this.dialogLabels[4]) / 2,
                            this.dialogFont.getTextBottom() + 5 + h
                            + this.buttonImage.getHeight() / 2
                            - this.dialogFont.getLineHeight() / 2,
                            this.dialogLabels[4]);
                } else {
                    g.drawImage(!dialogButton2Down ? this.softButtonImage
                            : this.buttonImageFocused, this.screenWidth / 2
                            - this.softButtonImage.getWidth() / 2, this.dialogFont
                            .getTextBottom()
                            + (this.buttonImage.getHeight() << 1)
                            + 15 + h, 0);
                    if (this.dialog3Selection != 2) {
                        this.dialogFont.setColor(0);
                    } else {
                        this.dialogFont.setColor(0x00e0e0e0);
                    }
                    this.dialogFont.drawText(g, this.screenWidth / 2
                            - this.font.stringWidth(this.dialogLabels[8]) / 2,
                            this.dialogFont.getTextBottom()
                            + (this.buttonImage.getHeight() << 1) + 15 + h
                            + this.font.getLineHeight() / 2,
                            this.dialogLabels[8]);

                    g.drawImage(!dialogButton1Down ? this.softButtonImage
                            : this.buttonImageFocused, this.screenWidth / 2
                            - this.softButtonImage.getWidth() / 2, this.dialogFont
                            .getTextBottom()
                            + this.buttonImage.getHeight() * 3
                            + 20 + h, 0);
                    if (this.dialog3Selection != 3) {
                        this.dialogFont.setColor(0);
                    } else {
                        this.dialogFont.setColor(0x00e0e0e0);
                    }
                    this.dialogFont.drawText(g, this.screenWidth / 2
                            - this.font.stringWidth(this.dialogLabels[2]) / 2,
                            this.dialogFont.getTextBottom()
                            + this.buttonImage.getHeight() * 3 + 20 + h
                            + this.font.getLineHeight() / 2,
                            this.dialogLabels[2]);

                    g.drawImage(!dialogButton0Down ? this.softButtonImage
                            : this.buttonImageFocused, this.screenWidth / 2
                            - this.softButtonImage.getWidth() / 2, this.dialogFont
                            .getTextBottom() + 5 + h, 0);
                    if (this.dialog3Selection != 0) {
                        this.dialogFont.setColor(0);
                    } else {
                        this.dialogFont.setColor(0x00e0e0e0);
                    }
                    this.dialogFont.drawText(g, this.screenWidth / 2
                            - this.font.stringWidth(this.dialogLabels[4] + " (3301)")
                            / 2, this.dialogFont.getTextBottom() + 5 + h
                            + this.buttonImage.getHeight() / 2
                            - this.dialogFont.getLineHeight() / 2,
                            this.dialogLabels[4] + " (3301)");

                    g.drawImage(!dialogButton3Down ? this.softButtonImage
                            : this.buttonImageFocused, this.screenWidth / 2
                            - this.softButtonImage.getWidth() / 2, this.dialogFont
                            .getTextBottom()
                            + this.buttonImage.getHeight()
                            + 10 + h, 0);
                    if (this.dialog3Selection != 1) {
                        this.dialogFont.setColor(0);
                    } else {
                        this.dialogFont.setColor(0x00e0e0e0);
                    }
                    this.dialogFont.drawText(g, this.screenWidth / 2
                            - this.font.stringWidth(this.dialogLabels[4] + " (9853)")
                            / 2, this.dialogFont.getTextBottom()
                            + this.buttonImage.getHeight()
                            + 10
                            + h
                            + this.buttonImage.getHeight()
                            / 2
                            - this.dialogFont.getLineHeight() / 2,
                            this.dialogLabels[4] + " (9853)");

                }
                // Redraws the top 240 by 143 pixels of the menu background over the scrolled
                // content, so the text scrolls under it.
                g.drawRegion(this.backgroundImage, 0, 0, 240, 143, 0, 0, 0, 0);
                this.dialog3Scroll.paintOffset(g, 5);

            }
        }

        // Ball panel shared by these four screens: the level title, the points, the ball on its
        // stand and the ball stats. The two language cases differ only in x offsets and in where
        // label 5 is split.
        if (this.state.equals("BEGIN")
                || this.state.equals("PAUSE")
                || this.state.equals("IMPROVEMENTS")
                || this.state.equals("COLOR")) {
            switch (Locale.getLanguage()) {
                case 1:
                    g.drawImage(this.background, 0, 0, Graphics.TOP | Graphics.LEFT);

                    g.drawImage(this.board5Image, 4, 9, Graphics.TOP | Graphics.LEFT);
                    this.font.setColor(0xe4e4e4);
                    // The title is the user map name, the label with the campaign map name, or the
                    // label with the reached level.
                    this.font
                    .drawText(
                            g,
                            67
                            - this.font
                            .stringWidth((this.currentMapName != null
                            ? (this.playingUserMap ? this.currentMapName
                                    : this.ballPanelLabels[0]
                                            + this.currentMapName)
                                            : this.ballPanelLabels[0]
                                                    + GameStorage
                                                    .getDifficultyValue(this.config))) / 2,
                                                    19, (this.currentMapName != null
                                                    ? (this.playingUserMap ? this.currentMapName
                                                            : this.ballPanelLabels[0]
                                                                    + this.currentMapName)
                                                                    : this.ballPanelLabels[0]
                                                                            + GameStorage
                                                                            .getDifficultyValue(this.config)));

                    g.drawImage(this.standImage, this.screenWidth / 4 - 40,
                            94 - this.standImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                    // The points turn red for one second after a refused purchase; user maps show
                    // 0.
                    this.font
                    .setColor(System.currentTimeMillis() - this.notEnoughPointsTime > 1000 ? 0xb0b0b0
                            : 0x00ff0000);

                    this.font.drawText(
                            g,
                            177
                            - this.font
                            .stringWidth(this.ballPanelLabels[1]
                                    + (this.playingUserMap ? 0 : this.config[1]))
                                    / 2, 20, this.ballPanelLabels[1]
                                            + (this.playingUserMap ? 0 : this.config[1]));

                    this.font.setColor(0xe0e0e0);
                    this.font.drawText(
                            g,
                            118
                            + this.font.stringWidth(this.ballPanelLabels[3]) / 2
                            - this.font.stringWidth(this.ballPanelLabels[2]) / 2,
                            45, this.ballPanelLabels[2]);

                    // User maps show the fixed stats 4, 1 and 60 in place of gameParams[1], [0]
                    // and [2].
                    this.font.drawText(
                            g,
                            119
                            + this.font.stringWidth(this.ballPanelLabels[3])
                            / 2
                            - this.font
                            .stringWidth((this.playingUserMap ? 4
                                    : this.gameParams[1])
                                    + this.ballPanelLabels[4]) / 2,
                                    59,
                                    (this.playingUserMap ? 4 : this.gameParams[1])
                                    + this.ballPanelLabels[4]);

                    this.font.drawText(
                            g,
                            119, 73, this.ballPanelLabels[3]);
                    this.font.drawText(
                            g,
                            118
                            + this.font.stringWidth(this.ballPanelLabels[3])
                            / 2
                            - this.font
                            .stringWidth((this.playingUserMap ? 1
                                    : this.gameParams[0])
                                    + this.ballPanelLabels[4]) / 2,
                                    87,
                                    (this.playingUserMap ? 1 : this.gameParams[0])
                                    + this.ballPanelLabels[4]);

                    // Label 5 is split into two lines at character 17 here and at character 22 in
                    // the other language.
                    this.font
                    .drawText(
                            g,
                            116
                            + this.font.stringWidth(this.ballPanelLabels[3])
                            / 2
                            - this.font
                            .stringWidth(this.ballPanelLabels[5]
                                    .substring(0, 17).trim()) / 2,
                                    101,
                                    this.ballPanelLabels[5].substring(0, 17).trim());

                    this.font.drawText(
                            g,
                            117
                            + this.font.stringWidth(this.ballPanelLabels[3])
                            / 2
                            - this.font
                            .stringWidth(this.ballPanelLabels[5]
                                    .substring(17).trim()) / 2,
                                    115,
                                    this.ballPanelLabels[5].substring(17).trim());

                    this.font
                    .drawText(
                            g,
                            118
                            + this.font.stringWidth(this.ballPanelLabels[3])
                            / 2
                            - this.font
                            .stringWidth((this.playingUserMap ? 60
                                    : this.gameParams[2])
                                    + this.ballPanelLabels[6]) / 2,
                                    129,
                                    (this.playingUserMap ? 60
                                            : this.gameParams[2])
                                    + this.ballPanelLabels[6]);
                    break;

                case 0:
                    g.drawImage(this.background, 0, 0, Graphics.TOP | Graphics.LEFT);

                    g.drawImage(this.board5Image, 4, 9, Graphics.TOP | Graphics.LEFT);
                    this.font.setColor(0xe4e4e4);
                    this.font
                    .drawText(
                            g,
                            67
                            - this.font
                            .stringWidth((this.currentMapName != null
                            ? (this.playingUserMap ? this.currentMapName
                                    : this.ballPanelLabels[0]
                                            + this.currentMapName)
                                            : this.ballPanelLabels[0]
                                                    + GameStorage
                                                    .getDifficultyValue(this.config))) / 2,
                                                    19, (this.currentMapName != null
                                                    ? (this.playingUserMap ? this.currentMapName
                                                            : this.ballPanelLabels[0]
                                                                    + this.currentMapName)
                                                                    : this.ballPanelLabels[0]
                                                                            + GameStorage
                                                                            .getDifficultyValue(this.config)));

                    g.drawImage(this.standImage, this.screenWidth / 4 - 45,
                            94 - this.standImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                    this.font
                    .setColor(System.currentTimeMillis() - this.notEnoughPointsTime > 1000 ? 0xb0b0b0
                            : 0x00ff0000);

                    this.font.drawText(
                            g,
                            179
                            - this.font
                            .stringWidth(this.ballPanelLabels[1]
                                    + (this.playingUserMap ? 0 : this.config[1])) / 2,
                                    20, this.ballPanelLabels[1]
                                            + (this.playingUserMap ? 0 : this.config[1]));

                    this.font.setColor(0xe0e0e0);
                    this.font.drawText(
                            g,
                            113
                            + this.font.stringWidth(this.ballPanelLabels[3])
                            / 2
                            - this.font.stringWidth(this.ballPanelLabels[2]) / 2,
                            45, this.ballPanelLabels[2]);
                    this.font.drawText(
                            g,
                            114
                            + this.font.stringWidth(this.ballPanelLabels[3])
                            / 2
                            - this.font
                            .stringWidth((this.playingUserMap ? 4
                                    : this.gameParams[1])
                                    + this.ballPanelLabels[4]) / 2,
                                    59,
                                    (this.playingUserMap ? 4 : this.gameParams[1])
                                    + this.ballPanelLabels[4]);

                    this.font.drawText(
                            g,
                            114, 73, this.ballPanelLabels[3]);
                    this.font
                    .drawText(
                            g,
                            113
                            + this.font.stringWidth(this.ballPanelLabels[3])
                            / 2
                            - this.font
                            .stringWidth((this.playingUserMap ? 1
                                    : this.gameParams[0])
                                    + this.ballPanelLabels[4]) / 2,
                                    87,
                                    (this.playingUserMap ? 1 : this.gameParams[0])
                                    + this.ballPanelLabels[4]);
                    this.font
                    .drawText(
                            g,
                            111
                            + this.font.stringWidth(this.ballPanelLabels[3])
                            / 2
                            - this.font
                            .stringWidth(this.ballPanelLabels[5]
                                    .substring(0, 22).trim()) / 2,
                                    101,
                                    this.ballPanelLabels[5].substring(0, 22).trim());

                    this.font.drawText(
                            g,
                            111
                            + this.font.stringWidth(this.ballPanelLabels[3])
                            / 2
                            - this.font
                            .stringWidth(this.ballPanelLabels[5]
                                    .substring(22).trim()) / 2,
                                    115,
                                    this.ballPanelLabels[5].substring(22).trim());

                    this.font
                    .drawText(
                            g,
                            113
                            + this.font.stringWidth(this.ballPanelLabels[3])
                            / 2
                            - this.font
                            .stringWidth((this.playingUserMap ? 60
                                    : this.gameParams[2])
                                    + this.ballPanelLabels[6]) / 2,
                                    129,
                                    (this.playingUserMap ? 60
                                            : this.gameParams[2])
                                    + this.ballPanelLabels[6]);

                    break;
                default:
                    break;
            }

            // The shine image is created on the first panel draw.
            if (this.ballShineImage == null) {
                createShineImage();
            }
            // Drawn with its bottom centre at the given point, over the ball on the stand.
            g
            .drawImage(this.ballShineImage, this.screenWidth / 4 - 4,
                    121 - this.standImage.getHeight() / 2, Graphics.HCENTER | Graphics.BOTTOM);

        }
        if (this.state.equals("BEGIN")) {
            // List top, from the same formula handleInput uses for its hit tests.
            int y = 158
                    + ((this.screenHeight - 158) / 2 - (this.buttonImage
                            .getHeight() << 1)) - 28;
            // The list clip also sets listHeight, which keyboard scrolling reads.
            g.setClip(0, y - 5, this.screenWidth, this.listHeight = this.screenHeight
                    - y);
            y += this.listScroll;
            for (int i = 0; i < 4; i++) {
                g.drawImage(this.beginIndex == i && this.beginSelectPressed ? this.buttonImageFocused
                        : this.buttonImage,
                        this.screenWidth / 2 - this.buttonImage.getWidth() / 2,
                        y + i * (this.buttonImage.getHeight() + 12), Graphics.TOP | Graphics.LEFT);
                if (this.beginIndex != i) {
                    this.font.setColor(0);
                } else {
                    this.font.setColor(0xe0e0e0);
                }
                this.font.drawText(g, this.screenWidth / 2
                        - this.font.stringWidth(this.beginLabels[i]) / 2, y + i
                        * (this.buttonImage.getHeight() + 12)
                        + this.buttonImage.getHeight() / 2 - 7,
                        this.beginLabels[i]);
            }
            // Shop hint overlay: three lines, the first including the current points, and an OK
            // button.
            if (this.showShopHint) {
                g.setClip(0, 0, this.screenWidth, this.screenHeight);
                g.drawImage(this.beginPanel, this.screenWidth / 2
                        - this.beginPanel.getWidth() / 2, this.screenHeight / 2
                        - this.beginPanel.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                this.font.setColor(0x00ffffff);
                for (int i = 0; i < 3; i++) {
                    String msg = i == 0 ? this.shopHintLabels[0]
                            + this.config[1] + this.shopHintLabels[1] : this.shopHintLabels[i + 1];

                            this.font.drawText(g, this.screenWidth / 2
                                    - this.font.stringWidth(msg) / 2,
                                    this.screenHeight / 2 - this.board7Image
                                    .getHeight()
                                    / 2 + i * 17 + 2 + 17, msg);
                }
                this.shopHintOkButton.paint(g, this.screenWidth / 2 + this.beginPanel.getWidth()
                        / 2 - this.buttonImages2[0].getWidth() - 6,
                        this.screenHeight / 2 + this.beginPanel.getHeight() / 2
                        - this.buttonImages2[0].getHeight() - 7,
                        this.buttonImages2);
                this.font.setColor(0xe0e0e0);
                this.font.drawText(g, this.screenWidth / 2
                        + this.beginPanel.getWidth() / 2
                        - this.buttonImages2[0].getWidth() / 2
                        - this.font.stringWidth(Locale.getString(59)) / 2 - 6,
                        this.screenHeight / 2 + this.beginPanel.getHeight() / 2
                        - this.buttonImages2[0].getHeight() / 2 - 14,
                        Locale.getString(59));
            }
        }
        if (this.state.equals("PAUSE")) {
            int y = 158
                    + ((this.screenHeight - 158) / 2 - (this.buttonImage
                            .getHeight() << 1)) - 28;
            g.setClip(0, y - 5, this.screenWidth, this.listHeight = this.screenHeight
                    - y);
            y += this.listScroll;
            for (int i = 0; i < 4; i++) {
                g.drawImage(this.pauseIndex == i && this.pauseSelectPressed ? this.buttonImageFocused
                        : this.buttonImage,
                        this.screenWidth / 2 - this.buttonImage.getWidth() / 2,
                        y + i * (this.buttonImage.getHeight() + 12), Graphics.TOP | Graphics.LEFT);
                if (this.pauseIndex != i) {
                    this.font.setColor(0);
                } else {
                    this.font.setColor(0xe0e0e0);
                }
                // User maps use the map pause labels, whose third entry leads back to the map
                // menu.
                this.font.drawText(g, this.screenWidth / 2
                        - this.font.stringWidth(this.playingUserMap ? this.mapPauseLabels[i]
                                : this.pauseLabels[i]) / 2, y + i
                                * (this.buttonImage.getHeight() + 12)
                                + this.buttonImage.getHeight() / 2 - 7, this.playingUserMap ? this.mapPauseLabels[i]
                                        : this.pauseLabels[i]);
            }
        }
        if (this.state.equals("RESTART_AT_PAUSE")) {
            g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            this.font.setColor(0x00FFFFFF);
            // Confirm screens place two text lines starting 67 pixels above the centre of the
            // space below y 152, then two buttons 12 pixels apart.
            int y = 152
                    + ((this.screenHeight - 152) / 2 - buttonImage.getHeight()
                            / 2) - 67;
            this.font.drawText(g, this.screenWidth / 2
                    - this.font.stringWidth(this.pauseConfirmLabels[0]) / 2, y,
                    this.pauseConfirmLabels[0]);
            y += 18;
            this.font.drawText(g, this.screenWidth / 2
                    - this.font.stringWidth(this.pauseConfirmLabels[1]) / 2, y,
                    this.pauseConfirmLabels[1]);
            y += 20 + 13;
            g.drawImage(this.restartIndex == 0 && this.restartSelectPressed ? this.buttonImageFocused
                    : this.buttonImage,
                    this.screenWidth / 2 - this.buttonImage.getWidth() / 2, y,
                    Graphics.TOP | Graphics.LEFT);
            if (this.restartIndex == 0) {
                this.font.setColor(0xe0e0e0);
            } else {
                this.font.setColor(0);
            }
            this.font.drawText(g, this.screenWidth / 2
                    - this.font.stringWidth(this.pauseConfirmLabels[4]) / 2, y
                    + this.buttonImage.getHeight() / 2 - 7, this.pauseConfirmLabels[4]);
            y += this.buttonImage.getHeight() + 12;
            g.drawImage(this.restartIndex == 1 && this.restartSelectPressed ? this.buttonImageFocused
                    : this.buttonImage,
                    this.screenWidth / 2 - this.buttonImage.getWidth() / 2, y,
                    Graphics.TOP | Graphics.LEFT);
            if (this.restartIndex == 1) {
                this.font.setColor(0xe0e0e0);
            } else {
                this.font.setColor(0);
            }
            this.font.drawText(g, this.screenWidth / 2
                    - this.font.stringWidth(this.pauseConfirmLabels[5]) / 2, y
                    + this.buttonImage.getHeight() / 2 - 7, this.pauseConfirmLabels[5]);
        }
        if (this.state.equals("HELP_IN_PAUSE")) {

            g.drawImage(this.background, 0, 0, Graphics.TOP | Graphics.LEFT);
            drawHelpDialog(g, 1);
            int x = this.screenWidth - this.buttonImages2[0].getWidth() - 5;
            int y = this.screenHeight - this.buttonImages2[0].getHeight() - 5;
            this.helpInPauseButton.paint(g, x, y, this.buttonImages2);
            this.font
            .drawText(
                    g,
                    x
                    + this.buttonImages2[0].getWidth()
                    / 2
                    - this.font.stringWidth(Locale
                            .getString(60)) / 2 + 1, y
                            + this.buttonImages2[0].getHeight()
                            / 2 - 7,
                            Locale.getString(60));
        }
        if (this.state.equals("EXIT_FROM_PAUSE")) {
            g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            this.font.setColor(0x00FFFFFF);
            int y = 152
                    + ((this.screenHeight - 152) / 2 - buttonImage.getHeight()
                            / 2) - 67;
            this.font.drawText(g, this.screenWidth / 2
                    - this.font.stringWidth(this.pauseConfirmLabels[2]) / 2, y,
                    this.pauseConfirmLabels[2]);
            y += 18;
            this.font.drawText(g, this.screenWidth / 2
                    - this.font.stringWidth(this.pauseConfirmLabels[3]) / 2, y,
                    this.pauseConfirmLabels[3]);
            y += 20 + 13;
            g.drawImage(this.exitIndex == 0 && this.exitSelectPressed ? this.buttonImageFocused
                    : this.buttonImage,
                    this.screenWidth / 2 - this.buttonImage.getWidth() / 2, y,
                    Graphics.TOP | Graphics.LEFT);
            if (this.exitIndex == 0) {
                this.font.setColor(0xe0e0e0);
            } else {
                this.font.setColor(0);
            }
            this.font.drawText(g, this.screenWidth / 2
                    - this.font.stringWidth(this.pauseConfirmLabels[4]) / 2, y
                    + this.buttonImage.getHeight() / 2 - 7, this.pauseConfirmLabels[4]);
            y += this.buttonImage.getHeight() + 12;
            g.drawImage(this.exitIndex == 1 && this.exitSelectPressed ? this.buttonImageFocused
                    : this.buttonImage,
                    this.screenWidth / 2 - this.buttonImage.getWidth() / 2, y,
                    Graphics.TOP | Graphics.LEFT);
            if (this.exitIndex == 1) {
                this.font.setColor(0xe0e0e0);
            } else {
                this.font.setColor(0);
            }
            this.font.drawText(g, this.screenWidth / 2
                    - this.font.stringWidth(this.pauseConfirmLabels[5]) / 2, y
                    + this.buttonImage.getHeight() / 2 - 7, this.pauseConfirmLabels[5]);
        }
        // The swatch board under the panel, a yellow square behind the highlighted colour, and the
        // five ball images 28 pixels apart.
        if (this.state.equals("COLOR")) {
            g.drawImage(this.boardImage, this.screenWidth / 2, 9
                    + this.board5Image.getHeight(), Graphics.TOP | Graphics.HCENTER);

            g.setColor(0x00eee8aa);
            g.fillRect(51 + this.colorIndex * 28, 58
                    + this.board5Image.getHeight(), 24, 24);
            // Loaded on first use and dropped when the screen is left.
            if (this.ballFrames == null) {
                loadBallFrames();
            }
            for (int i = 0; i < 5; i++) {
                g.drawImage(this.ballFrames[i], 50 + i * 28
                        + this.screenWidth / 2 - this.boardImage.getWidth() / 2, 61
                        + this.board5Image.getHeight(), 0);
            }
            this.dialogFont.setColor(0x00e0e0e0);

            g.drawImage(!dialogButton1Down ? this.softButtonImage
                    : this.buttonImageFocused,
                    this.screenWidth - this.softButtonImage.getWidth() - 2,
                    this.screenHeight - this.softButtonImage.getHeight() - 2, 0);
            this.dialogFont.drawText(
                    g,
                    this.screenWidth
                    - 2
                    - this.buttonImage.getWidth()
                    / 2
                    - this.font
                    .stringWidth(this.ballPanelLabels[17])
                    / 2,
                    this.screenHeight - 2 - this.buttonImage.getHeight()
                    + this.font.getLineHeight() / 2,
                    this.ballPanelLabels[17]);

            int x = 2;
            int y = this.screenHeight - this.softButtonImage.getHeight() - 2;
            // The buy label stays dim unless the highlighted colour is purchasable.
            g.drawImage(dialogButton0Down ? this.buttonImageFocused
                    : this.softButtonImage, x, y, 0);
            this.dialogFont.setColor(this.colorPurchasable ? 0x00e0e0e0
            : 0x00444444);
            this.dialogFont.drawText(
                    g,
                    x
                    + this.buttonImage.getWidth()
                    / 2
                    - this.font
                    .stringWidth(this.ballPanelLabels[16])
                    / 2,
                    y
                    + this.font.getLineHeight() / 2,
                    this.ballPanelLabels[16]);

        }
        if (this.state.equals("IMPROVEMENTS")) {
            // The clip also sets upgradeListHeight for handleInput.
            g.setClip(0, 153, this.screenWidth,
                    this.upgradeListHeight = this.screenHeight - 16 - 158);

            int y = 158 - this.upgradeScroll.getValue();
            for (int i = 0; i < 4; i++) {
                switch (i) {
                    case 0:
                        g.drawImage(this.colorImage, 10, y + this.improvementTops[i]
                                + this.improvementHeights[i] / 2
                                - this.colorImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);

                        break;
                    case 1:
                        g.drawImage(this.goImage, 10, y + this.improvementTops[i]
                                + this.improvementHeights[i] / 2
                                - this.goImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);

                        break;
                    case 2:
                        g.drawImage(this.jumpIcon, 10, y
                                + this.improvementTops[i]
                                        + this.improvementHeights[i] / 2
                                        - this.jumpIcon.getHeight()
                                        / 2, Graphics.TOP | Graphics.LEFT);

                        break;
                    case 3:
                        g.drawImage(this.reboundIcon, 10, y
                                + this.improvementTops[i]
                                        + this.improvementHeights[i] / 2
                                        - this.reboundIcon.getHeight()
                                        / 2, Graphics.TOP | Graphics.LEFT);

                        break;
                    default:
                        break;
                }

                this.font.setColor(0xe4e4e4);
                // Each entry is laid out with the shared font at its scrolled position and drawn
                // at once, which leaves that entry as the font's current text.
                this.font.setText(i == 0 ? this.ballPanelLabels[15]
                        : this.ballPanelLabels[i + 7], 70, y + this.improvementTops[i],
                        this.screenWidth - 80, 50);
                this.font.drawText(g, false);
                // The highlighted entry gets a grey frame that reaches 5 pixels past it on each
                // side.
                if (i == this.upgradeIndex) {
                    g.setColor(0x00b0b0b0);
                    g.drawRect(5, y + this.improvementTops[i] - 5, this.screenWidth
                            - 10, this.improvementHeights[i] + 10);
                }
            }

            g.setClip(0, 0, this.screenWidth, this.screenHeight);

            this.font.setColor(0x00f0f0f0);
            int x = (this.screenWidth - this.font.stringWidth(Locale
                    .getString(39))) - 10;
            this.improvementsBackButton.paint(g,
                    x + this.font.stringWidth(Locale.getString(39)) / 2
                    - this.buttonImages[0].getWidth() / 2, this.screenHeight
                    - 20 + 7 - this.buttonImages[0].getHeight() / 2,
                    this.buttonImages);
            this.font.drawText(g, x, this.screenHeight - 20,
                    Locale.getString(39));

            // Locked notice for the fourth upgrade, with an OK button.
            if (this.showUpgradeLocked) {
                g.drawImage(this.dialogImage, this.screenWidth / 2
                        - this.dialogImage.getWidth() / 2, this.screenHeight / 2
                        - this.dialogImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                this.font.setColor(0x00e0e0e0);
                for (int i = 0; i < 2; i++) {
                    this.font.drawText(g, this.screenWidth / 2
                            - this.font.stringWidth(this.upgradeLockedLabels[i])
                            / 2, this.screenHeight / 2 - 22 + (i << 4),
                            this.upgradeLockedLabels[i]);
                }

                this.improvementsConfirmButton
                .paint(g, this.screenWidth / 2
                        + this.dialogImage.getWidth() / 2
                        - this.buttonImages2[0].getWidth() - 5,

                        this.screenHeight / 2
                        + this.dialogImage.getHeight() / 2
                        - this.buttonImages2[0].getHeight() - 5,

                        this.buttonImages2);
                this.font.drawText(
                        g,
                        this.screenWidth / 2 + this.dialogImage.getWidth() / 2
                        - this.buttonImages2[0].getWidth() / 2
                        - this.font.stringWidth(this.upgradeLockedLabels[2]) / 2 - 5,
                        this.screenHeight / 2 + this.dialogImage.getHeight() / 2
                        - this.buttonImages2[0].getHeight() / 2 - 12,
                        this.upgradeLockedLabels[2]);
            }

        }
        // Level list; only rows touching the visible band are drawn.
        if (this.state.equals("SL")) {
            g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            int height = this.levelListHeight;
            int scroll = -this.levelScroll.getValue();
            g.setClip(this.screenWidth / 2 - this.buttonImage.getWidth() / 2,
                    150, this.buttonImage.getWidth(), height + 5);
            this.font.setColor(0x00ddddDD);

            for (int i = 0; i < this.levelCount; i++) {
                int y;
                // Rows are the button height plus 8 apart from y 150, shifted by the scroll.
                if ((y = scroll + 150 + i * (this.buttonImage.getHeight() + 8)) > 150
                        - this.buttonImage.getHeight()
                        && y <= height + 150) {
                    g
                    .drawImage(
                            this.levelIndex == i && this.levelSelectPressed ? this.buttonImageFocused
                                    : this.buttonImage,
                                    this.screenWidth / 2
                                    - this.buttonImage.getWidth() / 2,
                                    y, Graphics.TOP | Graphics.LEFT);
                    if (this.levelIndex != i) {
                        this.font.setColor(0);
                    } else {
                        this.font.setColor(0xe0e0e0);
                    }
                    this.font.drawText(g, this.screenWidth
                            / 2
                            - this.font.stringWidth(Locale
                                    .getString(40) + (i + 1)) / 2, y
                                    + this.buttonImage.getHeight() / 2 - 7,
                                    Locale.getString(40) + (i + 1));
                    // levels beyond the reached one are covered
                    if (i >= GameStorage.getDifficultyValue(this.config)) {
                        g.drawImage(this.coverImage, this.screenWidth / 2
                                - this.coverImage.getWidth() / 2, y
                                + this.buttonImage.getHeight() / 2
                                - this.coverImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
            g.setClip(0, 0, this.screenWidth, this.screenHeight);
            this.font.setColor(0x00f0f0f0);
            int x = this.screenWidth - this.font.stringWidth(Locale.getString(39))
                    - 14;
            this.slBackButton.paint(
                    g,
                    x
                    + this.font.stringWidth(Locale.getString(39))
                    / 2
                    - this.buttonImages[0].getWidth() / 2 + 4,
                    this.screenHeight - 19 + 7 - this.buttonImages[0].getHeight()
                    / 2 - 1, this.buttonImages);
            this.font.drawText(g, x + 4, this.screenHeight - 20,
                    Locale.getString(39));
            this.levelScroll.paint(g);
        }
        // Three buttons centred in the space below y 150, 15 pixels apart and shifted by
        // difficultyScroll.
        if (this.state.equals("SD")) {
            g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            this.font.setColor(0x00ddddDD);
            for (int i = 0; i < 3; i++) {
                g.drawImage(this.difficultyIndex == i && this.difficultySelectPressed ? this.buttonImageFocused
                        : this.buttonImage,
                        this.screenWidth / 2 - this.buttonImage.getWidth() / 2,
                        150 + (this.screenHeight - 150) / 2
                        - (this.buttonImage.getHeight()
                                + this.buttonImage.getHeight() + 15)
                                + this.difficultyScroll + i
                                * (this.buttonImage.getHeight() + 15),
                                Graphics.TOP | Graphics.LEFT);
                if (this.difficultyIndex != i) {
                    this.font.setColor(0);
                } else {
                    this.font.setColor(0xe0e0e0);
                }
                this.font.drawText(g, this.screenWidth / 2
                        - this.font.stringWidth(this.ballPanelLabels[12 + i]) / 2,
                        150
                        + (this.screenHeight - 150)
                        / 2
                        - (this.buttonImage.getHeight() + this.buttonImage
                                .getHeight() + 15)
                                + this.difficultyScroll + i
                                * (this.buttonImage.getHeight() + 15)
                                + this.buttonImage.getHeight() / 2 - 7,
                                this.ballPanelLabels[12 + i]);
            }
            g.setClip(0, 0, this.screenWidth, this.screenHeight);
            // Locked notice for hard difficulty.
            if (this.showHardLocked) {
                g.drawImage(this.dialogImage, this.screenWidth / 2
                        - this.dialogImage.getWidth() / 2, this.screenHeight / 2
                        - this.dialogImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                this.font.setColor(0x00e0e0e0);
                this.font.drawText(g, this.screenWidth / 2
                        - this.font.stringWidth(Locale.getString(41)) / 2,
                        this.screenHeight / 2 - 30, Locale.getString(41));
                this.font.drawText(
                        g,
                        this.screenWidth / 2
                        - this.font.stringWidth(Locale.getString(42)) / 2 + 1,
                        this.screenHeight / 2 - 15, Locale.getString(42));
                this.font.drawText(g, this.screenWidth / 2
                        - this.font.stringWidth(Locale.getString(43)) / 2,
                        this.screenHeight / 2 + 1, Locale.getString(43));

                int x = this.screenWidth / 2
                        + this.dialogImage.getWidth()
                        / 2
                        - this.font.stringWidth(Locale.getString(39))
                        - 16;
                this.sdBackButton.paint(
                        g,
                        x
                        + this.font.stringWidth(Locale.getString(39))
                        / 2
                        - this.buttonImages[0].getWidth()
                        / 2,
                        this.screenHeight / 2
                        + this.dialogImage.getHeight() / 2 - 20 + 7
                        - this.buttonImages[0].getHeight() / 2,
                        this.buttonImages);
                this.font.drawText(g, x, this.screenHeight / 2
                        + this.dialogImage.getHeight() / 2 - 20,
                        Locale.getString(39));
            }

        }

        // CAST runs three phases timed by frameTime: the difficulty message, the bonus, and the
        // credits scrolling up. Phases 0 and 1 fade their text in at 102 alpha per second,
        // reaching 255 at 2.5 s, and fade it out over their last 2.5 s.
        if (this.state.equals("CAST")) {
            if (!this.castStarted) {
                this.font.setBold(true);
                this.castStarted = true;
                this.castPhase = 0;
            }
            g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

            if (this.castPhase == 0) {
                // At 1 s the alpha is 102; phase 0 holds from 2.5 s and fades out from 5 s to 7.5
                // s.
                int alpha = (int) (this.castTimer < 2.5 ? 102
                        * this.castTimer : this.castTimer >= 5 ? 102 * (7.5f
                                - this.castTimer) : 255);
                this.font.setColor(alpha << 24 | 0xe4e4e4);
                this.font.drawText(g,
                        this.screenWidth / 2 - this.font.stringWidth(this.castLabels[0]) / 2,
                        220, this.castLabels[0]);
                this.font.drawText(g,
                        this.screenWidth / 2 - this.font.stringWidth(this.castLabels[1]) / 2,
                        244, this.castLabels[1]);
                // The difficulty message uses label config[4] + 1, so labels 2 to 4.
                this.font
                .drawText(
                        g,
                        this.screenWidth
                        / 2
                        - this.font
                        .stringWidth(this.castLabels[this.config[4] + 1])
                        / 2,
                        260, this.castLabels[this.config[4] + 1]);
                this.castTimer += this.frameTime;
                if (this.castTimer >= 7.5) {
                    this.castTimer = 0f;
                    this.castPhase = 1;
                }
            }
            if (this.castPhase == 1) {
                int alpha = (int) (this.castTimer < 2.5 ? 102
                        * this.castTimer : this.castTimer >= 7.5 ? 102 * (10f - this.castTimer) : 255);
                this.font.setColor(alpha << 24 | 0xe4e4e4);
                // With hard just unlocked, the bonus line comes with five more lines and the
                // credits follow; otherwise only the bonus line shows, and the cast ends after 10
                // s.
                if (this.bonusShown) {
                    int bonuses[] = new int[] { 500, 700, 1000 };

                    this.font
                    .drawText(
                            g,
                            this.screenWidth
                            / 2
                            - this.font
                            .stringWidth("+"
                                    + bonuses[this.config[4] - 1]
                                                    + this.castLabels[5]) / 2,
                                                    210,
                                                    "+" + bonuses[this.config[4] - 1] + this.castLabels[5]);
                    this.font.drawText(g,
                            this.screenWidth / 2
                            - this.font.stringWidth(this.castLabels[6]) / 2,
                            234, this.castLabels[6]);
                    this.font.drawText(g,
                            this.screenWidth / 2
                            - this.font.stringWidth(this.castLabels[7]) / 2,
                            250, this.castLabels[7]);
                    this.font.drawText(g,
                            this.screenWidth / 2
                            - this.font.stringWidth(this.castLabels[8]) / 2,
                            274, this.castLabels[8]);
                    this.font.drawText(g,
                            this.screenWidth / 2
                            - this.font.stringWidth(this.castLabels[9]) / 2,
                            290, this.castLabels[9]);
                    this.font.drawText(g,
                            this.screenWidth / 2
                            - this.font.stringWidth(this.castLabels[10]) / 2,
                            306, this.castLabels[10]);

                } else {
                    int bonuses[] = new int[] { 500, 700, 1000 };

                    this.font
                    .drawText(
                            g,
                            this.screenWidth
                            / 2
                            - this.font
                            .stringWidth("+"
                                    + bonuses[this.config[4] - 1]
                                                    + this.castLabels[5]) / 2,
                                                    190,
                                                    "+" + bonuses[this.config[4] - 1] + this.castLabels[5]);
                }
                this.castTimer += this.frameTime;
                if (this.castTimer >= 10) {
                    if (this.bonusShown) {
                        this.castTimer = 0f;
                        this.castPhase = 2;
                    } else {
                        this.font.setBold(false);
                        this.font.setColor(0xffffff);
                        this.aboutLines = null;
                        this.bonusShown = false;
                        this.castStarted = false;
                        this.audio.stop();
                        playMainMusic();
                        this.state = "MENU";
                    }
                }
            }
            // Credits: the about title and body, wrapped once and clipped to the band from y 150.
            if (this.castPhase == 2) {
                g.setClip(0, 150, this.screenWidth, 150 + (this.screenHeight - 160));
                if (this.aboutLines == null) {

                    this.font.wrapText(this.messages[2][0] + this.messages[2][1], 30, this.aboutScroll, this.screenWidth - 60);
                    this.aboutLines = this.font.getLines();
                }

                // Lines start at y 150 + (screenHeight - 160) and move up 15 pixels per second, 14
                // pixels apart.
                this.aboutScroll = 150 + (this.screenHeight - 160) - (int) (15 * this.castTimer);

                this.castTimer += this.frameTime;
                for (int i = 0; i < this.aboutLines.length; i++) {
                    int y = this.aboutScroll + i * 14;
                    if (y >= 0 && y < this.screenHeight) {
                        int midY;
                        // Alpha peaks in the middle of the band and falls to 0 at y 150 and at the
                        // screen bottom. With a height of 320 the middle is 230, and a line at 270
                        // gets 255 / 90 * 50, about 141.
                        int alpha = (int) (y > (midY = 150 + (this.screenHeight - 160) / 2) ? (255f / (this.screenHeight - midY)) * (this.screenHeight - y)
                                : (255 / (midY - 150f)) * (y - 150));
                        this.font.setColor(alpha << 24 | 0xe4e4e4);
                        this.font.drawText(g, this.screenWidth / 2 - this.font.stringWidth(this.aboutLines[i]) / 2, y,
                                this.aboutLines[i]);
                    }
                }
                // The cast ends when the last line has passed y 150.
                if (this.aboutScroll + this.aboutLines.length * 14 < 150) {
                    this.font.setBold(false);
                    this.font.setColor(0xffffff);
                    this.aboutLines = null;
                    this.bonusShown = false;
                    this.castStarted = false;
                    this.audio.stop();
                    playMainMusic();
                    this.state = "MENU";
                }
            }
        }

        // Play view: the background, the level layers at the camera offset, the lift cables, the
        // joystick, the pause icon, the countdown or result panel, the clock and any overlay.
        if (this.state.equals("GAME") || this.state.equals("LIFT_ENTER") || this.state.equals("LIFT_EXIT")
                || this.state.equals("TIME_OUT") || this.state.equals("GAME_OVER")) {
            if (this.bgImage != null) {
                g.drawImage(this.bgImage, this.screenWidth / 2 - this.bgImage.getWidth() / 2,
                        this.screenHeight / 2 - this.bgImage.getHeight() / 2,
                        Graphics.TOP | Graphics.LEFT);
            }

            // Layers are drawn at the camera offset computed at the end of handleInput.
            this.board.paintLayers(g, this.boardX, this.boardY);

            // lift cables
            if ((this.state.equals("LIFT_ENTER") || this.state
                    .equals("PAUSE")) && this.leftLift.getY() > this.boardLayout[0][1]) {
                g.setColor(0);
                // Two cables, 17 and 22 pixels right of the shaft's left edge, run from the shaft
                // top down to the lift.
                g.drawLine(this.boardX + this.boardLayout[0][0] + 17,
                        this.boardY + this.boardLayout[0][1],
                        this.boardX + this.boardLayout[0][0] + 17,
                        this.boardY + this.leftLift.getY() - 1);
                g.drawLine(this.boardX + this.boardLayout[0][0] + 22,
                        this.boardY + this.boardLayout[0][1],
                        this.boardX + this.boardLayout[0][0] + 22,
                        this.boardY + this.leftLift.getY() - 1);
            }

            // The exit lift's cables, drawn while that lift is below its shaft top.
            if ((this.state.equals("LIFT_EXIT") || this.state
                    .equals("PAUSE")) && this.rightLift.getY() > this.boardLayout[1][1]) {
                g.setColor(0);
                g.drawLine(this.boardX + this.boardLayout[1][0] + 17,
                        this.boardY + this.boardLayout[1][1],
                        this.boardX + this.boardLayout[1][0] + 17,
                        this.boardY + this.rightLift.getY() - 1);
                g.drawLine(this.boardX + this.boardLayout[1][0] + 22,
                        this.boardY + this.boardLayout[1][1],
                        this.boardX + this.boardLayout[1][0] + 22,
                        this.boardY + this.rightLift.getY() - 1);
            }

            if (this.animator != null) {
                this.animator.paint(g);
            }
            // The pause icon sits in the corner that handleInput tests: bottom-right on keyboard
            // devices, top-left on touch devices.
            if (this.state.equals("GAME")
                    || this.state.equals("LIFT_ENTER")
                    || this.state.equals("LIFT_EXIT"))
                g.drawImage(pausePressed ? this.pausePressedImage
                        : this.pauseImage, !touchScreen ? this.screenWidth
                                - this.pauseImage.getWidth() - 1 : 1, !touchScreen ? this.screenHeight
                                        - this.pauseImage.getHeight() - 2 : 2, Graphics.TOP | Graphics.LEFT);

            // The countdown panel shows while the clock reports it visible.
            if ((this.state.equals("GAME") || this.state.equals("LIFT_ENTER"))
                    && this.clock.isCountdownVisible()) {
                // The panels show level 1 for user maps, otherwise the listed level or the reached
                // level.
                this.clock.paintCountdown(g, this.userMapLoaded ? 1 : this.fromLevelSelect ? this.levelIndex + 1 : GameStorage.getDifficultyValue(this.config));
            }

            if (this.state.equals("LIFT_EXIT") && this.clock.isResultVisible()) {
                this.clock.paintResult(g, this.userMapLoaded ? 1 : this.fromLevelSelect ? this.levelIndex + 1 : GameStorage.getDifficultyValue(this.config), this.reward, this.userMapLoaded || this.fromLevelSelect);
            }

            g.setColor(0);
            // The clock is drawn only when config[7] enables it.
            if (this.config[7] == 1) {
                if (this.state.equals("GAME")
                        || this.state.equals("LIFT_ENTER")
                        || this.state.equals("LIFT_EXIT")
                        || this.state.equals("TIME_OUT") || this.state.equals("PAUSE") || this.state.equals("GAME_OVER")) {
                    // Before play it shows the full limit, or 0 when counting up. During GAME it
                    // runs live, in other states it shows the stored elapsed time, and the
                    // overlays freeze it.
                    if (this.state.equals("LIFT_ENTER")) {
                        if (!this.countUp) {
                            this.clockTime = this.timeLimit;
                        } else {
                            this.clockTime = 0;
                        }
                    } else {
                        if (this.state.equals("GAME")) {
                            this.clockTime = System.currentTimeMillis()
                                    - this.levelStartTime;
                        } else {
                            this.clockTime = this.elapsedTime;
                        }
                        if (!this.countUp) {
                            this.clockTime = this.timeLimit - this.clockTime;
                        }
                        if (this.showTutorial) {
                            this.clockTime = this.timeLimit;
                        }
                        if (this.showSecretNotice) {
                            this.clockTime = this.timeLimit - this.secretNoticeTime;
                        }
                    }
                    // the countdown turns red in its last fifth
                    if (this.countUp
                            || this.clockTime > this.timeLimit * 0.2f) {
                        g.setColor(0x009F9F9F);
                    } else {
                        g.setColor(0x00FF0000);
                    }
                    // Minutes and seconds: 75500 ms shows as 1:15.
                    int sec = (int) ((this.clockTime - this.clockTime / 60000 * 60000) / 1000);
                    String min = "" + this.clockTime / 60000;
                    String dots = ":";
                    String secText = (sec < 10 ? "0" : "") + sec;
                    if (this.state.equals("GAME")
                            || this.state.equals("LIFT_ENTER")
                            || this.state.equals("LIFT_EXIT")
                            || this.state.equals("TIME_OUT")
                            || this.state.equals("GAME_OVER")) {
                        g.drawImage(this.hourglassImage, this.screenWidth
                                - this.hourglassImage.getWidth() - 6, 3, Graphics.TOP | Graphics.LEFT);
                        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,
                                Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                        g.drawString(min, this.screenWidth
                                - this.hourglassImage.getWidth()
                                - g.getFont().stringWidth(secText)
                                - g.getFont().stringWidth(dots)
                                - g.getFont().stringWidth(min) - 15, 3
                                + this.hourglassImage.getHeight() / 2
                                - g.getFont().getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                        g.drawString(dots, this.screenWidth
                                - this.hourglassImage.getWidth()
                                - g.getFont().stringWidth(secText)
                                - g.getFont().stringWidth(dots) - 13, 3
                                + this.hourglassImage.getHeight() / 2
                                - g.getFont().getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                        g.drawString(secText, this.screenWidth
                                - this.hourglassImage.getWidth()
                                - g.getFont().stringWidth(secText) - 11, 3
                                + this.hourglassImage.getHeight() / 2
                                - g.getFont().getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                    }

                }

                // Tutorial overlay: three lines, an OK button and the bouncing arrow.
                if (this.showTutorial && this.state.equals("GAME")) {
                    g.drawImage(this.board7Image, this.screenWidth / 2
                            - this.board7Image.getWidth() / 2, this.screenHeight
                            / 2 - this.board7Image.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                    this.font.setColor(0xffffff);
                    for (int i = 0; i < 3; i++) {
                        this.font.drawText(g, this.screenWidth / 2
                                - this.font.stringWidth(this.tutorialLabels[i]) / 2,
                                this.screenHeight / 2
                                - this.board7Image.getHeight() / 2
                                + (i << 4) + 17, this.tutorialLabels[i]);
                    }

                    this.tutorialOkButton.paint(g, this.screenWidth / 2 + this.board7Image
                            .getWidth() / 2
                            - this.buttonImages2[0].getWidth() - 5,

                            this.screenHeight / 2 + this.board7Image.getHeight()
                            / 2 - this.buttonImages2[0].getHeight() - 7,

                            this.buttonImages2);
                    this.font.setColor(0xe0e0e0);
                    this.font
                    .drawText(
                            g,
                            this.screenWidth
                            / 2
                            + this.board7Image.getWidth()
                            / 2
                            - this.buttonImages2[0].getWidth()
                            / 2
                            - this.font
                            .stringWidth(this.tutorialLabels[3])
                            / 2 - 5,
                            this.screenHeight / 2
                            + this.board7Image.getHeight()
                            / 2
                            - this.buttonImages2[0].getHeight()
                            / 2 - 14,
                            this.tutorialLabels[3]);
                    g.drawImage(this.arrowImage, (int) this.tutorialArrowPos[0], (int) this.tutorialArrowPos[1], Graphics.TOP | Graphics.LEFT);
                }
                // Secret overlay, laid out like the tutorial without the arrow.
                if (this.showSecretNotice && this.state.equals("GAME")) {
                    g.drawImage(this.board7Image, this.screenWidth / 2
                            - this.board7Image.getWidth() / 2, this.screenHeight
                            / 2 - this.board7Image.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                    this.font.setColor(0xffffff);
                    for (int i = 0; i < 3; i++) {
                        this.font.drawText(g, this.screenWidth / 2
                                - this.font.stringWidth(this.secretLabels[i]) / 2,
                                this.screenHeight / 2
                                - this.board7Image.getHeight() / 2
                                + (i << 4) + 17, this.secretLabels[i]);
                    }
                    this.secretOkButton.paint(g, this.screenWidth / 2 + this.board7Image
                            .getWidth() / 2
                            - this.buttonImages2[0].getWidth() - 5,

                            this.screenHeight / 2 + this.board7Image.getHeight()
                            / 2 - this.buttonImages2[0].getHeight() - 7,

                            this.buttonImages2);
                    this.font.setColor(0xe0e0e0);
                    this.font
                    .drawText(
                            g,
                            this.screenWidth
                            / 2
                            + this.board7Image.getWidth()
                            / 2
                            - this.buttonImages2[0].getWidth()
                            / 2
                            - this.font
                            .stringWidth(this.secretLabels[3])
                            / 2 - 5,
                            this.screenHeight / 2
                            + this.board7Image.getHeight()
                            / 2
                            - this.buttonImages2[0].getHeight()
                            / 2 - 14,
                            this.secretLabels[3]);
                }
            }

            // Two lines and two buttons centred on the screen.
            if (this.state.equals("TIME_OUT")) {
                g.drawImage(this.board11Image, this.screenWidth / 2
                        - this.board11Image.getWidth() / 2, this.screenHeight / 2
                        - this.board11Image.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                this.font.setColor(0x00e0e0e0);

                for (int i = 0; i < 2; i++) {
                    this.font.drawText(g, this.screenWidth / 2
                            - this.font.stringWidth(this.timeOutLabels[i]) / 2,
                            this.screenHeight / 2 - this.board11Image.getHeight()
                            / 2 + 16 + i * 18, this.timeOutLabels[i]);
                }

                g.drawImage(this.timeOutIndex == 0 && this.timeOutSelectPressed ? this.buttonImageFocused
                        : this.buttonImage, this.screenWidth / 2
                        - this.buttonImage.getWidth() / 2, this.screenHeight / 2
                        - this.buttonImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                if (this.timeOutIndex == 0) {
                    this.font.setColor(0xffffff);
                } else {
                    this.font.setColor(0);
                }
                this.font.drawText(g, this.screenWidth / 2
                        - this.font.stringWidth(this.timeOutLabels[2]) / 2,
                        this.screenHeight / 2 - 7, this.timeOutLabels[2]);
                g.drawImage(this.timeOutIndex == 1 && this.timeOutSelectPressed ? this.buttonImageFocused
                        : this.buttonImage,
                        this.screenWidth / 2 - this.buttonImage.getWidth() / 2,
                        this.screenHeight / 2 + this.buttonImage.getHeight() / 2
                        + 14, Graphics.TOP | Graphics.LEFT);
                if (this.timeOutIndex == 1) {
                    this.font.setColor(0xffffff);
                } else {
                    this.font.setColor(0);
                }
                this.font.drawText(g, this.screenWidth / 2
                        - this.font.stringWidth(this.timeOutLabels[3]) / 2,
                        this.screenHeight / 2 + this.buttonImage.getHeight() + 7,
                        this.timeOutLabels[3]);

            }
            // The game-over panel appears only after the explosion.
            if (this.state.equals("GAME_OVER")
                    && !this.gameOverHidden) {
                g.drawImage(this.board11Image, this.screenWidth / 2
                        - this.board11Image.getWidth() / 2, this.screenHeight / 2
                        - this.board11Image.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                this.font.setColor(0x00e0e0e0);

                for (int i = 0; i < 2; i++) {
                    this.font.drawText(g, this.screenWidth / 2
                            - this.font.stringWidth(this.gameOverLabels[i]) / 2,
                            this.screenHeight / 2 - this.board11Image.getHeight()
                            / 2 + 16 + i * 18, this.gameOverLabels[i]);
                }
                g.drawImage(this.gameOverIndex == 0 && this.gameOverSelectPressed ? this.buttonImageFocused
                        : this.buttonImage, this.screenWidth / 2
                        - this.buttonImage.getWidth() / 2, this.screenHeight / 2
                        - this.buttonImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                if (this.gameOverIndex == 0) {
                    this.font.setColor(0xffffff);
                } else {
                    this.font.setColor(0);
                }
                this.font.drawText(g, this.screenWidth / 2
                        - this.font.stringWidth(this.gameOverLabels[2]) / 2,
                        this.screenHeight / 2 - 7, this.gameOverLabels[2]);
                g.drawImage(this.gameOverIndex == 1 && this.gameOverSelectPressed ? this.buttonImageFocused
                        : this.buttonImage,
                        this.screenWidth / 2 - this.buttonImage.getWidth() / 2,
                        this.screenHeight / 2 + this.buttonImage.getHeight() / 2
                        + 14, Graphics.TOP | Graphics.LEFT);
                if (this.gameOverIndex == 1) {
                    this.font.setColor(0xffffff);
                } else {
                    this.font.setColor(0);
                }
                this.font.drawText(g, this.screenWidth / 2
                        - this.font.stringWidth(this.gameOverLabels[3]) / 2,
                        this.screenHeight / 2 + this.buttonImage.getHeight() + 7,
                        this.gameOverLabels[3]);

            }

        }
        // The editor, the map list, the new-map form and the records table draw themselves.
        if (this.state.equals("CREATE_MAP")) {
            this.font.setColor(0);
            this.mapEditor.paint(g);
        }
        if (this.state.equals("CREATE_MAP_EXIT")) {
            g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            this.font.setColor(0x00FFFFFF);
            int y = 152
                    + ((this.screenHeight - 152) / 2 - buttonImage.getHeight()
                            / 2) - 67;
            this.font.drawText(g, this.screenWidth / 2
                    - this.font.stringWidth(this.editorExitLabels[0]) / 2, y,
                    this.editorExitLabels[0]);
            y += 18;
            this.font.drawText(g, this.screenWidth / 2
                    - this.font.stringWidth(this.editorExitLabels[1]) / 2, y,
                    this.editorExitLabels[1]);
            y += 20 + 13;
            g.drawImage(this.editorExitIndex == 0 && this.editorExitSelectPressed ? this.buttonImageFocused
                    : this.buttonImage,
                    this.screenWidth / 2 - this.buttonImage.getWidth() / 2, y,
                    Graphics.TOP | Graphics.LEFT);
            if (this.editorExitIndex == 0) {
                this.font.setColor(0xe0e0e0);
            } else {
                this.font.setColor(0);
            }
            this.font.drawText(g, this.screenWidth / 2
                    - this.font.stringWidth(this.editorExitLabels[2]) / 2, y
                    + this.buttonImage.getHeight() / 2 - 7,
                    this.editorExitLabels[2]);
            y += this.buttonImage.getHeight() + 12;
            g.drawImage(this.editorExitIndex == 1 && this.editorExitSelectPressed ? this.buttonImageFocused
                    : this.buttonImage,
                    this.screenWidth / 2 - this.buttonImage.getWidth() / 2, y,
                    Graphics.TOP | Graphics.LEFT);
            if (this.editorExitIndex == 1) {
                this.font.setColor(0xe0e0e0);
            } else {
                this.font.setColor(0);
            }
            this.font.drawText(g, this.screenWidth / 2
                    - this.font.stringWidth(this.editorExitLabels[3]) / 2, y
                    + this.buttonImage.getHeight() / 2 - 7,
                    this.editorExitLabels[3]);
        }
        if (this.state.equals("CREATE_MAP_MENU")) {
            this.font.setColor(0x00FFFFFF);
            this.mapMenu.paint(g);
        }
        if (this.state.equals("CREATE_MAP_BEGIN")) {
            this.font.setColor(0xc0c0c0);
            this.mapSetup.paint(g);
        }

        if (this.state.equals("TABLE_RECORDS")) {
            this.font.setColor(0);
            this.recordTable.paint(g);
            if (this.recordTable.getScrollBar() != null) {
                this.recordTable.getScrollBar().paint(g);
            }
        }
        updateFps();
    }

	// Draws the lines centered horizontally and returns the y below the last one.
	public final int drawLines (Graphics g, String[] str, int yPos) {
		for (int i = 0; i < str.length; i++) {
			font.drawText(g, screenWidth / 2 - font.stringWidth(str[i]) / 2, yPos, str[i]);
			yPos += 14;
		}
		return yPos;
	}

	private void drawHelpDialog (Graphics g, int scroll) {
		// The help texts are wrapped to the board width minus 22 and the scroll bar is made on the
		// first call only; helpWrapped keeps later frames from repeating this.
		if (helpWrapped != 1) {
			helpLines = new String [messages[1].length][];

			for (int i = 0; i < helpLines.length; i++) {
				font.wrapText(messages[1][i], 0, 0, board3Image.getWidth() - 22);
				helpLines [i] = font.getLines();
			}

			// 14 pixels per line across the first four texts.
			int totalHeight =
				helpLines [0].length * 14 +
				helpLines [1].length * 14 +
				helpLines [2].length * 14 +
				helpLines [3].length * 14;

			helpScroll = 
				new ScrollBar (
					screenWidth / 2 - board3Image.getWidth() / 2 + 10,
					screenHeight / 2 - board3Image.getHeight() / 2 + 10,
					board3Image.getWidth() - 18,
					board3Image.getHeight() - 40,
					totalHeight - (board3Image.getHeight() - 40),
					totalHeight, true
				);
			helpWrapped = 1;
		}

		g.drawImage (
			board3Image, 
			screenWidth / 2 - board3Image.getWidth() / 2, screenHeight / 2 - board3Image.getHeight() / 2,
			Graphics.TOP | Graphics.LEFT
		);

		font.setColor(0xE0E0E0);

		// Text is centred on the middle of the screen, half of 14 pixels per line, so 10 lines
		// start 70 pixels above the middle. Page 0 shows text 0, and page 1 shows texts 2 and 3
		// one after the other.
		int halfTextHeight = pager.getIndex() == 0 ? helpLines [0].length * 7 : (helpLines[2].length + helpLines[3].length) * 7;
		int yPos = screenHeight / 2 - halfTextHeight;
		int origX = screenWidth / 2 - board3Image.getWidth() / 2 + 10;
		int origY = screenHeight / 2 - board3Image.getHeight() / 2 + 10;

		// Clipped to the board's text area.
		g.setClip (origX, origY, board3Image.getWidth() - 20, board3Image.getHeight() - 40);

		if (pager.getIndex() == 0) {
			// The scroll range is set for the page shown.
			helpScroll.maxValue = helpLines [0].length * 14;
			drawLines (g, helpLines [0], yPos);
		}

		else {
			helpScroll.maxValue = (helpLines[2].length + helpLines[3].length) * 14;
			yPos = drawLines (g, helpLines [2], yPos);
			drawLines (g, helpLines [3], yPos);
		}

		// Draw the arrows.
		g.setClip (0, 0, screenWidth, screenHeight);
		pager.paint(g);

		// Only the arrow toward the other page is drawn, coloured by its press state.
		if (pager.getIndex() == 1) {
			g.setColor (prevPageColor);
			g.fillTriangle (
				pager.getX() - 8, pager.getY() + 2,
				pager.getX() - 8, pager.getY() + pager.getHeight() - 2,
				pager.getX() - 18, pager.getY() + pager.getHeight() / 2
			);
		}

		else { 
			g.setColor (nextPageColor);
			g.fillTriangle (
				pager.getX() + pager.getWidth() + 8, pager.getY() + 2,
				pager.getX() + pager.getWidth() + 8, pager.getY() + pager.getHeight() - 2,
				pager.getX() + pager.getWidth() + 18, pager.getY() + pager.getHeight() / 2
			);
		}
	}

	/**
	 * Handles the key entry box. OK with a non-empty code asks the server, stores the answer as
	 * the registration flag and shows the result dialog; OK and Cancel both return the display to
	 * the game canvas.
	 */
	public final void commandAction (Command c, Displayable d) {
		if (c == okCommand) {
			if (!inputBox.getString().trim().equals ("")) {
				String userId = inputBox.getString().trim();
				String resp = "";

				// Ask the server whether the entered code is valid.
				try {
					// The code goes into the request query as entered, after trimming.
					HttpConnection con = (HttpConnection) Connector.open ("http://host.example/vvsfbva/dsdsaw.php?c=" + userId);
					con.setRequestProperty ("Referer", "http://vavabfbafa");

					InputStream in = con.openInputStream();
					ByteArrayOutputStream bout = new ByteArrayOutputStream ();

					int read;
					byte buf [] = new byte [1024];

					// Reads the whole reply in chunks of 1024 bytes until read returns -1.
					while (true) {
						read = in.read (buf);

						if (read + 1 == 0)
							break;

						bout.write (buf, 0, read);
					}

					in.close();
					con.close();

					// A failed request leaves the reply empty, which counts as not registered.
					resp = new String (bout.toByteArray(), "UTF-8");
					resp = resp.trim();
					bout.close();
				}

				catch (IOException e) {
					e.printStackTrace();
				}

				// Only the exact reply "1" registers the copy.
				fullVersion = resp.equals ("1");
				GameStorage.saveGameDataFlag (fullVersion);

				// On success the device identifiers are stored, and initialize compares them on
				// later starts.
				if (fullVersion)
					GameStorage.saveProfile(PlatformInfo.imei, (byte)PlatformInfo.getDeviceCode(), PlatformInfo.platform);

				if (fullVersion) {
					state = "DIALOG0";
					dialogShown = true;
					dialogFont.setText (dialogLabels [5], screenWidth / 2 - dialogImage.getWidth() / 2, screenHeight / 2, dialogImage.getWidth(), dialogImage.getHeight() - buttonImages [0].getHeight());
				}

				else {
					state = "DIALOG-1";
					dialogShown = true;
					// The reply "0" gets label 7; any other reply, including an empty one, gets
					// label 9.
					dialogFont.setText (resp.equals ("0") ? dialogLabels [7] : dialogLabels[9], screenWidth / 2 - dialogImage.getWidth() / 2, screenHeight / 2, dialogImage.getWidth(), dialogImage.getHeight() - buttonImages [0].getHeight());
				}

				dialogButton1Down = false;
			}

			// The box is emptied after every OK, even when the entry was blank.
			inputBox.setString ("");
		}

		RB2MIDlet.rb2.midlet.display.setCurrent (RB2MIDlet.rb2.canvas);
	}

    // leaves the map editor after the map was saved and shows the refreshed map list
    private void closeMapEditor() {
        System.gc();
        openMapMenu();
    }

    // the phone paused the MIDlet during a level: same as the pause button
    public final void pauseGame() {
        // Stores the running time and the current screen, so resuming from PAUSE returns to that
        // screen; the resume shifts levelStartTime only when that screen was GAME.
        pauseIndex = 0;
        clock.mark();
        stateBeforePause = state;
        elapsedTime = System.currentTimeMillis() - levelStartTime;
        state = "PAUSE";
    }
}
