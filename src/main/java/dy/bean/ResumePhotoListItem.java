/*
 * Serializable holder of two strings, id and content, with no logic.
 */
package dy.bean;

import java.io.Serializable;

public class ResumePhotoListItem implements Serializable{
    public String id;
    public String content;
}
