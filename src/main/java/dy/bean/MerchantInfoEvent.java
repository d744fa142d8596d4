package dy.bean;

import java.io.Serializable;

/**
 * Posted to show a merchant card.
 */
public class MerchantInfoEvent implements Serializable {
    /**
     * The whole merchant card travels with the event.
     */
    public MerchantListDetailItem info;
}
