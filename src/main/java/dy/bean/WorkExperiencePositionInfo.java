/*
 * Work position with its index id, position id and title, all strings.
 */
package dy.bean;

public class WorkExperiencePositionInfo {

    public String work_job_position_index_id;
    public String work_job_position_id;
    public String work_job_position;
}
