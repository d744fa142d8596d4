/*
 * Serializable group of positions under one position id and industry, with industry_id held as an
 * int.
 */
package dy.bean;

import java.io.Serializable;
import java.util.List;

public class PositionListData implements Serializable {
    public String position_id;
    public String title;
    public int industry_id;
    public String industry_title;
    public List<PositionListItem> positions;
}
