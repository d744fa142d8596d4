/*
 * Help entry with a web url and id, parent links, content, and a boolean isShow that starts false.
 */
package com.zenroro.xiaomei.bean;

public class HelpSecondItem {
    public String web_url;
    public String category_id;
    public String web_id;
    public String atitle;
    public boolean isShow;
    public String title;
    public String parentId;
    public String content;
    public String parentName;
}
