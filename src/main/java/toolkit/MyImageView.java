/*
 * An ImageView subclass with the code constructor and the layout-inflation constructor. It adds no
 * behaviour of its own.
 */
package toolkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 排行榜使用的 ImageView
 */
public class MyImageView extends ImageView {
    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
