import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas2 implements Runnable, CommandListener {
    private boolean autoPlay;
    private boolean countUp;
    private boolean fromMapList;
    private boolean castStarted;
    private boolean gameOver;
    private boolean gameOver2;
    private boolean hintShown;
    private boolean ballFalling;
    private boolean ballMoving;
    private boolean busy2;
    private boolean cleared;
    private boolean langFocused;
    private boolean scoreChanged;
    private boolean beginFocused;
    private boolean animating;
    private boolean alignRight;
    private boolean canContinue;
    private boolean exitFocused;
    public boolean busy;
    private boolean dragging;
    private boolean gameOverHidden;
    private boolean timeOutFocused;
    private boolean bonusActive;
    private boolean createExitPressed;
    private boolean helpOpen;
    private boolean bonusShown;
    public int screenWidth;
    public int screenHeight;
    private int ballIndex;
    private int boardY;
    private int timeLimit;
    private int maxScroll;
    private int dialogIndex;
    private int dialogHeight;
    private int improvementIndex;
    private int itemSpacing;
    private int maxRowY;
    private int animStep;
    private int beginOffset;
    private int improvementsHeight;
    private int beginListHeight;
    private int hudOffset;
    private int fadeAlpha;
    private int beginIndex;
    private int hitCount;
    private int lives;
    private int aboutScroll;
    private int bonus;
    private int settingsIndex;
    private int ballsLeft;
    private int gridSpacing;
    private int mapListMaxScroll;
    private int aboutScroll2;
    private int loadingPhase;
    private int messageTimer;
    private int restartIndex;
    private int columnCount;
    private int gameOverIndex;
    private int frameCounter;
    private int createExitIndex;
    private int[] cachedSave;
    private int[] config;
    private int[] ballTypes;
    private int[] improvementHeights;
    private int[] borderColors = {6710886, 6710886, 6710886, 6710886, 6710886, 6710886, 6710886, 6710886};
    private int[] counters;
    private int[][] boardLayout;
    private int logoSpeedLevel;
    private float animTime;
    private float loadAlpha;
    private float castTimer;
    private float aboutOffset;
    private float[] gameParams;
    private float[] cursorPos;
    private long elapsedBase;
    private long gameStartMillis;
    private long pausedElapsed;
    private long dropTime;
    private long logoShownAt;
    private long comboTime;
    private long bonusTime;
    private String[] levelNames;
    private String[] ballNames;
    private String[] beginLabels;
    private String[] aboutLines;
    private String[] optionLabels;
    private String[] flagNames;
    private String[] hintLabels;
    private String[] settingsPanelLabels;
    private String[] keyNames;
    private String[] footerTexts;
    private String[] timeOutLabels;
    private String[] optionLabels2;
    private String[] createMapLabels;
    private String[] improvementsLabels;
    private String[] castLabels;
    private String[] dialogLabels;
    private String[][] messages;
    private Image logoImage;
    private Image backgroundImage;
    public Image background;
    private Image bgImage;
    private Image standImage;
    private Image improvementIcon2;
    private Image goImage;
    private Image improvementIcon3;
    private Image boxFrame;
    private Image boxFrameSelected;
    private Image boxFramePressed;
    private Image buttonImage;
    private Image buttonImageFocused;
    private Image coverImage;
    private Image dialogImage;
    private Image aboutImage;
    private Image board5Image;
    private Image settingsPanel;
    private Image board7Image;
    private Image beginPanel;
    private Image newGamePanel;
    private Image board11Image;
    private Image pauseImage;
    private Image pausePressedImage;
    private Image hourglassImage;
    private Image arrowIcon;
    private Image arrowImage;
    private Image[] buttonImages;
    private Image[] buttonImages2;
    private Leftlike leftPanel;
    private Leftlike newGameCancelButton;
    private Leftlike settingsArrow;
    public Leftlike bottomPanel;
    private Leftlike aboutBackButton;
    private Leftlike bonusPanel;
    private Leftlike exitButton;
    private Leftlike helpInPauseButton;
    private Leftlike improvementsBackButton;
    private Leftlike slBackButton;
    private Leftlike sdBackButton;
    private Leftlike missionButton;
    private Leftlike beginBackButton;
    private Leftlike ballPanel;
    private Leftlike improvementsConfirmButton;
    private Sprite2 leftLift;
    private Sprite2 rightLift;
    private LayerGroup board;
    private TimedMessage effects;
    private TextRenderer font;
    private TextRenderer dialogFont;
    private ScrollBar buttonA;
    private ScrollBar aboutList;
    private ScrollBar buttonD;
    private ScrollBar buttonE;
    private ScrollBar buttonF;
    private ScrollBar buttonG;
    private ArrowPanel[] effects2;
    private GameBoard mapEditor;
    private HitTest mapMenu;
    private GridModel gridModel;
    private ScorePanel recordTable;
    private Animator animator;
    public String currentScreen;
    private AudioController audioController;
    private static boolean fullScreen;
    private String currentMapName;
    private String dialogLine1;
    private String dialogSubtitle;
    private String dialogTitle;
    private String[] dialogList;
    private static boolean dialogButton0Down;
    private static boolean dialogButton1Down;
    private static boolean dialogButton2Down;
    private static boolean dialogButton3Down;
    private Image checkboxOff;
    private Image colorImage;
    private Image boardImage;
    private int dialog3Selection;
    private int colorIndex;
    private boolean colorBackOn;
    private Image castBadge;
    private Image[] ballFrames;

    private void drawScreen(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, this.screenWidth, this.screenHeight);
        if (this.currentScreen.equals("LOGO")) {
            g.setColor(0);
            g.fillRect(0, 0, this.screenWidth, this.screenHeight);
            if (this.elapsedBase != 0) {
                int i;
                if (this.cachedSave == null) {
                    this.cachedSave = new int[this.logoImage.getWidth()
                            * this.logoImage.getHeight()];
                    this.fadeAlpha = 1;
                    this.logoSpeedLevel = 1;
                }
                Image im = this.logoImage;
                // after three seconds on screen the logo fades in and out
                if (UnDemo.currentTimeMillis() - this.logoShownAt >= 3000) {

                    im.getRGB(this.cachedSave, 0, im.getWidth(), 0, 0,
                            im.getWidth(), im.getHeight());
                    for (i = 0; i < this.cachedSave.length; i++) {
                        int alpha = this.cachedSave[i] >>> 24;
                        alpha = (int) ((alpha / 100f * this.loadAlpha) + 0.5f);
                        this.cachedSave[i] = alpha << 24 | this.cachedSave[i] & 0x00ffffff;
                    }
                    this.loadAlpha += this.fadeAlpha == 1 ? (this.logoSpeedLevel == 2 ? 2000 : 1000) * this.animTime : -((this.logoSpeedLevel == 2 ? 2000 : 1000) * this.animTime);
                    if (this.loadAlpha > 100) {
                        this.loadAlpha = 100;
                        this.fadeAlpha = 2;
                        this.logoShownAt = UnDemo.currentTimeMillis();
                    }

                    g.drawRGB(this.cachedSave, 0, im.getWidth(),
                            this.screenWidth / 2 - im.getWidth() / 2,
                            this.screenHeight / 2 - im.getHeight() / 2,
                            im.getWidth(), im.getHeight(), true);

                    if (this.loadAlpha < 0) {
                        this.logoImage = null;

                        if (this.config[8] == 0) {
                            this.currentScreen = "LANGUAGE";
                        } else {
                            this.currentScreen = "SOUND";

                        }
                    }
                } else {
                    g.drawImage(im, this.screenWidth / 2 - im.getWidth() / 2,
                            this.screenHeight / 2 - im.getHeight() / 2, 20);
                }
            }
        }

        if (this.currentScreen.equals("LANGUAGE")) {
            g.drawImage(this.backgroundImage, 0, 0, 20);
            int offset = 155
                    + ((this.screenHeight - 155) / 2 - (56 + this.buttonImage
                    .getHeight()));
            this.font.setColor(0x00FFFFFF);
            this.font.drawText(g, this.screenWidth / 2
                    - this.font.stringWidth(Locale.getString(61)) / 2, offset,
                            Locale.getString(61));

            g.drawImage(this.ballsLeft == 0 && this.langFocused ? this.buttonImageFocused
                    : this.buttonImage,
                    this.screenWidth / 2 - this.buttonImage.getWidth() / 2,
                    offset + 31, 20);
            this.font.setColor(this.ballsLeft == 0 ? 0x00DDDDDD : 0x001E1E1E);
            this.font.drawText(
                    g,
                    this.screenWidth / 2 - this.font.stringWidth("\u0420\u0443\u0441\u0441\u043a\u0438\u0439") / 2,
                    offset + 31 + this.buttonImage.getHeight() / 2 - 7,
                    "\u0420\u0443\u0441\u0441\u043a\u0438\u0439");

            g.drawImage(this.ballsLeft == 1 && this.langFocused ? this.buttonImageFocused
                    : this.buttonImage,
                    this.screenWidth / 2 - this.buttonImage.getWidth() / 2,
                    offset + 44 + this.buttonImage.getHeight(), 20);
            this.font.setColor(this.ballsLeft == 1 ? 0x00DDDDDD : 0x001E1E1E);
            this.font.drawText(g,
                    this.screenWidth / 2 - this.font.stringWidth("English") / 2,
                    offset + 44 + this.buttonImage.getHeight()
                    + this.buttonImage.getHeight() / 2 - 7, "English");

        }

        if (this.currentScreen.equals("SOUND")) {
            g.drawImage(this.backgroundImage, 0, 0, 20);
            int offset = 155
                    + ((this.screenHeight - 155) / 2 - (56 + this.buttonImage
                    .getHeight()));

            this.font.setColor(0x00FFFFFF);
            this.font.drawText(g, this.screenWidth / 2
                    - this.font.stringWidth(Locale.getString(56)) / 2, offset,
                            Locale.getString(56));
            g.drawImage(this.loadingPhase == 0 && this.ballMoving ? this.buttonImageFocused
                    : this.buttonImage,
                    this.screenWidth / 2 - this.buttonImage.getWidth() / 2,
                    offset + 31, 20);
            this.font.setColor(this.loadingPhase == 0 ? 0x00DDDDDD : 0x001E1E1E);
            this.font.drawText(
                    g,
                    this.screenWidth / 2
                    - this.font.stringWidth(Locale.getString(57)) / 2, offset
                    + 31 + this.buttonImage.getHeight() / 2 - 7,
                    Locale.getString(57));

            g.drawImage(this.loadingPhase == 1 && this.ballMoving ? this.buttonImageFocused
                    : this.buttonImage,
                    this.screenWidth / 2 - this.buttonImage.getWidth() / 2,
                    offset + 44 + this.buttonImage.getHeight(), 20);
            this.font.setColor(this.loadingPhase == 1 ? 0x00DDDDDD : 0x001E1E1E);
            this.font.drawText(
                    g,
                    this.screenWidth / 2
                    - this.font.stringWidth(Locale.getString(58)) / 2, offset
                    + 44 + this.buttonImage.getHeight()
                    + this.buttonImage.getHeight() / 2 - 7,
                    Locale.getString(58));

        }

        if (this.currentScreen.equals("MENU")
                || this.currentScreen.equals("NEW_GAME")
                || this.currentScreen.equals("TURN_OFF_ADS")
                || this.currentScreen.equals("SETTINGS")
                || this.currentScreen.equals("HELP")
                || this.currentScreen.equals("ABOUT")
                || this.currentScreen.equals("EXIT")
                || this.currentScreen.startsWith("DIALOG")) {
            if (!this.currentScreen.startsWith("DIALOG")) {
                g.drawImage(this.backgroundImage, 0, 0, 20);
                int add = 0;

                g.setClip(5, 150, this.screenWidth - 10, this.maxRowY);
                this.font.setColor(0x00ddddDD);
                for (int i = 0, ii = 0; i < this.levelNames.length; i++) {
                    int scroll = -this.buttonA.getValue();
                    // a registered copy skips the first activation entry
                    if (isRegistered()
                            && (this.levelNames[i].equals("Activation") || this.levelNames[i]
                            .equals("\u0410\u043a\u0442\u0438\u0432\u0430\u0446\u0438\u044f")) && add == 0) {
                        add = 1;
                        continue;
                    }
                    if (this.maxScroll == ii) {
                        g.drawImage(
                                !this.busy2 ? this.boxFrameSelected
                                        : this.boxFramePressed,
                                this.screenWidth / 2
                                - this.boxFrameSelected.getWidth() / 2,
                                scroll + 150 + this.itemSpacing * ii, 20);
                        g.drawImage(this.arrowIcon,
                                this.screenWidth / 2
                                - this.boxFrameSelected.getWidth() / 2 - 3, scroll
                                + 143 + this.itemSpacing * ii, 20);
                    } else {
                        g.drawImage(this.boxFrame, this.screenWidth / 2
                                - this.boxFrame.getWidth() / 2,
                                scroll + 150 + this.itemSpacing * ii, 20);
                    }
                    this.font.drawText(g, this.screenWidth / 2
                            - this.font.stringWidth(this.levelNames[i]) / 2,
                            scroll + 149 + this.itemSpacing * ii
                            + this.boxFrame.getHeight() / 2 - 7,
                            this.levelNames[i]);
                    ii++;
                }

                g.setClip(0, 0, this.screenWidth, this.screenHeight);
                this.buttonA.paint(g);

            } else {
                g.drawImage(this.backgroundImage, 0, 0, 20);
            }
            if (this.currentScreen.equals("NEW_GAME")) {
                g.drawImage(this.newGamePanel, this.screenWidth / 2
                        - this.newGamePanel.getWidth() / 2, this.screenHeight
                        / 2 - this.newGamePanel.getHeight() / 2, 20);
                this.font.setColor(0x00e0e0e0);
                for (int i = 0; i < 3; i++) {
                    this.font.drawText(g, this.screenWidth / 2
                            - this.font.stringWidth(this.messages[0][i]) / 2,
                            this.screenHeight / 2 - 32 + i * 18,
                            this.messages[0][i]);
                }

                this.leftPanel.paint(g, this.screenWidth / 2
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
            if (this.currentScreen.equals("SETTINGS")) {
                int x = this.screenWidth / 2 - this.settingsPanel.getWidth() / 2;
                int y = this.screenHeight / 2 - this.settingsPanel.getHeight()
                        / 2;
                g.drawImage(this.settingsPanel, x, y + 3, 20);
                x += 25;
                y += 18;
                g.setColor(12303291);
                if (this.settingsIndex == 0) {
                    g.fillRect(x + this.font.stringWidth(Locale.getString(53))
                            + 16, y + this.counters[0],
                            this.effects2[0].getWidth(), 18);
                }
                if (this.settingsIndex == 1) {
                    g.fillRect(x + this.font.stringWidth(Locale.getString(29))
                            + 16, y + this.counters[1],
                            this.effects2[1].getWidth(), 18);
                }
                if (this.settingsIndex == 2) {
                    g.fillRect(x + this.font.stringWidth(Locale.getString(32))
                            + 16, y + this.counters[2],
                            this.effects2[2].getWidth(), 18);
                }
                if (this.settingsIndex == 3) {
                    g.fillRect(x + this.font.stringWidth(Locale.getString(49))
                            + 16, y + this.counters[3],
                            this.effects2[3].getWidth(), 18);
                }
                this.font.setColor(0xeeeeee);
                this.font.drawText(g, x, y + this.counters[0] + 2,
                        Locale.getString(53));
                g.setColor(6710886);
                if (this.settingsIndex == 0) {
                    x += this.font.stringWidth(Locale.getString(53)) + 2;
                    y += this.counters[0] + 9;
                    g.setColor(this.borderColors[0]);
                    if (this.audioController.isSoundOn()) {
                        g.fillTriangle(x, y, x + 10, y - 5, x + 10, y + 5);
                    }
                    x += 14 + this.effects2[0].getWidth() + 14;
                    g.setColor(this.borderColors[1]);
                    if (!this.audioController.isSoundOn()) {
                        g.fillTriangle(x, y, x - 10, y - 5, x - 10, y + 5);
                    }
                    x -= 14 + this.effects2[0].getWidth() + 14;
                    x -= this.font.stringWidth(Locale.getString(53)) + 2;
                    y -= this.counters[0] + 9;
                }
                this.font.setColor(0);
                this.effects2[0].paint(g);
                this.font.setColor(0xeeeeee);

                this.font.drawText(g, x, y + this.counters[1] + 2,
                        Locale.getString(29));
                if (this.settingsIndex == 1) {
                    x += this.font.stringWidth(Locale.getString(29)) + 2;
                    y += this.counters[1] + 9;
                    g.setColor(this.borderColors[2]);
                    if (this.config[6] > 0) {
                        g.fillTriangle(x, y, x + 10, y - 5, x + 10, y + 5);
                    }
                    x += 14 + this.effects2[1].getWidth() + 14;
                    g.setColor(this.borderColors[3]);
                    if (this.config[6] <= 0) {
                        g.fillTriangle(x, y, x - 10, y - 5, x - 10, y + 5);
                    }
                    x -= 14 + this.effects2[1].getWidth() + 14;
                    x -= this.font.stringWidth(Locale.getString(29)) + 2;
                    y -= this.counters[1] + 9;
                }
                this.font.setColor(0);
                this.effects2[1].paint(g);
                this.font.setColor(0xeeeeee);
                this.font.drawText(g, x, y + this.counters[2] + 2,
                        Locale.getString(32));
                g.setColor(6710886);
                if (this.settingsIndex == 2) {
                    x += this.font.stringWidth(Locale.getString(32)) + 2;
                    y += this.counters[2] + 9;
                    g.setColor(this.borderColors[4]);
                    if (this.config[4] > 1) {
                        g.fillTriangle(x, y, x + 10, y - 5, x + 10, y + 5);
                    }
                    x += 14 + this.effects2[2].getWidth() + 14;
                    g.setColor(this.borderColors[5]);
                    if (this.config[4] < (this.config[5] == 0 ? 2 : 3)) {
                        g.fillTriangle(x, y, x - 10, y - 5, x - 10, y + 5);
                    }
                    x -= 14 + this.effects2[2].getWidth() + 14;
                    x -= this.font.stringWidth(Locale.getString(32)) + 2;
                    y -= this.counters[2] + 9;
                }
                this.font.setColor(0);
                this.effects2[2].paint(g);
                this.font.setColor(0xeeeeee);
                this.font.drawText(g, x, y + this.counters[3] + 2,
                        Locale.getString(49));
                g.setColor(6710886);
                if (this.settingsIndex == 3) {
                    x += this.font.stringWidth(Locale.getString(49)) + 2;
                    y += this.counters[3] + 9;
                    g.setColor(this.borderColors[6]);
                    if (this.config[8] == 2) {
                        g.fillTriangle(x, y, x + 10, y - 5, x + 10, y + 5);
                    }
                    x += 14 + this.effects2[3].getWidth() + 14;
                    g.setColor(this.borderColors[7]);
                    if (this.config[8] == 1) {
                        g.fillTriangle(x, y, x - 10, y - 5, x - 10, y + 5);
                    }
                    x -= 14 + this.effects2[3].getWidth() + 14;
                    x -= this.font.stringWidth(Locale.getString(49)) + 2;
                    y -= this.counters[3] + 9;
                }
                this.font.setColor(0);
                this.effects2[3].paint(g);
                this.font.setColor(0x00eeeeee);
                x = this.screenWidth / 2 + this.settingsPanel.getWidth() / 2
                        - this.buttonImages[0].getWidth() - 9;
                this.settingsArrow.paint(g, x, y + this.counters[3] + 12,
                        this.buttonImages);
                this.font.drawText(g, x + this.buttonImages[0].getWidth() / 2
                        - this.font.stringWidth(Locale.getString(39)) / 2 + 1,
                        y + this.counters[3] + 13, Locale.getString(39));

            }
            if (this.currentScreen.equals("HELP")) {
                g.drawImage(this.background, 0, 0, 20);
                drawHelpDialog(g, 1);
                int x = this.screenWidth - this.buttonImages2[0].getWidth() - 5;
                int y = this.screenHeight - this.buttonImages2[0].getHeight()
                        - 5;
                this.bottomPanel.paint(g, x, y, this.buttonImages2);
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
            if (this.currentScreen.equals("ABOUT")) {
                if (this.aboutScroll2 != 0) {
                    if (this.font.getScrollOffset() > this.screenHeight
                            / 2 - this.aboutImage.getHeight() / 2 + 10
                            - this.font.getTextHeight()) {
                        int scroll = this.screenHeight / 2
                                - this.aboutImage.getHeight() / 2 + 10
                                - (int) (10 * this.aboutOffset);
                        if (scroll > 0) {
                            this.font.setScrollOffset(scroll);
                        } else {
                            this.aboutList.setValue(-scroll);
                            if (this.aboutScroll2 == 1) {
                                this.aboutScroll2 = 2;
                            }
                        }
                        this.aboutOffset += this.animTime;
                    } else {
                        this.aboutScroll2 = 0;
                    }
                }
                g.drawImage(this.aboutImage, this.screenWidth / 2
                        - this.aboutImage.getWidth() / 2, this.screenHeight / 2
                        - this.aboutImage.getHeight() / 2, 20);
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
            if (this.currentScreen.equals("EXIT")) {
                g.drawImage(this.dialogImage, this.screenWidth / 2
                        - this.dialogImage.getWidth() / 2, this.screenHeight / 2
                        - this.dialogImage.getHeight() / 2, 20);
                this.font.setColor(0x00e0e0e0);
                this.font.drawText(g, true);
                int x = this.screenWidth / 2 - this.dialogImage.getWidth() / 2;
                this.bonusPanel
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
                this.exitButton.paint(g, x - this.buttonImages[0].getWidth()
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

            if (this.currentScreen.equals("DIALOG0")
                    || this.currentScreen.equals("DIALOG-1")) {
                this.dialogFont.setColor(0x00e0e0e0);
                this.dialogFont.drawText(g, true);

                g.drawImage(!dialogButton1Down ? this.checkboxOff
                        : this.buttonImageFocused,
                        this.screenWidth - this.checkboxOff.getWidth() - 2,
                        this.screenHeight - this.checkboxOff.getHeight() - 2,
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
            if (this.currentScreen.equals("DIALOG")) {
                int x, y;
                this.dialogFont.setColor(0x00e0e0e0);
                this.dialogFont.drawText(g, false);
                x = 2;
                y = this.screenHeight - this.checkboxOff.getHeight() - 2;
                g.drawImage(!dialogButton0Down ? this.checkboxOff
                        : this.buttonImageFocused, x, y, 0);
                this.dialogFont.drawText(g, x + this.buttonImage.getWidth() / 2
                        - this.font.stringWidth(this.dialogLabels[8]) / 2, y
                        + this.font.getLineHeight() / 2, this.dialogLabels[8]);
                x = this.screenWidth / 2;
                y = this.screenHeight - (this.checkboxOff.getHeight() << 1)
                        - 9;
                g.drawImage(!dialogButton2Down ? this.checkboxOff
                        : this.buttonImageFocused, x - this.checkboxOff.getWidth() / 2, y,
                        0);
                this.dialogFont.drawText(g, x
                        - this.checkboxOff.getWidth()
                        / 2
                        + this.buttonImage.getWidth() / 2
                        - this.font.stringWidth(this.dialogLabels[1]) / 2, y
                        + this.font.getLineHeight() / 2, this.dialogLabels[1]);

                x = this.screenWidth - this.checkboxOff.getWidth() - 2;
                y = this.screenHeight - this.checkboxOff.getHeight() - 2;
                g.drawImage(!dialogButton1Down ? this.checkboxOff
                        : this.buttonImageFocused, x, y, 0);
                this.dialogFont.drawText(g, this.screenWidth - 2
                        - this.buttonImage.getWidth() / 2
                        - this.font.stringWidth(this.dialogLabels[2]) / 2,
                        this.screenHeight - 2 - this.buttonImage.getHeight()
                        + this.font.getLineHeight() / 2, this.dialogLabels[2]);
            }
            if (this.currentScreen.equals("DIALOG2")) {
                this.font.setColor(0xdddddd);
                this.font.drawText(g, this.screenWidth / 2
                        - this.font.stringWidth(this.dialogLabels[3]) / 2, 135,
                        this.dialogLabels[3]);
                int height = this.dialogHeight;
                int scroll = -this.buttonE.getValue();

                g.setClip(this.screenWidth / 2 - this.buttonImage.getWidth() / 2, 155,
                        this.buttonImage.getWidth(), height + 5);
                this.font.setColor(0x00ddddDD);
                for (int i = 0; i < this.dialogList.length; i++) {
                    int y2;
                    if ((y2 = scroll + 155 + i
                            * (this.buttonImage.getHeight() + 2)) > 155
                            - this.buttonImage.getHeight()
                            && y2 <= height + 155) {
                        g.drawImage(this.dialogIndex == i && this.cleared ? this.buttonImageFocused
                                : this.buttonImage,
                                this.screenWidth / 2
                                - this.buttonImage.getWidth() / 2, y2,
                                20);
                        if (this.dialogIndex != i) {
                            this.font.setColor(0);
                        } else {
                            this.font.setColor(0xe0e0e0);
                        }
                        this.font.drawText(g, this.screenWidth / 2
                                - this.font.stringWidth(this.dialogList[i]) / 2,
                                y2 + this.buttonImage.getHeight() / 2 - 7,
                                this.dialogList[i]);
                    }
                }
                g.setClip(0, 0, this.screenWidth, this.screenHeight);
            }
            if (this.currentScreen.equals("DIALOG3")) {
                int h = -this.buttonF.getValue() + 144;
                this.dialogFont.setColor(0xe0e0e0);
                this.dialogFont.drawText(g, false, h);
                this.dialogFont.setColor(0xffd700);
                int w = Math.max(
                        this.dialogFont.stringWidth(this.dialogFont.getLines()[2]),
                        this.dialogFont.stringWidth(this.dialogFont.getLines()[3]));
                this.dialogFont.drawText(g, w + 20, 28 + h, this.dialogTitle);
                this.dialogFont.drawText(g, w + 20, 42 + h, this.dialogLine1);

                if (this.dialogSubtitle.equals("")) {
                    g.drawImage(!dialogButton0Down ? this.checkboxOff
                            : this.buttonImageFocused, this.screenWidth / 2
                            - this.checkboxOff.getWidth() / 2, this.dialogFont
                            .getTextHeight()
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
                            this.dialogFont.getTextHeight()
                            + this.buttonImage.getHeight()
                            + 10 + h + this.font.getLineHeight() / 2,
                            this.dialogLabels[8]);

                    g.drawImage(!dialogButton1Down ? this.checkboxOff
                            : this.buttonImageFocused, this.screenWidth / 2
                            - this.checkboxOff.getWidth() / 2, this.dialogFont
                            .getTextHeight()
                            + (this.buttonImage.getHeight() << 1)
                            + 15 + h, 0);
                    if (this.dialog3Selection != 2) {
                        this.dialogFont.setColor(0);
                    } else {
                        this.dialogFont.setColor(0x00e0e0e0);
                    }
                    this.dialogFont.drawText(g, this.screenWidth / 2
                            - this.font.stringWidth(this.dialogLabels[2]) / 2,
                            this.dialogFont.getTextHeight()
                            + (this.buttonImage.getHeight() << 1) + 15 + h
                            + this.font.getLineHeight() / 2,
                            this.dialogLabels[2]);

                    g.drawImage(!dialogButton2Down ? this.checkboxOff
                            : this.buttonImageFocused, this.screenWidth / 2
                            - this.checkboxOff.getWidth() / 2, this.dialogFont
                            .getTextHeight() + 5 + h, 0);
                    if (this.dialog3Selection != 0) {
                        this.dialogFont.setColor(0);
                    } else {
                        this.dialogFont.setColor(0x00e0e0e0);
                    }
                    this.dialogFont.drawText(g, this.screenWidth / 2
                            - this.font.stringWidth(this.dialogLabels[4]) / 2,
                            this.dialogFont.getTextHeight() + 5 + h
                            + this.buttonImage.getHeight() / 2
                            - this.dialogFont.getLineHeight() / 2,
                            this.dialogLabels[4]);
                } else {
                    g.drawImage(!dialogButton2Down ? this.checkboxOff
                            : this.buttonImageFocused, this.screenWidth / 2
                            - this.checkboxOff.getWidth() / 2, this.dialogFont
                            .getTextHeight()
                            + (this.buttonImage.getHeight() << 1)
                            + 15 + h, 0);
                    if (this.dialog3Selection != 2) {
                        this.dialogFont.setColor(0);
                    } else {
                        this.dialogFont.setColor(0x00e0e0e0);
                    }
                    this.dialogFont.drawText(g, this.screenWidth / 2
                            - this.font.stringWidth(this.dialogLabels[8]) / 2,
                            this.dialogFont.getTextHeight()
                            + (this.buttonImage.getHeight() << 1) + 15 + h
                            + this.font.getLineHeight() / 2,
                            this.dialogLabels[8]);

                    g.drawImage(!dialogButton1Down ? this.checkboxOff
                            : this.buttonImageFocused, this.screenWidth / 2
                            - this.checkboxOff.getWidth() / 2, this.dialogFont
                            .getTextHeight()
                            + this.buttonImage.getHeight() * 3
                            + 20 + h, 0);
                    if (this.dialog3Selection != 3) {
                        this.dialogFont.setColor(0);
                    } else {
                        this.dialogFont.setColor(0x00e0e0e0);
                    }
                    this.dialogFont.drawText(g, this.screenWidth / 2
                            - this.font.stringWidth(this.dialogLabels[2]) / 2,
                            this.dialogFont.getTextHeight()
                            + this.buttonImage.getHeight() * 3 + 20 + h
                            + this.font.getLineHeight() / 2,
                            this.dialogLabels[2]);

                    g.drawImage(!dialogButton0Down ? this.checkboxOff
                            : this.buttonImageFocused, this.screenWidth / 2
                            - this.checkboxOff.getWidth() / 2, this.dialogFont
                            .getTextHeight() + 5 + h, 0);
                    if (this.dialog3Selection != 0) {
                        this.dialogFont.setColor(0);
                    } else {
                        this.dialogFont.setColor(0x00e0e0e0);
                    }
                    this.dialogFont.drawText(g, this.screenWidth / 2
                            - this.font.stringWidth(this.dialogLabels[4] + " (3301)")
                            / 2, this.dialogFont.getTextHeight() + 5 + h
                            + this.buttonImage.getHeight() / 2
                            - this.dialogFont.getLineHeight() / 2,
                            this.dialogLabels[4] + " (3301)");

                    g.drawImage(!dialogButton3Down ? this.checkboxOff
                            : this.buttonImageFocused, this.screenWidth / 2
                            - this.checkboxOff.getWidth() / 2, this.dialogFont
                            .getTextHeight()
                            + this.buttonImage.getHeight()
                            + 10 + h, 0);
                    if (this.dialog3Selection != 1) {
                        this.dialogFont.setColor(0);
                    } else {
                        this.dialogFont.setColor(0x00e0e0e0);
                    }
                    this.dialogFont.drawText(g, this.screenWidth / 2
                            - this.font.stringWidth(this.dialogLabels[4] + " (9853)")
                            / 2, this.dialogFont.getTextHeight()
                            + this.buttonImage.getHeight()
                            + 10
                            + h
                            + this.buttonImage.getHeight()
                            / 2
                            - this.dialogFont.getLineHeight() / 2,
                            this.dialogLabels[4] + " (9853)");

                }
                g.drawRegion(this.backgroundImage, 0, 0, 240, 143, 0, 0, 0, 0);
                this.buttonF.paintOffset(g, 5);

            }
        }

        if (this.currentScreen.equals("BEGIN")
                || this.currentScreen.equals("PAUSE")
                || this.currentScreen.equals("IMPROVEMENTS")
                || this.currentScreen.equals("COLOR")) {
            switch (Locale.getLanguage()) {
                case 1:
                    g.drawImage(this.background, 0, 0, 20);

                    g.drawImage(this.board5Image, 4, 9, 20);
                    this.font.setColor(0xe4e4e4);
                    this.font
                    .drawText(
                            g,
                            67
                            - this.font
                            .stringWidth((this.currentMapName != null
                            ? (this.busy ? this.currentMapName
                                    : this.ballNames[0]
                                            + this.currentMapName)
                                            : this.ballNames[0]
                                                    + GameStorage
                                                    .getDifficultyValue(this.config))) / 2,
                                                    19, (this.currentMapName != null
                                                    ? (this.busy ? this.currentMapName
                                                            : this.ballNames[0]
                                                                    + this.currentMapName)
                                                                    : this.ballNames[0]
                                                                            + GameStorage
                                                                            .getDifficultyValue(this.config)));

                    g.drawImage(this.standImage, this.screenWidth / 4 - 40,
                            94 - this.standImage.getHeight() / 2, 20);
                    this.font
                    .setColor(UnDemo.currentTimeMillis() - this.comboTime > 1000 ? 0xb0b0b0
                            : 0x00ff0000);

                    this.font.drawText(
                            g,
                            177
                            - this.font
                            .stringWidth(this.ballNames[1]
                                    + (this.busy ? 0 : this.config[1]))
                                    / 2, 20, this.ballNames[1]
                                            + (this.busy ? 0 : this.config[1]));

                    this.font.setColor(0xe0e0e0);
                    this.font.drawText(
                            g,
                            118
                            + this.font.stringWidth(this.ballNames[3]) / 2
                            - this.font.stringWidth(this.ballNames[2]) / 2,
                            45, this.ballNames[2]);

                    this.font.drawText(
                            g,
                            119
                            + this.font.stringWidth(this.ballNames[3])
                            / 2
                            - this.font
                            .stringWidth((this.busy ? 4
                                    : this.gameParams[1])
                                    + this.ballNames[4]) / 2,
                                    59,
                                    (this.busy ? 4 : this.gameParams[1])
                                    + this.ballNames[4]);

                    this.font.drawText(
                            g,
                            119, 73, this.ballNames[3]);
                    this.font.drawText(
                            g,
                            118
                            + this.font.stringWidth(this.ballNames[3])
                            / 2
                            - this.font
                            .stringWidth((this.busy ? 1
                                    : this.gameParams[0])
                                    + this.ballNames[4]) / 2,
                                    87,
                                    (this.busy ? 1 : this.gameParams[0])
                                    + this.ballNames[4]);

                    this.font
                    .drawText(
                            g,
                            116
                            + this.font.stringWidth(this.ballNames[3])
                            / 2
                            - this.font
                            .stringWidth(this.ballNames[5]
                                    .substring(0, 17).trim()) / 2,
                                    101,
                                    this.ballNames[5].substring(0, 17).trim());

                    this.font.drawText(
                            g,
                            117
                            + this.font.stringWidth(this.ballNames[3])
                            / 2
                            - this.font
                            .stringWidth(this.ballNames[5]
                                    .substring(17).trim()) / 2,
                                    115,
                                    this.ballNames[5].substring(17).trim());

                    this.font
                    .drawText(
                            g,
                            118
                            + this.font.stringWidth(this.ballNames[3])
                            / 2
                            - this.font
                            .stringWidth((this.busy ? 60
                                    : this.gameParams[2])
                                    + this.ballNames[6]) / 2,
                                    129,
                                    (this.busy ? 60
                                            : this.gameParams[2])
                                    + this.ballNames[6]);
                    break;

                case 0:
                    g.drawImage(this.background, 0, 0, 20);

                    g.drawImage(this.board5Image, 4, 9, 20);
                    this.font.setColor(0xe4e4e4);
                    this.font
                    .drawText(
                            g,
                            67
                            - this.font
                            .stringWidth((this.currentMapName != null
                            ? (this.busy ? this.currentMapName
                                    : this.ballNames[0]
                                            + this.currentMapName)
                                            : this.ballNames[0]
                                                    + GameStorage
                                                    .getDifficultyValue(this.config))) / 2,
                                                    19, (this.currentMapName != null
                                                    ? (this.busy ? this.currentMapName
                                                            : this.ballNames[0]
                                                                    + this.currentMapName)
                                                                    : this.ballNames[0]
                                                                            + GameStorage
                                                                            .getDifficultyValue(this.config)));

                    g.drawImage(this.standImage, this.screenWidth / 4 - 45,
                            94 - this.standImage.getHeight() / 2, 20);
                    this.font
                    .setColor(UnDemo.currentTimeMillis() - this.comboTime > 1000 ? 0xb0b0b0
                            : 0x00ff0000);

                    this.font.drawText(
                            g,
                            179
                            - this.font
                            .stringWidth(this.ballNames[1]
                                    + (this.busy ? 0 : this.config[1])) / 2,
                                    20, this.ballNames[1]
                                            + (this.busy ? 0 : this.config[1]));

                    this.font.setColor(0xe0e0e0);
                    this.font.drawText(
                            g,
                            113
                            + this.font.stringWidth(this.ballNames[3])
                            / 2
                            - this.font.stringWidth(this.ballNames[2]) / 2,
                            45, this.ballNames[2]);
                    this.font.drawText(
                            g,
                            114
                            + this.font.stringWidth(this.ballNames[3])
                            / 2
                            - this.font
                            .stringWidth((this.busy ? 4
                                    : this.gameParams[1])
                                    + this.ballNames[4]) / 2,
                                    59,
                                    (this.busy ? 4 : this.gameParams[1])
                                    + this.ballNames[4]);

                    this.font.drawText(
                            g,
                            114, 73, this.ballNames[3]);
                    this.font
                    .drawText(
                            g,
                            113
                            + this.font.stringWidth(this.ballNames[3])
                            / 2
                            - this.font
                            .stringWidth((this.busy ? 1
                                    : this.gameParams[0])
                                    + this.ballNames[4]) / 2,
                                    87,
                                    (this.busy ? 1 : this.gameParams[0])
                                    + this.ballNames[4]);
                    this.font
                    .drawText(
                            g,
                            111
                            + this.font.stringWidth(this.ballNames[3])
                            / 2
                            - this.font
                            .stringWidth(this.ballNames[5]
                                    .substring(0, 22).trim()) / 2,
                                    101,
                                    this.ballNames[5].substring(0, 22).trim());

                    this.font.drawText(
                            g,
                            111
                            + this.font.stringWidth(this.ballNames[3])
                            / 2
                            - this.font
                            .stringWidth(this.ballNames[5]
                                    .substring(22).trim()) / 2,
                                    115,
                                    this.ballNames[5].substring(22).trim());

                    this.font
                    .drawText(
                            g,
                            113
                            + this.font.stringWidth(this.ballNames[3])
                            / 2
                            - this.font
                            .stringWidth((this.busy ? 60
                                    : this.gameParams[2])
                                    + this.ballNames[6]) / 2,
                                    129,
                                    (this.busy ? 60
                                            : this.gameParams[2])
                                    + this.ballNames[6]);

                    break;
                default:
                    break;
            }

            if (this.castBadge == null) {
                createShineImage();
            }
            g
            .drawImage(this.castBadge, this.screenWidth / 4 - 4,
                    121 - this.standImage.getHeight() / 2, 33);

        }
        if (this.currentScreen.equals("BEGIN")) {
            int y = 158
                    + ((this.screenHeight - 158) / 2 - (this.buttonImage
                            .getHeight() << 1)) - 28;
            g.setClip(0, y - 5, this.screenWidth, this.beginListHeight = this.screenHeight
                    - y);
            y += this.beginOffset;
            for (int i = 0; i < 4; i++) {
                g.drawImage(this.beginIndex == i && this.beginFocused ? this.buttonImageFocused
                        : this.buttonImage,
                        this.screenWidth / 2 - this.buttonImage.getWidth() / 2,
                        y + i * (this.buttonImage.getHeight() + 12), 20);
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
            if (this.ballFalling) {
                g.setClip(0, 0, this.screenWidth, this.screenHeight);
                g.drawImage(this.beginPanel, this.screenWidth / 2
                        - this.beginPanel.getWidth() / 2, this.screenHeight / 2
                        - this.beginPanel.getHeight() / 2, 20);
                this.font.setColor(0x00ffffff);
                for (int i = 0; i < 3; i++) {
                    String msg = i == 0 ? this.settingsPanelLabels[0]
                            + this.config[1] + this.settingsPanelLabels[1] : this.settingsPanelLabels[i + 1];

                            this.font.drawText(g, this.screenWidth / 2
                                    - this.font.stringWidth(msg) / 2,
                                    this.screenHeight / 2 - this.board7Image
                                    .getHeight()
                                    / 2 + i * 17 + 2 + 17, msg);
                }
                this.beginBackButton.paint(g, this.screenWidth / 2 + this.beginPanel.getWidth()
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
        if (this.currentScreen.equals("PAUSE")) {
            int y = 158
                    + ((this.screenHeight - 158) / 2 - (this.buttonImage
                            .getHeight() << 1)) - 28;
            g.setClip(0, y - 5, this.screenWidth, this.beginListHeight = this.screenHeight
                    - y);
            y += this.beginOffset;
            for (int i = 0; i < 4; i++) {
                g.drawImage(this.messageTimer == i && this.alignRight ? this.buttonImageFocused
                        : this.buttonImage,
                        this.screenWidth / 2 - this.buttonImage.getWidth() / 2,
                        y + i * (this.buttonImage.getHeight() + 12), 20);
                if (this.messageTimer != i) {
                    this.font.setColor(0);
                } else {
                    this.font.setColor(0xe0e0e0);
                }
                this.font.drawText(g, this.screenWidth / 2
                        - this.font.stringWidth(this.busy ? this.keyNames[i]
                                : this.optionLabels[i]) / 2, y + i
                                * (this.buttonImage.getHeight() + 12)
                                + this.buttonImage.getHeight() / 2 - 7, this.busy ? this.keyNames[i]
                                        : this.optionLabels[i]);
            }
        }
        if (this.currentScreen.equals("RESTART_AT_PAUSE")) {
            g.drawImage(this.backgroundImage, 0, 0, 20);
            this.font.setColor(0x00FFFFFF);
            int y = 152
                    + ((this.screenHeight - 152) / 2 - buttonImage.getHeight()
                            / 2) - 67;
            this.font.drawText(g, this.screenWidth / 2
                    - this.font.stringWidth(this.flagNames[0]) / 2, y,
                    this.flagNames[0]);
            y += 18;
            this.font.drawText(g, this.screenWidth / 2
                    - this.font.stringWidth(this.flagNames[1]) / 2, y,
                    this.flagNames[1]);
            y += 20 + 13;
            g.drawImage(this.restartIndex == 0 && this.canContinue ? this.buttonImageFocused
                    : this.buttonImage,
                    this.screenWidth / 2 - this.buttonImage.getWidth() / 2, y,
                    20);
            if (this.restartIndex == 0) {
                this.font.setColor(0xe0e0e0);
            } else {
                this.font.setColor(0);
            }
            this.font.drawText(g, this.screenWidth / 2
                    - this.font.stringWidth(this.flagNames[4]) / 2, y
                    + this.buttonImage.getHeight() / 2 - 7, this.flagNames[4]);
            y += this.buttonImage.getHeight() + 12;
            g.drawImage(this.restartIndex == 1 && this.canContinue ? this.buttonImageFocused
                    : this.buttonImage,
                    this.screenWidth / 2 - this.buttonImage.getWidth() / 2, y,
                    20);
            if (this.restartIndex == 1) {
                this.font.setColor(0xe0e0e0);
            } else {
                this.font.setColor(0);
            }
            this.font.drawText(g, this.screenWidth / 2
                    - this.font.stringWidth(this.flagNames[5]) / 2, y
                    + this.buttonImage.getHeight() / 2 - 7, this.flagNames[5]);
        }
        if (this.currentScreen.equals("HELP_IN_PAUSE")) {

            g.drawImage(this.background, 0, 0, 20);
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
        if (this.currentScreen.equals("EXIT_FROM_PAUSE")) {
            g.drawImage(this.backgroundImage, 0, 0, 20);
            this.font.setColor(0x00FFFFFF);
            int y = 152
                    + ((this.screenHeight - 152) / 2 - buttonImage.getHeight()
                            / 2) - 67;
            this.font.drawText(g, this.screenWidth / 2
                    - this.font.stringWidth(this.flagNames[2]) / 2, y,
                    this.flagNames[2]);
            y += 18;
            this.font.drawText(g, this.screenWidth / 2
                    - this.font.stringWidth(this.flagNames[3]) / 2, y,
                    this.flagNames[3]);
            y += 20 + 13;
            g.drawImage(this.columnCount == 0 && this.exitFocused ? this.buttonImageFocused
                    : this.buttonImage,
                    this.screenWidth / 2 - this.buttonImage.getWidth() / 2, y,
                    20);
            if (this.columnCount == 0) {
                this.font.setColor(0xe0e0e0);
            } else {
                this.font.setColor(0);
            }
            this.font.drawText(g, this.screenWidth / 2
                    - this.font.stringWidth(this.flagNames[4]) / 2, y
                    + this.buttonImage.getHeight() / 2 - 7, this.flagNames[4]);
            y += this.buttonImage.getHeight() + 12;
            g.drawImage(this.columnCount == 1 && this.exitFocused ? this.buttonImageFocused
                    : this.buttonImage,
                    this.screenWidth / 2 - this.buttonImage.getWidth() / 2, y,
                    20);
            if (this.columnCount == 1) {
                this.font.setColor(0xe0e0e0);
            } else {
                this.font.setColor(0);
            }
            this.font.drawText(g, this.screenWidth / 2
                    - this.font.stringWidth(this.flagNames[5]) / 2, y
                    + this.buttonImage.getHeight() / 2 - 7, this.flagNames[5]);
        }
        if (this.currentScreen.equals("COLOR")) {
            g.drawImage(this.boardImage, this.screenWidth / 2, 9
                    + this.board5Image.getHeight(), 17);

            g.setColor(0x00eee8aa);
            g.fillRect(51 + this.colorIndex * 28, 58
                    + this.board5Image.getHeight(), 24, 24);
            if (this.ballFrames == null) {
                loadBallFrames();
            }
            for (int i = 0; i < 5; i++) {
                g.drawImage(this.ballFrames[i], 50 + i * 28
                        + this.screenWidth / 2 - this.boardImage.getWidth() / 2, 61
                        + this.board5Image.getHeight(), 0);
            }
            this.dialogFont.setColor(0x00e0e0e0);

            g.drawImage(!dialogButton1Down ? this.checkboxOff
                    : this.buttonImageFocused,
                    this.screenWidth - this.checkboxOff.getWidth() - 2,
                    this.screenHeight - this.checkboxOff.getHeight() - 2, 0);
            this.dialogFont.drawText(
                    g,
                    this.screenWidth
                    - 2
                    - this.buttonImage.getWidth()
                    / 2
                    - this.font
                    .stringWidth(this.ballNames[17])
                    / 2,
                    this.screenHeight - 2 - this.buttonImage.getHeight()
                    + this.font.getLineHeight() / 2,
                    this.ballNames[17]);

            int x = 2;
            int y = this.screenHeight - this.checkboxOff.getHeight() - 2;
            g.drawImage(dialogButton0Down ? this.buttonImageFocused
                    : this.checkboxOff, x, y, 0);
            this.dialogFont.setColor(this.colorBackOn ? 0x00e0e0e0
            : 0x00444444);
            this.dialogFont.drawText(
                    g,
                    x
                    + this.buttonImage.getWidth()
                    / 2
                    - this.font
                    .stringWidth(this.ballNames[16])
                    / 2,
                    y
                    + this.font.getLineHeight() / 2,
                    this.ballNames[16]);

        }
        if (this.currentScreen.equals("IMPROVEMENTS")) {
            g.setClip(0, 153, this.screenWidth,
                    this.improvementsHeight = this.screenHeight - 16 - 158);

            int y = 158 - this.buttonG.getValue();
            for (int i = 0; i < 4; i++) {
                switch (i) {
                    case 0:
                        g.drawImage(this.colorImage, 10, y + this.ballTypes[i]
                                + this.improvementHeights[i] / 2
                                - this.colorImage.getHeight() / 2, 20);

                        break;
                    case 1:
                        g.drawImage(this.goImage, 10, y + this.ballTypes[i]
                                + this.improvementHeights[i] / 2
                                - this.goImage.getHeight() / 2, 20);

                        break;
                    case 2:
                        g.drawImage(this.improvementIcon2, 10, y
                                + this.ballTypes[i]
                                        + this.improvementHeights[i] / 2
                                        - this.improvementIcon2.getHeight()
                                        / 2, 20);

                        break;
                    case 3:
                        g.drawImage(this.improvementIcon3, 10, y
                                + this.ballTypes[i]
                                        + this.improvementHeights[i] / 2
                                        - this.improvementIcon3.getHeight()
                                        / 2, 20);

                        break;
                    default:
                        break;
                }

                this.font.setColor(0xe4e4e4);
                this.font.layoutText(i == 0 ? this.ballNames[15]
                        : this.ballNames[i + 7], 70, y + this.ballTypes[i],
                        this.screenWidth - 80, 50);
                this.font.drawText(g, false);
                if (i == this.improvementIndex) {
                    g.setColor(0x00b0b0b0);
                    g.drawRect(5, y + this.ballTypes[i] - 5, this.screenWidth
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

            if (this.helpOpen) {
                g.drawImage(this.dialogImage, this.screenWidth / 2
                        - this.dialogImage.getWidth() / 2, this.screenHeight / 2
                        - this.dialogImage.getHeight() / 2, 20);
                this.font.setColor(0x00e0e0e0);
                for (int i = 0; i < 2; i++) {
                    this.font.drawText(g, this.screenWidth / 2
                            - this.font.stringWidth(this.improvementsLabels[i])
                            / 2, this.screenHeight / 2 - 22 + (i << 4),
                            this.improvementsLabels[i]);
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
                        - this.font.stringWidth(this.improvementsLabels[2]) / 2 - 5,
                        this.screenHeight / 2 + this.dialogImage.getHeight() / 2
                        - this.buttonImages2[0].getHeight() / 2 - 12,
                        this.improvementsLabels[2]);
            }

        }
        if (this.currentScreen.equals("SL")) {
            g.drawImage(this.backgroundImage, 0, 0, 20);
            int height = this.mapListMaxScroll;
            int scroll = -this.buttonD.getValue();
            g.setClip(this.screenWidth / 2 - this.buttonImage.getWidth() / 2,
                    150, this.buttonImage.getWidth(), height + 5);
            this.font.setColor(0x00ddddDD);

            for (int i = 0; i < this.gridSpacing; i++) {
                int y;
                if ((y = scroll + 150 + i * (this.buttonImage.getHeight() + 8)) > 150
                        - this.buttonImage.getHeight()
                        && y <= height + 150) {
                    g
                    .drawImage(
                            this.animStep == i && this.animating ? this.buttonImageFocused
                                    : this.buttonImage,
                                    this.screenWidth / 2
                                    - this.buttonImage.getWidth() / 2,
                                    y, 20);
                    if (this.animStep != i) {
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
                                - this.coverImage.getHeight() / 2, 20);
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
            this.buttonD.paint(g);
        }
        if (this.currentScreen.equals("SD")) {
            g.drawImage(this.backgroundImage, 0, 0, 20);
            this.font.setColor(0x00ddddDD);
            for (int i = 0; i < 3; i++) {
                g.drawImage(this.lives == i && this.scoreChanged ? this.buttonImageFocused
                        : this.buttonImage,
                        this.screenWidth / 2 - this.buttonImage.getWidth() / 2,
                        150 + (this.screenHeight - 150) / 2
                        - (this.buttonImage.getHeight()
                                + this.buttonImage.getHeight() + 15)
                                + this.hitCount + i
                                * (this.buttonImage.getHeight() + 15),
                                20);
                if (this.lives != i) {
                    this.font.setColor(0);
                } else {
                    this.font.setColor(0xe0e0e0);
                }
                this.font.drawText(g, this.screenWidth / 2
                        - this.font.stringWidth(this.ballNames[12 + i]) / 2,
                        150
                        + (this.screenHeight - 150)
                        / 2
                        - (this.buttonImage.getHeight() + this.buttonImage
                                .getHeight() + 15)
                                + this.hitCount + i
                                * (this.buttonImage.getHeight() + 15)
                                + this.buttonImage.getHeight() / 2 - 7,
                                this.ballNames[12 + i]);
            }
            g.setClip(0, 0, this.screenWidth, this.screenHeight);
            if (this.gameOver) {
                g.drawImage(this.dialogImage, this.screenWidth / 2
                        - this.dialogImage.getWidth() / 2, this.screenHeight / 2
                        - this.dialogImage.getHeight() / 2, 20);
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

        if (this.currentScreen.equals("CAST")) {
            if (!this.castStarted) {
                this.font.setBold(true);
                this.castStarted = true;
                this.bonus = 0;
            }
            g.drawImage(this.backgroundImage, 0, 0, 20);

            if (this.bonus == 0) {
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
                this.font
                .drawText(
                        g,
                        this.screenWidth
                        / 2
                        - this.font
                        .stringWidth(this.castLabels[this.config[4] + 1])
                        / 2,
                        260, this.castLabels[this.config[4] + 1]);
                this.castTimer += this.animTime;
                if (this.castTimer >= 7.5) {
                    this.castTimer = 0f;
                    this.bonus = 1;
                }
            }
            if (this.bonus == 1) {
                int alpha = (int) (this.castTimer < 2.5 ? 102
                        * this.castTimer : this.castTimer >= 7.5 ? 102 * (10f - this.castTimer) : 255);
                this.font.setColor(alpha << 24 | 0xe4e4e4);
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
                this.castTimer += this.animTime;
                if (this.castTimer >= 10) {
                    if (this.bonusShown) {
                        this.castTimer = 0f;
                        this.bonus = 2;
                    } else {
                        this.font.setBold(false);
                        this.font.setColor(0xffffff);
                        this.aboutLines = null;
                        this.bonusShown = false;
                        this.castStarted = false;
                        this.audioController.stop();
                        playMainMusic();
                        this.currentScreen = "MENU";
                    }
                }
            }
            if (this.bonus == 2) {
                g.setClip(0, 150, this.screenWidth, 150 + (this.screenHeight - 160));
                if (this.aboutLines == null) {

                    this.font.layoutText(this.messages[2][0] + this.messages[2][1], 30, this.aboutScroll, this.screenWidth - 60);
                    this.aboutLines = this.font.getLines();
                }

                this.aboutScroll = 150 + (this.screenHeight - 160) - (int) (15 * this.castTimer);

                this.castTimer += this.animTime;
                for (int i = 0; i < this.aboutLines.length; i++) {
                    int y = this.aboutScroll + i * 14;
                    if (y >= 0 && y < this.screenHeight) {
                        int mh;
                        int alpha = (int) (y > (mh = 150 + (this.screenHeight - 160) / 2) ? 255 - (255 / (mh / 2f)) * (y - mh / 2f)
                                : (255 / (mh / 2f)) * y);
                        this.font.setColor(alpha << 24 | 0xe4e4e4);
                        this.font.drawText(g, this.screenWidth / 2 - this.font.stringWidth(this.aboutLines[i]) / 2, y,
                                this.aboutLines[i]);
                    }
                }
                if (this.aboutScroll + this.aboutLines.length * 14 < 150) {
                    this.font.setBold(false);
                    this.font.setColor(0xffffff);
                    this.aboutLines = null;
                    this.bonusShown = false;
                    this.castStarted = false;
                    this.audioController.stop();
                    playMainMusic();
                    this.currentScreen = "MENU";
                }
            }
        }

        if (this.currentScreen.equals("GAME") || this.currentScreen.equals("LIFT_ENTER") || this.currentScreen.equals("LIFT_EXIT")
                || this.currentScreen.equals("TIME_OUT") || this.currentScreen.equals("GAME_OVER")) {
            if (this.bgImage != null) {
                g.drawImage(this.bgImage, this.screenWidth / 2 - this.bgImage.getWidth() / 2,
                        this.screenHeight / 2 - this.bgImage.getHeight() / 2,
                        20);
            }

            this.board.paintLayers(g, this.ballIndex, this.boardY);

            // lift cables
            if ((this.currentScreen.equals("LIFT_ENTER") || this.currentScreen
                    .equals("PAUSE")) && this.leftLift.getY() > this.boardLayout[0][1]) {
                g.setColor(0);
                g.drawLine(this.ballIndex + this.boardLayout[0][0] + 17,
                        this.boardY + this.boardLayout[0][1],
                        this.ballIndex + this.boardLayout[0][0] + 17,
                        this.boardY + this.leftLift.getY() - 1);
                g.drawLine(this.ballIndex + this.boardLayout[0][0] + 22,
                        this.boardY + this.boardLayout[0][1],
                        this.ballIndex + this.boardLayout[0][0] + 22,
                        this.boardY + this.leftLift.getY() - 1);
            }

            if ((this.currentScreen.equals("LIFT_EXIT") || this.currentScreen
                    .equals("PAUSE")) && this.rightLift.getY() > this.boardLayout[1][1]) {
                g.setColor(0);
                g.drawLine(this.ballIndex + this.boardLayout[1][0] + 17,
                        this.boardY + this.boardLayout[1][1],
                        this.ballIndex + this.boardLayout[1][0] + 17,
                        this.boardY + this.rightLift.getY() - 1);
                g.drawLine(this.ballIndex + this.boardLayout[1][0] + 22,
                        this.boardY + this.boardLayout[1][1],
                        this.ballIndex + this.boardLayout[1][0] + 22,
                        this.boardY + this.rightLift.getY() - 1);
            }

            if (this.animator != null) {
                this.animator.paint(g);
            }
            if (this.currentScreen.equals("GAME")
                    || this.currentScreen.equals("LIFT_ENTER")
                    || this.currentScreen.equals("LIFT_EXIT"))
                g.drawImage(gameOver2 ? this.pausePressedImage
                        : this.pauseImage, !fullScreen ? this.screenWidth
                                - this.pauseImage.getWidth() - 1 : 1, !fullScreen ? this.screenHeight
                                        - this.pauseImage.getHeight() - 2 : 2, 20);

            if ((this.currentScreen.equals("GAME") || this.currentScreen.equals("LIFT_ENTER"))
                    && this.effects.isCountdownVisible()) {
                this.effects.paintCountdown(g, this.autoPlay ? 1 : this.fromMapList ? this.animStep + 1 : GameStorage.getDifficultyValue(this.config));
            }

            if (this.currentScreen.equals("LIFT_EXIT") && this.effects.isResultVisible()) {
                this.effects.paintResult(g, this.autoPlay ? 1 : this.fromMapList ? this.animStep + 1 : GameStorage.getDifficultyValue(this.config), this.hudOffset, this.autoPlay || this.fromMapList);
            }

            g.setColor(0);
            if (this.config[7] == 1) {
                if (this.currentScreen.equals("GAME")
                        || this.currentScreen.equals("LIFT_ENTER")
                        || this.currentScreen.equals("LIFT_EXIT")
                        || this.currentScreen.equals("TIME_OUT") || this.currentScreen.equals("PAUSE") || this.currentScreen.equals("GAME_OVER")) {
                    if (this.currentScreen.equals("LIFT_ENTER")) {
                        if (!this.countUp) {
                            this.dropTime = this.timeLimit;
                        } else {
                            this.dropTime = 0;
                        }
                    } else {
                        if (this.currentScreen.equals("GAME")) {
                            this.dropTime = UnDemo.currentTimeMillis()
                                    - this.gameStartMillis;
                        } else {
                            this.dropTime = this.pausedElapsed;
                        }
                        if (!this.countUp) {
                            this.dropTime = this.timeLimit - this.dropTime;
                        }
                        if (this.hintShown) {
                            this.dropTime = this.timeLimit;
                        }
                        if (this.bonusActive) {
                            this.dropTime = this.timeLimit - this.bonusTime;
                        }
                    }
                    // the countdown turns red in its last fifth
                    if (this.countUp
                            || this.dropTime > this.timeLimit * 0.2f) {
                        g.setColor(0x009F9F9F);
                    } else {
                        g.setColor(0x00FF0000);
                    }
                    int sec = (int) ((this.dropTime - this.dropTime / 60000 * 60000) / 1000);
                    String min = "" + this.dropTime / 60000;
                    String dots = ":";
                    String sec2 = (sec < 10 ? "0" : "") + sec;
                    if (this.currentScreen.equals("GAME")
                            || this.currentScreen.equals("LIFT_ENTER")
                            || this.currentScreen.equals("LIFT_EXIT")
                            || this.currentScreen.equals("TIME_OUT")
                            || this.currentScreen.equals("GAME_OVER")) {
                        g.drawImage(this.hourglassImage, this.screenWidth
                                - this.hourglassImage.getWidth() - 6, 3, 20);
                        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,
                                Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                        g.drawString(min, this.screenWidth
                                - this.hourglassImage.getWidth()
                                - g.getFont().stringWidth(sec2)
                                - g.getFont().stringWidth(dots)
                                - g.getFont().stringWidth(min) - 15, 3
                                + this.hourglassImage.getHeight() / 2
                                - g.getFont().getHeight() / 2, 20);
                        g.drawString(dots, this.screenWidth
                                - this.hourglassImage.getWidth()
                                - g.getFont().stringWidth(sec2)
                                - g.getFont().stringWidth(dots) - 13, 3
                                + this.hourglassImage.getHeight() / 2
                                - g.getFont().getHeight() / 2, 20);
                        g.drawString(sec2, this.screenWidth
                                - this.hourglassImage.getWidth()
                                - g.getFont().stringWidth(sec2) - 11, 3
                                + this.hourglassImage.getHeight() / 2
                                - g.getFont().getHeight() / 2, 20);
                    }

                }

                if (this.hintShown && this.currentScreen.equals("GAME")) {
                    g.drawImage(this.board7Image, this.screenWidth / 2
                            - this.board7Image.getWidth() / 2, this.screenHeight
                            / 2 - this.board7Image.getHeight() / 2, 20);
                    this.font.setColor(0xffffff);
                    for (int i = 0; i < 3; i++) {
                        this.font.drawText(g, this.screenWidth / 2
                                - this.font.stringWidth(this.hintLabels[i]) / 2,
                                this.screenHeight / 2
                                - this.board7Image.getHeight() / 2
                                + (i << 4) + 17, this.hintLabels[i]);
                    }

                    this.missionButton.paint(g, this.screenWidth / 2 + this.board7Image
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
                            .stringWidth(this.hintLabels[3])
                            / 2 - 5,
                            this.screenHeight / 2
                            + this.board7Image.getHeight()
                            / 2
                            - this.buttonImages2[0].getHeight()
                            / 2 - 14,
                            this.hintLabels[3]);
                    g.drawImage(this.arrowImage, (int) this.cursorPos[0], (int) this.cursorPos[1], 20);
                }
                if (this.bonusActive && this.currentScreen.equals("GAME")) {
                    g.drawImage(this.board7Image, this.screenWidth / 2
                            - this.board7Image.getWidth() / 2, this.screenHeight
                            / 2 - this.board7Image.getHeight() / 2, 20);
                    this.font.setColor(0xffffff);
                    for (int i = 0; i < 3; i++) {
                        this.font.drawText(g, this.screenWidth / 2
                                - this.font.stringWidth(this.optionLabels2[i]) / 2,
                                this.screenHeight / 2
                                - this.board7Image.getHeight() / 2
                                + (i << 4) + 17, this.optionLabels2[i]);
                    }
                    this.ballPanel.paint(g, this.screenWidth / 2 + this.board7Image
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
                            .stringWidth(this.optionLabels2[3])
                            / 2 - 5,
                            this.screenHeight / 2
                            + this.board7Image.getHeight()
                            / 2
                            - this.buttonImages2[0].getHeight()
                            / 2 - 14,
                            this.optionLabels2[3]);
                }
            }

            if (this.currentScreen.equals("TIME_OUT")) {
                g.drawImage(this.board11Image, this.screenWidth / 2
                        - this.board11Image.getWidth() / 2, this.screenHeight / 2
                        - this.board11Image.getHeight() / 2, 20);
                this.font.setColor(0x00e0e0e0);

                for (int i = 0; i < 2; i++) {
                    this.font.drawText(g, this.screenWidth / 2
                            - this.font.stringWidth(this.timeOutLabels[i]) / 2,
                            this.screenHeight / 2 - this.board11Image.getHeight()
                            / 2 + 16 + i * 18, this.timeOutLabels[i]);
                }

                g.drawImage(this.frameCounter == 0 && this.timeOutFocused ? this.buttonImageFocused
                        : this.buttonImage, this.screenWidth / 2
                        - this.buttonImage.getWidth() / 2, this.screenHeight / 2
                        - this.buttonImage.getHeight() / 2, 20);
                if (this.frameCounter == 0) {
                    this.font.setColor(0xffffff);
                } else {
                    this.font.setColor(0);
                }
                this.font.drawText(g, this.screenWidth / 2
                        - this.font.stringWidth(this.timeOutLabels[2]) / 2,
                        this.screenHeight / 2 - 7, this.timeOutLabels[2]);
                g.drawImage(this.frameCounter == 1 && this.timeOutFocused ? this.buttonImageFocused
                        : this.buttonImage,
                        this.screenWidth / 2 - this.buttonImage.getWidth() / 2,
                        this.screenHeight / 2 + this.buttonImage.getHeight() / 2
                        + 14, 20);
                if (this.frameCounter == 1) {
                    this.font.setColor(0xffffff);
                } else {
                    this.font.setColor(0);
                }
                this.font.drawText(g, this.screenWidth / 2
                        - this.font.stringWidth(this.timeOutLabels[3]) / 2,
                        this.screenHeight / 2 + this.buttonImage.getHeight() + 7,
                        this.timeOutLabels[3]);

            }
            if (this.currentScreen.equals("GAME_OVER")
                    && !this.gameOverHidden) {
                g.drawImage(this.board11Image, this.screenWidth / 2
                        - this.board11Image.getWidth() / 2, this.screenHeight / 2
                        - this.board11Image.getHeight() / 2, 20);
                this.font.setColor(0x00e0e0e0);

                for (int i = 0; i < 2; i++) {
                    this.font.drawText(g, this.screenWidth / 2
                            - this.font.stringWidth(this.footerTexts[i]) / 2,
                            this.screenHeight / 2 - this.board11Image.getHeight()
                            / 2 + 16 + i * 18, this.footerTexts[i]);
                }
                g.drawImage(this.gameOverIndex == 0 && this.dragging ? this.buttonImageFocused
                        : this.buttonImage, this.screenWidth / 2
                        - this.buttonImage.getWidth() / 2, this.screenHeight / 2
                        - this.buttonImage.getHeight() / 2, 20);
                if (this.gameOverIndex == 0) {
                    this.font.setColor(0xffffff);
                } else {
                    this.font.setColor(0);
                }
                this.font.drawText(g, this.screenWidth / 2
                        - this.font.stringWidth(this.footerTexts[2]) / 2,
                        this.screenHeight / 2 - 7, this.footerTexts[2]);
                g.drawImage(this.gameOverIndex == 1 && this.dragging ? this.buttonImageFocused
                        : this.buttonImage,
                        this.screenWidth / 2 - this.buttonImage.getWidth() / 2,
                        this.screenHeight / 2 + this.buttonImage.getHeight() / 2
                        + 14, 20);
                if (this.gameOverIndex == 1) {
                    this.font.setColor(0xffffff);
                } else {
                    this.font.setColor(0);
                }
                this.font.drawText(g, this.screenWidth / 2
                        - this.font.stringWidth(this.footerTexts[3]) / 2,
                        this.screenHeight / 2 + this.buttonImage.getHeight() + 7,
                        this.footerTexts[3]);

            }

        }
        if (this.currentScreen.equals("CREATE_MAP")) {
            this.font.setColor(0);
            this.mapEditor.paint(g);
        }
        if (this.currentScreen.equals("CREATE_MAP_EXIT")) {
            g.drawImage(this.backgroundImage, 0, 0, 20);
            this.font.setColor(0x00FFFFFF);
            int y = 152
                    + ((this.screenHeight - 152) / 2 - buttonImage.getHeight()
                            / 2) - 67;
            this.font.drawText(g, this.screenWidth / 2
                    - this.font.stringWidth(this.createMapLabels[0]) / 2, y,
                    this.createMapLabels[0]);
            y += 18;
            this.font.drawText(g, this.screenWidth / 2
                    - this.font.stringWidth(this.createMapLabels[1]) / 2, y,
                    this.createMapLabels[1]);
            y += 20 + 13;
            g.drawImage(this.createExitIndex == 0 && this.createExitPressed ? this.buttonImageFocused
                    : this.buttonImage,
                    this.screenWidth / 2 - this.buttonImage.getWidth() / 2, y,
                    20);
            if (this.createExitIndex == 0) {
                this.font.setColor(0xe0e0e0);
            } else {
                this.font.setColor(0);
            }
            this.font.drawText(g, this.screenWidth / 2
                    - this.font.stringWidth(this.createMapLabels[2]) / 2, y
                    + this.buttonImage.getHeight() / 2 - 7,
                    this.createMapLabels[2]);
            y += this.buttonImage.getHeight() + 12;
            g.drawImage(this.createExitIndex == 1 && this.createExitPressed ? this.buttonImageFocused
                    : this.buttonImage,
                    this.screenWidth / 2 - this.buttonImage.getWidth() / 2, y,
                    20);
            if (this.createExitIndex == 1) {
                this.font.setColor(0xe0e0e0);
            } else {
                this.font.setColor(0);
            }
            this.font.drawText(g, this.screenWidth / 2
                    - this.font.stringWidth(this.createMapLabels[3]) / 2, y
                    + this.buttonImage.getHeight() / 2 - 7,
                    this.createMapLabels[3]);
        }
        if (this.currentScreen.equals("CREATE_MAP_MENU")) {
            this.font.setColor(0x00FFFFFF);
            this.mapMenu.paint(g);
        }
        if (this.currentScreen.equals("CREATE_MAP_BEGIN")) {
            this.font.setColor(0xc0c0c0);
            this.gridModel.paint(g);
        }

        if (this.currentScreen.equals("TABLE_RECORDS")) {
            this.font.setColor(0);
            this.recordTable.paint(g);
            if (this.recordTable.getScrollBar() != null) {
                this.recordTable.getScrollBar().paint(g);
            }
        }
        updateFps();
    }

}
