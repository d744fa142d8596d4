package dy.bean;

import java.io.Serializable;

/**
 * Posted once a red packet has been paid, so the screens of the sending flow close.
 */
public class LuckyMoneySuccessEvent implements Serializable {
}
