/*
 * Holds only one logo string, despite the List in its name.
 */
package dy.bean;

public class PhotosList {
	public String logo;
}
