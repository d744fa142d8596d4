/*
 * Two strings, button_title and is_click; compare is_click with equals.
 */
package dy.bean;

//救市计划获取简历
public class InviteResumeStoreList  {
    public String button_title;
    public String is_click;
}
