package com.peldavik.base.ui.view.loadmore;

/**
 * 加载下一页
 */
public interface LoadMoreHandler {

    /**
     * Called when the list reaches its end while more pages are expected; the handler reports the
     * outcome with loadMoreFinish or loadMoreError.
     */
    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
