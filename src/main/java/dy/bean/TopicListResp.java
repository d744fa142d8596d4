/*
 * Paged BaseBean with an AdItem plus a list of TopicListItem entries.
 */
package dy.bean;

import java.util.List;

public class TopicListResp extends BaseBean {
    public PageInfo pageInfo;
    public AdItem adItem; // 广告
    public List<TopicListItem> list;
}
