/*
 * Like FastGetWorkResp without resume_id; list is a String, not a collection.
 */
package dy.bean;

import java.io.Serializable;

public class FastGetWorkRespSure extends BaseBean implements Serializable {
    public String list;
}
