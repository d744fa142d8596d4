/*
 * Extends JavaBaseBean with a PinRespData payload in data.
 */
package dy.bean;

public class PinResp extends JavaBaseBean {
    public PinRespData data;
}
