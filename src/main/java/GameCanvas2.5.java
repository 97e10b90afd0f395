import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas2 implements Runnable, CommandListener {

    private boolean canContinue;
    public boolean busy;
    public int screenWidth;
    public int screenHeight;
    private Image backBuffer;
    private Image titleImage;
    private Image[] buttonImages;
    private Image[] buttonImages2;
    private Image[] arrowImages;
    private TextRenderer font;
    private HitTest mapMenu;
    private Graphics bufferGraphics;
    public GameCanvas canvas;

    private boolean isIconTapped(int id, int px, int py) {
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
        String label;

        switch (which) {
            case 0:
                label = Locale.getText(1);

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
                                screenWidth / 2 - arrowImages[0].getWidth() / 2 - 2,
                                49 + titleImage.getHeight() + mapMenu.getHeight() + ((screenHeight - mapMenu.getHeight() - 44 - titleImage.getHeight()) / 2) - 3 + 7
                                - 2 * arrowImages[0].getHeight() - 2, arrowImages[0].getWidth() + 4, arrowImages[0].getHeight() + 4)) {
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
                                screenWidth / 2 - arrowImages[0].getWidth() / 2 - 2,
                                screenHeight - 24 + 7 - arrowImages[0].getHeight() / 2 - 2,
                                arrowImages[0].getWidth() + 4, arrowImages[0].getHeight() + 4)) {
                    return true;
                }
                break;
            case 3:
                label = Locale.getText(4);
                if (Locale.getLanguage() == 1
                        && HitTest.contains(px, py,
                                screenWidth - font.stringWidth(label) - 2 + font.stringWidth(label) / 2 - arrowImages[0].getWidth() / 2 - 7,
                                49 + titleImage.getHeight() + mapMenu.getHeight() + ((screenHeight - mapMenu.getHeight() - 44 - titleImage.getHeight()) / 2) - 3 + 7
                                - 2 * arrowImages[0].getHeight() - 2, arrowImages[0].getWidth() + 4, arrowImages[0].getHeight() + 4)) {
                    return true;
                }
                if (Locale.getLanguage() == 0
                        && HitTest.contains(px, py,
                                screenWidth - font.stringWidth(label) - 2 + font.stringWidth(label) / 2 - arrowImages[0].getWidth() / 2 - 2,
                                49 + titleImage.getHeight() + mapMenu.getHeight() + ((screenHeight - mapMenu.getHeight() - 44 - titleImage.getHeight()) / 2) - 3 + 7
                                - 2 * arrowImages[0].getHeight() - 2, arrowImages[0].getWidth() + 4, arrowImages[0].getHeight() + 4)) {
                    return true;
                }
                break;
            case 4:
                label = Locale.getText(5);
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

    public final void paint(Graphics graphics) {
        if (!canvas.isDoubleBuffered()) {
            drawScreen(bufferGraphics);
            graphics.drawImage(backBuffer, 0, 0, 20);
        } else {
            graphics.setClip(0, 0, screenWidth, screenHeight);
            graphics.setFont(Font.getFont(64, 1, 8));
            drawScreen(graphics);
        }
    }

}
