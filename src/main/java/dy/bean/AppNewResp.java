/*
 * JavaBaseBean reply carrying a list of AppsItem entries under data.
 */
package dy.bean;

import java.util.List;

public class AppNewResp extends JavaBaseBean {
    public List<AppsItem> data;
}
