/*
 * Holds mostly String fields, but is_checked and is_link are ints that default to 0.
 */
package dy.bean;

public class DefaultCharacterResourceItem {
    public String character_id;
    public String title_company;
    public String title_personal;
    public String description;
    public int is_checked;
    public String unit;
    public int is_link;
}
