/*
 * Response wrapper whose list field holds one WebHelpData, not a list.
 */
package dy.bean;

/**
 * description ：问答顾问
 */
public class WebHelpResp extends BaseBean {
    public WebHelpData list;
}
