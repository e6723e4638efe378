/*
 * Draws a horizontal bar in two passes: a background rectangle over the whole view, then a filled
 * rectangle from the left edge. Each setter stores its value and calls invalidate, so the next
 * onDraw uses it.
 */
package toolkit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向进度条，按 progress / max 的比例填充
 */
public class MprogressBar extends View {
    private float max = 100;
    private float progress;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MprogressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.rgb(221, 221, 221));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.rgb(254, 135, 7));
        // The fill width is the view width times progress / max, capped at the full width by
        // Math.min. For example, width 200, progress 30 and max 100 give a 60-pixel fill, and
        // progress 150 still fills 200.
        canvas.drawRect(0, 0, getWidth() * Math.min(1f, progress / max), getHeight(), paint);
    }
}
