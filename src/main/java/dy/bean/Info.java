/*
 * Minimal holder for a single title string.
 */
package dy.bean;

public class Info{
    public String title;
}
