/*
 * Holds three String values; FastInterviewListItem nests one of these as icons but also has its
 * own top-level fields with the same names.
 */
package dy.bean;

public class FastInterviewListIcons {

    public String meals;
    public String work_experience_type;
    public String is_bonus;

}
