/*
 * A title and two id strings with a list of PositionListData entries.
 */
package dy.bean;

import java.util.List;

public class ShowPositionData {
    public String title;
    public String industry_id;
    public String position_id;
    public List<PositionListData> showPositionDataItem;
}
