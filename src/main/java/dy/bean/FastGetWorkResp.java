/*
 * Here list is a String, and resume_id is also kept as text.
 */
package dy.bean;

import java.io.Serializable;

public class FastGetWorkResp extends BaseBean implements Serializable {
    public String resume_id;
    public String list;
}
