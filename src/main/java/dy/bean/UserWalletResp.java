/*
 * Response wrapper whose list field holds a single UserWalletData object.
 */
package dy.bean;

public class UserWalletResp extends BaseBean
{
    public UserWalletData list;
}
