package dy.event;

//支付宝支付返回状态
public class AliyRespEvent {
    /**
     * Status string from the Alipay payment result.
     */
    public String resultStatus;//返回状态参数
}
