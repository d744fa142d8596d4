package dy.bean;

/**
 * Named welfare option; is_check is an int and reads 0 when unset.
 */
public class WelfareItem {
    public String name;
    public int is_check;
}
