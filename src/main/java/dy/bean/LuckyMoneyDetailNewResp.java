package dy.bean;

/**
 * Red packet detail, PHP variant: the payload comes under "list".
 */
public class LuckyMoneyDetailNewResp extends BaseBean {
    /**
     * Same Detail shape as the Java variant, but under list instead of data.
     */
    public LuckyMoneyDetailResp.Detail list;
}
