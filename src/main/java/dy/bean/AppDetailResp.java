/*
 * JavaBaseBean reply carrying a single AppsItem under data.
 */
package dy.bean;

public class AppDetailResp extends JavaBaseBean {
    public AppsItem data;
}
