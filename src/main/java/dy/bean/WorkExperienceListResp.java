/*
 * Response carrying the work history list plus one position object named position_list.
 */
package dy.bean;

import java.util.List;

public class WorkExperienceListResp extends BaseBean {

    public WorkExperiencePositionInfo position_list;
    public List<WorkExperienceListItem> list;

}
