package com.peldavik.base.ui.view.loadmore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Vertical container of a RecyclerView (its child in the layout) and a footer below it. When the
 * list is scrolled to its end and loadMoreFinish said more pages follow, it asks the
 * LoadMoreHandler for the next page, once at a time. After an error the footer waits for a tap.
 */
public class LoadMoreListViewContainer extends LinearLayout implements LoadMoreContainer {

    private RecyclerView listView;
    private View footerView;
    private LoadMoreUIHandler uiHandler;
    private LoadMoreHandler loadMoreHandler;

    private boolean isLoading;
    private boolean hasMore;
    private boolean isError;

    public LoadMoreListViewContainer(Context context) {
        this(context, null);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                listView = (RecyclerView) getChildAt(i);
                break;
            }
        }
        if (listView == null) {
            return;
        }
        // The list takes the height the footer leaves.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params instanceof LayoutParams) {
            params.height = 0;
            ((LayoutParams) params).weight = 1;
            listView.setLayoutParams(params);
        }
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!recyclerView.canScrollVertically(1)) {
                    onReachBottom();
                }
            }
        });
    }

    private void onReachBottom() {
        if (isError || isLoading || !hasMore) {
            return;
        }
        performLoadMore();
    }

    private void performLoadMore() {
        isLoading = true;
        isError = false;
        if (uiHandler != null) {
            uiHandler.onLoading(this);
        }
        if (loadMoreHandler != null) {
            loadMoreHandler.onLoadMore(this);
        }
    }

    /**
     * Puts a new footer in place of the last one; useDefaultFooter sets the default one.
     */
    public void useDefaultFooter() {
        LoadMoreDefaultFooterView footer = new LoadMoreDefaultFooterView(getContext());
        setLoadMoreView(footer);
        setLoadMoreUIHandler(footer);
    }

    @Override
    public void setLoadMoreView(View view) {
        if (footerView != null && footerView != view) {
            removeView(footerView);
        }
        footerView = view;
        if (view.getParent() == null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the footer loads the next page at once, or retries after an error.
                if (!isLoading && (hasMore || isError)) {
                    performLoadMore();
                }
            }
        });
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        this.uiHandler = handler;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        this.loadMoreHandler = handler;
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore, boolean hideWhenNoMore) {
        this.isLoading = false;
        this.isError = false;
        this.hasMore = hasMore;
        if (uiHandler != null) {
            uiHandler.onLoadFinish(this, emptyResult, hasMore);
            if (hasMore) {
                uiHandler.onWaitToLoadMore(this);
            }
        }
        if (!hasMore && hideWhenNoMore && footerView != null) {
            footerView.setVisibility(GONE);
        }
    }

    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        this.isLoading = false;
        this.isError = true;
        if (uiHandler != null) {
            uiHandler.onLoadError(this, errorCode, errorMessage);
        }
    }
}
