/*
 * Paged BaseBean listing TopicDetailReviewItem entries.
 */
package dy.bean;

import java.util.List;

public class TopicReviewResp extends BaseBean {
    public PageInfo pageInfo;// object	分页信息
    public List<TopicDetailReviewItem> list;
}
