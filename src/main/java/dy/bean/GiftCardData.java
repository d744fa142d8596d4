/*
 * Holds a single money string, which must be parsed before use as a number.
 */
package dy.bean;

public class GiftCardData {

	 

	public String money;
}
