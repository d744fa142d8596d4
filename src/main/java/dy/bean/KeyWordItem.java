package dy.bean;

import java.io.Serializable;

/**
 * A search keyword.
 */
public class KeyWordItem implements Serializable {
    /**
     * The keyword text, the only field.
     */
    public String title;
}
