/*
 * Serializable language option with id, title and description strings.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;

public class LanguageListItem implements Serializable{
    public String language_id;
    public String title;
    public String description;
}
