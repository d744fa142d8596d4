/*
 * Unlike FastGetWorkResp, list here is an ArrayList of JobListItem and resume_id is an int.
 */
package dy.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FastGetWorkRespV2 extends BaseBean implements Serializable {
    public ArrayList<JobListItem> list;
    public int resume_id;
    public int fastfind_id;
}
