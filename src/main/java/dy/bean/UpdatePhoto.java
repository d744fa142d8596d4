/*
 * Serializable photo entry; isSelect starts false and is its only non-String field.
 */
package dy.bean;

import java.io.Serializable;

public class UpdatePhoto implements Serializable {
    public String photo_id;
    public String logo;
    public String url;
    public boolean isSelect = false;
}
