/*
 * Single int field dzMessageCount, which is 0 until assigned.
 */
package dy.bean;

public class UnReadMessageEvent {

    public int dzMessageCount;
}
