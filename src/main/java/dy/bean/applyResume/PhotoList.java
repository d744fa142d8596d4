/*
 * Serializable photo entry with an id and a URL, both strings.
 */
package dy.bean.applyResume;

import java.io.Serializable;

public class PhotoList implements Serializable {
    /**
     * id : 1
     */
    public String id;
    public String url;
}
