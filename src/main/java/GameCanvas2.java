import javax.microedition.io.Connector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class GameCanvas2 implements Runnable, CommandListener {

	private boolean              showAllMenus;
	private boolean              heroAlive;
	private boolean              ballLaunched;
	private boolean              animating;
	private boolean              ballFalling;
	private boolean              heroActive;
	private boolean              ballMoving;
	private boolean              busy2;
	private boolean              canContinue;
	private boolean              cleared;
	private boolean              autoPlay;
	private boolean              isDragging;
	private boolean              helpOpen;
	private boolean              dragging;
	private boolean              dragLock;
	private boolean              menuBackFlag;
	private boolean              fromMapList;
	private boolean              editingMapName;
	private boolean              bonusShown;
	private boolean              bonusActive;
	private boolean              alignRight;
	public  boolean              busy;
	private boolean              gameOverHidden;
	private boolean              countUp;
	private boolean              scoreChanged;
	private boolean              castStarted;
	private boolean              gameOver;
	private boolean              gameOver2;
	private boolean              pendingLoad;
	private boolean              inMenu;
	public  int                  screenWidth;
	public  int                  screenHeight;
	private int                  frameSkip;
	private int                  ballsLeft;
	private int                  itemHeight;
	private int                  itemPadding;
	private int                  rowStep;
	private int                  mapListMaxScroll;
	private int                  boardY;
	private int                  dragDelta;
	private int                  boardTop;
	private int                  aboutScroll;
	private int                  dialogHeight;
	private int                  hitCount;
	private int                  itemSpacing;
	private int                  maxRowY;
	private int                  restartIndex;
	private int                  columnCount;
	private int                  ballIndex;
	private int                  gameOverIndex;
	private int                  aboutScroll2;
	private int                  pendingGameMode;
	private int                  mapIndex;
	private int                  liftDirection;
	private int                  settingsIndex;
	private int                  dialogIndex;
	private int                  maxScroll;
	private int                  colorDefault = 13684944;
	private int                  colorSelected = 13684944;
	private int                  index;
	private int                  gridSpacing;
	private int                  pressY;
	private int                  panelHeight;
	private int                  releaseX;
	private int                  loadingPhase;
	private int                  lastTouchX;
	private int                  lastTouchY;
	private int                  dialog3Selection;
	private int                  hoverCell;
	private int                  frameCount0;
	private int                  scrollX;
	private int                  scrollY;
	private int                  menuIndex;
	private int[]                ballTypes;
	private int[]                optionValues;
	private int[]                counters;
	private int[]                rowOffsets;
	private int[]                columnOffsets;
	private int[]                focusPoint;
	private int[]                borderColors = {6710886, 6710886, 6710886, 6710886, 6710886, 6710886, 6710886, 6710886};
	private int[]                itemStates;
	private int[][]              cellFlags;
	private int[][]              cellTypes;
	private float                castTimer;
	private float                aboutOffset;
	private float                loadAlpha;
	private float                scrollSpeed;
	private float[]              gameParams;
	private float[]              col;
	private long                 animCounter;
	private long                 elapsedTime;
	private long                 elapsedBase;
	private long                 frameCount;
	private long                 comboTime;
	private long                 lastFpsTime;
	private long                 bonusTime;
	private long                 lastGcTime;
	private long                 frameInterval;
	private long                 dropTime;
	private long                 animCounter0;
	private String[]             beginLabels;
	private String[]             improvementsLabels;
	private String[]             keyNames;
	private String[]             footerTexts;
	private String[]             hintLabels;
	private String[]             menuLabels;
	private String[]             pauseLabels;
	private String[]             settingsLabels;
	private String[]             aboutLines;
	private String[]             gameOverLabels;
	private String[]             bonusLabels;
	private String[]             missionTexts;
	private String[]             ballNames;
	private String[]             levelNames;
	private String[]             dialogLines;
	private String[]             confirmLabels;
	private String[]             languageNames;
	private String[]             recordLines;
	private String[][]           helpPages;
	private String[][]           mapNames;
	private Image                backBuffer;
	private Image                logoImage;
	private Image                backgroundImage;
	public  Image                background;
	private Image                bgImage;
	private Image                standImage;
	private Image                ballImage;
	private Image                improvementIcon2;
	private Image                goImage;
	private Image                improvementIcon3;
	private Image                boxFrame;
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
	private Image                arrowIcon;
	private Image                arrowImage;
	private Image                titleImage;
	private Image[]              iconImages;
	private Image[]              addlImages;
	private Image[]              flagImages;
	private Image[]              buttonImages;
	private Image[]              buttonImages2;
	private Image[]              arrowImages;
	private Image[]              digitImages;
	private Image[]              iconImages2;
	private Image[]              closeButtonImages;
	private Button               leftPanel;
	private Button               newGameCancelButton;
	private Button               settingsArrow;
	public  Button               bottomPanel;
	private Button               aboutBackButton;
	private Button               bonusPanel;
	private Button               exitButton;
	private Button               helpInPauseButton;
	private Button               improvementsBackButton;
	private Button               slBackButton;
	private Button               sdBackButton;
	private Button               missionButton;
	private Button               beginBackButton;
	private Button               ballPanel;
	private Button               improvementsConfirmButton;
	private Sprite2              player;
	private Sprite2              leftLift;
	private Sprite2              rightLift;
	private Image[][]            destructionImages;
	private Animator             animator;
	private DropAnimator         dropAnimator;
	private Collider             collider;
	private TimedMessage         timedMessage;
	private GameBoard            gameBoard;
	private GridModel            gridModel;
	private GridModel            backupGridModel;
	private ResourceLoader       resourceLoader;
	private LayerGroup           backgroundLayer;
	private LayerGroup           boardLayer;
	private LayerGroup           ballLayer;
	private LayerGroup           effectLayer;
	private LayerGroup           hudLayer;
	private LayerGroup           menuLayer;
	private LayerGroup           dialogLayer;
	private Entity[]             entities;
	private Scene                scene;
	private Hud                  hud;
	private Tracker              tracker;
	private Particles            particles;
	private GameStorage          gameData;
	private Scheduler            scheduler;
	private Graphics             bufferGraphics;
	public  String               currentScreen;
	public  String               nextScreen;
	public  RB2MIDlet            midlet;
	private AudioController      audioController;
	private static boolean       touchSupported;
	public  boolean              active;
	public  boolean[]            keyStates;
	public  int                  score;
	public  int                  bestScore;
	public  int                  level;
	public  int                  levelCount;
	public  int                  timeLeft;
	public  int                  pointerX = -1;
	public  int                  pointerY = -1;
	public  int                  pressedX = -1;
	public  int                  pressedY = -1;
	public  int                  selectedRow = -1;
	public  int                  selectedColumn = -1;
	public  GameCanvas           canvas;
	private String               dialogSubtitle;
	public  static boolean       started;
	private String               licenseText;
	private String               dialogLine1;
	private String               infoText;
	private String               dialogTitle;
	private String[]             licenseLines;
	private static boolean       imagesLoaded;
	private static boolean       dialogButton0Down;
	private static boolean       dialogButton1Down;
	private static boolean       dialogButton2Down;
	private static boolean       dialogButton3Down;
	private Image                checkboxOff;
	private Image                colorImage;
	private Image                boardImage;
	private TextBox              inputBox;
	private Command              okCommand;
	private Command              cancelCommand;
	private int                  comboCount;
	private int                  colorDisabled = 10066329;
	private int                  backgroundColor = 10066329;
	private int                  fadeStep;
	private int                  textOffset = 0;
	private int                  cellWidth = 28;
	private int                  cellHeight = 12;
	private boolean              inGame;
	private boolean              frameReady;
	private boolean              dialogVisible;
	private long                 lastKeyTime;
	private int                  colorIndex;
	private boolean              colorBackOn;
	private boolean              fullScreen;
	private Image                castBadge;
	private Image[]              ballFrames;
	private Overlay              overlay;
	private Entity               selectedEntity;

    public GameCanvas2(RB2MIDlet midlet, AudioController audioController) {
        this.midlet = midlet;
        this.audioController = audioController;
        this.canvas = new GameCanvas(this);
        touchSupported = this.canvas.hasPointerEvents() && this.canvas.hasPointerMotionEvents() && this.canvas.hasRepeatEvents();
        this.canvas.setFullScreenMode(true);

        initialize();

        loadingPhase = 1;
    }
    
    private void createShineImage() {
        int frameNum = this.colorBackOn ? this.colorIndex : (int)gameParams[3];
        this.castBadge = Image.createImage(
            this.resourceLoader.getImage("balls_shine"),
            frameNum * 16, 0, 16, 16, 0
        );
        UnDemo.gc();
    }
    
    private void loadBallFrames() {
        Image ballSheet = this.resourceLoader.getImage("balls");
        this.ballFrames = new Image[5];

        for (int idx = 0; idx < this.ballFrames.length; ++idx) {
            this.ballFrames[idx] = Image.createImage(ballSheet, idx * 18, 0, 18, 18, 0);
        }

        UnDemo.gc();
    }
    
    private static boolean isRegistered() {
        return imagesLoaded;
    }

    private void sendKeyBySms() {
        MessageConnection conn = null;

        try {
            String url = "sms://" + dialogLine1;
            conn = (MessageConnection) Connector.open(url);
            TextMessage msg = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
            msg.setPayloadText(dialogTitle);
            conn.send(msg);
            conn.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showKeyTextBox() {
        RB2MIDlet.rb2.midlet.display.setCurrent(inputBox);
    }

    private void initialize() {
        okCommand     = new Command("Ok", Command.OK, 0);
        cancelCommand = new Command(Locale.getLanguage() == 0 ? "\u041e\u0442\u043c\u0435\u043d\u0430" : "Cancel", Command.CANCEL, 1);
        inputBox      = new TextBox(Locale.getLanguage() == 0 ? "\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u043a\u043b\u044e\u0447 (online)" : "Enter a key (online)", "", 50, 0);
        inputBox.addCommand(okCommand);
        inputBox.addCommand(cancelCommand);
        inputBox.setCommandListener(this);
        this.keyStates = new boolean[3];
        this.resourceLoader = new ResourceLoader("/resources/graphics.dat");
        this.logoImage = this.resourceLoader.getImage("logo");

        this.iconImages   = new Image[22];
        this.gameData     = new GameStorage();
        this.showAllMenus = GameStorage.hasOtherRecordStores();
        this.optionValues = GameStorage.loadGameValues();
        this.optionValues = GameStorage.loadGameValues();
        this.gameParams   = GameStorage.loadBallValues();

        Image ballSheet = this.resourceLoader.getImage("balls");
        this.ballImage = Image.createImage(ballSheet, (int)gameParams[3] * 18, 0, 18, 18, 0);
        this.player = new Sprite2(this.ballImage, 18, 18);
        this.leftLift = new Sprite2(this.resourceLoader.getImage("lift"), 40, 60);
        this.rightLift = new Sprite2(this.resourceLoader.getImage("lift"), 40, 60);
        this.iconImages[13] = this.resourceLoader.getImage("points");
        this.backgroundImage = this.resourceLoader.getImage("bg_menu");
        this.background = this.resourceLoader.getImage("bg_begin");
        this.standImage = this.resourceLoader.getImage("stand");
        this.improvementIcon2 = this.resourceLoader.getImage("jump");
        this.goImage = this.resourceLoader.getImage("go");
        this.improvementIcon3 = this.resourceLoader.getImage("rebound");
        this.boxFrame = this.resourceLoader.getImage("box_frame");
        this.boxFrameSelected = this.resourceLoader.getImage("box_frame_selected");
        this.boxFramePressed = this.resourceLoader.getImage("box_frame_pressed");
        this.buttonImage = this.resourceLoader.getImage("old_frame");
        this.checkboxOff = this.buttonImage;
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
        this.arrowImages = new Image[] {
            this.resourceLoader.getImage("button_long2_np"), this.resourceLoader.getImage("button_long2_p")
        };
        this.digitImages = new Image[] {
            this.resourceLoader.getImage("button_long3_np"), this.resourceLoader.getImage("button_long3_p")
        };
        this.iconImages2 = new Image[] {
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
        this.leftPanel = new Button();
        this.newGameCancelButton = new Button();
        this.settingsArrow = new Button();
        this.bottomPanel = new Button();
        this.aboutBackButton = new Button();
        this.bonusPanel = new Button();
        this.exitButton = new Button();
        this.helpInPauseButton = new Button();
        this.improvementsBackButton = new Button();
        this.slBackButton = new Button();
        this.sdBackButton = new Button();
        this.missionButton = new Button();
        this.beginBackButton = new Button();
        this.ballPanel = new Button();
        this.improvementsConfirmButton = new Button();
        Image addlImage = this.resourceLoader.getImage("addl");
        this.addlImages = new Image[7];
        int i = 0;
        while (i < 5) {
            this.addlImages[i] = Image.createImage(addlImage, i * 28, 0, 28, 21, 0);
            i =i+1;
        }
        this.arrowIcon = this.resourceLoader.getImage("ball_like_selection");
        this.itemSpacing = this.boxFrame.getHeight() + 10;
        this.destructionImages = new Image[5][8];
        // frame rectangles (x, y, width, height) inside each destruction sheet
        int[][] t = new int[][] {{0, 10, 16, 18}, {17, 10, 18, 18}, {36, 8, 22, 22}, {59, 7, 26, 24}, {87, 1, 31, 33}, {120, 1, 38, 35}, {3, 42, 53, 34}, {62, 40, 61, 36}};
        int k = 0;
        while (k < 5) {
            Image destructionImage = this.resourceLoader.getImage("destruction" + k);
            i = 0;
            while (i < 8) {
                this.destructionImages[k][i] = Image.createImage(destructionImage, t[i][0], t[i][1], t[i][2], t[i][3], 0);
                i =i+1;
            }
            ++k;
        }
        this.gridSpacing = 52;
        this.screenWidth = this.canvas.getWidth();
        this.screenHeight = this.canvas.getHeight();
        this.focusPoint = new int[2];
        this.maxRowY = (this.screenHeight - 150) / this.itemSpacing * this.itemSpacing - 10;
        this.dialogHeight = (this.screenHeight - 40) / this.itemSpacing * this.itemSpacing - 10;
        int i2 = this.buttonImage.getHeight() + 8;
        this.panelHeight = (this.screenHeight - 150) / i2 * i2 - 8;
        if (!this.canvas.isDoubleBuffered()) {
            this.backBuffer = Image.createImage(this.screenWidth, this.screenHeight);
            this.bufferGraphics = this.backBuffer.getGraphics();
            this.bufferGraphics.setClip(0, 0, this.screenWidth, this.screenHeight);
            this.bufferGraphics.setFont(Font.getFont(64, 1, 8));
        }
        if (this.optionValues[8] != 0) {
            Locale.setLanguage(this.optionValues[8] - 1);
        } else {
            Locale.setLanguage(1);
        }
        initTexts();
        this.currentScreen = "LOGO";
        // the stored registration stays valid only on the device it was made for
        if (imagesLoaded = GameStorage.readGameDataFlag()) {
            if ((PlatformInfo.imei == null && GameStorage.readGameDataString(3).equals("0")) || (PlatformInfo.imei != null && PlatformInfo.imei.equals(GameStorage.readGameDataString(3)))) {
                if ((PlatformInfo.getDeviceCode() + "").equals(GameStorage.readGameDataString(4))) {
                    if ((PlatformInfo.platform == null && GameStorage.readGameDataString(5).equals("0")) || (PlatformInfo.platform != null && PlatformInfo.platform.equals(GameStorage.readGameDataString(5)))) {
                        imagesLoaded = true;
                    } else {
                        GameStorage.saveGameDataFlag(false);
                        imagesLoaded = false;
                    }
                } else {
                    GameStorage.saveGameDataFlag(false);
                    imagesLoaded = false;
                }
            } else {
                GameStorage.saveGameDataFlag(false);
                imagesLoaded = false;
            }
        }
        new Thread(this).start();
    }
}
