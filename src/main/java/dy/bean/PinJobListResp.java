/*
 * Extends JavaBaseBean with PinJobListData in data.
 */
package dy.bean;

public class PinJobListResp extends JavaBaseBean {
    public PinJobListData data;
}
