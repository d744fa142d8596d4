/*
 * Extends JavaBaseBean with a QueryPublishJobData payload in data.
 */
package dy.bean;

public class QueryPublishJobResp extends JavaBaseBean {
    public QueryPublishJobData data;
}
