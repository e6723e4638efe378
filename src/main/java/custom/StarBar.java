/*
 * Draws five stars in a row, grey underneath with orange on top clipped to the score, and turns
 * touches into a score. onTouchEvent maps the x position to a half-star step, stores it through
 * setStarMark and tells the listener. onDraw rebuilds each star's outline and fills it in
 * proportion to the score.
 */
package custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 五颗星的评分条：分数以半颗星为单位，触摸或拖动设置分数
 */
public class StarBar extends View {
    private static final int COUNT = 5;
    private float starMark;
    private OnStarChangeListener onStarChangeListener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path star = new Path();

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStarChangeListener(OnStarChangeListener onStarChangeListener) {
        this.onStarChangeListener = onStarChangeListener;
    }

    // 分数取到半颗星
    public void setStarMark(float mark) {
        // Rounds to the nearest half, then clamps to 0 through 5: 3.3 becomes 3.5, and 7.2 becomes
        // 5.
        starMark = Math.max(0, Math.min(COUNT, Math.round(mark * 2) / 2f));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each star wants 24 dp, so the preferred width is five times the height; resolveSize then
        // honors any exact or at-most size the parent imposes.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * COUNT, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE
                || event.getAction() == MotionEvent.ACTION_UP) {
            float cell = getWidth() / (float) COUNT;
            // Rounds up to the next half, so touching anywhere in a half star selects it. With a
            // width of 500 each cell is 100, and x=230 gives 4.6, up to 5, so 2.5. The 0.5 floor
            // means a touch at the left edge still gives half a star, and a touch past the right
            // edge is clamped to 5.
            setStarMark(Math.max(0.5f, (float) Math.ceil(event.getX() / cell * 2) / 2));
            if (onStarChangeListener != null) {
                // The listener hears every down, move and up, often with the same value repeated.
                onStarChangeListener.onStarChange(starMark);
            }
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) COUNT;
        // The radius is half the smaller of cell width and view height, so a star fits its cell
        // both ways.
        float r = Math.min(cell, getHeight()) / 2;
        for (int i = 0; i < COUNT; i++) {
            star.reset();
            for (int p = 0; p < 10; p++) {
                // Ten points 36 degrees apart, starting straight up, alternate between the full
                // radius and 0.4 of it to form the five points.
                double angle = Math.PI * p / 5 - Math.PI / 2;
                float radius = p % 2 == 0 ? r : r * 0.4f;
                float x = cell * i + cell / 2 + (float) (radius * Math.cos(angle));
                float y = getHeight() / 2f + (float) (radius * Math.sin(angle));
                if (p == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            star.close();
            paint.setColor(Color.rgb(221, 221, 221));
            canvas.drawPath(star, paint);
            // For a score of 2.5, stars 0 and 1 get 1, star 2 gets 0.5, and stars 3 and 4 go
            // negative and stay grey.
            float filled = Math.min(1, starMark - i);
            if (filled > 0) {
                // Saving and restoring keeps this star's clip from cutting later stars.
                canvas.save();
                canvas.clipRect(cell * i, 0, cell * i + cell * filled, getHeight());
                paint.setColor(Color.rgb(254, 135, 7));
                canvas.drawPath(star, paint);
                canvas.restore();
            }
        }
    }
}
