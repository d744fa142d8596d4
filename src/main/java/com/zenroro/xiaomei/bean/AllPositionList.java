/*
 * Pairs the publish list with a HistoryList held in other.
 */
package com.zenroro.xiaomei.bean;

public class AllPositionList {
    public PublishList publish;
    public HistoryList other;
}
