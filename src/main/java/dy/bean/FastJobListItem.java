/*
 * A serializable job entry of Strings only; dist is text paired with dist_unit, so parse dist
 * before sorting by distance, because as text "9" sorts after "10".
 */
package dy.bean;

import java.io.Serializable;

public class FastJobListItem implements Serializable{
    public String id;
    public String job_id;
    public String title;
    public String logo;
    public String job_title;
    public String company_title;
    public String merchant_id;
    public String sub_title;
    public String head_count;
    public String dist;
    public String dist_unit;
    public String photo_type;
    public String base_treatment;

}
