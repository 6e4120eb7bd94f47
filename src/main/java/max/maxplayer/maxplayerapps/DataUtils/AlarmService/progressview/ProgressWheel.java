/*
 * Draws one arc whose sweep is progress times 360 degrees and, once spin is called, turns it by
 * redrawing on each animation frame. The turn per frame comes from the time since the last frame,
 * so the speed holds whatever the frame rate.
 */
package max.maxplayer.maxplayerapps.DataUtils.AlarmService.progressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinning arc: its length is the progress (a share of the circle), its speed in turns a
 * second.
 */
public class ProgressWheel extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circle = new RectF();
    private float spinSpeed = 0.5f;
    private float progress = 0.25f;
    private float angle;
    private boolean spinning;
    private long lastFrame;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setSpinSpeed(float turnsPerSecond) {
        spinSpeed = turnsPerSecond;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void spin() {
        spinning = true;
        lastFrame = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = barPaint.getStrokeWidth();
        // Insetting by the stroke width keeps the stroked arc inside the view's bounds.
        circle.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (spinning) {
            long now = SystemClock.uptimeMillis();
            // At 0.5 turns a second and 32 ms since the last frame, the arc turns 32 × 0.5 × 360 /
            // 1000 = 5.76 degrees; % 360 keeps the angle below one turn.
            angle = (angle + (now - lastFrame) * spinSpeed * 360 / 1000f) % 360;
            lastFrame = now;
            postInvalidateOnAnimation();
        }
        // Subtracting 90 starts the arc at the top, since canvas angles count from three o'clock.
        canvas.drawArc(circle, angle - 90, progress * 360, false, barPaint);
    }
}
