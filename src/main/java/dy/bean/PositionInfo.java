/*
 * Holds a position string and a highlight string together.
 */
package dy.bean;

public class PositionInfo {
    public String position;
    public String highlight;
}
