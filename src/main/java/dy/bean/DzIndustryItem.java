/*
 * A serializable pair of industry_id and title, both Strings.
 */
package dy.bean;

import java.io.Serializable;

public class DzIndustryItem implements Serializable {
    public String industry_id;
    public String title;
}
