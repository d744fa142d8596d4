package dy.bean;

/**
 * Id, title and description kept as plain strings.
 */
public class NoteAword {
	public String id ;
	public String title ;
	public String description ;
}
