public final class Slider
{
    private int value;
    private int maxValue;
    
    private int trackX;
    private int trackY;
    
    private int thumbSize;
    
    private float pixelsPerStep;
    
    private int offset;
    private int anchor;
    private int direction;
    
    private int lastForce;
    
    private int trackLength;
    
    private int tolerance = 2;
    
    private boolean settled;
    private float elapsed;
    private float velocity;
    
    private long lastTime;
    
    public Slider(int id, int x, int y, int alignment, int maxValue, int thumbSize)
    {
        this.trackX = x;
        this.trackY = y;
        this.trackLength = 30;
        this.maxValue = maxValue;
        
        float thumbRatio = (float)this.trackLength / thumbSize;
        thumbSize = (int)((float)this.trackLength * thumbRatio);
        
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
        
        this.offset = (int)((float)value * pixelsPerStep);
    }

    public final void update(float delta, int onPressDragY, int onPressDragX
                                         , int onHeldDragY, int onHeldDragX
                                         , int onReleaseDragY, int onReleaseDragX)
    {
        if(HitTest.contains(onPressDragY, onPressDragX, tolerance, trackX, trackY, trackLength))
        {
            anchor = onPressDragY;
            direction = 0;
            lastForce = 0;
            elapsed = 0.0f;
            velocity = 0.0f;
            settled = false;
            lastTime = System.currentTimeMillis();
        }
        
        if(HitTest.contains(onReleaseDragY, onReleaseDragX, tolerance, trackX, trackY, trackLength))
        {
            offset = offset + (anchor - onReleaseDragY);
            
            if (offset < 0)
            {
                offset = 0;
            }
            if (offset > trackLength - thumbSize)
            {
                offset = trackLength - thumbSize;
            }
            
            value = (int)((float)offset / pixelsPerStep);
            
            float dist = (float)Math.sqrt((onReleaseDragY - anchor) * (onReleaseDragY - anchor));
            
            float fFrametime = ((float)(System.currentTimeMillis() - lastTime)) / 1000.0f;
            
            lastTime = System.currentTimeMillis();
            if (fFrametime != 0.0f)
            {
                velocity = dist / fFrametime;
            }
            
            if (anchor < onReleaseDragY)
            {
                direction = 1;
            }
            if (anchor > onReleaseDragY)
            {
                direction = 2;
            }
            
            anchor = onReleaseDragY;
        }
        
        if ((HitTest.contains(onHeldDragY, onHeldDragX, tolerance, trackX, trackY, trackLength) || settled) && velocity != 0.0f)
        {
            int thisForce = (int)((velocity * elapsed) - ((1000.0f * (elapsed*elapsed)) / 2.0f));
            
            if (thisForce >= lastForce)
            {
                elapsed = elapsed + delta;
                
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
                if (offset > trackLength - thumbSize)
                {
                    offset = trackLength - thumbSize;
                }
                
                value = (int)((float)offset / pixelsPerStep);
                
                lastForce = thisForce;
                settled = true;
            }
            else
            {
                settled = false;
            }
        }
    }
}
