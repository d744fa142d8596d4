/*
 * Paged history response in which list carries the entries and pageInfo a PageInfo object.
 */
package dy.bean;

 public class GrabLuckyMoneyHistoryResp extends BaseBean {
		public GrabLuckyMoneyHistoryData list;
		public PageInfo pageInfo;
	}
