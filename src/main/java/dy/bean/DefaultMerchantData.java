/*
 * A serializable pair of Strings; count is text and must be parsed before comparing.
 */
package dy.bean;

import java.io.Serializable;

public class DefaultMerchantData implements Serializable {
    public String merchant_id;
    public String count;
}
