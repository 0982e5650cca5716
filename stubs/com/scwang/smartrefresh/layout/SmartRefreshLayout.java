// Stand-in for SmartRefreshLayout 1.x: holds one content view (the list). Pulling down while the
// content is at its top fires onRefresh; scrolling a RecyclerView content to its end fires
// onLoadMore, once until finishLoadMore. The default header/footer creators run for each layout;
// their views show while a refresh / load-more is running.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private final int touchSlop;
    private final int pullDistance;
    private View header;
    private View footer;
    private int[] colors;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean refreshPending;
    private boolean loading;
    private float downY;

    private final RecyclerView.OnScrollListener endWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView list, int dx, int dy) {
            // dy > 0: a real scroll down (RecyclerView also reports 0,0 after each layout).
            if (dy > 0 && !loading && !refreshing && !list.canScrollVertically(1)) {
                autoLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (64 * getResources().getDisplayMetrics().density);
        if (headerCreator != null) {
            header = addIndicator(headerCreator.createRefreshHeader(context, this), LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        }
        if (footerCreator != null) {
            footer = addIndicator(footerCreator.createRefreshFooter(context, this), LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
        }
        applyColors();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        if (refreshPending && listener != null) {
            refreshPending = false;
            listener.onRefresh(this);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Starts a refresh: shows the header and fires onRefresh. Without a listener yet, it fires when
     * one is set (a screen may ask for the first refresh before it sets the listener).
     */
    public void autoRefresh() {
        // The library first animates the header open and fires onRefresh only after that animation
        // ends; here onRefresh runs synchronously inside this call.
        refreshing = true;
        setShown(header, true);
        if (refreshListener == null) {
            refreshPending = true;
        } else {
            refreshListener.onRefresh(this);
        }
    }

    /** Starts loading more: shows the footer and fires onLoadMore (nothing without a listener). */
    public void autoLoadMore() {
        if (loadMoreListener == null) {
            return;
        }
        loading = true;
        setShown(footer, true);
        loadMoreListener.onLoadMore(this);
    }

    public void finishRefresh() {
        refreshing = false;
        // The library keeps the header briefly in its finished state and then animates it closed;
        // here it is hidden at once.
        setShown(header, false);
    }

    public void finishLoadMore() {
        loading = false;
        setShown(footer, false);
    }

    @Override
    public void setPrimaryColorsId(int... colorIds) {
        colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            colors[i] = getContext().getColor(colorIds[i]);
        }
        applyColors();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only a RecyclerView child gets the end-of-list watcher here. Other scrollable content
        // never triggers load-more, whereas the library also detects the bottom of other
        // scrollable views.
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(endWatcher);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The XML content was added after the header and footer; keep those drawn on top.
        if (header != null) {
            header.bringToFront();
        }
        if (footer != null) {
            footer.bringToFront();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && canPull(event, touchSlop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Unlike the library, the content never follows the finger while pulling. A
                // refresh starts only when the finger lifts at least pullDistance below where it
                // went down.
                if (canPull(event, pullDistance)) {
                    autoRefresh();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** True when the finger has moved down by distance and the content is at its top. */
    private boolean canPull(MotionEvent event, int distance) {
        View content = content();
        return !refreshing && event.getY() - downY > distance
                && (content == null || !content.canScrollVertically(-1));
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private View addIndicator(Object indicator, int width, int gravity) {
        if (!(indicator instanceof View)) {
            return null;
        }
        View view = (View) indicator;
        view.setVisibility(GONE);
        addView(view, new LayoutParams(width, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    private static void setShown(View view, boolean shown) {
        if (view != null) {
            view.setVisibility(shown ? VISIBLE : GONE);
        }
    }

    /** colors[0] is the header/footer background, colors[1] the spinner / text colour. */
    private void applyColors() {
        if (colors == null) {
            return;
        }
        for (View view : new View[] {header, footer}) {
            if (view == null) {
                continue;
            }
            if (colors.length > 0) {
                view.setBackgroundColor(colors[0]);
            }
            if (colors.length > 1 && view instanceof ProgressBar) {
                ((ProgressBar) view).setIndeterminateTintList(ColorStateList.valueOf(colors[1]));
            } else if (colors.length > 1 && view instanceof TextView) {
                ((TextView) view).setTextColor(colors[1]);
            }
        }
    }
}
