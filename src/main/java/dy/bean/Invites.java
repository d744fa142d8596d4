/*
 * Invite summary with int counters all, unpay and paid, each reading 0 when unset.
 */
package dy.bean;

public class Invites {

	public String title;
	public String description;
	public int all;
	public int unpay;
	public int paid;
	public String url;
}
