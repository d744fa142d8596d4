/*
 * A title paired with a list of PositionItem entries.
 */
package dy.bean;

import java.util.List;

public class HistoryList {
    public String title;
    public List<PositionItem> list;
}
