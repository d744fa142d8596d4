/*
 * Extends JavaBaseBean with a PinDetailRespData payload in data.
 */
package dy.bean;

public class PinDetailResp extends JavaBaseBean {
    public PinDetailRespData data;
}
