/*
 * Pairs a list of recommended position items with a list of recommended welfare items.
 */
package dy.bean;

import java.util.List;

public class RecommendPosition {
	public List<RecommendPositionItem> position;
	public List<RecommendWelfareItem> welfare;
}
