/*
 * Draws two timed overlays, a countdown and a result sequence, from the wall-clock time since each
 * was started. Each paint method is called every frame, shows its texts only inside fixed time
 * windows, and clears its own visible flag once its last window has passed. mark and resume shift
 * the start time forward by the paused span so the windows do not advance during a pause. Only one
 * start time exists, so the two sequences share it.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TimedMessage {
    private boolean  countdownVisible;
    private boolean  resultVisible;
    private int      width;
    private int      height;
    private long     startTime;
    private long     elapsed;
    private long     pauseTime;
    private String[] texts;
    private Image[]  images;
    private MessageFont drawer;

    public TimedMessage(final String[] texts, final Image[] images, final MessageFont drawer, final int width, final int height) {
        this.texts = texts;
        this.images = images;
        this.drawer = drawer;
        this.width = width;
        this.height = height;
    }

    public final void mark() {
        this.pauseTime = System.currentTimeMillis();
    }

    public final void resume() {
        // Adds the time since the last mark to the start time, so mark must be called first.
        this.startTime += System.currentTimeMillis() - this.pauseTime;
    }

    public final void startCountdown() {
        // The countdown does not start while a dialog is shown.
        if (GameCanvas2.dialogShown) {
            return;
        }
        this.startTime = System.currentTimeMillis();
        this.countdownVisible = true;
    }

    public final void paintCountdown(final Graphics g, final int value) {
        if (this.countdownVisible) {
            int textX = 0;
            this.elapsed = System.currentTimeMillis() - this.startTime;
            // Label texts[5] shows from 1 s to 5 s and the value joins it from 3 s; label and
            // value are centred together with a 10 px gap.
            if (this.elapsed >= 1000L && this.elapsed < 5000L) {
                this.drawer.drawString(g, textX = this.width / 2 - (this.drawer.stringWidth(this.texts[5]) + this.drawer.stringWidth(String.valueOf(value)) + 10) / 2, this.height / 2 - 16, this.texts[5]);
            }
            if (this.elapsed >= 3000L && this.elapsed < 5000L) {
                this.drawer.drawString(g, textX + this.drawer.stringWidth(this.texts[5]) + 10, this.height / 2 - 16, String.valueOf(value));
            }
            // After 5 s the countdown ends and isCountdownVisible turns false.
            if (this.elapsed >= 5000L) {
                this.countdownVisible = false;
            }
        }
    }

    public final boolean isCountdownVisible() {
        return this.countdownVisible;
    }

    public final void startResult() {
        this.startTime = System.currentTimeMillis();
        this.resultVisible = true;
    }

    public final void paintResult(final Graphics g, final int value, final int extraValue, final boolean skipExtra) {
        if (this.resultVisible) {
            this.elapsed = System.currentTimeMillis() - this.startTime;
            // The label with its value shows from 1 s to 3 s, and texts[9] from 2 s to 3 s below
            // it.
            if (this.elapsed >= 1000L && this.elapsed < 3000L) {
                final int textX;
                this.drawer.drawString(g, textX = this.width / 2 - (this.drawer.stringWidth(this.texts[5]) + this.drawer.stringWidth(String.valueOf(value)) + 10) / 2, this.height / 2 - 33, this.texts[5]);
                this.drawer.drawString(g, textX + this.drawer.stringWidth(this.texts[5]) + 10, this.height / 2 - 33, String.valueOf(value));
            }
            if (this.elapsed >= 2000L && this.elapsed < 3000L) {
                this.drawer.drawString(g, this.width / 2 - this.drawer.stringWidth(this.texts[9]) / 2, this.height / 2 + 5, this.texts[9]);
            }
            // With the extra panel, texts[7], the extra value and image 13 show from 4 s to 6 s
            // and the sequence ends at 7 s; without it, it ends at 4 s.
            if (!skipExtra) {
                if (this.elapsed >= 4000L && this.elapsed < 6000L) {
                    this.drawer.drawString(g, this.width / 2 - this.drawer.stringWidth(this.texts[7]) / 2, this.height / 2 - 33 - 16, this.texts[7]);
                    this.drawer.drawString(g, this.width / 2 - this.drawer.stringWidth(String.valueOf(extraValue)) / 2, this.height / 2 - 16, String.valueOf(extraValue));
                    g.drawImage(this.images[13], this.width / 2 - this.images[13].getWidth() / 2, this.height / 2 + 16 + 5, Graphics.TOP | Graphics.LEFT);
                }
                if (this.elapsed >= 7000L) {
                    this.resultVisible = false;
                }
            }
            else if (this.elapsed >= 4000L) {
                this.resultVisible = false;
            }
        }
    }

    public final boolean isResultVisible() {
        return this.resultVisible;
    }
}
