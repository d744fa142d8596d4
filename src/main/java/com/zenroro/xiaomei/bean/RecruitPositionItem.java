/*
 * Serializable titled group of RecruitPositionDetail entries, whose element type is also
 * Serializable.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;
import java.util.List;

public class RecruitPositionItem implements Serializable{
    public String title;
    public List<RecruitPositionDetail> list;
}
