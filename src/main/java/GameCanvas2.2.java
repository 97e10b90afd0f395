import java.util.Enumeration;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Image;

public final class GameCanvas2 implements Runnable, CommandListener
{
    private boolean keyValid;
    private boolean paused;
    private boolean loaded;
    private boolean soundEnabled;
    private boolean vibrationEnabled;
    private boolean started;
    private boolean gameOver;
    private boolean levelComplete;
    private boolean menuVisible;
    private boolean helpVisible;
    public boolean busy;
    public int screenWidth;  // ширина экрана
    public int screenHeight;   // высота экрана
    private int dialog2Selection;
    private int dialogHeight;
    private int itemHeight;
    private int headerHeight;
    private int gridSpacing;
    private int mapListMaxScroll;
    private int menuIndex;
    private int settings[];
    private int cellValues[];
    private int ballTypes[];                  // Y-позиции разделов
    private int improvementHeights[];         // высоты разделов
    private int counters[];
    private int grid[][];
    private int settingsRows[][];
    private float animTime;
    private String menuItems[];
    private String commonTexts[];
    private String keyTexts[];
    private String levelTexts[];
    private String titles[];
    private String panelTexts[];
    private String noteTexts[];
    private String hintTexts[];
    private String blockTexts[];
    private String headers[];
    private String infoTexts[];
    private String extraTexts[];
    private String resultTexts[];
    private String createMapLabels[];
    private String statusTexts[];
    private String messageTexts[];
    private String dialogTexts[];
    private String screenTexts[][];
    private Image buttonImage;
    private Image dialogImage;
    private Image board3Image;
    private Image aboutImage;
    private Image settingsPanel;
    private Image icons[];
    private Image buttonImages[];
    private LayerGroup board;
    private Ball ball;
    private GameWorld world;
    private TimedMessage effects;
    private TextRenderer font;  // шрифт для рендеринга
    private TextRenderer dialogFont; // шрифт для диалогов
    private ResourceLoader resourceLoader;
    private ScrollBar buttonA;
    private ScrollBar aboutList;
    private ScrollBar buttonD;
    private ScrollBar buttonE;
    private ScrollBar buttonF;
    private ScrollBar buttonG;
    private ArrowPanel effects2[];
    private GameInfo gameInfo;
    public String state;
    public static boolean dialogShown;
    private String previousState;
    private String smsNumber;
    private String keyInput;
    private String smsText;
    private String countries[];
    private static boolean altDialog;
    private static boolean keyHeld;
    private static boolean keyRepeated;
    private int dialog3Selection;
    private LevelData mapFile;
    private ArrowPanel arrows;

    private void initMenus()
    {
        font = new TextRenderer();
        font.setImage(resourceLoader.loadImage(Locale.getPrefix() + "_font"));

        //to avoid loading font twice
        dialogFont = new TextRenderer();
        dialogFont.images = font.images;

        initLists();

        commonTexts = Locale.getStrings(1);
        ballTypes = new int[4];
        improvementHeights = new int[4];
        for(int j = 0; j < ballTypes.length; j++)
        {
            ballTypes[j] = j == 0 ? 0 : ballTypes[j - 1] + improvementHeights[j - 1] + 14;
            improvementHeights[j] = Math.max(50, font.wrappedHeight(j == 0 ? commonTexts[15] : commonTexts[j + 6], 70, 0, screenWidth - 80));
        }


        screenTexts = new String[4][];
        screenTexts[0] = Locale.getStrings(2);
        screenTexts[1] = Locale.getStrings(3);
        screenTexts[2] = Locale.getStrings(4);
        screenTexts[3] = Locale.getStrings(5);


        keyTexts = Locale.getStrings(6);
        levelTexts = Locale.getStrings(7);
        titles = Locale.getStrings(8);
        panelTexts = Locale.getStrings(10);
        noteTexts = Locale.getStrings(11);
        hintTexts = Locale.getStrings(12);
        blockTexts = Locale.getStrings(13);
        headers = Locale.getStrings(14);
        infoTexts = Locale.getStrings(15);
        extraTexts = Locale.getStrings(16);
        resultTexts = Locale.getStrings(17);
        createMapLabels = Locale.getStrings(18);
        statusTexts = Locale.getStrings(19);
        messageTexts = Locale.getStrings(20);
        dialogTexts = Locale.getStrings(22);

        effects = new TimedMessage(titles, icons, new FontSet(resourceLoader.loadImage("nums"), resourceLoader.loadImage(Locale.getPrefix() + "_bfont"), resourceLoader.loadImage(Locale.getPrefix() + "_sfont")), screenWidth, screenHeight);
        font.drawText(screenTexts[2][1], screenWidth / 2 - aboutImage.getWidth() / 2 + 5, screenHeight / 2 - aboutImage.getHeight() / 2 + 10, aboutImage.getWidth() - 10, aboutImage.getHeight() - (buttonImages[0].getHeight() + 25));
        aboutList = new ScrollBar(screenWidth / 2 - aboutImage.getWidth() / 2 + 5, screenHeight / 2 - aboutImage.getHeight() / 2 + 10, aboutImage.getWidth() - 10, aboutImage.getHeight() - (buttonImages[0].getHeight() + 25), font.getHeight() - (aboutImage.getHeight() - (buttonImages[0].getHeight() + 25)), font.getHeight(), true);
        buttonG = new ScrollBar(0, 153, screenWidth, screenHeight - 14 - 158, (ballTypes[3] + improvementHeights[3] + 16) - (screenHeight - 14 - 158), ballTypes[3] + improvementHeights[3] + 10, false);
        buttonG.setVisible(false);
        int i = mapListMaxScroll;
        buttonD = new ScrollBar(screenWidth / 2 - buttonImage.getWidth() / 2, 150, buttonImage.getWidth() + 8, i, (buttonImage.getHeight() + 8) * gridSpacing - 5 - i, (buttonImage.getHeight() + 8) * gridSpacing - 5, false);

        counters = new int[]{
            0, 23, 46, 69
        };
        settingsRows = new int[counters.length][];
        int posx = (screenWidth / 2 - settingsPanel.getWidth() / 2) + 25;
        int posy = (screenHeight / 2 - settingsPanel.getHeight() / 2) + 18;
        int w = settingsPanel.getWidth() - 50;
        for(int t = 0; t < settingsRows.length; t++)
        {
            settingsRows[t] = new int[]{posx, posy + counters[t], w, 18};
        }


        String arstr[] = {
            screenTexts[1][5], screenTexts[1][6]
        };
        arrows = new ArrowPanel(arstr, screenWidth / 2 - maxWidth(font, arstr[0], arstr[1]) / 2, (screenHeight / 2 - board3Image.getHeight() / 2) / 2 - 8, maxWidth(font, arstr[0], arstr[1]), 16, font);
        arrows.setSelected(0);

        effects2 = new ArrowPanel[4];
        effects2[0] = new ArrowPanel(new String[]{
            Locale.getString(54), Locale.getString(55)
        }, posx + font.stringWidth(Locale.getString(53)) + 16, posy + counters[0], maxWidth(font, Locale.getString(54), Locale.getString(55)) + 6, 18, font);
        effects2[1] = new ArrowPanel(new String[]{
            Locale.getString(30), Locale.getString(31)
        }, posx + font.stringWidth(Locale.getString(29)) + 16, posy + counters[1], maxWidth(font, Locale.getString(30), Locale.getString(31)) + 6, 18, font);
        effects2[2] = new ArrowPanel(settings[5] == 0 ? new String[]{
            commonTexts[12], commonTexts[13]
        } : new String[]{
            commonTexts[12], commonTexts[13], commonTexts[14]
        }, posx + font.stringWidth(Locale.getString(32)) + 16, posy + counters[2], maxWidth(font, commonTexts[12], commonTexts[13], commonTexts[14]) + 6, 18, font);
        effects2[3] = new ArrowPanel(new String[]{
            Locale.getString(50), Locale.getString(51)
        }, posx + font.stringWidth(Locale.getString(49)) + 16, posy + counters[3], maxWidth(font, Locale.getString(50), Locale.getString(51)) + 6, 18, font);

        effects2[1].setSelected(settings[6]);
        effects2[2].setSelected(settings[4] - 1);
        effects2[3].setSelected(settings[8] - 1);

        menuIndex = 0;
    }

    private void initLists()
    {
        menuItems = Locale.getStrings(0);
        countries = Locale.getStrings(23);
        if(!keyValid)
        {
            // without a valid key the first menu item is hidden
            String items[] = new String[menuItems.length - 1];
            for(int j = 0; j < items.length; j++)
            {
                items[j] = menuItems[j + 1];
            }
            menuItems = items;
        }

        buttonA = new ScrollBar(5, 150, screenWidth - 10, headerHeight, (itemHeight * menuItems.length - headerHeight) - 10, itemHeight * menuItems.length - 10, false);
        buttonE = new ScrollBar(screenWidth / 2 - buttonImage.getWidth() / 2, 40, buttonImage.getWidth() + 8, dialogHeight, (buttonImage.getHeight() + 8) * 9 - 5 - dialogHeight, (buttonImage.getHeight() + 8) * 9 - 5, false);
    }

    public static int maxWidth(TextRenderer renderer, String s1, String s2)
    {
        return Math.max(renderer.stringWidth(s1), renderer.stringWidth(s2));
    }

    public static int maxWidth(TextRenderer renderer, String s1, String s2, String s3)
    {
        return Math.max(Math.max(renderer.stringWidth(s1), renderer.stringWidth(s2)), renderer.stringWidth(s3));
    }

    private synchronized void showDialog()
    {
        if(altDialog)
        {
            previousState = state;
            state = "DIALOG0";
            dialogShown = true;
            dialogFont.drawText(dialogTexts[5], screenWidth / 2 - dialogImage.getWidth() / 2, screenHeight / 2, dialogImage.getWidth(), dialogImage.getHeight() - buttonImages[0].getHeight());
            keyRepeated = false;
            return;
        }
        dialogShown = true;
        previousState = state;
        state = "DIALOG";
        dialogFont.drawText(dialogTexts[0], screenWidth / 2 - dialogImage.getWidth() / 2, screenHeight / 2, dialogImage.getWidth(), dialogImage.getHeight() - buttonImages[0].getHeight());
        keyHeld = false;
        keyRepeated = false;
    }

    private synchronized void closeDialog()
    {
        dialogShown = false;
        state = previousState;
        keyHeld = false;
        keyRepeated = false;
    }

    private synchronized void showDialog2()
    {
        dialog2Selection = 0;
        buttonE.scrollTo(0);
        dialogShown = true;
        state = "DIALOG2";
        buttonE.reset();
        buttonE.setVisible(true);
        keyHeld = false;
        keyRepeated = false;
    }

    // SMS activation dialog for the selected country
    private synchronized void showDialog3(int country)
    {
        dialog3Selection = 0;
        dialogShown = true;
        state = "DIALOG3";
        keyHeld = false;
        keyRepeated = false;
        smsNumber = "";
        smsText = "";
        String text = "";
        keyInput = "";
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
            closeDialog();
            return;
        }
        String message = new StringBuffer().append("\u0421\u0442\u0440\u0430\u043d\u0430: ").append(countries[country]).append("\n")
                .append(text).toString();
        dialogFont.drawText(message, 10, 10, screenWidth - 20, screenHeight);
        int contentHeight = dialogFont.getHeight() + buttonImage.getHeight() * 3;
        buttonF = new ScrollBar(10, 144, screenWidth - 20, screenHeight - 144, contentHeight - headerHeight - 10, contentHeight - 10, false);
        buttonF.reset();
    }

    private void releaseGame()
    {
        if(mapFile != null)
        {
            mapFile.data = null;
            Enumeration enumeration = mapFile.entries.keys();
            while(enumeration.hasMoreElements())
            {
                mapFile.entries.remove(enumeration.nextElement());
            }
            mapFile.entries = null;
            mapFile = null;
            cellValues = null;
            grid = null;
            world = null;
            ball = null;
            for(int i = 0; i < board.layerManager.getSize(); i++)
            {
                board.layerManager.remove(board.layerManager.getLayerAt(i));
            }
            for(int i = 0; i < board.layers.length; i++)
            {
                if(board.layers[i] instanceof GridLayer)
                {
                    GridLayer gridLayer = (GridLayer) board.layers[i];
                    for(int row = 0; row < gridLayer.cells.length; row++)
                    {
                        for(int col = 0; col < gridLayer.cells[row].length; col++)
                        {
                            gridLayer.cells[row][col] = null;
                        }
                    }
                    gridLayer.cells = null;
                }
                board.layers[i] = null;
            }
            board.layers = null;
            board = null;
            gameInfo = null;
            UnDemo.gc();
        }
    }
}
