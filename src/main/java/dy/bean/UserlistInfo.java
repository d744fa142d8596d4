/*
 * Serializable user list entry; every field is a String, including company_id, user_id and tt_id.
 */
package dy.bean;

import java.io.Serializable;

public class UserlistInfo implements Serializable {
    public String company_id;
    public String logo;
    public String redpack_user;
    public String subtitle;
    public String true_name;
    public String tt_id;
    public String user_id;
}
