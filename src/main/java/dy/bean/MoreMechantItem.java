package dy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group of merchant types.
 */
public class MoreMechantItem implements Serializable {
    public String title;
    /**
     * The pickable types grouped under this title.
     */
    public List<MoreMechantDetailItem> groups;
}
