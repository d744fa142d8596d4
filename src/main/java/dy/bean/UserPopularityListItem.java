/*
 * One popularity entry; height, weight and charm count are strings, so parse before arithmetic.
 */
package dy.bean;

public class UserPopularityListItem
{
    public String height;
    public String intCountCharm;
    public String logo;
    public String weight;
}
