/*
 * Carries only a button_title string, which is null until assigned.
 */
package dy.bean;

public class UnReadLuckMoneyEvent {

    public String button_title;
}
