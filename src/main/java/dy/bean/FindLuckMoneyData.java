/*
 * Holds a single String is_find and has no base class.
 */
package dy.bean;

public class FindLuckMoneyData {
    public String is_find;
}
