/*
 * Three Strings, with selectedStatus held as text rather than as a boolean.
 */
package dy.bean;

public class FastPositionItem {
    public String position_id;
    public String title;
    public String selectedStatus;
}
