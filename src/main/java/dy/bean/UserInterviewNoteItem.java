/*
 * One note entry with description, id and title, all kept as strings.
 */
package dy.bean;

public class UserInterviewNoteItem {
    public String description;
    public String id;
    public String title;
}
