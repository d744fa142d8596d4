/*
 * Serializable charm details with the number, a rule URL, the transcend value, a resume id and a
 * city id.
 */
package dy.bean;

import java.io.Serializable;

public class WorkIndexMyCharmInfo implements Serializable {

    public String num;
    public String ruleUrl;
    public String transcend;
    public String resume_id;
    public String city_id;
}
