/*
 * Fills a TextView with a range label built from string bounds, with the unit chosen by flag: 1
 * age, 2 years, 4 height in cm, 5 weight in kg, 13 salary; any other flag changes nothing. In the
 * first four cases, diff "888" gives 不限, and a "0" bound counts as open, so min "18" with max "0"
 * gives "18岁以上".
 */
package com.zenroro.xiaomei.util;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * 
 * 类描述 :处理全局的最大，最小值操作(显示部分)
 */
public class DealMinMaxUtil {
	/**
	 * 
	 * @param showed
	 *            要填充的文本
	 * @param minValue
	 *            最小值
	 * @param maxValue
	 *            最大值
	 * @param diff
	 *            标志，是否有不限选项
	 * @param flag
	 *            判断是哪一种操作
	 */
	public static void showDealData(TextView showed, String minValue,
			String maxValue, String diff, int flag) {
		switch (flag) {
		case 1: // 年龄

			if ("888".equals(diff)) {
				showed.setText("不限");
			} else {

				// Bounds are compared as exact strings and must be non-null here; when both are
				// "0" or both are nonzero, the range form is used, e.g. "20~30岁".
				if (!minValue.equals("0") && maxValue.equals("0")) {
					showed.setText(minValue + "岁以上");
				} else if (minValue.equals("0") && !maxValue.equals("0")) {
					showed.setText(maxValue + "岁以下");
				} else
					showed.setText(minValue + "~" + maxValue + "岁");
			}
			break;
		case 2:// 年数
			if ("888".equals(diff)) {
				showed.setText("不限");
			} else {

				if (!minValue.equals("0") && maxValue.equals("0")) {
					showed.setText(minValue + "年以上");
				} else if (minValue.equals("0") && !maxValue.equals("0")) {
					showed.setText(maxValue + "年以下");
				} else
					showed.setText(minValue + "~" + maxValue + "年");
			}
			break;		
		case 4://身高

			if ("888".equals(diff)) {
				showed.setText("不限");
			} else {

				if (!minValue.equals("0") && maxValue.equals("0")) {
					showed.setText(minValue + "cm以上");
				} else if (minValue.equals("0") && !maxValue.equals("0")) {
					showed.setText(maxValue + "cm以下");
				} else
					showed.setText(minValue + "~" + maxValue + "cm");
			
			}
			break;
		case 5://体重
			if ("888".equals(diff)) {
				showed.setText("不限");
			} else {

				if (!minValue.equals("0") && maxValue.equals("0")) {
					showed.setText(minValue + "公斤以上");
				} else if (minValue.equals("0") && !maxValue.equals("0")) {
					showed.setText(maxValue + "公斤以下");
				} else
					showed.setText(minValue + "~" + maxValue + "公斤");
			}
			
			break;
		
		case 13://薪资
			// When both bounds are empty, or both are "0", no salary is given: the grey 16sp 面议
			// label is shown and the switch exits early.
			if((TextUtils.isEmpty(minValue) && TextUtils.isEmpty(maxValue)
					||("0".equals(minValue) && "0".equals(maxValue)))){
				showed.setText("待遇面议");				
				showed.setTextColor(0xffb0b0b0);
				showed.setTextSize(16);
				break;
			}
			// Only one side empty still reaches the comparisons here; they accept null bounds.
			if (!"0".equals(minValue) && "0".equals(maxValue)) {
				showed.setText("￥"+minValue + "元以上");
			} else if (TextUtils.equals(minValue, maxValue)) {
				showed.setText("￥"+minValue + "元");
			} else
				showed.setText("￥"+minValue + "~" + maxValue + "元");
			
			// Every shown salary amount gets this darker 20sp style, replacing the grey one.
			showed.setTextColor(0xff6b6b6b);
			showed.setTextSize(20);
			
			break;
		}
	}
}
