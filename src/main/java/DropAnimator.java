import javax.microedition.lcdui.game.Sprite;

public final class DropAnimator
{
    private Sprite platform;
    private Sprite counterweight;
    private Sprite load;
    
    private int frames;
    private float speed;
    private int phase;
    
    private boolean atRest;
    private boolean done;
    private boolean stopped;
    
    private long lastUpdate;
    
    private int[][] waypoints;
    
    public DropAnimator(Sprite upPlat, Sprite downPlat, int[][] liftWaypoints, Sprite ball)
    {
        platform = upPlat;
        counterweight = downPlat;
        waypoints = liftWaypoints;
        load = ball;
        
        platform.setPosition(liftWaypoints[0][0], liftWaypoints[0][1]);
        ball.setPosition(liftWaypoints[0][0] + (upPlat.getWidth() / 2) - (ball.getWidth() / 2), liftWaypoints[0][1] + upPlat.getHeight() - ball.getHeight());
        downPlat.setPosition(liftWaypoints[2][0], liftWaypoints[2][1]);
    }
    
    public final void reset()
    {
        if (GameCanvas2.dialogShown)
        {
            return;
        }
        
        speed = 0.0f;
        
        phase = 1;
        
        atRest = false;
        done = false;
    }
    
    public final boolean isDone()
    {
        return done;
    }
    
    public final void drop()
    {
        speed = 0.0f;
        
        phase = 2;
        
        stopped = false;
    }
    
    public final boolean isStopped()
    {
        return stopped;
    }
    
    public final void update()
    {
        if(System.currentTimeMillis() - lastUpdate - 20 > 0L)
        {
            if(phase == 1)
            {
                if (!atRest)
                {
                    if (platform.getY() > waypoints[1][1])
                    {
                        frames = (int)(60.0f * (speed * 1.0f));
                        
                        load.setPosition(load.getX(), waypoints[1][1] + load.getY() - platform.getY());
                        
                        platform.setPosition(platform.getX(), waypoints[1][1]);
                    }
                    else
                    {
                        speed = 0.0f;
                        atRest = true;
                    }
                }
                else if (load.getX() < waypoints[1][0] + (platform.getWidth() * 1.5f) - load.getWidth() / 2)
                {
                    frames = (int)(60.0f * (speed * 0.5f));
                    
                    load.move(1, 0);
                }
                else
                {
                    done = true;
                }
            }
            
            if (phase == 2)
            {
                if (counterweight.getY() < waypoints[3][1])
                {
                    frames = (int)(60.0f * (speed * 1.0f));
                    
                    counterweight.move(0, 2);
                    load.move(0, 2);
                }
                else
                {
                    stopped = true;
                }
            }
            
            lastUpdate = System.currentTimeMillis();
        }
    }
}
