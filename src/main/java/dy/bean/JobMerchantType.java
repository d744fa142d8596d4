package dy.bean;

import java.io.Serializable;

/**
 * A merchant type label, shown by its title.
 */
public class JobMerchantType implements Serializable {
    public String title;
    /**
     * Kept alongside title; only title is the display text.
     */
    public String type_name;
}
