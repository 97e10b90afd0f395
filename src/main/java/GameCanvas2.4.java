import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Image;

public final class GameCanvas2 implements Runnable, CommandListener {
	private boolean playingCustomMap;
	private boolean editingExistingMap;
	private boolean noTimeLimit;
	private boolean playingChosenLevel;
	private boolean castStarted;
	private boolean showHardLocked;
	private boolean menuDragging;
	private boolean menuBackFlag;
	private boolean pausePressed;
	private boolean showTutorial;
	private boolean showShopHint;
	private boolean soundSelectPressed;
	private boolean menuSelectPressed;
	private boolean dialogSelectPressed;
	private boolean languageSelectPressed;
	private boolean difficultySelectPressed;
	private boolean beginSelectPressed;
	private boolean levelSelectPressed;
	private boolean pauseSelectPressed;
	private boolean restartSelectPressed;
	private boolean exitSelectPressed;
	public boolean testingMap;
	private boolean gameOverSelectPressed;
	private boolean gameOverAnimating;
	private boolean timeOutSelectPressed;
	private boolean showSecretNotice;
	private boolean editorExitSelectPressed;
	private boolean showUpgradeLocked;
	private boolean hardUnlocked;
	public int screenWidth;
	public int screenHeight;
	private int heldDirection;
	private int lastLevel;
	private int cameraX;
	private int cameraY;
	private int mapWidth;
	private int mapHeight;
	private int timeLimit;
	private int baseReward;
	private int menuIndex;
	private int dialogIndex;
	private int dialogListHeight;
	private int upgradeIndex;
	private int menuItemHeight;
	private int menuListHeight;
	private int levelIndex;
	private int listScroll;
	private int upgradeListHeight;
	private int listHeight;
	private int reward;
	private int beginIndex;
	private int difficultyScroll;
	private int difficultyIndex;
	private int castPhase;
	private int settingsIndex;
	// 12155479 marks a highlighted scroll arrow, 13684944 an idle one
	private int upArrowColor = 13684944;
	private int downArrowColor = 13684944;
	private int languageIndex;
	private int levelListHeight;
	private int aboutMode;
	private int soundIndex;
	private int pauseIndex;
	private int restartIndex;
	private int exitIndex;
	private int gameOverIndex;
	private int tutorialArrowPhase;
	private int timeOutIndex;
	private int editorExitIndex;
	private int[] splashData;
	private int[] config;
	private int[] exitZone;
	private int[] upgradeItemY;
	private int[] upgradeItemHeight;
	private int[] ballCenter;
	// 12155479 marks a highlighted settings arrow, 6710886 an idle one
	private int[] settingsArrowColors = {6710886, 6710886, 6710886, 6710886, 6710886, 6710886, 6710886, 6710886};
	private int[] settingsRowY;
	private int[][] mapGrid;
	private int[][] settingsHitAreas;
	private float frameTime;
	private float[] upgrades;
	private float[] tutorialArrowPos;
	private long frameStart;
	private long levelStartTime;
	private long elapsedTime;
	private long noMoneyTime;
	private long secretNoticeTime;
	private String[] menuItems;
	private String[] texts;
	private String[] editorHints;
	private String[] castLines;
	private String[][] textPages;
	private Image ballImage;
	private Image menuItemImage;
	private Image buttonImage;
	private Image dialogImage;
	private Image aboutImage;
	private Image colorTitleImage;
	private Image settingsImage;
	private Image tutorialImage;
	private Image shopHintImage;
	private Image newGameImage;
	private Image[] okButtonImages;
	private Image[] backButtonImages;
	private Image[] editorButtonImages;
	private SoftButton newGameYesButton;
	private SoftButton newGameNoButton;
	private SoftButton settingsBackButton;
	public SoftButton helpBackButton;
	private SoftButton aboutBackButton;
	private SoftButton exitYesButton;
	private SoftButton exitNoButton;
	private SoftButton helpInPauseButton;
	private SoftButton upgradesBackButton;
	private SoftButton levelsBackButton;
	private SoftButton difficultyBackButton;
	private SoftButton tutorialOkButton;
	private SoftButton shopHintOkButton;
	private SoftButton secretOkButton;
	private SoftButton upgradeLockedOkButton;
	private GameSprite ballSprite;
	private GameSprite exitLift;
	private Image[][] explosionFrames;
	private MapView mapView;
	private BallController ballControl;
	private Lift lift;
	private HazardLayer hazards;
	private GameClock clock;
	private GameFont font;
	private GameFont dialogFont;
	private ImageStore images;
	private ScrollPanel menuScroll;
	private ScrollPanel aboutScroll;
	private ScrollPanel helpScroll;
	private ScrollPanel levelScroll;
	private ScrollPanel dialogScroll;
	private ScrollPanel dialog3Scroll;
	private ScrollPanel upgradeScroll;
	private ArrowPanel[] settingsSelectors;
	private MapEditor mapEditor;
	private HitTest mapMenu;
	private MapSetup mapSetup;
	private RecordsTable recordsTable;
	private GameStorage storage;
	private TouchPad touchPad;
	public String state;
	public String stateBeforePause;
	public RB2MIDlet midlet;
	private AudioController audio;
	private static boolean pauseButtonLeft;
	public boolean[] keysHeld;
	// Key codes captured since the last update; 0 when none
	public int keyPressed;
	public int keyReleased;
	public int keyHeld;
	public int typedKey;
	public int editorKey;
	// Pointer positions captured since the last update; -1 when none
	public int pressX = -1;
	public int pressY = -1;
	public int releaseX = -1;
	public int releaseY = -1;
	public int dragX = -1;
	public int dragY = -1;
	private String currentMapName;
	private String chosenMapName;
	private String dialogSubtitle;
	private String[] dialogItems;
	private static boolean dialogButton0Down;
	private static boolean dialogButton1Down;
	private static boolean dialogButton2Down;
	private static boolean dialogButton3Down;
	private Image softButtonImage;
	private Image colorPickerImage;
	private int dialog3Selection;
	// 12155479 marks a highlighted page arrow, 10066329 an idle one
	private int prevPageColor = 10066329;
	private int nextPageColor = 10066329;
	private int colorIndex;
	private boolean colorPurchasable;
	private boolean restartRequested;
	private Image[] colorFrames;
	private LevelData levelData;
	private ArrowPanel pager;

	private void handleInput() {
		if (state.equals("LOGO") && (keyPressed == -5 || keyPressed == 10 || keyPressed == 53 || keyPressed == 103 || HitTest.isSet(pressX, pressY))) {
			if (config[8] != 0) {
				splashData = null;
				state = "SOUND";
			}
			keyReleased = 0;
			keyPressed = 0;
			dragY = -1;
			dragX = -1;
			releaseY = -1;
			releaseX = -1;
			pressY = -1;
			pressX = -1;
		} else if (state.equals("LANGUAGE")) {
			if (keyPressed == 53 || keyPressed == -5 || keyPressed == 10 || keyPressed == 103) {
				languageSelectPressed = true;
			}
			if (keyReleased == 53 || keyReleased == -5 || keyReleased == 10 || keyReleased == 103) {
				GameStorage.saveGameValue(languageIndex == 0 ? 2 : 1, 8);
				config = GameStorage.loadGameValues();
				Lang.setLanguage(languageIndex == 0 ? 1 : 0);
				reloadStrings();
				state = "SOUND";
			}
			if (keyPressed == 50 || keyPressed == -1 || keyPressed == 116) {
				languageIndex = 0;
			}
			if (keyPressed == 56 || keyPressed == -2 || keyPressed == 98) {
				languageIndex = 1;
			}
			int top = 155 + ((screenHeight - 155) / 2 - (56 + buttonImage.getHeight()));
			if (HitTest.contains(pressX, pressY, screenWidth / 2 - buttonImage.getWidth() / 2, top + 31, buttonImage.getWidth(), buttonImage.getHeight())) {
				languageIndex = 0;
				languageSelectPressed = true;
			}
			if (languageSelectPressed && languageIndex == 0 && HitTest.contains(releaseX, releaseY, screenWidth / 2 - buttonImage.getWidth() / 2, top + 31, buttonImage.getWidth(), buttonImage.getHeight())) {
				GameStorage.saveGameValue(2, 8);
				config = GameStorage.loadGameValues();
				Lang.setLanguage(1);
				reloadStrings();
				state = "SOUND";
			}
			if (HitTest.contains(pressX, pressY, screenWidth / 2 - buttonImage.getWidth() / 2, top + 44 + buttonImage.getHeight(), buttonImage.getWidth(), buttonImage.getHeight())) {
				languageIndex = 1;
				languageSelectPressed = true;
			}
			if (languageSelectPressed && languageIndex == 1 && HitTest.contains(releaseX, releaseY, screenWidth / 2 - buttonImage.getWidth() / 2, top + 44 + buttonImage.getHeight(), buttonImage.getWidth(),
					buttonImage.getHeight())) {
				GameStorage.saveGameValue(1, 8);
				config = GameStorage.loadGameValues();
				Lang.setLanguage(0);
				reloadStrings();
				state = "SOUND";
			}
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
			if (keyPressed == 53 || keyPressed == -5 || keyPressed == 10 || keyPressed == 103) {
				soundSelectPressed = true;
			}
			if (keyReleased == 53 || keyReleased == -5 || keyReleased == 10 || keyReleased == 103) {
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
			if (keyPressed == 50 || keyPressed == -1 || keyPressed == 116) {
				soundIndex = 0;
			}
			if (keyPressed == 56 || keyPressed == -2 || keyPressed == 98) {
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
			if (keyPressed == 53 || keyPressed == -5 || keyPressed == 10 || keyPressed == 103) {
				menuSelectPressed = true;
			}
			if (menuSelectPressed && (keyReleased == 53 || keyReleased == -5 || keyReleased == 10 || keyReleased == 103)) {
				changeState(menuIndex);
			}
			if (keyPressed == 50 || keyPressed == -1 || keyPressed == 116) {
				int scroll = -menuScroll.getScroll();
				if (menuIndex > 0) {
					menuIndex--;
					if (scroll + menuItemHeight * menuIndex < 0) {
						scroll += menuItemHeight;
					}
					menuScroll.setScroll(-scroll);
				}
				if (scroll + menuIndex * menuItemHeight < 0) {
					menuIndex = (-scroll + 10) / menuItemHeight;
				}
				if (scroll + menuIndex * menuItemHeight > menuListHeight) {
					menuIndex = (-scroll + menuListHeight) / menuItemHeight;
				}
			}
			if (keyPressed == 56 || keyPressed == -2 || keyPressed == 98) {
				int scroll = -menuScroll.getScroll();
				if (menuIndex < menuItems.length - 1 && !isRegistered() || menuIndex < menuItems.length - 2 && isRegistered()) {
					menuIndex++;
					if (scroll + menuItemHeight * menuIndex > menuListHeight - menuItemHeight + 10) {
						scroll -= menuItemHeight;
					}
					menuScroll.setScroll(-scroll);
				}
				if (scroll + menuIndex * menuItemHeight < 0) {
					menuIndex = (-scroll + 10) / menuItemHeight;
				}
				if (scroll + menuIndex * menuItemHeight > menuListHeight) {
					menuIndex = (-scroll + menuListHeight) / menuItemHeight;
				}
			}
			for (int item = 0; item < menuItems.length - (isRegistered() ? 1 : 0); item++) {
				if (pressY >= 150 && pressY < 150 + menuListHeight && HitTest.contains(pressX, pressY, screenWidth / 2 - menuItemImage.getWidth() / 2 - 14,
						150 - menuScroll.getScroll() + item * menuItemHeight - (item == menuItems.length - 1 ? 10 : 0), menuItemImage.getWidth(), menuItemImage.getHeight())
						&& !menuDragging && !menuBackFlag) {
					if (menuIndex != item) {
						menuIndex = item;
					} else {
						menuSelectPressed = true;
					}
					break;
				}
				if (menuSelectPressed && menuIndex == item && HitTest.contains(releaseX, releaseY, screenWidth / 2 - menuItemImage.getWidth() / 2 - 14,
						150 - menuScroll.getScroll() + item * menuItemHeight - (item == menuItems.length - 1 ? 10 : 0), menuItemImage.getWidth(), menuItemImage.getHeight())
						&& !menuDragging && !menuBackFlag && releaseY >= 150 && releaseY < 150 + menuListHeight) {
					changeState(menuIndex);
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
			if (keyPressed == -6 || keyPressed == 10 || keyPressed == 114 || HitTest.contains(pressX, pressY, screenWidth / 2 - newGameImage.getWidth() / 2 + 6,
					screenHeight / 2 + newGameImage.getHeight() / 2 - okButtonImages[0].getHeight() - 10, okButtonImages[0].getWidth() + 4,
					okButtonImages[0].getHeight() + 4)) {
				newGameYesButton.setPressed(true);
			}
			if (newGameYesButton.isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
				if (keyReleased == -6 || keyReleased == 10 || keyReleased == 114 || HitTest.contains(releaseX, releaseY, screenWidth / 2 - newGameImage.getWidth() / 2 + 6,
						screenHeight / 2 + newGameImage.getHeight() / 2 - okButtonImages[0].getHeight() - 10, okButtonImages[0].getWidth() + 4,
						okButtonImages[0].getHeight() + 4)) {
					startNewGame();
				}
				newGameYesButton.setPressed(false);
			}
			if (keyPressed == -7 || keyPressed == 8 || keyPressed == 121 || HitTest.contains(pressX, pressY,
					screenWidth / 2 + newGameImage.getWidth() / 2 - okButtonImages[0].getWidth() - 10,
					screenHeight / 2 + newGameImage.getHeight() / 2 - okButtonImages[0].getHeight() - 10, backButtonImages[0].getWidth() + 4,
					backButtonImages[0].getHeight() + 4)) {
				newGameNoButton.setPressed(true);
			}
			if (newGameNoButton.isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
				if (keyReleased == -7 || keyReleased == 8 || keyReleased == 121 || HitTest.contains(releaseX, releaseY,
						screenWidth / 2 + newGameImage.getWidth() / 2 - okButtonImages[0].getWidth() - 10,
						screenHeight / 2 + newGameImage.getHeight() / 2 - okButtonImages[0].getHeight() - 10, backButtonImages[0].getWidth() + 4,
						backButtonImages[0].getHeight() + 4)) {
					menuBackFlag = true;
					menuScroll.setVisible(true);
					state = "MENU";
				}
				newGameNoButton.setPressed(false);
			}
			typedKey = 0;
			keyReleased = 0;
			keyPressed = 0;
			dragY = -1;
			dragX = -1;
			releaseY = -1;
			releaseX = -1;
			pressY = -1;
			pressX = -1;
		}
		if (state.equals("HELP") || state.equals("ABOUT")) {
			if (prevPageColor == 10066329 && (keyPressed == -3 || keyPressed == 52 || keyPressed == 102
					|| HitTest.contains(pressX, pressY, pager.getX() - 20, pager.getY(), 14, pager.getHeight() + 4)) && pager.getIndex() > 0) {
				prevPageColor = 12155479;
			}
			if (prevPageColor == 12155479 && (keyReleased == -3 || keyReleased == 52 || keyReleased == 102
					|| HitTest.contains(releaseX, releaseY, pager.getX() - 20, pager.getY(), 14, pager.getHeight() + 4)) && pager.getIndex() > 0) {
				pager.setIndex(pager.getIndex() - 1);
				prevPageColor = 10066329;
			}
			if (nextPageColor == 10066329 && (keyPressed == -4 || keyPressed == 54 || keyPressed == 104
					|| HitTest.contains(pressX, pressY, pager.getX() + pager.getWidth() + 6, pager.getY(), 14, pager.getHeight() + 4)) && pager.getIndex() <= 0) {
				nextPageColor = 12155479;
			}
			if (nextPageColor == 12155479 && (keyReleased == -4 || keyReleased == 54 || keyReleased == 104
					|| HitTest.contains(releaseX, releaseY, pager.getX() + pager.getWidth() + 6, pager.getY(), 14, pager.getHeight() + 4)) && pager.getIndex() <= 0) {
				pager.setIndex(pager.getIndex() + 1);
				nextPageColor = 10066329;
			}
			pager.handlePointer(pressX, pressY, releaseY, dragX, dragY);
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
				if (HitTest.contains(pressX, pressY, screenWidth - backButtonImages[0].getWidth() - 7, screenHeight - backButtonImages[0].getHeight() - 7, okButtonImages[0].getWidth() + 4,
						okButtonImages[0].getHeight() + 4)) {
					helpBackButton.setPressed(true);
				}
				if (helpBackButton.isPressed() && HitTest.isSet(releaseX, releaseY)) {
					if (HitTest.contains(releaseX, releaseY, screenWidth - backButtonImages[0].getWidth() - 7, screenHeight - backButtonImages[0].getHeight() - 7, okButtonImages[0].getWidth() + 4,
							okButtonImages[0].getHeight() + 4)) {
						menuBackFlag = true;
						menuScroll.setVisible(true);
						state = "MENU";
					}
					helpBackButton.setPressed(false);
				}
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
				if (HitTest.contains(pressX, pressY, screenWidth / 2 + aboutImage.getWidth() / 2 - okButtonImages[0].getWidth() - 13,
						screenHeight / 2 + aboutImage.getHeight() / 2 - okButtonImages[0].getHeight() - 10, okButtonImages[0].getWidth() + 4,
						okButtonImages[0].getHeight() + 4)) {
					aboutBackButton.setPressed(true);
				}
				if (aboutBackButton.isPressed() && HitTest.isSet(releaseX, releaseY)) {
					if (HitTest.contains(releaseX, releaseY, screenWidth / 2 + aboutImage.getWidth() / 2 - okButtonImages[0].getWidth() - 13,
							screenHeight / 2 + aboutImage.getHeight() / 2 - okButtonImages[0].getHeight() - 10, okButtonImages[0].getWidth() + 4,
							okButtonImages[0].getHeight() + 4)) {
						menuBackFlag = true;
						menuScroll.setVisible(true);
						state = "MENU";
					}
					aboutBackButton.setPressed(false);
				}
				if (aboutMode != 1) {
					aboutScroll.update(frameTime, keyHeld, pressX, pressY, releaseX, releaseY, dragX, dragY);
					font.setOffsetY(-aboutScroll.getScroll());
				}
				if (HitTest.contains(pressX, pressY, screenWidth / 8 + 5, screenHeight / 2 - screenHeight / 4 + 5, screenWidth - screenWidth / 4 - 10, screenHeight / 2 - 10)) {
					aboutMode = 0;
				}
				dragY = -1;
				dragX = -1;
				releaseY = -1;
				releaseX = -1;
				pressY = -1;
				pressX = -1;
			}
			keyReleased = 0;
			keyPressed = 0;
		}
		if (state.equals("DIALOG0") || state.equals("DIALOG-1")) {
			if (!dialogButton1Down) {
				dialogButton1Down = keyPressed == -7 || keyPressed == 8 || keyPressed == 121 || HitTest.contains(pressX, pressY, screenWidth - 2 - softButtonImage.getWidth(),
						screenHeight - 2 - softButtonImage.getHeight() + font.getHeight() / 2, softButtonImage.getWidth(), softButtonImage.getHeight());
			}
			if (keyReleased == -7 || keyReleased == 8 || keyReleased == 121 || HitTest.contains(releaseX, releaseY, screenWidth - 2 - softButtonImage.getWidth(),
					screenHeight - 2 - softButtonImage.getHeight() + font.getHeight() / 2, softButtonImage.getWidth(), softButtonImage.getHeight())) {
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
		if (state.equals("DIALOG")) {
			if (!dialogButton2Down) {
				dialogButton2Down = keyPressed == -5 || keyPressed == 53 || HitTest.contains(pressX, pressY, screenWidth / 2 - softButtonImage.getWidth() / 2,
						screenHeight - 2 - (softButtonImage.getHeight() << 1) - 7, softButtonImage.getWidth(), softButtonImage.getHeight());
			}
			if (keyReleased == -5 || keyReleased == 53 || HitTest.contains(releaseX, releaseY, screenWidth / 2 - softButtonImage.getWidth() / 2,
					screenHeight - 2 - (softButtonImage.getHeight() << 1) - 7, softButtonImage.getWidth(), softButtonImage.getHeight())) {
				acceptDialog();
				dialogButton0Down = false;
				dialogButton1Down = false;
				dialogButton2Down = false;
			}
			if (!dialogButton0Down) {
				dialogButton0Down = keyPressed == -6 || keyPressed == 10 || keyPressed == 114
						|| HitTest.contains(pressX, pressY, 2, screenHeight - 2 - softButtonImage.getHeight() + font.getHeight() / 2, softButtonImage.getWidth(), softButtonImage.getHeight());
			}
			if (keyReleased == -6 || keyReleased == 10 || keyReleased == 114
					|| HitTest.contains(releaseX, releaseY, 2, screenHeight - 2 - softButtonImage.getHeight() + font.getHeight() / 2, softButtonImage.getWidth(), softButtonImage.getHeight())) {
				dialogLeftAction();
				dialogButton0Down = false;
				dialogButton1Down = false;
				dialogButton2Down = false;
			}
			if (!dialogButton1Down) {
				dialogButton1Down = keyPressed == -7 || keyPressed == 8 || keyPressed == 121 || HitTest.contains(pressX, pressY, screenWidth - 2 - softButtonImage.getWidth(),
						screenHeight - 2 - softButtonImage.getHeight() + font.getHeight() / 2, softButtonImage.getWidth(), softButtonImage.getHeight());
			}
			if (keyReleased == -7 || keyReleased == 8 || keyReleased == 121 || HitTest.contains(releaseX, releaseY, screenWidth - 2 - softButtonImage.getWidth(),
					screenHeight - 2 - softButtonImage.getHeight() + font.getHeight() / 2, softButtonImage.getWidth(), softButtonImage.getHeight())) {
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
		if (state.equals("DIALOG2")) {
			dialogButton1Down = keyPressed == -7 || keyPressed == 8 || keyPressed == 121 || HitTest.contains(pressX, pressY, screenWidth - 2 - softButtonImage.getWidth(),
					screenHeight - 2 - softButtonImage.getHeight() + font.getHeight() / 2, softButtonImage.getWidth(), softButtonImage.getHeight());
			if (keyReleased == -7 || keyReleased == 8 || keyReleased == 121 || HitTest.contains(releaseX, releaseY, screenWidth - 2 - softButtonImage.getWidth(),
					screenHeight - 2 - softButtonImage.getHeight() + font.getHeight() / 2, softButtonImage.getWidth(), softButtonImage.getHeight())) {
				closeDialog();
			}
			if (keyPressed == 53 || keyPressed == -5 || keyPressed == 10 || keyPressed == 103) {
				dialogSelectPressed = true;
			}
			if (keyReleased == 53 || keyReleased == -5 || keyReleased == 10 || keyReleased == 103) {
				activateDialogItem(dialogIndex);
			}
			if (keyPressed == 50 || keyPressed == -1 || keyPressed == 116) {
				int scroll = -dialogScroll.getScroll();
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
			if (keyPressed == 56 || keyPressed == -2 || keyPressed == 98) {
				int scroll = -dialogScroll.getScroll();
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
			for (int item = 0; item < dialogItems.length; item++) {
				if (pressY >= 155 && pressY < 155 + dialogListHeight && HitTest.contains(pressX, pressY, screenWidth / 2 - menuItemImage.getWidth() / 2 - 14,
						155 - dialogScroll.getScroll() + item * (menuItemHeight - 6) - (item == dialogItems.length - 1 ? 10 : 0), menuItemImage.getWidth(),
						menuItemImage.getHeight()) && !menuDragging && !menuBackFlag) {
					if (dialogIndex != item) {
						dialogIndex = item;
					} else {
						dialogSelectPressed = true;
					}
					break;
				}
				if (dialogSelectPressed && dialogIndex == item && HitTest.contains(releaseX, releaseY, screenWidth / 2 - menuItemImage.getWidth() / 2 - 14,
						155 - dialogScroll.getScroll() + item * (menuItemHeight - 6) - (item == dialogItems.length - 1 ? 10 : 0), menuItemImage.getWidth(),
						menuItemImage.getHeight()) && !menuDragging && !menuBackFlag && releaseY >= 155 && releaseY < 155 + dialogListHeight) {
					activateDialogItem(dialogIndex);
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
		if (state.equals("DIALOG3")) {
			int offsetY = -dialog3Scroll.getScroll() + 150;
			if (dialogSubtitle.equals("")) {
				if (!dialogButton0Down && (dialogButton0Down = dialog3Selection == 1 && (keyPressed == -5 || keyPressed == 53 || keyReleased == -5 || keyReleased == 53) || HitTest.contains(pressX, pressY,
						screenWidth / 2 - softButtonImage.getWidth() / 2, dialogFont.getTextBottom() + buttonImage.getHeight() + 10 + offsetY, softButtonImage.getWidth(),
						softButtonImage.getHeight()) || HitTest.contains(releaseX, releaseY, screenWidth / 2 - softButtonImage.getWidth() / 2,
						dialogFont.getTextBottom() + buttonImage.getHeight() + 10 + offsetY, softButtonImage.getWidth(), softButtonImage.getHeight()))) {
					dialog3Selection = 1;
				}
				if (!dialogButton1Down && (dialogButton1Down = dialog3Selection == 2 && (keyPressed == -5 || keyPressed == 53 || keyReleased == -5 || keyReleased == 53) || HitTest.contains(pressX, pressY,
						screenWidth / 2 - softButtonImage.getWidth() / 2, dialogFont.getTextBottom() + (buttonImage.getHeight() << 1) + 15 + offsetY, softButtonImage.getWidth(),
						softButtonImage.getHeight()) || HitTest.contains(releaseX, releaseY, screenWidth / 2 - softButtonImage.getWidth() / 2,
						dialogFont.getTextBottom() + (buttonImage.getHeight() << 1) + 15 + offsetY, softButtonImage.getWidth(), softButtonImage.getHeight()))) {
					dialog3Selection = 2;
				}
				if (!dialogButton2Down && (dialogButton2Down = dialog3Selection == 0 && (keyPressed == -5 || keyPressed == 53 || keyReleased == -5 || keyReleased == 53) || HitTest.contains(pressX, pressY,
						screenWidth / 2 - softButtonImage.getWidth() / 2, dialogFont.getTextBottom() + 5 + offsetY, softButtonImage.getWidth(), softButtonImage.getHeight()) || HitTest.contains(releaseX,
						releaseY, screenWidth / 2 - softButtonImage.getWidth() / 2, dialogFont.getTextBottom() + 5 + offsetY, softButtonImage.getWidth(), softButtonImage.getHeight()))) {
					dialog3Selection = 0;
				}
				if (dialog3Selection == 0 && (keyReleased == -5 || keyReleased == 53) || HitTest.contains(releaseX, releaseY, screenWidth / 2 - softButtonImage.getWidth() / 2,
						dialogFont.getTextBottom() + 5 + offsetY, softButtonImage.getWidth(), softButtonImage.getHeight())) {
					startFileLevel();
					dialogButton0Down = false;
					dialogButton1Down = false;
					dialogButton2Down = false;
				}
				if (dialog3Selection == 2 && (keyReleased == -5 || keyReleased == 53) || HitTest.contains(releaseX, releaseY, screenWidth / 2 - softButtonImage.getWidth() / 2,
						dialogFont.getTextBottom() + (buttonImage.getHeight() << 1) + 15 + offsetY, softButtonImage.getWidth(), softButtonImage.getHeight())) {
					state = "DIALOG2";
					dialogButton0Down = false;
					dialogButton1Down = false;
					dialogButton2Down = false;
				}
				if (dialog3Selection == 1 && (keyReleased == -5 || keyReleased == 53) || HitTest.contains(releaseX, releaseY, screenWidth / 2 - softButtonImage.getWidth() / 2,
						dialogFont.getTextBottom() + buttonImage.getHeight() + 10 + offsetY, softButtonImage.getWidth(), softButtonImage.getHeight())) {
					dialogLeftAction();
					dialogButton0Down = false;
					dialogButton1Down = false;
					dialogButton2Down = false;
				}
				if (keyPressed == 50 || keyPressed == -1 || keyPressed == 116) {
					int scroll = -dialog3Scroll.getScroll();
					if (dialog3Selection > 0) {
						dialog3Selection--;
					}
					if (dialog3Selection == 0) {
						scroll += menuItemHeight;
					}
					dialog3Scroll.setScroll(-scroll);
					dialogButton0Down = false;
					dialogButton1Down = false;
					dialogButton2Down = false;
				}
				if (keyPressed == 56 || keyPressed == -2 || keyPressed == 98) {
					int scroll = -dialog3Scroll.getScroll();
					if (dialog3Selection < 2) {
						dialog3Selection++;
					}
					int newScroll = scroll - menuItemHeight;
					dialog3Scroll.setScroll(-newScroll);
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
				if (!dialogButton0Down && (dialogButton0Down = dialog3Selection == 0 && (keyPressed == -5 || keyPressed == 53 || keyReleased == -5 || keyReleased == 53) || HitTest.contains(pressX, pressY,
						screenWidth / 2 - softButtonImage.getWidth() / 2, dialogFont.getTextBottom() + 5 + offsetY, softButtonImage.getWidth(), softButtonImage.getHeight()) || HitTest.contains(releaseX,
						releaseY, screenWidth / 2 - softButtonImage.getWidth() / 2, dialogFont.getTextBottom() + 5 + offsetY, softButtonImage.getWidth(), softButtonImage.getHeight()))) {
					dialog3Selection = 0;
				}
				if (!dialogButton1Down && (dialogButton1Down = dialog3Selection == 3 && (keyPressed == -5 || keyPressed == 53 || keyReleased == -5 || keyReleased == 53) || HitTest.contains(pressX, pressY,
						screenWidth / 2 - softButtonImage.getWidth() / 2, dialogFont.getTextBottom() + buttonImage.getHeight() * 3 + 20 + offsetY, softButtonImage.getWidth(),
						softButtonImage.getHeight()) || HitTest.contains(releaseX, releaseY, screenWidth / 2 - softButtonImage.getWidth() / 2,
						dialogFont.getTextBottom() + buttonImage.getHeight() * 3 + 20 + offsetY, softButtonImage.getWidth(), softButtonImage.getHeight()))) {
					dialog3Selection = 3;
				}
				if (!dialogButton2Down && (dialogButton2Down = dialog3Selection == 2 && (keyPressed == -5 || keyPressed == 53 || keyReleased == -5 || keyReleased == 53) || HitTest.contains(pressX, pressY,
						screenWidth / 2 - softButtonImage.getWidth() / 2, dialogFont.getTextBottom() + (buttonImage.getHeight() << 1) + 15 + offsetY, softButtonImage.getWidth(),
						softButtonImage.getHeight()) || HitTest.contains(releaseX, releaseY, screenWidth / 2 - softButtonImage.getWidth() / 2,
						dialogFont.getTextBottom() + (buttonImage.getHeight() << 1) + 15 + offsetY, softButtonImage.getWidth(), softButtonImage.getHeight()))) {
					dialog3Selection = 2;
				}
				if (!dialogButton3Down && (dialogButton3Down = dialog3Selection == 1 && (keyPressed == -5 || keyPressed == 53 || keyReleased == -5 || keyReleased == 53) || HitTest.contains(pressX, pressY,
						screenWidth / 2 - softButtonImage.getWidth() / 2, dialogFont.getTextBottom() + buttonImage.getHeight() + 10 + offsetY, softButtonImage.getWidth(),
						softButtonImage.getHeight()) || HitTest.contains(releaseX, releaseY, screenWidth / 2 - softButtonImage.getWidth() / 2,
						dialogFont.getTextBottom() + buttonImage.getHeight() + 10 + offsetY, softButtonImage.getWidth(), softButtonImage.getHeight()))) {
					dialog3Selection = 1;
				}
				if (dialog3Selection == 0 && (keyReleased == -5 || keyReleased == 53) || HitTest.contains(releaseX, releaseY, screenWidth / 2 - softButtonImage.getWidth() / 2,
						dialogFont.getTextBottom() + 5 + offsetY, softButtonImage.getWidth(), softButtonImage.getHeight())) {
					startFileLevel();
					dialogButton0Down = false;
					dialogButton1Down = false;
					dialogButton2Down = false;
					dialogButton3Down = false;
				}
				if (dialog3Selection == 1 && (keyReleased == -5 || keyReleased == 53) || HitTest.contains(releaseX, releaseY, screenWidth / 2 - softButtonImage.getWidth() / 2,
						dialogFont.getTextBottom() + buttonImage.getHeight() + 10 + offsetY, softButtonImage.getWidth(), softButtonImage.getHeight())) {
					chosenMapName = dialogSubtitle;
					startFileLevel();
					dialogButton0Down = false;
					dialogButton1Down = false;
					dialogButton2Down = false;
					dialogButton3Down = false;
				}
				if (dialog3Selection == 3 && (keyReleased == -5 || keyReleased == 53) || HitTest.contains(releaseX, releaseY, screenWidth / 2 - softButtonImage.getWidth() / 2,
						dialogFont.getTextBottom() + buttonImage.getHeight() * 3 + 20 + offsetY, softButtonImage.getWidth(), softButtonImage.getHeight())) {
					state = "DIALOG2";
					dialogButton0Down = false;
					dialogButton1Down = false;
					dialogButton2Down = false;
					dialogButton3Down = false;
				}
				if (dialog3Selection == 2 && (keyReleased == -5 || keyReleased == 53) || HitTest.contains(releaseX, releaseY, screenWidth / 2 - softButtonImage.getWidth() / 2,
						dialogFont.getTextBottom() + (buttonImage.getHeight() << 1) + 15 + offsetY, softButtonImage.getWidth(), softButtonImage.getHeight())) {
					dialogLeftAction();
					dialogButton0Down = false;
					dialogButton1Down = false;
					dialogButton2Down = false;
					dialogButton3Down = false;
				}
				if (keyPressed == 50 || keyPressed == -1 || keyPressed == 116) {
					int scroll = -dialog3Scroll.getScroll();
					if (dialog3Selection > 0) {
						dialog3Selection--;
					}
					if (dialog3Selection == 0) {
						scroll += menuItemHeight;
					}
					dialog3Scroll.setScroll(-scroll);
					dialogButton0Down = false;
					dialogButton1Down = false;
					dialogButton2Down = false;
					dialogButton3Down = false;
				}
				if (keyPressed == 56 || keyPressed == -2 || keyPressed == 98) {
					int scroll = -dialog3Scroll.getScroll();
					if (dialog3Selection < 3) {
						dialog3Selection++;
					}
					int newScroll = scroll - menuItemHeight;
					dialog3Scroll.setScroll(-newScroll);
					dialogButton0Down = false;
					dialogButton1Down = false;
					dialogButton2Down = false;
					dialogButton3Down = false;
				}
			}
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
		if (state.equals("EXIT")) {
			if (keyPressed == -6 || keyPressed == 10 || keyPressed == 114 || HitTest.contains(pressX, pressY, screenWidth / 2 - dialogImage.getWidth() / 2 + 9,
					screenHeight / 2 + dialogImage.getHeight() / 2 - okButtonImages[0].getHeight() - 10, okButtonImages[0].getWidth() + 4,
					okButtonImages[0].getHeight() + 4)) {
				exitYesButton.setPressed(true);
			}
			if (exitYesButton.isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
				if (keyReleased == -6 || keyReleased == 10 || keyReleased == 114 || HitTest.contains(releaseX, releaseY, screenWidth / 2 - dialogImage.getWidth() / 2 + 9,
						screenHeight / 2 + dialogImage.getHeight() / 2 - okButtonImages[0].getHeight() - 10, okButtonImages[0].getWidth() + 4,
						okButtonImages[0].getHeight() + 4)) {
					midlet.exit();
				}
				exitYesButton.setPressed(false);
			}
			if (keyPressed == -7 || keyPressed == 8 || keyPressed == 121 || HitTest.contains(pressX, pressY,
					screenWidth / 2 + dialogImage.getWidth() / 2 - okButtonImages[0].getWidth() - 13,
					screenHeight / 2 + dialogImage.getHeight() / 2 - okButtonImages[0].getHeight() - 10, okButtonImages[0].getWidth() + 4,
					okButtonImages[0].getHeight() + 4)) {
				exitNoButton.setPressed(true);
			}
			if (exitNoButton.isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
				if (keyReleased == -7 || keyReleased == 8 || keyReleased == 121 || HitTest.contains(releaseX, releaseY,
						screenWidth / 2 + dialogImage.getWidth() / 2 - okButtonImages[0].getWidth() - 13,
						screenHeight / 2 + dialogImage.getHeight() / 2 - okButtonImages[0].getHeight() - 10, okButtonImages[0].getWidth() + 4,
						okButtonImages[0].getHeight() + 4)) {
					menuBackFlag = true;
					menuScroll.setVisible(true);
					state = "MENU";
				}
				exitNoButton.setPressed(false);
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
			if (state.equals("BEGIN")) {
				if (!showShopHint) {
					if (keyPressed == 53 || keyPressed == -5 || keyPressed == 10 || keyPressed == 103) {
						beginSelectPressed = true;
					}
					if (keyReleased == 53 || keyReleased == -5 || keyReleased == 10 || keyReleased == 103) {
						switch (beginIndex) {
							case 0:
								prepareLoad();
								if (loadLevel(levelData = new LevelData("/resources/maps.dat", GameStorage.getDifficultyValue(config)), "")) {
									lift.startEnter();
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
					int step = buttonImage.getHeight() + 5;
					if ((keyPressed == 50 || keyPressed == -1 || keyPressed == 116) && beginIndex > 0) {
						beginIndex--;
						if (listScroll + step * beginIndex < 0) {
							listScroll += step;
						}
					}
					if ((keyPressed == 56 || keyPressed == -2 || keyPressed == 98) && beginIndex < 3) {
						beginIndex++;
						if (listScroll + step * beginIndex > listHeight - step) {
							listScroll -= step;
						}
					}
					int top = 158 + (screenHeight - 158) / 2 - (buttonImage.getHeight() << 1) - 28;
					int item = 0;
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
								prepareLoad();
								if (loadLevel(levelData = new LevelData("/resources/maps.dat", GameStorage.getDifficultyValue(config)), "")) {
									lift.startEnter();
									clock.start();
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
							screenWidth / 2 + shopHintImage.getWidth() / 2 - backButtonImages[0].getWidth() - 8,
							screenHeight / 2 + shopHintImage.getHeight() / 2 - backButtonImages[0].getHeight() - 10, backButtonImages[0].getWidth() + 4,
							backButtonImages[0].getHeight() + 4)) {
						shopHintOkButton.setPressed(true);
					}
					if (shopHintOkButton.isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
						if (keyReleased == -7 || keyReleased == 8 || keyReleased == 121 || HitTest.contains(releaseX, releaseY,
								screenWidth / 2 + shopHintImage.getWidth() / 2 - backButtonImages[0].getWidth() - 8,
								screenHeight / 2 + shopHintImage.getHeight() / 2 - backButtonImages[0].getHeight() - 10, backButtonImages[0].getWidth() + 4,
								backButtonImages[0].getHeight() + 4)) {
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
				if (keyPressed == 53 || keyPressed == -5 || keyPressed == 10 || keyPressed == 103) {
					pauseSelectPressed = true;
				}
				if (keyReleased == 53 || keyReleased == -5 || keyReleased == 10 || keyReleased == 103) {
					switch (pauseIndex) {
						case 0:
							if (stateBeforePause.equals("GAME")) {
								levelStartTime += UnDemo.currentTimeMillis() - (levelStartTime + elapsedTime);
							}
							clock.resume();
							state = stateBeforePause;
							break;
						case 1:
							restartIndex = 1;
							state = "RESTART_AT_PAUSE";
							break;
						case 2:
							if (!testingMap) {
								if (helpScroll != null) {
									helpScroll.reset();
								}
								pager.setIndex(0);
								state = "HELP_IN_PAUSE";
								break;
							}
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
				if ((keyPressed == 50 || keyPressed == -1 || keyPressed == 116) && pauseIndex > 0) {
					pauseIndex--;
					if (listScroll + step * pauseIndex < 0) {
						listScroll += step;
					}
				}
				if ((keyPressed == 56 || keyPressed == -2 || keyPressed == 98) && pauseIndex < 3) {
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
								levelStartTime += UnDemo.currentTimeMillis() - (levelStartTime + elapsedTime);
							}
							clock.resume();
							state = stateBeforePause;
							break;
						case 1:
							restartIndex = 1;
							state = "RESTART_AT_PAUSE";
							break;
						case 2:
							if (!testingMap) {
								if (helpScroll != null) {
									helpScroll.reset();
								}
								pager.setIndex(0);
								state = "HELP_IN_PAUSE";
								break;
							}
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
				if (keyPressed == 53 || keyPressed == -5 || keyPressed == 10 || keyPressed == 103) {
					restartSelectPressed = true;
				}
				if (keyReleased == 53 || keyReleased == -5 || keyReleased == 10 || keyReleased == 103) {
					if (restartIndex == 0) {
						restartRequested = true;
						state = "MENU";
					}
					if (restartIndex == 1) {
						state = "PAUSE";
					}
				}
				if ((keyPressed == 50 || keyPressed == -1 || keyPressed == 116) && restartIndex > 0) {
					restartIndex--;
				}
				if ((keyPressed == 56 || keyPressed == -2 || keyPressed == 98) && restartIndex <= 0) {
					restartIndex++;
				}
				if (HitTest.contains(pressX, pressY, screenWidth / 2 - buttonImage.getWidth() / 2, 152 + (screenHeight - 152) / 2 - buttonImage.getHeight() / 2 - 16,
						buttonImage.getWidth(), buttonImage.getHeight())) {
					restartIndex = 0;
					restartSelectPressed = true;
				}
				if (restartSelectPressed && restartIndex == 0 && HitTest.contains(releaseX, releaseY, screenWidth / 2 - buttonImage.getWidth() / 2,
						152 + (screenHeight - 152) / 2 - buttonImage.getHeight() / 2 - 16, buttonImage.getWidth(), buttonImage.getHeight())) {
					restartRequested = true;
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
				if (keyPressed == 52 || keyPressed == -3 || HitTest.contains(pressX, pressY, pager.getX() - 20, pager.getY(), 14, pager.getHeight() + 4)) {
					if (pager.getIndex() == 1) {
						pager.setIndex(pager.getIndex() - 1);
					}
					keyPressed = 0;
				}
				if (keyPressed == 54 || keyPressed == -4 || HitTest.contains(pressX, pressY, pager.getX() + pager.getWidth() + 6, pager.getY(), 14, pager.getHeight() + 4)) {
					if (pager.getIndex() == 0) {
						pager.setIndex(pager.getIndex() + 1);
					}
					keyPressed = 0;
				}
				pager.handlePointer(pressX, pressY, releaseY, dragX, dragY);
				if (keyPressed == -7 || keyPressed == 8 || keyPressed == 121 || HitTest.contains(pressX, pressY, screenWidth - backButtonImages[0].getWidth() - 7,
						screenHeight - backButtonImages[0].getHeight() - 7, backButtonImages[0].getWidth() + 4, backButtonImages[0].getHeight() + 4)) {
					helpInPauseButton.setPressed(true);
				}
				if (helpInPauseButton.isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
					if (keyReleased == -7 || keyReleased == 8 || keyReleased == 121 || HitTest.contains(releaseX, releaseY, screenWidth - backButtonImages[0].getWidth() - 7,
							screenHeight - backButtonImages[0].getHeight() - 7, backButtonImages[0].getWidth() + 4, backButtonImages[0].getHeight() + 4)) {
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
				if (keyPressed == 53 || keyPressed == -5 || keyPressed == 10 || keyPressed == 103) {
					exitSelectPressed = true;
				}
				if (keyReleased == 53 || keyReleased == -5 || keyReleased == 10 || keyReleased == 103) {
					if (exitIndex == 0) {
						menuIndex = 0;
						menuScroll.reset();
						menuBackFlag = true;
						if (!testingMap) {
							audio.stop();
							playMainMusic();
						}
						currentMapName = null;
						state = "MENU";
						testingMap = false;
					}
					if (exitIndex == 1) {
						state = "PAUSE";
					}
				}
				if ((keyPressed == 50 || keyPressed == -1 || keyPressed == 116) && exitIndex > 0) {
					exitIndex--;
				}
				if ((keyPressed == 56 || keyPressed == -2 || keyPressed == 98) && exitIndex <= 0) {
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
					if (!testingMap) {
						audio.stop();
						playMainMusic();
					}
					currentMapName = null;
					state = "MENU";
					testingMap = false;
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
				if (!showUpgradeLocked) {
					if (keyPressed == -7 || keyPressed == 8 || keyPressed == 121 || HitTest.contains(pressX, pressY,
							screenWidth - font.stringWidth(Lang.getString(39)) - 10 + font.stringWidth(Lang.getString(39)) / 2 - okButtonImages[0].getWidth() / 2 - 2,
							screenHeight - 20 + 7 - okButtonImages[0].getHeight() / 2 - 2, okButtonImages[0].getWidth() + 4, okButtonImages[0].getHeight() + 4)) {
						upgradesBackButton.setPressed(true);
					}
					if (upgradesBackButton.isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
						if (keyReleased == -7 || keyReleased == 8 || keyReleased == 121 || HitTest.contains(releaseX, releaseY,
								screenWidth - font.stringWidth(Lang.getString(39)) - 10 + font.stringWidth(Lang.getString(39)) / 2 - okButtonImages[0].getWidth() / 2 - 2,
								screenHeight - 20 + 7 - okButtonImages[0].getHeight() / 2 - 2, okButtonImages[0].getWidth() + 4, okButtonImages[0].getHeight() + 4)) {
							state = "BEGIN";
						}
						upgradesBackButton.setPressed(false);
					}
					if (keyPressed == 53 || keyPressed == -5 || keyPressed == 10 || keyPressed == 103) {
						if (upgradeIndex == 0) {
							state = "COLOR";
						} else if (upgradeIndex == 3 && config[5] == 0) {
							showUpgradeLocked = true;
						} else {
							int price = upgradeIndex == 1 ? 4500 : upgradeIndex == 2 ? 9000 : 11250;
							if (config[1] >= price) {
								GameStorage.saveFloatValue(upgrades[upgradeIndex - 1] + (upgradeIndex != 3 ? 0.1F : -2.0F), upgradeIndex - 1);
								GameStorage.saveGameValue(config[1] - price, 1);
								config = GameStorage.loadGameValues();
								upgrades = GameStorage.loadFloatValues();
							} else {
								noMoneyTime = UnDemo.currentTimeMillis();
							}
						}
					}
					int scroll = -upgradeScroll.getScroll();
					if ((keyPressed == 50 || keyPressed == -1 || keyPressed == 116) && upgradeIndex > 0) {
						upgradeIndex--;
						if (upgradeIndex >= 0 && scroll + upgradeItemY[upgradeIndex] < 0) {
							upgradeScroll.setScroll(upgradeScroll.getScroll() + (scroll + upgradeItemY[upgradeIndex]));
						}
					}
					if ((keyPressed == 56 || keyPressed == -2 || keyPressed == 98) && upgradeIndex < 3) {
						upgradeIndex++;
						if (upgradeIndex >= 0 && scroll + upgradeItemY[upgradeIndex] > upgradeListHeight - upgradeItemHeight[upgradeIndex] - 12) {
							upgradeScroll.setScroll(upgradeScroll.getScroll() + (scroll + upgradeItemY[upgradeIndex]) - (upgradeListHeight - upgradeItemHeight[upgradeIndex] - 12));
						}
					}
					int item = 0;
					while (item < 4) {
						if (!HitTest.contains(releaseX, releaseY, 5, scroll + 158 + upgradeItemY[item], screenWidth - 10, upgradeItemHeight[item]) || menuDragging) {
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
										GameStorage.saveFloatValue(upgrades[upgradeIndex - 1] + (upgradeIndex != 3 ? 0.1F : -2.0F), upgradeIndex - 1);
										GameStorage.saveGameValue(config[1] - price, 1);
										config = GameStorage.loadGameValues();
										upgrades = GameStorage.loadFloatValues();
									} else {
										noMoneyTime = UnDemo.currentTimeMillis();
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
					if (keyPressed == -7 || keyPressed == 8 || keyPressed == 121 || HitTest.contains(pressX, pressY,
							screenWidth / 2 + dialogImage.getWidth() / 2 - backButtonImages[0].getWidth() - 7,
							screenHeight / 2 + dialogImage.getHeight() / 2 - backButtonImages[0].getHeight() - 7, backButtonImages[0].getWidth() + 4,
							backButtonImages[0].getHeight() + 4)) {
						upgradeLockedOkButton.setPressed(true);
					}
					if (upgradeLockedOkButton.isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
						if (keyReleased == -7 || keyReleased == 8 || keyReleased == 121 || HitTest.contains(releaseX, releaseY,
								screenWidth / 2 + dialogImage.getWidth() / 2 - backButtonImages[0].getWidth() - 7,
								screenHeight / 2 + dialogImage.getHeight() / 2 - backButtonImages[0].getHeight() - 7, backButtonImages[0].getWidth() + 4,
								backButtonImages[0].getHeight() + 4)) {
							showUpgradeLocked = false;
						}
						upgradeLockedOkButton.setPressed(false);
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
			if ((keyHeld == 50 || keyHeld == -1 || keyHeld == 116) && state.equals("ABOUT") && aboutMode != 0) {
				aboutMode = 0;
			}
			if ((keyHeld == 56 || keyHeld == -2 || keyHeld == 98) && state.equals("ABOUT") && aboutMode != 0) {
				aboutMode = 0;
			}
			dragY = -1;
			dragX = -1;
			releaseY = -1;
			releaseX = -1;
			pressY = -1;
			pressX = -1;
		}
		if (state.equals("COLOR")) {
			if (keyPressed != 2 && keyPressed != 52 && keyPressed != -3 && keyPressed != 102) {
				if (keyPressed != 5 && keyPressed != 54 && keyPressed != -4 && keyPressed != 104) {
					if (keyPressed == 8 || keyPressed == 53 || keyPressed == -5) {
						if ((int) upgrades[3] != colorIndex) {
							colorPurchasable = true;
						}
						updateColorPreview();
					}
				} else if (colorIndex < 4) {
					colorIndex++;
					colorPurchasable = false;
					updateColorPreview();
				}
			} else if (colorIndex > 0) {
				colorIndex--;
				colorPurchasable = false;
				updateColorPreview();
			}
			for (int item = 0; item < 5; item++) {
				if (HitTest.contains(pressX, pressY, 50 + item * 28 + screenWidth / 2 - colorPickerImage.getWidth() / 2, 50 + colorTitleImage.getHeight(), 28, 39)) {
					if (item == colorIndex) {
						if ((int) upgrades[3] != colorIndex) {
							colorPurchasable = true;
						}
						updateColorPreview();
					} else {
						colorPurchasable = false;
						updateColorPreview();
						colorIndex = item;
					}
				}
			}
			if (colorPurchasable && !dialogButton0Down) {
				dialogButton0Down = keyPressed == -6 || keyPressed == 10 || keyPressed == 114
						|| HitTest.contains(pressX, pressY, 2, screenHeight - 2 - softButtonImage.getHeight() + font.getHeight() / 2, softButtonImage.getWidth(), softButtonImage.getHeight());
			}
			if (colorPurchasable && (keyReleased == -6 || keyReleased == 10 || keyReleased == 114
					|| HitTest.contains(releaseX, releaseY, 2, screenHeight - 2 - softButtonImage.getHeight() + font.getHeight() / 2, softButtonImage.getWidth(), softButtonImage.getHeight()))) {
				if (upgrades[3] != colorIndex) {
					if (config[1] >= 1000) {
						GameStorage.saveFloatValue((float) colorIndex, 3);
						GameStorage.saveGameValue(config[1] - 1000, 1);
						config = GameStorage.loadGameValues();
						upgrades = GameStorage.loadFloatValues();
						ballImage = Image.createImage(images.get("balls"), colorIndex * 18, 0, 18, 18, 0);
					} else {
						noMoneyTime = UnDemo.currentTimeMillis();
					}
				}
				dialogButton0Down = false;
				dialogButton1Down = false;
				colorPurchasable = false;
				updateColorPreview();
			}
			if (!dialogButton1Down) {
				dialogButton1Down = keyPressed == -7 || keyPressed == 8 || keyPressed == 121 || HitTest.contains(pressX, pressY, screenWidth - 2 - softButtonImage.getWidth(),
						screenHeight - 2 - softButtonImage.getHeight() + font.getHeight() / 2, softButtonImage.getWidth(), softButtonImage.getHeight());
			}
			if (keyReleased == -7 || keyReleased == 8 || keyReleased == 121 || HitTest.contains(releaseX, releaseY, screenWidth - 2 - softButtonImage.getWidth(),
					screenHeight - 2 - softButtonImage.getHeight() + font.getHeight() / 2, softButtonImage.getWidth(), softButtonImage.getHeight())) {
				updateColorPreview();
				colorFrames = null;
				UnDemo.gc();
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
		if (state.equals("SL")) {
			if (keyPressed == -7 || keyPressed == 8 || keyPressed == 121 || HitTest.contains(pressX, pressY,
					screenWidth - font.stringWidth(Lang.getString(39)) - 14 + font.stringWidth(Lang.getString(39)) / 2 - okButtonImages[0].getWidth() / 2 + 4,
					screenHeight - 19 + 7 - okButtonImages[0].getHeight() / 2 - 1, font.stringWidth(Lang.getString(39)) + 4, okButtonImages[0].getHeight() + 4)) {
				levelsBackButton.setPressed(true);
			}
			if (levelsBackButton.isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
				if (keyReleased == -7 || keyReleased == 8 || keyReleased == 121 || HitTest.contains(releaseX, releaseY,
						screenWidth - font.stringWidth(Lang.getString(39)) - 14 + font.stringWidth(Lang.getString(39)) / 2 - okButtonImages[0].getWidth() / 2 + 4,
						screenHeight - 19 + 7 - okButtonImages[0].getHeight() / 2 - 1, font.stringWidth(Lang.getString(39)) + 4, okButtonImages[0].getHeight() + 4)) {
					state = "BEGIN";
					levelSelectPressed = false;
				}
				levelsBackButton.setPressed(false);
			}
			if (keyPressed == 53 || keyPressed == -5 || keyPressed == 10 || keyPressed == 103) {
				levelSelectPressed = true;
			}
			if (levelSelectPressed && (keyReleased == 53 || keyReleased == -5 || keyReleased == 10 || keyReleased == 103)) {
				prepareLoad();
				if (loadLevel(levelData = new LevelData("/resources/maps.dat", levelIndex + 1), "JPR")) {
					lift.startEnter();
					clock.start();
					state = "LIFT_ENTER";
					levelSelectPressed = false;
				}
			}
			int step = buttonImage.getHeight() + 8;
			int scroll = -levelScroll.getScroll();
			if (keyPressed == 50 || keyPressed == -1 || keyPressed == 116) {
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
					if (levelIndex >= GameStorage.getDifficultyValue(config)) {
						levelIndex = GameStorage.getDifficultyValue(config) - 1;
					}
				}
				levelSelectPressed = false;
			}
			if ((keyReleased == 50 || keyReleased == -1 || keyReleased == 116) && upArrowColor == 12155479) {
				levelIndex--;
				levelScroll.setScroll(levelScroll.getScroll() - step);
				upArrowColor = 13684944;
			}
			if (keyPressed == 56 || keyPressed == -2 || keyPressed == 98) {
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
			if ((keyReleased == 56 || keyReleased == -2 || keyReleased == 98) && downArrowColor == 12155479) {
				levelIndex++;
				levelScroll.setScroll(levelScroll.getScroll() + step);
				downArrowColor = 13684944;
			}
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
						prepareLoad();
						if (loadLevel(levelData = new LevelData("/resources/maps.dat", levelIndex + 1), "JPR")) {
							lift.startEnter();
							clock.start();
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
			if (!showHardLocked) {
				if (keyPressed == 53 || keyPressed == -5 || keyPressed == 10 || keyPressed == 103) {
					difficultySelectPressed = true;
				}
				if (keyReleased == 53 || keyReleased == -5 || keyReleased == 10 || keyReleased == 103) {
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
				}
				int step = buttonImage.getHeight() + 15;
				if ((keyPressed == 50 || keyPressed == -1 || keyPressed == 116) && difficultyIndex > 0) {
					difficultyIndex--;
					if (difficultyScroll + step * difficultyIndex < 0) {
						difficultyScroll += step;
					}
				}
				if ((keyPressed == 56 || keyPressed == -2 || keyPressed == 98) && difficultyIndex < 2) {
					difficultyIndex++;
					if (difficultyScroll + step * difficultyIndex > menuListHeight - step) {
						difficultyScroll -= step;
					}
				}
				int item = 0;
				while (item < 3) {
					if (HitTest.contains(pressX, pressY, screenWidth / 2 - font.stringWidth(texts[item + 12]) / 2 - 2,
							150 + (screenHeight - 150) / 2 - (buttonImage.getHeight() + buttonImage.getHeight() + 15) + difficultyScroll
							+ item * (buttonImage.getHeight() + 15) + buttonImage.getHeight() / 2 - 9, font.stringWidth(texts[item + 12]) + 4,
							buttonImage.getHeight() + 4)) {
						difficultyIndex = item;
						difficultySelectPressed = true;
						break;
					}
					if (!difficultySelectPressed || difficultyIndex != item || !HitTest.contains(releaseX, releaseY, screenWidth / 2 - font.stringWidth(texts[item + 12]) / 2 - 2,
							150 + (screenHeight - 150) / 2 - (buttonImage.getHeight() + buttonImage.getHeight() + 15) + difficultyScroll
							+ item * (buttonImage.getHeight() + 15) + buttonImage.getHeight() / 2 - 9, font.stringWidth(texts[item + 12]) + 4,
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
				if (keyPressed == -7 || keyPressed == 8 || keyPressed == 121 || HitTest.contains(pressX, pressY,
						screenWidth / 2 + dialogImage.getWidth() / 2 - font.stringWidth(Lang.getString(39)) - 16 + font.stringWidth(Lang.getString(39)) / 2
						- okButtonImages[0].getWidth() / 2 - 2, screenHeight / 2 + dialogImage.getHeight() / 2 - 22, okButtonImages[0].getWidth() + 4,
						okButtonImages[0].getHeight() + 4)) {
					difficultyBackButton.setPressed(true);
				}
				if (difficultyBackButton.isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
					if (keyReleased == -7 || keyReleased == 8 || keyReleased == 121 || HitTest.contains(releaseX, releaseY,
							screenWidth / 2 + dialogImage.getWidth() / 2 - font.stringWidth(Lang.getString(39)) - 16 + font.stringWidth(Lang.getString(39)) / 2
							- okButtonImages[0].getWidth() / 2 - 2, screenHeight / 2 + dialogImage.getHeight() / 2 - 22, okButtonImages[0].getWidth() + 4,
							okButtonImages[0].getHeight() + 4)) {
						showHardLocked = false;
					}
					difficultyBackButton.setPressed(false);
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
			if (keyPressed == -7 || keyPressed == 8 || keyPressed == 121 || HitTest.contains(pressX, pressY,
					screenWidth / 2 + settingsImage.getWidth() / 2 - okButtonImages[0].getWidth() - 15,
					screenHeight / 2 - settingsImage.getHeight() / 2 + 18 + settingsRowY[3] + 6, okButtonImages[0].getWidth() + 12, okButtonImages[0].getHeight() + 12)) {
				settingsBackButton.setPressed(true);
			}
			if (settingsBackButton.isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
				if (keyReleased == -7 || keyReleased == 8 || keyReleased == 121 || HitTest.contains(releaseX, releaseY,
						screenWidth / 2 + settingsImage.getWidth() / 2 - okButtonImages[0].getWidth() - 15,
						screenHeight / 2 - settingsImage.getHeight() / 2 + 18 + settingsRowY[3] + 6, okButtonImages[0].getWidth() + 12, okButtonImages[0].getHeight() + 12)) {
					menuBackFlag = true;
					menuScroll.setVisible(true);
					state = "MENU";
				}
				settingsBackButton.setPressed(false);
			}
			if ((keyPressed == 50 || keyPressed == -1 || keyPressed == 116) && settingsIndex > 0) {
				settingsIndex--;
			}
			if ((keyPressed == 56 || keyPressed == -2 || keyPressed == 98) && settingsIndex < settingsRowY.length - 1) {
				settingsIndex++;
			}
			switch (settingsIndex) {
				case 0:
					{
						if ((keyPressed == 52 || keyPressed == -3 || keyPressed == 102) && audio.isEnabled()) {
							settingsArrowColors[0] = 12155479;
						}
						if ((keyReleased == 52 || keyReleased == -3 || keyReleased == 102) && settingsArrowColors[0] == 12155479) {
							GameStorage.saveGameValue(0, 13);
							config = GameStorage.loadGameValues();
							settingsSelectors[0].setIndex(0);
							settingsArrowColors[0] = 6710886;
							audio.stop();
							audio.disable();
						}
						if ((keyPressed == 54 || keyPressed == -4 || keyPressed == 104) && !audio.isEnabled()) {
							settingsArrowColors[1] = 12155479;
						}
						if (keyReleased != 54 && keyReleased != -4 && keyReleased != 104 || settingsArrowColors[1] != 12155479) {
							break;
						}
						GameStorage.saveGameValue(1, 13);
						config = GameStorage.loadGameValues();
						settingsSelectors[0].setIndex(1);
						settingsArrowColors[1] = 6710886;
						audio.enable();
						playMainMusic();
						break;
					}
				case 1:
					if ((keyPressed == 52 || keyPressed == -3 || keyPressed == 102) && config[6] > 0) {
						settingsArrowColors[2] = 12155479;
					}
					if ((keyReleased == 52 || keyReleased == -3 || keyReleased == 102) && settingsArrowColors[2] == 12155479) {
						GameStorage.saveGameValue(config[6] - 1, 6);
						config = GameStorage.loadGameValues();
						settingsSelectors[1].setIndex(config[6]);
						settingsArrowColors[2] = 6710886;
					}
					if ((keyPressed == 54 || keyPressed == -4 || keyPressed == 104) && config[6] <= 0) {
						settingsArrowColors[3] = 12155479;
					}
					if (keyReleased != 54 && keyReleased != -4 && keyReleased != 104 || settingsArrowColors[3] != 12155479) {
						break;
					}
					GameStorage.saveGameValue(config[6] + 1, 6);
					config = GameStorage.loadGameValues();
					settingsSelectors[1].setIndex(config[6]);
					settingsArrowColors[3] = 6710886;
					ArrowPanel.vibrate(midlet, 500);
					break;
				case 2:
					if ((keyPressed == 52 || keyPressed == -3 || keyPressed == 102) && config[4] > 1) {
						settingsArrowColors[4] = 12155479;
					}
					if ((keyReleased == 52 || keyReleased == -3 || keyReleased == 102) && settingsArrowColors[4] == 12155479) {
						GameStorage.saveGameValue(config[4] - 1, 4);
						config = GameStorage.loadGameValues();
						settingsSelectors[2].setIndex(config[4] - 1);
						settingsArrowColors[4] = 6710886;
					}
					if ((keyPressed == 54 || keyPressed == -4 || keyPressed == 104) && config[4] < (config[5] == 0 ? 2 : 3)) {
						settingsArrowColors[5] = 12155479;
					}
					if (keyReleased != 54 && keyReleased != -4 && keyReleased != 104 || settingsArrowColors[5] != 12155479) {
						break;
					}
					GameStorage.saveGameValue(config[4] + 1, 4);
					config = GameStorage.loadGameValues();
					settingsSelectors[2].setIndex(config[4] - 1);
					settingsArrowColors[5] = 6710886;
					break;
				case 3:
					if ((keyPressed == 52 || keyPressed == -3 || keyPressed == 102) && config[8] == 2) {
						settingsArrowColors[6] = 12155479;
					}
					if ((keyReleased == 52 || keyReleased == -3 || keyReleased == 102) && settingsArrowColors[6] == 12155479) {
						GameStorage.saveGameValue(1, 8);
						config = GameStorage.loadGameValues();
						settingsSelectors[3].setIndex(config[8] - 1);
						Lang.setLanguage(0);
						reloadStrings();
						settingsArrowColors[6] = 6710886;
					}
					if ((keyPressed == 54 || keyPressed == -4 || keyPressed == 104) && config[8] == 1) {
						settingsArrowColors[7] = 12155479;
					}
					if (keyReleased != 54 && keyReleased != -4 && keyReleased != 104 || settingsArrowColors[7] != 12155479) {
						break;
					}
					GameStorage.saveGameValue(2, 8);
					config = GameStorage.loadGameValues();
					settingsSelectors[3].setIndex(config[8] - 1);
					Lang.setLanguage(1);
					reloadStrings();
					settingsArrowColors[7] = 6710886;
					break;
				default:
					break;
			}
			for (int row = 0; row < settingsHitAreas.length; row++) {
				if (HitTest.contains(pressX, pressY, settingsHitAreas[row][0], settingsHitAreas[row][1], settingsHitAreas[row][2], settingsHitAreas[row][3])) {
					settingsIndex = row;
				}
			}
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
						Lang.setLanguage(config[8] - 1);
						reloadStrings();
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
			if ((keyReleased == -5 || keyReleased == 10 || keyReleased == 53 || keyReleased == 103 || HitTest.isSet(releaseX, releaseY)) && castPhase == 2) {
				font.setShadow(false);
				font.setColor(16777215);
				castLines = null;
				hardUnlocked = false;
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
			if (!showTutorial && !showSecretNotice) {
				if (keyPressed == -7 || keyPressed == 8 || keyPressed == 117
						|| HitTest.contains(pressX, pressY, !pauseButtonLeft ? screenWidth - 28 : 0, !pauseButtonLeft ? screenHeight - 30 : 0, 28, 30)) {
					pausePressed = true;
				}
				if (pausePressed && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
					if (keyReleased == -7 || keyReleased == 8 || keyReleased == 117
							|| HitTest.contains(releaseX, releaseY, !pauseButtonLeft ? screenWidth - 28 : 0, !pauseButtonLeft ? screenHeight - 30 : 0, 28, 30)) {
						pauseIndex = 0;
						clock.pause();
						stateBeforePause = state;
						elapsedTime = UnDemo.currentTimeMillis() - levelStartTime;
						state = "PAUSE";
					}
					pausePressed = false;
				}
				if (!keysHeld[0] && !keysHeld[1] && !keysHeld[2]) {
					if (heldDirection != 0) {
						ballControl.release(heldDirection);
						heldDirection = 0;
					}
				} else {
					if (keysHeld[0]) {
						ballControl.jump();
					}
					if (keysHeld[1]) {
						ballControl.push(1);
						if (heldDirection == 0) {
							heldDirection = 1;
						}
					}
					if (keysHeld[2]) {
						ballControl.push(2);
						if (heldDirection == 0) {
							heldDirection = 2;
						}
					}
				}
				if (hazards.hits(ballSprite)) {
					elapsedTime = UnDemo.currentTimeMillis() - levelStartTime;
					if (config[6] == 1) {
						ArrowPanel.vibrate(midlet, 1000);
					}
					ballControl.explode(explosionFrames[(int) upgrades[3]]);
					state = "GAME_OVER";
				} else {
					ballControl.updateMotion(frameTime);
					ballControl.updateCollisions(frameTime);
					ballControl.updateRotation(frameTime);
					ballControl.updateEffects(frameTime);
				}
				if (!noTimeLimit && UnDemo.currentTimeMillis() - levelStartTime > timeLimit) {
					elapsedTime = UnDemo.currentTimeMillis() - levelStartTime;
					state = "TIME_OUT";
				}
				if (ballSprite.getX() > exitZone[0] && ballSprite.getX() < exitZone[0] + exitLift.getWidth()
						&& ballSprite.getY() > exitZone[1] - ballSprite.getHeight() && ballSprite.getY() < exitZone[2]) {
					ballSprite.setPosition(exitLift.getX() + exitLift.getWidth() / 2 - ballSprite.getWidth() / 2,
							exitLift.getY() + exitLift.getHeight() - ballSprite.getHeight());
					elapsedTime = UnDemo.currentTimeMillis() - levelStartTime;
					lift.startExit();
					clock.finish();
					reward = baseReward + (int) ((timeLimit - elapsedTime) / 1000L);
					state = "LIFT_EXIT";
				}
				if (touchPad != null && state.equals("GAME") && !pausePressed
						&& !HitTest.contains(releaseX, releaseY, !pauseButtonLeft ? screenWidth - 28 : 0, !pauseButtonLeft ? screenHeight - 30 : 0, 28, 30)) {
					touchPad.handlePointer(pressX, pressY, releaseX, releaseY, dragX, dragY);
				}
				if (!showSecretNotice && config[18] == 0 && GameStorage.getDifficultyValue(config) == 9 && ballSprite.getX() >= 320 && ballSprite.getY() >= 510 && ballSprite.getY() < 570) {
					secretNoticeTime = UnDemo.currentTimeMillis() - levelStartTime;
					showSecretNotice = true;
				}
			} else {
				if (showTutorial) {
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
					if (keyPressed == -7 || keyPressed == 8 || keyPressed == 121 || keyPressed == 53 || keyPressed == -5 || keyPressed == 103 || HitTest.contains(pressX,
							pressY, screenWidth / 2 + tutorialImage.getWidth() / 2 - backButtonImages[0].getWidth() - 7,
							screenHeight / 2 + tutorialImage.getHeight() / 2 - backButtonImages[0].getHeight() - 9, backButtonImages[0].getWidth() + 4,
							backButtonImages[0].getHeight() + 4)) {
						tutorialOkButton.setPressed(true);
					}
					if (tutorialOkButton.isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
						if (keyReleased == -7 || keyReleased == 8 || keyReleased == 121 || keyReleased == 53 || keyReleased == -5 || keyReleased == 103
								|| HitTest.contains(releaseX, releaseY, screenWidth / 2 + tutorialImage.getWidth() / 2 - backButtonImages[0].getWidth() - 7,
								screenHeight / 2 + tutorialImage.getHeight() / 2 - backButtonImages[0].getHeight() - 9, backButtonImages[0].getWidth() + 4,
								backButtonImages[0].getHeight() + 4)) {
							GameStorage.saveGameValue(1, 13);
							config = GameStorage.loadGameValues();
							showTutorial = false;
							levelStartTime = UnDemo.currentTimeMillis();
						}
						tutorialOkButton.setPressed(false);
					}
				}
				if (showSecretNotice) {
					if (keyPressed == -7 || keyPressed == 8 || keyPressed == 121 || keyPressed == 53 || keyPressed == -5 || keyPressed == 103 || HitTest.contains(pressX,
							pressY, screenWidth / 2 + tutorialImage.getWidth() / 2 - backButtonImages[0].getWidth() - 7,
							screenHeight / 2 + tutorialImage.getHeight() / 2 - backButtonImages[0].getHeight() - 9, backButtonImages[0].getWidth() + 4,
							backButtonImages[0].getHeight() + 4)) {
						secretOkButton.setPressed(true);
					}
					if (secretOkButton.isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
						if (keyReleased == -7 || keyReleased == 8 || keyReleased == 121 || keyReleased == 53 || keyReleased == -5 || keyReleased == 103
								|| HitTest.contains(releaseX, releaseY, screenWidth / 2 + tutorialImage.getWidth() / 2 - backButtonImages[0].getWidth() - 7,
								screenHeight / 2 + tutorialImage.getHeight() / 2 - backButtonImages[0].getHeight() - 9, backButtonImages[0].getWidth() + 4,
								backButtonImages[0].getHeight() + 4)) {
							GameStorage.saveGameValue(1, 18);
							config = GameStorage.loadGameValues();
							showSecretNotice = false;
							levelStartTime += UnDemo.currentTimeMillis() - (levelStartTime + secretNoticeTime);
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
			if (keyPressed == -7 || keyPressed == 8 || keyPressed == 117 || HitTest.contains(pressX, pressY, !pauseButtonLeft ? screenWidth - 28 : 0, !pauseButtonLeft ? screenHeight - 30 : 0, 28, 30)) {
				pausePressed = true;
			}
			if (pausePressed && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
				if (keyReleased == -7 || keyReleased == 8 || keyReleased == 117
						|| HitTest.contains(releaseX, releaseY, !pauseButtonLeft ? screenWidth - 28 : 0, !pauseButtonLeft ? screenHeight - 30 : 0, 28, 30)) {
					pauseIndex = 0;
					clock.pause();
					stateBeforePause = state;
					elapsedTime = UnDemo.currentTimeMillis() - levelStartTime;
					state = "PAUSE";
				}
				pausePressed = false;
			}
			if (!lift.isEnterDone()) {
				lift.update();
			} else {
				if (config[13] == 0 && !testingMap) {
					tutorialArrowPos = new float[]{174.0F, 35.0F};
					tutorialArrowPhase = 1;
					showTutorial = true;
				}
				levelStartTime = UnDemo.currentTimeMillis();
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
			if (keyPressed == -7 || keyPressed == 8 || keyPressed == 117 || HitTest.contains(pressX, pressY, !pauseButtonLeft ? screenWidth - 28 : 0, !pauseButtonLeft ? screenHeight - 30 : 0, 28, 30)) {
				pausePressed = true;
			}
			if (pausePressed && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
				if (keyReleased == -7 || keyReleased == 8 || keyReleased == 117
						|| HitTest.contains(releaseX, releaseY, !pauseButtonLeft ? screenWidth - 28 : 0, !pauseButtonLeft ? screenHeight - 30 : 0, 28, 30)) {
					pauseIndex = 0;
					clock.pause();
					stateBeforePause = state;
					elapsedTime = UnDemo.currentTimeMillis() - levelStartTime;
					state = "PAUSE";
				}
				pausePressed = false;
			}
			if (!lift.isExitDone()) {
				lift.update();
			} else if (!clock.isBusy()) {
				if (!playingCustomMap) {
					// 0: back to BEGIN, 1: show the cast, 2: back to MENU
					int nextState = 0;
					currentMapName = null;
					if (!playingChosenLevel) {
						if (!GameStorage.isGameCompleted(config)) {
							GameStorage.saveGameValue(config[1] + reward, 1);
							config = GameStorage.loadGameValues();
						}
						if (GameStorage.getDifficultyValue(config) == lastLevel) {
							if (config[5] == 0) {
								int left = screenWidth / 2 - settingsImage.getWidth() / 2 + 25;
								int top = screenHeight / 2 - settingsImage.getHeight() / 2 + 18;
								int selected = settingsSelectors[2].getIndex();
								settingsSelectors[2] = new ArrowPanel(new String[]{texts[12], texts[13], texts[14]}, left + font.stringWidth(Lang.getString(32)) + 16,
										top + settingsRowY[2], maxTextWidth(font, texts[12], texts[13], texts[14]) + 6, 18, font);
								settingsSelectors[2].setIndex(selected);
								GameStorage.saveGameValue(1, 5);
								config = GameStorage.loadGameValues();
								hardUnlocked = true;
							}
							int[] bonuses = {500, 700, 1000};
							GameStorage.saveGameValue(config[1] + bonuses[config[4] - 1], 1);
							config = GameStorage.loadGameValues();
							UnDemo.gc();
							if (!GameStorage.isGameCompleted(config)) {
								nextState = 1;
							} else {
								nextState = 2;
							}
							GameStorage.saveGameValue(0, 15);
							storage.completeGame(config);
							config = GameStorage.loadGameValues();
						} else {
							storage.setLevel(config, GameStorage.getDifficultyValue(config) + 1);
							config = GameStorage.loadGameValues();
						}
					}
					if (!noTimeLimit) {
						GameStorage.saveRecord(config[4] - 1, GameStorage.getDifficultyValue(config), elapsedTime, reward);
					}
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
					state = "CREATE_MAP_MENU";
				}
				testingMap = false;
			}
			keyPressed = 0;
			dragY = -1;
			dragX = -1;
			releaseY = -1;
			releaseX = -1;
			pressY = -1;
			pressX = -1;
		} else if (state.equals("TIME_OUT")) {
			if (keyPressed == 53 || keyPressed == -5 || keyPressed == 10 || keyPressed == 103) {
				timeOutSelectPressed = true;
			}
			if (keyReleased == 53 || keyReleased == -5 || keyReleased == 10 || keyReleased == 103) {
				if (timeOutIndex == 0) {
					boolean loaded;
					if (playingCustomMap) {
						loaded = true;
						prepareLoad();
						loadLevel(new LevelData(MapView.convert(GameStorage.loadMap(mapMenu.getSelectedIndex()))), "JP");
						currentMapName = GameStorage.getMapNames()[mapMenu.getSelectedIndex()];
					} else if (playingChosenLevel) {
						prepareLoad();
						loaded = loadLevel(levelData = new LevelData("/resources/maps.dat", levelIndex + 1), "JPR");
					} else {
						prepareLoad();
						loaded = loadLevel(levelData = new LevelData("/resources/maps.dat", GameStorage.getDifficultyValue(config)), "");
					}
					if (loaded) {
						lift.startEnter();
						clock.start();
						state = "LIFT_ENTER";
					}
				}
				if (timeOutIndex == 1) {
					audio.stop();
					playMainMusic();
					currentMapName = null;
					state = "MENU";
					testingMap = false;
				}
			}
			if ((keyPressed == 50 || keyPressed == -1 || keyPressed == 116) && timeOutIndex > 0) {
				timeOutIndex--;
			}
			if ((keyPressed == 56 || keyPressed == -2 || keyPressed == 98) && timeOutIndex <= 0) {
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
				if (playingCustomMap) {
					loaded = true;
					prepareLoad();
					loadLevel(new LevelData(MapView.convert(GameStorage.loadMap(mapMenu.getSelectedIndex()))), "JP");
					currentMapName = GameStorage.getMapNames()[mapMenu.getSelectedIndex()];
				} else if (playingChosenLevel) {
					prepareLoad();
					loaded = loadLevel(levelData = new LevelData("/resources/maps.dat", levelIndex + 1), "JPR");
				} else {
					prepareLoad();
					loaded = loadLevel(levelData = new LevelData("/resources/maps.dat", GameStorage.getDifficultyValue(config)), "");
				}
				if (loaded) {
					lift.startEnter();
					clock.start();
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
				testingMap = false;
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
			if (!(gameOverAnimating = ballControl.isExploding())) {
				if (keyPressed == 53 || keyPressed == -5 || keyPressed == 10 || keyPressed == 103) {
					gameOverSelectPressed = true;
				}
				if (keyReleased == 53 || keyReleased == -5 || keyReleased == 10 || keyReleased == 103) {
					if (gameOverIndex == 0) {
						boolean loaded;
						if (playingCustomMap) {
							loaded = true;
							prepareLoad();
							loadLevel(new LevelData(MapView.convert(GameStorage.loadMap(mapMenu.getSelectedIndex()))), "JP");
							currentMapName = GameStorage.getMapNames()[mapMenu.getSelectedIndex()];
						} else if (playingChosenLevel) {
							prepareLoad();
							loaded = loadLevel(levelData = new LevelData("/resources/maps.dat", levelIndex + 1), "JPR");
						} else {
							prepareLoad();
							loaded = loadLevel(levelData = new LevelData("/resources/maps.dat", GameStorage.getDifficultyValue(config)), "");
						}
						if (loaded) {
							lift.startEnter();
							clock.start();
							state = "LIFT_ENTER";
						}
					}
					if (gameOverIndex == 1) {
						audio.stop();
						playMainMusic();
						currentMapName = null;
						state = "MENU";
						testingMap = false;
					}
				}
				if ((keyPressed == 50 || keyPressed == -1 || keyPressed == 116) && gameOverIndex > 0) {
					gameOverIndex--;
				}
				if ((keyPressed == 56 || keyPressed == -2 || keyPressed == 98) && gameOverIndex <= 0) {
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
					if (playingCustomMap) {
						loaded = true;
						prepareLoad();
						loadLevel(new LevelData(MapView.convert(GameStorage.loadMap(mapMenu.getSelectedIndex()))), "JP");
						currentMapName = GameStorage.getMapNames()[mapMenu.getSelectedIndex()];
					} else if (playingChosenLevel) {
						prepareLoad();
						loaded = loadLevel(levelData = new LevelData("/resources/maps.dat", levelIndex + 1), "JPR");
					} else {
						prepareLoad();
						loaded = loadLevel(levelData = new LevelData("/resources/maps.dat", GameStorage.getDifficultyValue(config)), "");
					}
					if (loaded) {
						lift.startEnter();
						clock.start();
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
					testingMap = false;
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
			if (keyPressed == -6 || keyPressed == 10 || keyPressed == 114 || HitTest.contains(pressX, pressY, -1, screenHeight - 17 + 7 - okButtonImages[0].getHeight() - 2,
					(okButtonImages[0].getWidth() << 1) - 10, okButtonImages[0].getHeight() + 12)) {
				mapEditor.getOkButton().setPressed(true);
			}
			if (mapEditor.getOkButton().isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
				if ((keyReleased == -6 || keyReleased == 10 || keyReleased == 114 || HitTest.contains(releaseX, releaseY, -1, screenHeight - 17 + 7 - okButtonImages[0].getHeight() - 2,
						(okButtonImages[0].getWidth() << 1) - 10, okButtonImages[0].getHeight() + 12)) && !mapEditor.isShowingMessage()) {
					if (!mapEditor.hasElement(1)) {
						mapEditor.messageTime = UnDemo.currentTimeMillis();
						mapEditor.messageIndex = 0;
					} else if (!mapEditor.hasElement(2)) {
						mapEditor.messageTime = UnDemo.currentTimeMillis();
						mapEditor.messageIndex = 1;
					} else if (!mapEditor.hasElement(0)) {
						mapEditor.messageTime = UnDemo.currentTimeMillis();
						mapEditor.messageIndex = 2;
					} else if (!mapEditor.hasElement(3)) {
						mapEditor.messageTime = UnDemo.currentTimeMillis();
						mapEditor.messageIndex = 3;
					} else {
						if (!editingExistingMap) {
							GameStorage.saveMap(mapSetup.getSlot(), MapView.convert(mapEditor.getData()));
						} else {
							GameStorage.saveMap(mapMenu.getSelectedIndex(), MapView.convert(mapEditor.getData()));
						}
						closeMapEditor();
					}
				}
				mapEditor.getOkButton().setPressed(false);
			}
			if (keyPressed == -7 || keyPressed == 8 || keyPressed == 121 || isEditorButtonHit(1, pressX, pressY)) {
				mapEditor.getBackButton().setPressed(true);
			}
			if (mapEditor.getBackButton().isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
				if ((keyReleased == -7 || keyReleased == 8 || keyReleased == 121 || isEditorButtonHit(1, releaseX, releaseY)) && !mapEditor.isShowingMessage()) {
					state = "CREATE_MAP_EXIT";
				}
				mapEditor.getBackButton().setPressed(false);
			}
			if (mapEditor.update(frameTime, keyPressed, keyReleased, editorKey, pressX, pressY, releaseX, releaseY, dragX, dragY) && !mapEditor.isShowingMessage()) {
				mapEditor.setHints(editorHints);
			}
			editorKey = 0;
			typedKey = 0;
			keyReleased = 0;
			keyPressed = 0;
			dragY = -1;
			dragX = -1;
			releaseY = -1;
			releaseX = -1;
			pressY = -1;
			pressX = -1;
		} else if (state.equals("CREATE_MAP_EXIT")) {
			if (keyPressed == 53 || keyPressed == -5 || keyPressed == 10 || keyPressed == 103) {
				editorExitSelectPressed = true;
			}
			if (keyReleased == 53 || keyReleased == -5 || keyReleased == 10 || keyReleased == 103) {
				if (editorExitIndex == 0) {
					state = "CREATE_MAP_MENU";
				}
				if (editorExitIndex == 1) {
					state = "CREATE_MAP";
				}
			}
			if ((keyPressed == 50 || keyPressed == -1 || keyPressed == 116) && editorExitIndex > 0) {
				editorExitIndex--;
			}
			if ((keyPressed == 56 || keyPressed == -2 || keyPressed == 98) && editorExitIndex <= 0) {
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
			if (keyPressed == -5 || keyPressed == 103 || keyPressed == 53 || isMapMenuButtonHit(2, pressX, pressY)) {
				mapMenu.getPlayButton().setPressed(true);
			}
			if (mapMenu.update(frameTime, keyPressed, keyHeld, pressX, pressY, releaseX, releaseY, dragX, dragY) || mapMenu.getPlayButton().isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
				if ((keyReleased == -5 || keyReleased == 103 || keyReleased == 53 || isMapMenuButtonHit(2, releaseX, releaseY)
						|| mapMenu.update(frameTime, keyPressed, keyHeld, pressX, pressY, releaseX, releaseY, dragX, dragY)) && GameStorage.getMapNames().length > 0) {
					prepareLoad();
					loadLevel(new LevelData(MapView.convert(GameStorage.loadMap(mapMenu.getSelectedIndex()))), "JP");
					currentMapName = GameStorage.getMapNames()[mapMenu.getSelectedIndex()];
					lift.startEnter();
					clock.start();
					state = "LIFT_ENTER";
					testingMap = true;
				}
				mapMenu.getPlayButton().setPressed(false);
			}
			if (keyPressed != 35 && !isMapMenuButtonHit(3, pressX, pressY)) {
				if (mapMenu.getDeleteButton().isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
					if ((keyReleased == 35 || isMapMenuButtonHit(3, releaseX, releaseY)) && GameStorage.getMapNames().length > 0) {
						GameStorage.deleteMap(mapMenu.getSelectedIndex());
						mapMenu.setItems(GameStorage.getMapNames());
					}
					mapMenu.getDeleteButton().setPressed(false);
				} else if (keyPressed != 48 && !isMapMenuButtonHit(1, pressX, pressY)) {
					if (mapMenu.getEditButton().isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
						if ((keyReleased == 48 || isMapMenuButtonHit(1, releaseX, releaseY)) && GameStorage.getMapNames().length > 0) {
							editSelectedMap();
							editingExistingMap = true;
						}
						mapMenu.getEditButton().setPressed(false);
					} else if (keyPressed != -6 && keyPressed != 10 && keyPressed != 114 && !isMapMenuButtonHit(0, pressX, pressY)) {
						if (mapMenu.getNewButton().isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
							if (keyReleased == -6 || keyReleased == 10 || keyReleased == 114 || isMapMenuButtonHit(0, releaseX, releaseY)) {
								createNewMap();
							}
							mapMenu.getNewButton().setPressed(false);
						} else if (keyPressed != -7 && keyPressed != 8 && keyPressed != 121 && !isMapMenuButtonHit(4, pressX, pressY)) {
							if (mapMenu.getBackButton().isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
								if (keyReleased == -7 || keyReleased == 8 || keyReleased == 121 || isMapMenuButtonHit(4, releaseX, releaseY)) {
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
			if (!mapSetup.isTyping()) {
				String okLabel = Lang.getString(10);
				if (keyPressed == -6 || keyPressed == 10 || keyPressed == 114 || HitTest.contains(pressX, pressY,
						20 + font.stringWidth(okLabel) / 2 - editorButtonImages[0].getWidth() / 2 - 2, screenHeight - 24 + 7 - editorButtonImages[0].getHeight() / 2 - 2,
						editorButtonImages[0].getWidth() + 4, editorButtonImages[0].getHeight() + 4)) {
					mapSetup.getOkButton().setPressed(true);
				}
				if (mapSetup.getOkButton().isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
					if (keyReleased == -6 || keyReleased == 10 || keyReleased == 114 || HitTest.contains(releaseX, releaseY,
							20 + font.stringWidth(okLabel) / 2 - editorButtonImages[0].getWidth() / 2 - 2, screenHeight - 24 + 7 - editorButtonImages[0].getHeight() / 2 - 2,
							editorButtonImages[0].getWidth() + 4, editorButtonImages[0].getHeight() + 4)) {
						loadLevel(mapSetup.createLevel(), mapSetup.getMode());
						editingExistingMap = false;
					}
					mapSetup.getOkButton().setPressed(false);
				}
				String backLabel = Lang.getString(11);
				if (keyPressed == -7 || keyPressed == 8 || keyPressed == 121 || HitTest.contains(pressX, pressY,
						screenWidth - font.stringWidth(backLabel) / 2 - backButtonImages[0].getWidth() / 2 - 20 - 2, screenHeight - 24 + 7 - backButtonImages[0].getHeight() / 2 - 2,
						backButtonImages[0].getWidth() + 4, backButtonImages[0].getHeight() + 4)) {
					mapSetup.getBackButton().setPressed(true);
				}
				if (mapSetup.getBackButton().isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
					if (keyReleased == -7 || keyReleased == 8 || keyReleased == 121 || HitTest.contains(releaseX, releaseY,
							screenWidth - font.stringWidth(backLabel) / 2 - backButtonImages[0].getWidth() / 2 - 20 - 2,
							screenHeight - 24 + 7 - backButtonImages[0].getHeight() / 2 - 2, backButtonImages[0].getWidth() + 4, backButtonImages[0].getHeight() + 4)) {
						font.setColor(16777215);
						state = "CREATE_MAP_MENU";
					}
					mapSetup.getBackButton().setPressed(false);
				}
			}
			mapSetup.handleInput(keyPressed, typedKey, pressX, pressY);
			typedKey = 0;
			keyReleased = 0;
			keyPressed = 0;
			dragY = -1;
			dragX = -1;
			releaseY = -1;
			releaseX = -1;
			pressY = -1;
			pressX = -1;
		} else if (state.equals("TABLE_RECORDS")) {
			if (keyPressed == -7 || keyPressed == 8 || keyPressed == 121 || HitTest.contains(pressX, pressY,
					screenWidth - font.stringWidth(Lang.getString(39)) - 14 + font.stringWidth(Lang.getString(39)) / 2 - okButtonImages[0].getWidth() / 2 - 2,
					screenHeight - 23 + 7 - okButtonImages[0].getHeight() / 2 - 2, okButtonImages[0].getWidth() + 4, okButtonImages[0].getHeight() + 4)) {
				recordsTable.getBackButton().setPressed(true);
			}
			if (recordsTable.getBackButton().isPressed() && (keyReleased != 0 || HitTest.isSet(releaseX, releaseY))) {
				if (keyReleased == -7 || keyReleased == 8 || keyReleased == 121 || HitTest.contains(releaseX, releaseY,
						screenWidth - font.stringWidth(Lang.getString(39)) - 14 + font.stringWidth(Lang.getString(39)) / 2 - okButtonImages[0].getWidth() / 2 - 2,
						screenHeight - 23 + 7 - okButtonImages[0].getHeight() / 2 - 2, okButtonImages[0].getWidth() + 4, okButtonImages[0].getHeight() + 4)) {
					menuBackFlag = true;
					state = "MENU";
				}
				recordsTable.getBackButton().setPressed(false);
			}
			recordsTable.handleInput(keyPressed, keyReleased, keyHeld, pressX, pressY, releaseX, releaseY, dragX, dragY);
			if (recordsTable.getScrollPanel() != null) {
				recordsTable.getScrollPanel().update(frameTime, keyHeld, pressX, pressY, releaseX, releaseY, dragX, dragY);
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
			cameraX = ballSprite.getX() > screenWidth / 2 ? -(ballSprite.getX() - screenWidth / 2) : 0;
			cameraY = ballSprite.getY() > screenHeight / 2 ? -(ballSprite.getY() - screenHeight / 2) : 0;
			if (mapWidth <= screenWidth) {
				cameraX = screenWidth / 2 - mapWidth / 2;
			} else if (cameraX <= -(mapWidth - screenWidth) && mapWidth > screenWidth) {
				cameraX = -(mapWidth - screenWidth);
			}
			if (mapHeight <= screenHeight) {
				cameraY = screenHeight / 2 - mapHeight / 2;
			} else if (cameraY <= -(mapHeight - screenHeight) && mapHeight > screenHeight) {
				cameraY = -(mapHeight - screenHeight);
			}
			ballCenter[0] = ballSprite.getX() + ballSprite.getWidth() / 2;
			ballCenter[1] = ballSprite.getY() + ballSprite.getHeight() / 2;
			mapView.focus(ballCenter[0] < 0 ? 0 : ballCenter[0] >= mapWidth ? mapWidth - 1 : ballCenter[0], ballCenter[1] < 0 ? 0 : ballCenter[1] >= mapHeight ? mapHeight - 1 : ballCenter[1]);
		}
	}
}
