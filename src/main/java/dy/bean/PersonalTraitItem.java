/*
 * One personal trait with its id, its title and an int is_checked flag.
 */
package dy.bean;

import java.io.Serializable;

public class PersonalTraitItem implements Serializable {
    public String character_id;
    public String title_personal;
    public int is_checked;
}
