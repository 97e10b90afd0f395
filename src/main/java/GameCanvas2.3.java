import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Image;

public final class GameCanvas2 implements Runnable, CommandListener {

    private boolean showAllMenus;
    private boolean autoPlay;
    private boolean countUp;
    private boolean fromMapList;
    private boolean canContinue;
    private boolean castStarted;
    private boolean gameOver;
    private boolean dragLock;
    private boolean menuBackFlag;
    private boolean paused;
    private boolean levelComplete;
    private boolean timeOver;
    private boolean soundEnabled;
    private boolean vibrationEnabled;
    private boolean keyUpPressed;
    private boolean keyDownPressed;
    private boolean keyLeftPressed;
    private boolean keyRightPressed;
    public boolean busy;
    private boolean keyFirePressed;
    private boolean gameOverHidden;
    public int screenWidth;
    public int screenHeight;
    private int levelId;
    private int mapPixWidth;
    private int mapPixHeight;
    private int mapTime;
    private int levelPoints;
    private int selectedLevel;
    private int beginIndex;
    private int lives;
    private int settingsIndex;
    private int aboutScroll2;
    private int[] config;
    private int[] exitBox;
    private int[][] boardLayout;
    private float frameDelta;
    private float aboutOffset;
    private float[] gameParams;
    private long fps;
    private long elapsedTime;
    private long lastFpsTime;
    private long fpsInterval;
    private long frameCount;
    private String[][] helpPages;
    public Image background;
    private Image bgImage;
    private Image ballImage;
    private Image dialogImage;
    private Image board3Image;
    private Image aboutImage;
    private Image beginImage;
    private Image joyImage;
    private Image titleImage;
    private Image[] addlImages;
    private Image[] buttonImages;
    private Image[] buttonImages2;
    private Image[] arrowImages;
    private Image[] digitImages;
    private Image[] toolImages;
    private Image[] closeButtonImages;
    private Sprite2 player;
    private Sprite2 leftLift;
    private Sprite2 rightLift;
    private LayerGroup board;
    private Ball ball;
    private DropAnimator inputHandler;
    private Collider collider;
    private TimedMessage effects;
    private TextRenderer font;
    private ResourceLoader resourceLoader;
    private ScrollBar buttonA;
    private ScrollBar aboutList;
    private ScrollBar buttonC;
    private GameBoard mapEditor;
    private HitTest mapMenu;
    private GridModel gridModel;
    private ScorePanel recordTable;
    private GameStorage gameData;
    private Animator animator;
    public String currentScreen;
    private AudioController audioController;
    private static boolean fullScreen;
    public GameCanvas canvas;
    private String currentMapName;
    private static boolean fullVersion;
    private int backgroundColor = 10066329;
    private int countFrames;
    private int frameSkip = 0;
    private int itemHeight = 28;
    private int itemPadding = 12;
    private boolean frameReady;
    private boolean inMenu;
    private boolean inGame;
    private long lastGcTime;  // переменная для сберегания времени полследней чистки
    private boolean pendingLoad;
    private LevelData mapFile;
    private ArrowPanel arrows;

    private boolean loadLevel(final LevelData mapFile, final String mode) {
        if (mapFile.level - 10 > 0 && !fullVersion) {
            showDemoLimit();
            return false;
        }

        gameOverHidden = true;

        currentMapName = mapFile.level + "";
        levelId = mapFile.getId();
        levelPoints = Integer.parseInt("" + mapFile.get("points"));

        final int[] mapSize = (int[]) mapFile.get("wh");
        Image blockImage = resourceLoader.getImage("block");
        final int[][] mapData = (int[][]) mapFile.get("tiles");


        final int[][] realmap = new int[mapSize[1]][mapSize[0]];


        final int[][] dataGraphicInfo = new int[4][2];


        placeExits(mapData, dataGraphicInfo, blockImage.getWidth(), blockImage.getHeight());

        // exit area (x, y, y + exit lift height)
        exitBox = new int[3];
        exitBox[0] = dataGraphicInfo[2][0];
        exitBox[1] = dataGraphicInfo[2][1];
        exitBox[2] = dataGraphicInfo[2][1] + rightLift.getHeight();

        boardLayout = new int[2][];
        boardLayout[0] = dataGraphicInfo[1];
        boardLayout[1] = dataGraphicInfo[2];

        filterTiles(mapData, realmap, 1, 1);

        final TiledMap iLevelArea = new TiledMap(mapSize[0], mapSize[1], blockImage, blockImage.getWidth(), blockImage.getHeight(), realmap, screenWidth, screenHeight);

        mapPixWidth = mapSize[0] * blockImage.getWidth();
        mapPixHeight = mapSize[1] * blockImage.getHeight();

        final int[] mapTime1 = (int[]) mapFile.get("time");
        autoPlay = false;
        countUp = false;
        fromMapList = false;

        UnDemo.gc();
        mapTime = mapTime1[0] * 60000 + mapTime1[1] * 1000;

        if (mode.equals("JP")) {
            countUp = true;
            autoPlay = true;
        }

        if (mode.equals("JPR")) {
            fromMapList = true;
        }

        switch (config[4]) {
            case 1: {
                mapTime += 10 * 1000;
                countUp = true;
                break;
            }
            case 2: {
                mapTime += 10 * 500;
                break;
            }
            case 3: {
                mapTime += 20 * 50;
                break;
            }
        }

        Image iBlock = blockImage;

        board = new LayerGroup(screenWidth, screenHeight);
        Layout layout = new Layout(dataGraphicInfo, leftLift.getWidth(), rightLift.getHeight());


        //добавляем карту
        layout.addMap(realmap, mapSize[0], mapSize[1], iBlock.getWidth(), iBlock.getHeight());

        filterTiles(mapData, realmap, 5, 8);
        layout.addMap(realmap, mapSize[0], mapSize[1], iBlock.getWidth(), iBlock.getHeight());


        layout.build();

        player.setImage(ballImage, 18, 18);

        ball = new Ball(player, gameParams[1], gameParams[0], 1.0f - gameParams[2] / 100, layout.getBounds(), iBlock.getWidth(), iBlock.getHeight());
        inputHandler = new DropAnimator(leftLift, rightLift, dataGraphicInfo, player);
        UnDemo.gc();
        int i;
        //ДОБяВЛЯЕМ ПРЕПЯТСТВИЯ
        Vector v = new Vector();
        collectSprites(mapData, v, 3, iBlock.getWidth(), iBlock.getHeight());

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
        layout.addTiles(realmap, iBlock.getWidth(), iBlock.getHeight());

        layout.build();

        ball.setSpinners(spinner, layout.getBounds());
        UnDemo.gc();

        board.attachLayer(iLevelArea, 0, 0);

        board.addLayer(leftLift);
        board.addLayer(rightLift);
        board.addLayer(player);

        if (fullScreen) {
            animator = new Animator(screenWidth / 2 - joyImage.getWidth() / 2, screenHeight - screenHeight / 8 - joyImage.getHeight() / 2,
                    joyImage, ball);
        }

        Vector thornV = new Vector();
        collectSprites(mapData, thornV, 1, iBlock.getWidth(), iBlock.getHeight());
        for (i = 0; i < thornV.size(); i++) {
            board.addLayer((Sprite2) thornV.elementAt(i));
        }

        UnDemo.gc();
        filterTiles(mapData, realmap, 3, 4);

        layout = new Layout();
        layout.addTiles(realmap, iBlock.getWidth(), iBlock.getHeight());
        layout.build();
        collider = new Collider(layout.getBounds(), iBlock.getHeight());
        ball.setThorns(layout.getBounds());
        UnDemo.gc();

        Vector fans = new Vector();
        collectSprites(mapData, fans, 2, iBlock.getWidth(), iBlock.getHeight());
        Fan[] fansArray = new Fan[fans.size()];

        for (i = 0; i < fans.size(); i++) {
            fansArray[i] = (Fan) fans.elementAt(i);

            board.addLayer(fansArray[i].getSprite());

        }
        filterTiles(mapData, realmap, 5, 8);

        layout = new Layout();
        layout.addTiles(realmap, iBlock.getWidth(), iBlock.getHeight());
        layout.build();
        ball.setFans(fansArray, layout.getBounds());
        UnDemo.gc();

        Random r = new Random();
        bgImage = null;

        UnDemo.gc();

        bgImage = resourceLoader.getImage("bg_" + (r.nextInt(3) + 1));

        this.inGame = true;
        this.inMenu = false;

        UnDemo.gc();

        return true;
    }

    /**
     * Copies the tiles of mapData whose ids lie within [tileId1, tileId2] into realmap and sets the rest to 0
     */
    private static void filterTiles(int[][] mapData, int[][] realmap, int tileId1, int tileId2) {
        for (int i = 0; i < mapData.length; i++) {
            for (int j = 0; j < mapData[i].length; j++) {
                realmap[i][j] = 0;
                if (mapData[i][j] >= tileId1 && mapData[i][j] <= tileId2) {
                    realmap[i][j] = mapData[i][j];
                }
            }
        }
    }

    private void collectSprites(final int[][] map, final Vector collectV, final int type, final int tileWidth, final int tileHeight) {
        for (int i = 0; i < map.length; i++) {
            for (int j = 0; j < map[i].length; j++) {
                if (type == 1) {
                    if (map[i][j] == 3 || map[i][j] == 4) {
                        final Sprite2 sByd = new Sprite2(resourceLoader.getImage(new StringBuffer().append("thorn_direction_").append(
                                map[i][j] == 3 ? "up"
                                        : "down").toString()), 40, 30);
                        sByd.setPosition(j * tileWidth, i * tileHeight);
                        collectV.addElement(sByd);
                    }
                }
                if (type == 2) {
                    if (map[i][j] >= 5 && map[i][j] <= 8) {
                        Sprite2 sByd = new Sprite2(resourceLoader.getImage(new StringBuffer().append("fan_direction_").append(
                                map[i][j] == 5 ? "up"
                                        : map[i][j] == 6 ? "down"
                                        : map[i][j] == 7 ? "left"
                                        : "right").toString()), 40, 30);
                        sByd.setPosition(j * tileWidth, i * tileHeight);

                        Fan fanS = new Fan(sByd, map[i][j] - 4, 1);
                        fanS.activate();
                        collectV.addElement(fanS);
                    }
                }
                if (type == 3) {
                    if (map[i][j] == 2) {
                        Sprite2 sByd = new Sprite2(resourceLoader.getImage("glass_block"), 40, 60);
                        Sprite2 sByd2 = new Sprite2(resourceLoader.getImage("glass_block"), 40, 60);
                        sByd2.setFrame(6);
                        sByd.setPosition(j * tileWidth, i * tileHeight);
                        sByd2.setPosition(-sByd2.getWidth(), -sByd2.getHeight());
                        collectV.addElement(sByd);
                        collectV.addElement(sByd2);
                    }
                }
            }
        }
    }

    private static void placeExits(final int[][] mapData, int[][] dataGraphicInfo, int tileWidth, int tileHeight) {
        for (int i = 0; i < mapData.length; i++) {
            for (int j = 0; j < mapData[i].length; j++) {

                if (mapData[i][j] >= 9) {
                    final int n = mapData[i][j] == 9 ? 1 : mapData[i][j] == 10 ? 2 : mapData[i][j] == 11 ? 0 : 3;
                    dataGraphicInfo[n][0] = j * tileWidth;
                    dataGraphicInfo[n][1] = i * tileHeight;
                    if (n == 0 || n == 3) {
                        dataGraphicInfo[n][1] += tileHeight;
                    }
                }
            }
        }
    }

    private void editMap() {
        if (fullVersion) {
            mapEditor = new GameBoard(new LevelData(LayerGroup.transformBytes(GameStorage.loadLevelData(mapMenu.getSelectedIndex()))), resourceLoader, screenWidth, screenHeight, board3Image, buttonImages, buttonImages2, arrowImages, toolImages, closeButtonImages, addlImages, font);
            currentScreen = "CREATE_MAP";
        } else {
            showDemoLimit();
        }
    }

    private void createMap(int xSize, int ySize) {

        if (fullVersion) {
            mapEditor = new GameBoard(xSize, ySize, resourceLoader.getImage("blocks"), 40, 30, resourceLoader.getImage("mblocks"), board3Image, resourceLoader.getImage("lift_enter"), resourceLoader.getImage("enter_lift"), resourceLoader.getImage("lift_exit"),
                    resourceLoader.getImage("exit_lift"), buttonImages, buttonImages2, arrowImages, toolImages, closeButtonImages, addlImages, screenWidth, screenHeight, font);
            currentScreen = "CREATE_MAP";
        } else {
            showDemoLimit();
        }
    }

    private void openMapMenu() {

        if (fullVersion) {
            mapMenu = new HitTest(screenWidth, screenHeight, GameStorage.loadLevelNames(), background, board3Image, titleImage, buttonImages, buttonImages2, arrowImages, font);
            currentScreen = "CREATE_MAP_MENU";
        } else {
            showDemoLimit();
        }
    }

    private void openMapCreation() {
        if (fullVersion) {
            gridModel = new GridModel(screenWidth, screenHeight, GameStorage.loadLevelNames().length + 1, background, beginImage, buttonImages2, digitImages, font, this);
            currentScreen = "CREATE_MAP_BEGIN";
        } else {
            showDemoLimit();
        }
    }

    private void openRecordTable() {
        recordTable = new ScorePanel(screenWidth, screenHeight, gameData, background, board3Image, buttonImages, font);
        currentScreen = "TABLE_RECORDS";
    }

    public final void run() {
        long drawTime;
        long frameStart;
        while (true) {
            frameStart = UnDemo.currentTimeMillis();

            if (pendingLoad) {
                if (!busy) {
                    boolean mapLoaded;
                    if (fromMapList) {
                        prepareLevelLoad();
                        mapFile = new LevelData("/resources/maps.dat", selectedLevel + 1);
                        mapLoaded = loadLevel(mapFile, "JPR");
                    } else {
                        prepareLevelLoad();
                        mapFile = new LevelData("/resources/maps.dat", GameStorage.getDifficultyValue(config));
                        mapLoaded = loadLevel(mapFile, "");
                    }
                    if (mapLoaded) {
                        inputHandler.reset();
                        effects.startCountdown();
                        currentScreen = "LIFT_ENTER";
                    }
                } else {
                    prepareLevelLoad();
                    loadLevel(new LevelData(LayerGroup.transformBytes(GameStorage.loadLevelData(mapMenu.getSelectedIndex()))), "JP");
                    currentMapName = GameStorage.loadLevelNames()[mapMenu.getSelectedIndex()];
                    inputHandler.reset();
                    effects.startCountdown();
                    currentScreen = "LIFT_ENTER";
                }

                pendingLoad = false;
            }
            updateState();
            if (this.inMenu && frameReady) {  // пропускаем перерисовку части кадров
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
            drawTime = UnDemo.currentTimeMillis() - frameStart;

            if (!inGame) {
                if (!inMenu) {   // проверяем скока тратится времени на вывод одного кадра
                    if (drawTime > 1000.0F / itemHeight) {    // и присваиваем количество кадров которые пропустить
                        frameSkip = 1;
                    } else if (drawTime > 1000.0F / itemPadding) {
                        frameSkip = 2;
                    }
                    frameReady = true;
                    this.inMenu = true;
                }
            } else {
                this.inGame = false;
            }

            if (frameStart - this.lastGcTime - 15000 > 0) {
                UnDemo.gc();
                this.lastGcTime = frameStart;
            }
            try {
                drawTime = 25 - drawTime;
                Thread.sleep(drawTime < 0 ? 1 : drawTime);
            } catch (InterruptedException e) {
            }

        }
    }

    private void updateFps() {
        elapsedTime = UnDemo.currentTimeMillis();
        fpsInterval = elapsedTime - lastFpsTime;
        ++frameCount;
        if (fpsInterval >= 1000L) {
            fps = frameCount * 1000L / fpsInterval;
            frameDelta = 1.0f / (float) fps;
            lastFpsTime = elapsedTime;
            frameCount = 0L;
        }
    }

    private void changeState(int item) {
        // если игра ещё не начата, первого пункта меню нет
        if (!this.showAllMenus) {
            item++;
        }
        switch (item) {
            case 0:
                this.beginIndex = 0;
                this.gameParams = GameStorage.loadBallValues();
                this.audioController.stop();
                this.playSecondMusic();
                if (this.config[15] == 1) {
                    this.currentScreen = "BEGIN";
                    return;
                }
                this.lives = 1;
                this.currentScreen = "SD";
                return;
            case 1:
                if (this.showAllMenus) {
                    this.buttonA.setVisible(false);
                    this.currentScreen = "NEW_GAME";
                    return;
                }
                this.startNewGame();
                return;
            case 2:
                if (fullVersion) {
                    this.openMapMenu();
                    return;
                }
                this.showDemoLimit();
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
                this.openMapMenu();
                return;
            case 4:
                if (fullVersion) {
                    this.settingsIndex = 0;
                    this.buttonA.setVisible(false);
                    this.currentScreen = "SETTINGS";
                    return;
                }
                this.openRecordTable();
                if (this.recordTable.getScrollBar() != null) {
                    this.recordTable.getScrollBar().reset();
                    return;
                }
                break;
            case 5:
                if (fullVersion) {
                    if (this.buttonC != null) {
                        this.buttonC.reset();
                    }
                    this.arrows.setPage(0);
                    this.buttonA.setVisible(false);
                    this.currentScreen = "HELP";
                    return;
                }
                this.settingsIndex = 0;
                this.buttonA.setVisible(false);
                this.currentScreen = "SETTINGS";
                return;
            case 6:
                if (fullVersion) {
                    this.aboutOffset = 0.0f;
                    this.aboutScroll2 = 1;
                    this.font.setText(this.helpPages[2][1], this.screenWidth / 2 - this.aboutImage.getWidth() / 2 + 5, this.screenHeight / 2 - this.aboutImage.getHeight() / 2 + 10,
                            this.aboutImage.getWidth() - 10, this.aboutImage.getHeight() - (this.buttonImages[0].getHeight() + 25));
                    this.aboutList.reset();
                    this.buttonA.setVisible(false);
                    this.currentScreen = "ABOUT";
                    return;
                }
                if (this.buttonC != null) {
                    this.buttonC.reset();
                }
                this.arrows.setPage(0);
                this.buttonA.setVisible(false);
                this.currentScreen = "HELP";
                return;
            case 7:
                if (fullVersion) {
                    this.font.setText(this.helpPages[3][0], this.screenWidth / 2 - this.dialogImage.getWidth() / 2, this.screenHeight / 2 - this.dialogImage.getHeight() / 2, this.dialogImage.getWidth(),
                            this.dialogImage.getHeight() - this.buttonImages[0].getHeight());
                    this.buttonA.setVisible(false);
                    this.currentScreen = "EXIT";
                    return;
                }
                this.aboutOffset = 0.0f;
                this.aboutScroll2 = 1;
                this.font.setText(this.helpPages[2][1], this.screenWidth / 2 - this.aboutImage.getWidth() / 2 + 5, this.screenHeight / 2 - this.aboutImage.getHeight() / 2 + 10,
                        this.aboutImage.getWidth() - 10, this.aboutImage.getHeight() - (this.buttonImages[0].getHeight() + 25));
                this.aboutList.reset();
                this.buttonA.setVisible(false);
                this.currentScreen = "ABOUT";
                return;
            case 8:
                if (!fullVersion) {
                    this.font.setText(this.helpPages[3][0], this.screenWidth / 2 - this.dialogImage.getWidth() / 2, this.screenHeight / 2 - this.dialogImage.getHeight() / 2, this.dialogImage.getWidth(),
                            this.dialogImage.getHeight() - this.buttonImages[0].getHeight());
                    this.buttonA.setVisible(false);
                    this.currentScreen = "EXIT";
                }
                break;
            default:
                break;
        }
    }

    private void playMainMusic() {

        this.audioController.play("background.mid", "audio/midi", -1);
    }

    private void playSecondMusic() {
        this.audioController.play("background2.mid", "audio/midi", -1);
    }

    private void startNewGame() {

        if (!this.showAllMenus) {
            this.showAllMenus = true;
            this.initGame();
        }

        this.beginIndex = 0;

        this.config = GameStorage.loadGameValues();

        // эти значения сохраняются при сбросе игры
        int setting5 = this.config[5];
        int setting6 = this.config[6];
        int setting7 = this.config[7];
        int setting8 = this.config[8];
        int setting15 = this.config[15];
        int setting16 = this.config[16];
        int setting17 = this.config[17];
        int setting18 = this.config[18];

        this.gameData.resetGame();

        GameStorage.saveGameValues(new int[][]{{5, setting5},
            {6, setting6},
            {7, setting7},
            {8, setting8},
            {15, setting15},
            {16, setting16},
            {17, setting17},
            {18, setting18}});

        this.config = GameStorage.loadGameValues();
        this.gameParams = GameStorage.loadBallValues();
        this.lives = 0;
        this.buttonA.setVisible(true);
        this.audioController.stop();
        this.playSecondMusic();
        this.currentScreen = "SD";
    }

}
