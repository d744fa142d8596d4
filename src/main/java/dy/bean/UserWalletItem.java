/*
 * One wallet entry used both as the invitation block and as each button.
 */
package dy.bean;

public class UserWalletItem
{
    /**
     * title : 邀请码
     * is_identification : 0
     */

    public String title;
    /**
     * An int, so it reads 0 whenever it is never assigned.
     */
    public int is_identification;
    public String type;
}
