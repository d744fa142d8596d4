/*
 * Paging counters as int fields, each 0 until assigned.
 */
package dy.bean.applyResume;

public class Page {
    public int endNum;
    public int num;
    public int pageCount;
    public int page_id;
    public int startNum;
    public int total;
}
