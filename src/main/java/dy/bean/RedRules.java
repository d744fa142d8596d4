/*
 * One rule row with description, people, price and subtitle strings.
 */
package dy.bean;

public class RedRules {
	public String description ;
	public String people ;
	public String price ;
	public String subtitle ;
}
