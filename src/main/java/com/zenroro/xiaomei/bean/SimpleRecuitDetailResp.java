/*
 * Serializable wrapper holding one SimpleRecuitDetail. Unlike its peer responses, it does not
 * extend BaseBean.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;

public class SimpleRecuitDetailResp implements Serializable {
    public SimpleRecuitDetail list;
}
