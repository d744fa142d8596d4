/*
 * Extends JavaBaseBean and holds the goods as a list of QueryGoodsItem in data.
 */
package dy.bean.applyResume;

import dy.bean.JavaBaseBean;

import java.io.Serializable;
import java.util.List;

public class QueryGoodsResp extends JavaBaseBean implements Serializable {
  public List<QueryGoodsItem> data;
}
