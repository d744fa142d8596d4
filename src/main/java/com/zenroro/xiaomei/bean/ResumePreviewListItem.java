/*
 * Single resume preview entry that itself extends BaseBean, so it inherits whatever that base
 * holds. All its own fields are strings, including dist, which is a double in JobListItem; the
 * unit is kept in dist_unit.
 */
package com.zenroro.xiaomei.bean;

public class ResumePreviewListItem extends BaseBean{
    public String user_id;
    public String resume_id;
    public String full_name;
    public String gender;
    public String age;
    public String aword;
    public String height;
    public String weight;
    public String dist;
    public String logo_1;
    public String is_invite;
    public String is_mark;
    public String button_title;
    public String baseInfo;
    public String baseInfoV2;
    public String expectedInfo;
    public String expectedInfoV2;
    public String profile;
    public String is_click;
    public String dist_unit;
}
