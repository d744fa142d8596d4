/*
 * Adds to BaseBean only a web_url string.
 */
package dy.bean;

public class UrlJobApplyResp extends BaseBean{
    public String web_url;
}
