package dy.bean;

import java.util.List;

/**
 * Page of liked persons.
 */
public class LikePersonResp extends BaseBean {
    public List<LikePersonData> list;
    /**
     * Paging data for loading the next page of list.
     */
    public PageInfo pageInfo;
}
