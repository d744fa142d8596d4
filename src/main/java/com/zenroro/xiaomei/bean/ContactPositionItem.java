package com.zenroro.xiaomei.bean;

public class ContactPositionItem {
    /**
     * title : 总裁/总经理 CEO
     */

    public String title;
}
