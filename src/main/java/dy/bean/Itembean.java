/*
 * Holds two strings named Item0 and Item1.
 */
package dy.bean;

public class Itembean{
	public String Item0;
	public String Item1;

}
