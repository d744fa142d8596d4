/*
 * Adds to BaseBean one TopicDetailData object in the field named list.
 */
package dy.bean;

public class TopicDetailResp extends BaseBean {
    public TopicDetailData list;
}
