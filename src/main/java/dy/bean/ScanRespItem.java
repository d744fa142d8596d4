package dy.bean;

import java.io.Serializable;

/**
 * One user who scanned a code, kept Serializable so it can be passed along.
 */
public class ScanRespItem implements Serializable{
    public String user_id;// String	扫码用户uid
    public String resume_id;// String	扫码用户简历ID
    public String logo;// String	用户头像
}
