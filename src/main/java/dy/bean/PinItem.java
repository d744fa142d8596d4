/*
 * Serializable summary of one fair: id, logo, title and brand count.
 */
package dy.bean;

import java.io.Serializable;

public class PinItem implements Serializable {
    public String fair_id;
    public String logo;
    public String title;
    public String brand_count;
}
