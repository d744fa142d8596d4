package dy.bean;

/**
 * description ：问答顾问
 */
public class WebHelpData {
    /**
     * Raw content, passed on unchanged.
     */
    public String content;
}
