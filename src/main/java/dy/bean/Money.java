/*
 * Holds a reward's title and description as two plain string fields.
 */
package dy.bean;

import java.io.Serializable;

/**
 * An invitation reward.
 */
public class Money implements Serializable {
    public String title;
    public String description;
}
