public interface InputListener
{
    void showAround(int centerX, int centerY, int halfWidth, int halfHeight);
}
