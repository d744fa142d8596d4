package dy.bean;

import com.baidu.mapapi.search.core.PoiInfo;

/**
 * A place found near the picked location; isSelect marks the chosen one. Kept only in the
 * screen's list, never put in an Intent.
 */
public class MyPoiInfo {
    /**
     * Not Serializable, unlike the other beans, so it cannot go into an Intent as it is.
     */
    public PoiInfo info;
    public boolean isSelect;
}
