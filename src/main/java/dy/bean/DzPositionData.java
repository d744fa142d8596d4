/*
 * A serializable holder of two PositionListData lists, hots and industries.
 */
package dy.bean;

import java.io.Serializable;
import java.util.List;

public class DzPositionData implements Serializable{
    public List<PositionListData> hots;
    public List<PositionListData> industries;
}
