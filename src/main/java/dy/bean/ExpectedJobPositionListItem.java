/*
 * A position entry of four Strings, with selectedStatus also kept as text.
 */
package dy.bean;

public class ExpectedJobPositionListItem {
    public String position_id;
    public String industry_id;
    public String title;
    public String selectedStatus;
}
