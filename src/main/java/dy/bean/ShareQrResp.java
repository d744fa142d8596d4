/*
 * Adds to BaseBean one ShareQrData object in the field named list.
 */
package dy.bean;

public class ShareQrResp extends BaseBean {
    public ShareQrData list;
}
