/*
 * Response wrapper carrying the popularity ranking as a list of UserPopularityListItem.
 */
package dy.bean;

import java.util.List;

/**
 * des:最受欢迎
 */
public class UserPopularityListResp extends BaseBean {

    public List<UserPopularityListItem> list;
}
