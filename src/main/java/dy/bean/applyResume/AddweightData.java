/*
 * Serializable result holding bill and weight as strings.
 */
package dy.bean.applyResume;

import java.io.Serializable;

public class AddweightData implements Serializable {
    public String bill;
    public String weight;

}
