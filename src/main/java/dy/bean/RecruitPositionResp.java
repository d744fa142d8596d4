/*
 * Extends BaseBean with a list of titled RecruitPositionItem groups.
 */
package dy.bean;

import java.util.List;

public class RecruitPositionResp extends BaseBean{
	public List<RecruitPositionItem> list;
}
