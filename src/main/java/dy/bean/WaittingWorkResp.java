/*
 * Response wrapper whose list field holds a single WaittingWorkInfo object.
 */
package dy.bean;

/**
 * description ：待工信息（轮训者）
 */
public class WaittingWorkResp extends BaseBean {
    public WaittingWorkInfo list;
}
