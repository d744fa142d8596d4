/*
 * Extends BaseBean with a RecommendPosition, held in the field named list.
 */
package dy.bean;

public class RecommendPositionResp extends BaseBean {
	public RecommendPosition list ;
}
