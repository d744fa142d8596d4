package dy.bean;

import java.io.Serializable;

/**
 * A day of the sign-in calendar. connect, head, middle and bottom mark its place in a run of
 * signed days; type is the drawing derived from them.
 */
public class MDate implements Serializable {
    /**
     * Date parts are strings, so parse them before comparing or doing date arithmetic.
     */
    public String year;
    public String month;
    public String day;
    public int connect;
    public int head;
    public int middle;
    public int bottom;
    public int type;
}
