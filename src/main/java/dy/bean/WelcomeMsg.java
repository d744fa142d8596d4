/*
 * Three welcome text lines kept in the fields one, two and three.
 */
package dy.bean;

public class WelcomeMsg {
    public String one;
    public String two;
    public String three;
}
