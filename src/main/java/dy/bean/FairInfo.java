/*
 * A plain holder of three Strings, with no base class and no Serializable marker.
 */
package dy.bean;

public class FairInfo {
    public String fair_id;
    public String title;
    public String logo;
}
