/*
 * Single int field recruitCount, which Java initializes to 0.
 */
package dy.bean;

public class UnReadEvent {

    public int recruitCount;
}
