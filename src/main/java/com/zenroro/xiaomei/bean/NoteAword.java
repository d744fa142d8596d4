/*
 * Plain id, title and description triple, not Serializable.
 */
package com.zenroro.xiaomei.bean;

public class NoteAword {
    public String id;
    public String title;
    public String description;
}
