/*
 * Titled group of PositionItem entries; the group itself is not Serializable.
 */
package com.zenroro.xiaomei.bean;

import java.util.List;

public class PublishList {
    public String title;
    public List<PositionItem> list;
}
