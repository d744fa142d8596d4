/*
 * Base response carrying quick-apply options as FastPositionItem entries.
 */
package com.zenroro.xiaomei.bean;

import java.util.List;

/**
 * 快速投递
 */

public class FastPositionResp extends BaseBean{

    public List<FastPositionItem> list;
}
