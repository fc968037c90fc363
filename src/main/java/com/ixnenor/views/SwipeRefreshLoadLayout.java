package com.ixnenor.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.AbsListView;

/**
 * A SwipeRefreshLayout around a list that also asks for more when the list is scrolled to its end.
 * While loadMore is set no more is asked for: it is set when a load starts, setLoadMore(false)
 * allows the next one and setLoadMore(true) stops loading after the last page.
 */
public class SwipeRefreshLoadLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    private LoadMoreListener loadMoreListener;
    private boolean loadMore;

    public SwipeRefreshLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AbsListView) {
                ((AbsListView) getChildAt(i)).setOnScrollListener(this);
            }
        }
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a list that holds data can reach its end: before the first page no adapter is set.
        if (!loadMore && loadMoreListener != null && view.getAdapter() != null
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadMore = true;
            loadMoreListener.loadMore();
        }
    }

    public interface LoadMoreListener {
        void loadMore();
    }
}
