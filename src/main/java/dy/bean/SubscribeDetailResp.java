/*
 * Adds to BaseBean one SubcribeDetailData object in the field named list.
 */
package dy.bean;

public class SubscribeDetailResp extends BaseBean{
    public SubcribeDetailData list;
}
