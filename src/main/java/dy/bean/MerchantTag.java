package dy.bean;

import java.io.Serializable;

/**
 * A tag of the company.
 */
public class MerchantTag implements Serializable {
    /**
     * Only the text is carried; a tag has no id here.
     */
    public String title;
}
