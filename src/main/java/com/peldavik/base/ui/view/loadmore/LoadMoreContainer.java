package com.peldavik.base.ui.view.loadmore;

import android.view.View;

/**
 * 包着列表的容器，列表滚到底时请求下一页
 */
public interface LoadMoreContainer {

    void setLoadMoreView(View view);

    void setLoadMoreUIHandler(LoadMoreUIHandler handler);

    void setLoadMoreHandler(LoadMoreHandler handler);

    /**
     * @param emptyResult    the page just loaded held nothing
     * @param hasMore        another page may follow
     * @param hideWhenNoMore with no more pages, hide the footer instead of saying so
     */
    void loadMoreFinish(boolean emptyResult, boolean hasMore, boolean hideWhenNoMore);

    void loadMoreError(int errorCode, String errorMessage);
}
