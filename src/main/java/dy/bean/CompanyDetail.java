/*
 * A serializable holder of company fields; most are Strings, while is_authentication and
 * messageCount are ints.
 */
package dy.bean;

import java.io.Serializable;

public class CompanyDetail implements Serializable{
    public String logo;
    public String companyid;
    public String userName;
    public String is_binding;
    public String is_brand;
    public String version;
    public String title;
    public String resumeB;
    public String successed;
    public String is_pay;
    public String bg_color;
    /**
     * This is a primitive int, so it reads 0 rather than null when never assigned.
     */
    public int is_authentication;
    public String industry_id;

    public int messageCount;
}
