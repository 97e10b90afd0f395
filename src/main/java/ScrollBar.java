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
    private int anchorX;
    
    private int thumbWidth;
    private float stepRatio;
    
    private int offset;
    private int lastForce;
    private int direction;
    
    private float elapsedTime;
    private float velocity;
    
    private long lastTime;
    
    private boolean visible;
    private boolean onScrollEnd;
    
    private int[] pixels;
    
    public ScrollBar(int x, int y, int width, int length, int maxValue, int totalHeight, boolean enableKeys)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.length = length;
        this.maxValue = maxValue;
        
        this.enableKeys = enableKeys;
        
        this.thumbWidth = (int)((float)this.length * ((float)this.length / totalHeight));
        this.stepRatio = (float)(this.length - thumbWidth) / maxValue;
        
        this.pixels = new int[2 * thumbWidth];
        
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
        this.offset = (int)((float)aValue * this.stepRatio);
    }

    public final void update(float deltaTime, int keyPressed, int dragX, int dragY, int gestureX, int gestureY, int releaseX, int releaseY)
    {
        if(HitTest.contains(dragX, dragY, x, y, width, length))
        {
            anchorX = dragY;
            direction = 0;
            lastForce = 0;
            elapsedTime = 0.0f;
            velocity = 0.0f;
            onScrollEnd = false;
            lastTime = System.currentTimeMillis();
        }
        
        if(HitTest.contains(releaseX, releaseY, x, y, width, length))
        {
            offset = offset + (this.anchorX - releaseY);
            
            if (offset < 0)
            {
                offset = 0;
            }
            if (offset > length - thumbWidth)
            {
                offset = length - thumbWidth;
            }
            
            value = (int)((float)offset / stepRatio);
            
            float dist = (float)Math.sqrt((releaseY - anchorX) * (releaseY - anchorX));
            
            float fFrametime = ((float)(System.currentTimeMillis() - lastTime)) / 1000.0f;
            
            lastTime = System.currentTimeMillis();
            if (fFrametime != 0.0f)
            {
                velocity = dist / fFrametime;
            }
            
            if (anchorX < releaseY)
            {
                direction = 1;
            }
            if (anchorX > releaseY)
            {
                direction = 2;
            }
            
            anchorX = releaseY;
        }
        
        if ((HitTest.contains(gestureX, gestureY, x, y, width, length) || onScrollEnd) && velocity != 0.0f)
        {
            int thisForce = (int)((velocity * elapsedTime) - ((1000.0f * (elapsedTime*elapsedTime)) / 2.0f));
            
            if (thisForce >= lastForce)
            {
                elapsedTime = elapsedTime + deltaTime;
                
                if (direction == 1)
                {
                    offset = offset - (thisForce - lastForce);
                }
                
                if (direction == 2)
                {
                    offset = offset + (thisForce - lastForce);
                }
                
                if (offset < 0)
                {
                    offset = 0;
                }
                if (offset > length - thumbWidth)
                {
                    offset = length - thumbWidth;
                }
                
                value = (int)((float)offset / stepRatio);
                
                lastForce = thisForce;
                onScrollEnd = true;
            }
            else
            {
                onScrollEnd = false;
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
            g.drawRGB(pixels, 0, 2, x + width - 2, y + offset, 2, thumbWidth, true);
        }
    }
    
    public final void paintOffset(Graphics g, int offset)
    {
        if (visible)
        {
            g.drawRGB(pixels, 0, 2, x + width - 2 + offset, y + this.offset, 2, thumbWidth, true);
        }
    }
}
