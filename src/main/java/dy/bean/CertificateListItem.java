/*
 * Serializable certificate option with a title, a description and string flags for checked and
 * linked state.
 */
package dy.bean;

import java.io.Serializable;

public class CertificateListItem implements Serializable {

	public String certificate_id;// ": "8",
	public String title;// ": "Cet4等级证书",
	public String description;// ": "",
	public String is_checked;// ": 1,
	public String is_link;
}
