import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class RB2MIDlet extends MIDlet
{
    public Display display;
    
    public static GameCanvas2 rb2;
    
    private AudioController controller;
    
    public RB2MIDlet()
    {
    }
    
    public void startApp()
    {
        if (rb2 == null)
        {   
            controller = new AudioController();
            rb2 = new GameCanvas2(this, controller);
            
            this.display = Display.getDisplay(this);
            this.display.setCurrent(rb2.canvas);
        }
        else
        {
             if (rb2.state.equals("GAME") || rb2.state.equals("LIFT_ENTER") || rb2.state.equals("LIFT_EXIT"))
            {
                rb2.pauseGame();
            }
        }
        controller.resume();
    }
    
    public void pauseApp()
    {
        if (rb2.state.equals("GAME") || rb2.state.equals("LIFT_ENTER") || rb2.state.equals("LIFT_EXIT"))
        {
            rb2.pauseGame();
        }
        controller.pause();
    }

    public void destroyApp(boolean unconditional)
    {
        rb2 = null;
        System.gc();
    }

    public void requestUrlAndExit(String url)
    {
        try
        {
            this.platformRequest(url);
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
