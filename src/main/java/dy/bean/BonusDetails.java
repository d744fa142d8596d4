/*
 * BaseBean reply carrying the wallet records as a BonusDetailsData list.
 */
package dy.bean;

import java.util.List;

public class BonusDetails extends BaseBean {

  public List<BonusDetailsData> list;
}
