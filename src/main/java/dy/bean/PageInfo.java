/*
 * Serializable paging counters: total, num, current pageId and pageCount, as ints that default to
 * 0.
 */
package dy.bean;

import java.io.Serializable;

public class PageInfo implements Serializable{
	public int total;
	public int num;
	public int pageId;
	public int pageCount;
}
