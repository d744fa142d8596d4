/*
 * Serializable holder of an id, a title and a description, all as strings.
 */
package dy.bean;

import java.io.Serializable;

public class NoteAword implements Serializable {
	public String id ;
	public String title ;
	public String description ;
}
