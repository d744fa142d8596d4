/*
 * Adds to BaseBean one field, list, holding a single ResumeOrderPhpData rather than a collection.
 */
package dy.bean;

public class ResumePreviewListItem extends  BaseBean{
    public String profile;
    public String logo_1;
    public String user_id;
    public String age;
    public String aword;
    public String dist;
    public String dist_unit;
    public String gender;
    public String is_invite;
    public String is_mark;
    public String button_title;
    public String baseInfo;
    public String expectedInfo;
    public String height;
    public String weight;
    public String resume_id;
    public String full_name;
    /**
     * These V2 variants sit beside baseInfo and expectedInfo, and this class derives neither pair
     * from the other.
     */
    public String baseInfoV2;
    public String expectedInfoV2;
    public String is_click;
}
