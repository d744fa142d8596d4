/*
 * Extends JavaBaseBean with RecommendPersonData in data; that class is itself a JavaBaseBean.
 */
package dy.bean;

public class RecommendPersonResp extends JavaBaseBean {
    public RecommendPersonData data;
}
