/*
 * Serializable record of one work-experience option: a check flag, type, min and max bounds and
 * unit, all held as strings.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;

public class WorkExperienceItem implements Serializable{
	public String is_checked;
	public String work_experience_type;
	public String work_experience_max;
	public String work_experience_min;
	public String unit;
}
