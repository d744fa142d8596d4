/*
 * Serializable personality trait with separate personal and company-facing titles; is_link is an
 * int, unlike the string flags elsewhere.
 */
package dy.bean;

import java.io.Serializable;

public class CharacterListItem implements Serializable {

	public String character_id;// ": "1",
	public String title_personal;// ": "执行力强",
	public String description;// ": "执行力强",
	public String title_company;// ": "执行能力",
	public int is_link;// ": 1
}
