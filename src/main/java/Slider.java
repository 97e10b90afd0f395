public final class Slider
{
    private int value;
    private int maxValue;
    
    private int trackTop;
    private int trackWidth;
    
    private int thumbSize;
    
    private float pixelsPerStep;
    
    private int offset;
    private int anchor;
    private int direction;
    
    private int lastDistance;
    
    private int trackLength;
    
    private int trackLeft = 2;
    
    private boolean coasting;
    private float elapsed;
    private float velocity;
    
    private long lastTime;
    
    public Slider(int left, int top, int width, int height, int maxValue, int thumbSize)
    {
        this.trackTop = top;
        this.trackWidth = width;
        this.trackLength = 30;
        this.maxValue = maxValue;
        
        thumbSize = (int)(this.trackLength * ((float)this.trackLength / thumbSize));
        
        this.thumbSize = thumbSize;
        this.pixelsPerStep = (float)(this.trackLength - thumbSize) / maxValue;
    }

    public final int getValue()
    {
        return this.value;
    }
    
    public final void setValue(int value)
    {
        if (value < 0)
        {
            value = 0;
        }
        if (value > maxValue)
        {
            value = maxValue;
        }
        
        this.value = value;
        
        this.offset = (int)(value * pixelsPerStep);
    }

    public final void update(float delta, int pressX, int pressY
                                         , int releaseX, int releaseY
                                         , int dragX, int dragY)
    {
        if(HitTest.contains(pressX, pressY, trackLeft, trackTop, trackWidth, trackLength))
        {
            anchor = pressX;
            direction = 0;
            lastDistance = 0;
            elapsed = 0.0f;
            velocity = 0.0f;
            coasting = false;
            lastTime = System.currentTimeMillis();
        }
        
        if(HitTest.contains(dragX, dragY, trackLeft, trackTop, trackWidth, trackLength))
        {
            offset = offset + (anchor - dragX);
            
            if (offset < 0)
            {
                offset = 0;
            }
            if (offset > trackLength - thumbSize)
            {
                offset = trackLength - thumbSize;
            }
            
            value = (int)(offset / pixelsPerStep);
            
            float dist = (float)Math.sqrt((dragX - anchor) * (dragX - anchor));
            
            float fFrametime = (System.currentTimeMillis() - lastTime) / 1000.0f;
            
            lastTime = System.currentTimeMillis();
            if (fFrametime != 0.0f)
            {
                velocity = dist / fFrametime;
            }
            
            if (anchor < dragX)
            {
                direction = 1;
            }
            if (anchor > dragX)
            {
                direction = 2;
            }
            
            anchor = dragX;
        }
        
        if ((HitTest.contains(releaseX, releaseY, trackLeft, trackTop, trackWidth, trackLength) || coasting) && velocity != 0.0f)
        {
            int distance = (int)((velocity * elapsed) - ((1000.0f * (elapsed*elapsed)) / 2.0f));
            
            if (distance >= lastDistance)
            {
                elapsed = elapsed + delta;
                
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
                if (offset > trackLength - thumbSize)
                {
                    offset = trackLength - thumbSize;
                }
                
                value = (int)(offset / pixelsPerStep);
                
                lastDistance = distance;
                coasting = true;
            }
            else
            {
                coasting = false;
            }
        }
    }
}
