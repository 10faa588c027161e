// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), the pull-to-refresh layout
// library, which is not served here. Written from the app's calls: a FrameLayout around the list
// that calls onRefresh on a pull down at the top and onLoadMore on a pull up at the end.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A vertical drag of at least TRIGGER_DP (60) dp starts a refresh (down, when the content
 * cannot scroll up) or a load (up, when the content cannot scroll down and load more is enabled).
 * While one runs no other starts, until finishRefresh / finishLoadMore.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int TRIGGER_DP = 60;

    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = -1;

    private final int touchSlop;
    private final int triggerDistance;

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;

    private float downX;
    private float downY;
    /** PULL_DOWN, PULL_UP, or 0 while no drag of ours is going on */
    private int pull;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (TRIGGER_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    /**
     * Sees every touch before the content. Once a move starts a pull, the content gets a cancel
     * and the rest of the gesture is the layout's.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pull = 0;
                super.dispatchTouchEvent(ev);
                // 子 View 不接收时也要拿到后面的事件
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pull == 0) {
                    pull = startPull(ev);
                    if (pull != 0) {
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (pull != 0) {
                    offsetContent(pull == PULL_DOWN
                            ? Math.max(0, ev.getY() - downY) : Math.min(0, ev.getY() - downY));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pull != 0) {
                    if ((ev.getY() - downY) * pull >= triggerDistance) {
                        trigger(pull);
                    }
                    offsetContent(0);
                    pull = 0;
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (pull != 0) {
                    offsetContent(0);
                    pull = 0;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Which pull the move starts, or 0 when it is not one of ours. */
    private int startPull(MotionEvent ev) {
        float dy = ev.getY() - downY;
        float dx = ev.getX() - downX;
        if (refreshing || loading || Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(dx)) {
            return 0;
        }
        if (dy > 0 && onRefreshListener != null && !canContentScroll(-1)) {
            return PULL_DOWN;
        }
        if (dy < 0 && enableLoadMore && onLoadMoreListener != null && !canContentScroll(1)) {
            return PULL_UP;
        }
        return 0;
    }

    private void trigger(int direction) {
        if (direction == PULL_DOWN) {
            refreshing = true;
            onRefreshListener.onRefresh(this);
        } else {
            loading = true;
            onLoadMoreListener.onLoadMore(this);
        }
    }

    /** The content follows the finger at half the distance. */
    private void offsetContent(float dy) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(dy / 2);
        }
    }

    private boolean canContentScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            if (canScroll(getChildAt(i), direction)) {
                return true;
            }
        }
        return false;
    }

    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
