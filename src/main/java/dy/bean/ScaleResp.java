/*
 * Adds to BaseBean a list of ScaleItem entries, null until assigned.
 */
package dy.bean;

import java.util.List;

public class ScaleResp extends BaseBean {
    public List<ScaleItem> list;
}
