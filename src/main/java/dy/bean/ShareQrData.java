package dy.bean;

/**
 * Holds the QR code image address.
 */
public class ShareQrData {
    public String img_url;// string	二维码图片
}
