/*
 * BaseBean wrapping a ThanksMsgData, itself a BaseBean, in the field list.
 */
package dy.bean;

public class ThanksMsgResp extends BaseBean {
    public ThanksMsgData list;
}
