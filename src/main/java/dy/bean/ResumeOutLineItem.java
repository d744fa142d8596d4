/*
 * Plain pair of public strings, title and info, with no behavior or defaults.
 */
package dy.bean;

public class ResumeOutLineItem {
    public String title;
    public String info;
}
