/*
 * Serializable goods entry with id, title, prices, stock, shelf times, sale status and descriptive
 * text. The prices and stock_quantity are Strings, so parse them before doing arithmetic. isSelect
 * is the only non-String field.
 */
package dy.bean.applyResume;

import java.io.Serializable;

public class QueryGoodsItem implements Serializable {
  public String goods_id;
  /**
   * title : 狮子王5斩杀线
   * current_price : 0
   * original_price : 10
   * stock_quantity : 8
   */

  public String title;
  public String current_price;
  public String original_price;
  public String stock_quantity;
  public String puton_time;
  public String putoff_time;
  public String sale_status;
  public String logo;
  /**
   * Starts false in every new instance until code sets it.
   */
  public boolean isSelect = false;
  public String hint;
  public String classify;
  public String description;
  public String deposit_desc;
  public String name;


}
