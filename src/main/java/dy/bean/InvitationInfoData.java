/*
 * Invitation page data with texts, code and count, plus nested Invites, Money, Rules and
 * InvitationInfoShare objects.
 */
package dy.bean;

public class InvitationInfoData {

	public String title;
	public String description;
	public String header;
	public String code;
	public String tips;
	public String count;
	public Invites invites;
	public Money money;
	public String resume_id;
	public Rules rules;
	public InvitationInfoShare share;
	
}
