package dy.bean;

import java.io.Serializable;

/**
 * Posted when a red packet arrives from a recruiter.
 */
public class LuckyMoneyEvent implements Serializable {
    /**
     * Id of the sending recruiter; true_name is the name to display.
     */
    public String dzId;
    public String true_name;
}
