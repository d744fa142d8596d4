package dy.bean;

/**
 * Company scale option: a display name and its id.
 */
public class ScaleItem {
    public String name;// String 规模名称
    public String id;

}
