/*
 * A small state machine in currentStatus drives the pull. While the list is at its top and the
 * finger is below its down point, onTouch moves between pull and release; releasing past threshold
 * switches to refreshing, and until then every touch passes straight through. The constructor adds
 * the header as child 0, so the inflated list is child 1, which onFinishInflate picks up.
 * setOnRefreshListener must be called before the first release, and the header then stays shown
 * until finishRefreshing.
 */
package Fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新：包着一个 ListView，列表在顶部时下拉并松开，显示刷新中的头部，
 * 在子线程里调用 PullToRefreshListener.onRefresh()；finishRefreshing() 收起头部。
 */
public class RefreshableView extends LinearLayout implements View.OnTouchListener {
    private static final int STATUS_PULL_TO_REFRESH = 0;
    private static final int STATUS_RELEASE_TO_REFRESH = 1;
    private static final int STATUS_REFRESHING = 2;
    private static final int STATUS_REFRESH_FINISHED = 3;

    public interface PullToRefreshListener {
        void onRefresh();
    }

    private TextView header;
    private ListView listView;
    private PullToRefreshListener mListener;
    // 区分不同的下拉刷新控件
    private int mId;
    private int currentStatus = STATUS_REFRESH_FINISHED;
    private float yDown;
    /**
     * The pull distance in pixels that turns a pull into a release-to-refresh.
     */
    private int threshold;

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setVisibility(View.GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // 60 dp in pixels: at density 2 the threshold is 120 px.
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must declare a ListView as this view's first child; anything else fails this
        // cast.
        listView = (ListView) getChildAt(1);
        listView.setOnTouchListener(this);
    }

    public void setOnRefreshListener(PullToRefreshListener listener, int id) {
        mListener = listener;
        mId = id;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While refreshing, returning false leaves every touch to the ListView, so it scrolls
        // normally.
        if (currentStatus == STATUS_REFRESHING) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is used, so the distance does not shift as the list scrolls.
                yDown = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float distance = event.getRawY() - yDown;
                // Moving up or down to the down point, or pulling while the list is scrolled away
                // from the top, hides the header and lets the list handle the move.
                if (distance <= 0 || !atTop()) {
                    header.setVisibility(View.GONE);
                    currentStatus = STATUS_REFRESH_FINISHED;
                    return false;
                }
                // With a threshold of 120 px, a pull of 80 px shows the pull text and a pull of
                // 150 px shows the release text.
                currentStatus = distance > threshold ? STATUS_RELEASE_TO_REFRESH : STATUS_PULL_TO_REFRESH;
                header.setText(currentStatus == STATUS_RELEASE_TO_REFRESH ? "释放立即刷新" : "下拉可以刷新");
                header.setVisibility(View.VISIBLE);
                // Consuming the move keeps the list from scrolling while the header is shown.
                return true;
            case MotionEvent.ACTION_UP:
                // A refresh starts only when the last move passed the threshold; onRefresh runs on
                // a new thread so the listener may block.
                if (currentStatus == STATUS_RELEASE_TO_REFRESH) {
                    currentStatus = STATUS_REFRESHING;
                    header.setText("正在刷新…");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onRefresh();
                            }
                        }
                    }).start();
                    return true;
                }
                // Any other release, including a short pull, hides the header and resets the
                // state.
                header.setVisibility(View.GONE);
                currentStatus = STATUS_REFRESH_FINISHED;
                break;
        }
        return false;
    }

    // 列表是否滚动到了顶部
    private boolean atTop() {
        View first = listView.getChildAt(0);
        // An empty list counts as at the top; otherwise the first adapter item must be the first
        // child and its top must not be above the top padding.
        return first == null || (listView.getFirstVisiblePosition() == 0 && first.getTop() >= listView.getPaddingTop());
    }

    // 刷新结束，可在子线程调用
    public void finishRefreshing() {
        // post queues the reset on the view's UI thread, which is why the refresh thread may call
        // this.
        post(new Runnable() {
            @Override
            public void run() {
                currentStatus = STATUS_REFRESH_FINISHED;
                header.setVisibility(View.GONE);
            }
        });
    }
}
