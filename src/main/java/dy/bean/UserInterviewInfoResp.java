/*
 * Response wrapper whose list field holds one JobListItem, not a collection.
 */
package dy.bean;

/**
 * des:面试详情
 */
public class UserInterviewInfoResp extends BaseBean {
    public JobListItem list;
}
