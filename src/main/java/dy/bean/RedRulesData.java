/*
 * Extends BaseBean with RedRules rows in ruls and a tips string.
 */
package dy.bean;

import java.util.List;

public class RedRulesData extends BaseBean{
	public List<RedRules> ruls;
	public String tips ;
}
