/*
 * Serializable position record with ids, title, description, department, show, hot and status
 * flags, and a selectedStatus value, all held as strings.
 */
package dy.bean;

import java.io.Serializable;

public class RecruitPositionDetail implements Serializable {
    public String id;
    public String position_id;
    public String title;
    public String add_time;
    public String description;
    public String department;
    public String is_show;
    public String is_hot;
    public String industry_id;
    public String status;
    public String selectedStatus;
}
