package dy.bean;

import java.io.Serializable;

/**
 * A product link of the company: logo, title and url; link_id is set once saved.
 */
public class LinksBean implements Serializable {
    /**
     * Empty until saved. Api.setCompanyLinkInfo adds a link when this is empty and updates it
     * otherwise.
     */
    public String link_id;
    public String logo;
    public String title;
    public String url;
}
