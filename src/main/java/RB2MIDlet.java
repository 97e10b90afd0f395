import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class RB2MIDlet extends MIDlet
{
    public Display display;
    
    public static GameCanvas2 gameState;
    
    private AudioController controller;
    
    public RB2MIDlet()
    {
    }
    
    public void startApp()
    {
        if (gameState == null)
        {   
            controller = new AudioController();
            gameState = new GameCanvas2(this, controller);
            
            this.display = Display.getDisplay(this);
            this.display.setCurrent(gameState.canvas);
        }
        else
        {
             if (gameState.currentScreen.equals("GAME") || gameState.currentScreen.equals("LIFT_ENTER") || gameState.currentScreen.equals("LIFT_EXIT"))
            {
                gameState.currentScreen = "PAUSE";
            }
        }
        controller.resume();
    }
    
    public void pauseApp()
    {
        gameState.previousScreen = gameState.currentScreen;
        if (gameState.currentScreen.equals("GAME") || gameState.currentScreen.equals("LIFT_ENTER") || gameState.currentScreen.equals("LIFT_EXIT"))
        {
            gameState.currentScreen = "PAUSE";
        }
        controller.pause();
    }

    public void destroyApp(boolean unconditional)
    {
        gameState = null;
        UnDemo.gc();
    }

    public void requestUrlAndExit(String str)
    {
        try
        {
            this.platformRequest(str);
        }
        catch (ConnectionNotFoundException conEx)
        {
        }
        this.exit();
    }
    public void exit()
    {
        this.destroyApp(true);
        this.notifyDestroyed();
    }
}
