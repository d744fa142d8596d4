package dy.bean;

import java.util.List;

/**
 * One page of positions plus an extra history block.
 */
public class AllPositionList  extends BaseBean {
	public List<PositionItem> list;
	public PageInfo page;
	public HistoryList other;	
	/** Published positions, as the older endpoint answers. */
	public PublishList publish;
}
