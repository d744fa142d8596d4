/*
 * Carries one int count, which Java sets to 0 until it is assigned.
 */
package dy.bean;

public class UnReadDYMessageEvent {

    public int dyMessageCount;
}
