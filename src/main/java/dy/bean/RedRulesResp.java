/*
 * Extends BaseBean with RedRulesData, held in the field named list.
 */
package dy.bean;

public class RedRulesResp extends BaseBean{
	public RedRulesData list ;
}
