/*
 * Response listing ScaleItem id and name pairs.
 */
package com.zenroro.xiaomei.bean;

import java.util.List;

public class ScaleResp extends BaseBean {
    public List<ScaleItem> list;
}
