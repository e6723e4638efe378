/*
 * A TextSwitcher whose factory makes its own single-line TextViews and which, once next has been
 * called, animates each text change as a vertical scroll.
 */
package toolkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * 竖直滚动的文字：next() 之后的 setText 从下向上滚入
 */
public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The factory is set in the constructor so the switcher holds its two views before any
        // setText.
        setFactory(this);
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setSingleLine(true);
        return textView;
    }

    // 下一条文字向上滚动
    public void next() {
        // next only installs the animations; the scroll plays on the following setText, with the
        // new text rising from one height below and the old text leaving upward by its own height.
        setInAnimation(scroll(1f, 0f));
        setOutAnimation(scroll(0f, -1f));
    }

    private Animation scroll(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        // Both the incoming and outgoing movements last 500 ms.
        animation.setDuration(500);
        return animation;
    }
}
