package dy.bean;

import java.io.Serializable;

/**
 * A job tag (welfare or advantage), shown by its title.
 */
public class JobTagItem implements Serializable {
    /**
     * The only field; it is the tag's displayed text.
     */
    public String title;
}
