import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas
{
    private GameCanvas2 game;
    
    public GameCanvas(GameCanvas2 game) {
        this.game = game;
    }

    public final void paint(Graphics graphics) {
        game.paint(graphics);
    }

    public final void keyPressed(int keyCode) {
        if (game.keyPressed == 0)
        {
            game.keyPressed = keyCode;
        }

        if (game.keyHeld == 0)
        {
            game.keyHeld = keyCode;
        }

        if (!game.keyStates[0]
                && (getGameAction(keyCode) == Canvas.UP
                || keyCode == Canvas.KEY_NUM2
                || keyCode == -1
                || keyCode == 't'))
        {
            game.keyStates[0] = true;
        }

        if (!game.keyStates[1]
                && (getGameAction(keyCode) == Canvas.LEFT
                || keyCode == Canvas.KEY_NUM4
                || keyCode == -3
                || keyCode == 'f'))
        {
            game.keyStates[1] = true;
        }

        if (!game.keyStates[2]
                && (getGameAction(keyCode) == Canvas.RIGHT
                || keyCode == Canvas.KEY_NUM6
                || keyCode == -4
                || keyCode == 'h'))
        {
            game.keyStates[2] = true;
        }

        return;
    }

    public final void keyReleased(int keyCode) {
        if (game.keyReleased == 0 && !game.keyRepeating)
        {
            game.keyReleased = keyCode;
        }

        if (game.keyHeld == keyCode)
        {
            game.keyHeld = 0;
        }
        if (game.keyRepeating)
        {
            game.keyRepeating = false;
        }

        if (game.keyStates[0]
                && (getGameAction(keyCode) == Canvas.UP
                || keyCode == Canvas.KEY_NUM2
                || keyCode == -1
                || keyCode == 't'))
        {
            game.keyStates[0] = false;
        }
        if (game.keyStates[1]
                && (getGameAction(keyCode) == Canvas.LEFT
                || keyCode == Canvas.KEY_NUM4
                || keyCode == -3
                || keyCode == 'f'))
        {
            game.keyStates[1] = false;
        }
        if (game.keyStates[2]
                && (getGameAction(keyCode) == Canvas.RIGHT
                || keyCode == Canvas.KEY_NUM6
                || keyCode == -4
                || keyCode == 'h'))
        {
            game.keyStates[2] = false;
        }
    }

    public final void keyRepeated(int keyCode) {
        if (game.repeatedKey == 0)
        {
            game.repeatedKey = keyCode;
        }
        
        if (game.firstRepeatedKey == 0 && !game.keyRepeating)
        {
            game.firstRepeatedKey = keyCode;
            game.keyRepeating = true;
        }
    }

    public final void pointerPressed(int x, int y) {
        game.pressX = x;
        game.pressY = y;
    }

    public final void pointerReleased(int x, int y) {
        game.releaseX = x;
        game.releaseY = y;
    }

    public final void pointerDragged(int x, int y) {
        game.dragX = x;
        game.dragY = y;
    }
}
