/*
 * Serializable contact entry: contact title, id and mobile number.
 */
package dy.bean;

import java.io.Serializable;

public class ReserveList implements Serializable {
    public String contact_title;
    public String contact_id;
    public String contact_mobile;
}
