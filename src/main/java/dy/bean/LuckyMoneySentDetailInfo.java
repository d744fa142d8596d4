package dy.bean;

import java.io.Serializable;

/**
 * One person who took a red packet.
 */
public class LuckyMoneySentDetailInfo implements Serializable {
    public String true_name;
    public String logo;
    public String expected_job_position;
    /**
     * amount and time are kept as text, as received.
     */
    public String amount;
    public String time;
}
