import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ScrollBar
{
    private boolean enableKeys;
    
    public int value;
    public int maxValue;
    
    private int x;
    private int y;
    private int width;
    private int length;
    private int anchorY;
    
    private int thumbHeight;
    private float stepRatio;
    
    private int offset;
    private int lastDistance;
    private int direction;
    
    private float elapsedTime;
    private float velocity;
    
    private long lastTime;
    
    private boolean visible;
    private boolean coasting;
    
    private int[] pixels;
    
    public ScrollBar(int x, int y, int width, int length, int maxValue, int totalHeight, boolean enableKeys)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.length = length;
        this.maxValue = maxValue;
        
        this.enableKeys = enableKeys;
        
        this.thumbHeight = (int)(this.length * ((float)this.length / totalHeight));
        this.stepRatio = (float)(this.length - thumbHeight) / maxValue;
        
        this.pixels = new int[2 * thumbHeight];
        
        for (int i = 0; i < pixels.length; i++)
        {
            pixels[i] = 1073741823;
        }
        
        visible = true;
    }

    public final void reset()
    {
        value = 0;
        offset = 0;
    }
    
    public final void setVisible(boolean isVisible)
    {
        visible = isVisible;
    }

    public final int getValue()
    {
        return this.value;
    }

    public final void setValue(int aValue)
    {
        if (aValue < 0)
        {
            aValue = 0;
        }
        if (aValue > this.maxValue)
        {
            aValue = this.maxValue;
        }
        this.value = aValue;
        this.offset = (int)(aValue * this.stepRatio);
    }

    public final void update(float deltaTime, int keyPressed, int pressX, int pressY, int releaseX, int releaseY, int dragX, int dragY)
    {
        if(HitTest.contains(pressX, pressY, x, y, width, length))
        {
            anchorY = pressY;
            direction = 0;
            lastDistance = 0;
            elapsedTime = 0.0f;
            velocity = 0.0f;
            coasting = false;
            lastTime = System.currentTimeMillis();
        }
        
        if(HitTest.contains(dragX, dragY, x, y, width, length))
        {
            offset = offset + (this.anchorY - dragY);
            
            if (offset < 0)
            {
                offset = 0;
            }
            if (offset > length - thumbHeight)
            {
                offset = length - thumbHeight;
            }
            
            value = (int)(offset / stepRatio);
            
            float dist = (float)Math.sqrt((dragY - anchorY) * (dragY - anchorY));
            
            float fFrametime = (System.currentTimeMillis() - lastTime) / 1000.0f;
            
            lastTime = System.currentTimeMillis();
            if (fFrametime != 0.0f)
            {
                velocity = dist / fFrametime;
            }
            
            if (anchorY < dragY)
            {
                direction = 1;
            }
            if (anchorY > dragY)
            {
                direction = 2;
            }
            
            anchorY = dragY;
        }
        
        if ((HitTest.contains(releaseX, releaseY, x, y, width, length) || coasting) && velocity != 0.0f)
        {
            int distance = (int)((velocity * elapsedTime) - ((1000.0f * (elapsedTime*elapsedTime)) / 2.0f));
            
            if (distance >= lastDistance)
            {
                elapsedTime = elapsedTime + deltaTime;
                
                if (direction == 1)
                {
                    offset = offset - (distance - lastDistance);
                }
                
                if (direction == 2)
                {
                    offset = offset + (distance - lastDistance);
                }
                
                if (offset < 0)
                {
                    offset = 0;
                }
                if (offset > length - thumbHeight)
                {
                    offset = length - thumbHeight;
                }
                
                value = (int)(offset / stepRatio);
                
                lastDistance = distance;
                coasting = true;
            }
            else
            {
                coasting = false;
            }
        }
        
        if (enableKeys)
        {
            // compute increment based on deltaTime (seconds)
            int increment = (int)(deltaTime * 400.0f);
            if (increment <= 0)
            {
                increment = 1;
            }

            if (keyPressed == -1 || keyPressed == Canvas.KEY_NUM2 || keyPressed == 't')
            {
                setValue(value - increment);
            }
            if (keyPressed == -2 || keyPressed == Canvas.KEY_NUM8 || keyPressed == 'b')
            {
                setValue(value + increment);
            }
        }
    }

    public final void paint(Graphics g)
    {
        if (visible)
        {
            g.drawRGB(pixels, 0, 2, x + width - 2, y + offset, 2, thumbHeight, true);
        }
    }
    
    public final void paintOffset(Graphics g, int offset)
    {
        if (visible)
        {
            g.drawRGB(pixels, 0, 2, x + width - 2 + offset, y + this.offset, 2, thumbHeight, true);
        }
    }
}
