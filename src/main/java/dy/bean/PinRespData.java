/*
 * Serializable wrapper holding fair_list, the list of PinItem summaries.
 */
package dy.bean;

import java.io.Serializable;
import java.util.List;

public class PinRespData implements Serializable {
    public List<PinItem> fair_list;
}
