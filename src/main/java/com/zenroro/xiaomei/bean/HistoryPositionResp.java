/*
 * Serializable list of dy.bean PositionItem entries; it does not extend BaseBean.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;
import java.util.List;
import dy.bean.PositionItem;

/**
 * 历史发布职位
 */

public class HistoryPositionResp implements Serializable {

	public List<PositionItem> list;
}
