/*
 * Formats a min/max range pair as display text on a TextView, picking the wording by a numeric
 * field id (1, 2, 4, 5 or 13, as the comments above list). Each field checks the unLimit flag
 * first, then treats a "0" bound as open-ended and adds a unit suffix. The five-argument version
 * also styles the salary case with a color and text size. The six-argument version writes the same
 * text but leaves styling alone.
 */
package dy.util;

import android.text.TextUtils;
import android.widget.TextView;

public class DealMinMaxUtil {
    //    1.年龄
//    2.年限
//    4.身高
//    5.体重
//    13.薪资
//    用于展示年龄，年限，身高，体重，薪资等区间字段
    public static void showDealData(TextView textView, String min, String max,
                                    String unLimit, int id) {
        // Any id other than 1, 2, 4, 5 or 13 matches no case, so the view keeps whatever text it
        // already had. For ids 1, 2, 4 and 5, an unLimit of "888" shows 不限 (no limit) whatever min
        // and max hold.
        switch (id) {
            case 1:
//                年龄
                if ("888".equals(unLimit)) {
                    textView.setText("不限");
                } else {
                    // A "0" bound counts as open. Min "18" with max "0" gives 18岁以上 (18 and over),
                    // and min "0" with max "30" gives 30岁以下. Any other pair, such as "18" and
                    // "30", is joined as 18~30 with no unit. Both strings are dereferenced here,
                    // so they must be non-null.
                    if (!min.equals("0") && max.equals("0")) {
                        textView.setText(min + "岁以上");
                    } else if (min.equals("0") && !max.equals("0")) {
                        textView.setText(max + "岁以下");
                    } else {
                        textView.setText(min + "~" + max);
                    }
                }
                break;
            // Years, height and weight repeat the age logic with the suffixes 年, cm and 公斤 in
            // place of 岁.
            case 2:
//                年限
                if ("888".equals(unLimit)) {
                    textView.setText("不限");
                } else {
                    if (!min.equals("0") && max.equals("0")) {
                        textView.setText(min + "年以上");
                    } else if (min.equals("0") && !max.equals("0")) {
                        textView.setText(max + "年以下");
                    } else {
                        textView.setText(min + "~" + max);
                    }
                }
                break;
            case 4:
//                身高
                if ("888".equals(unLimit)) {
                    textView.setText("不限");
                } else {
                    if (!min.equals("0") && max.equals("0")) {
                        textView.setText(min + "cm以上");
                    } else if (min.equals("0") && !max.equals("0")) {
                        textView.setText(max + "cm以下");
                    } else {
                        textView.setText(min + "~" + max);
                    }
                }
                break;
            case 5:
//                体重
                if ("888".equals(unLimit)) {
                    textView.setText("不限");
                } else {
                    if (!min.equals("0") && max.equals("0")) {
                        textView.setText(min + "公斤以上");
                    } else if (min.equals("0") && !max.equals("0")) {
                        textView.setText(max + "公斤以下");
                    } else {
                        textView.setText(min + "~" + max);
                    }
                }
                break;

            case 13:
//                招募工资单位：元
                if ((TextUtils.isEmpty(min) && TextUtils.isEmpty(max)) || ("0".equals(min) && "0".equals(max))) {
                    // Salary counts as negotiable (待遇面议) when both bounds are empty or null, since
                    // TextUtils.isEmpty accepts null, or when both are "0". This state uses 16sp
                    // text and a different color from a stated salary.
                    textView.setText("待遇面议");
                    textView.setTextColor(0xffb0b0b0);
                    textView.setTextSize(16);
                } else {
                    // There is no upper-only wording for salary. Min "0" with max "5000" falls to
                    // the else branch and shows ￥0~5000, while "3000" with "0" shows ￥3000元以上.
                    // Color and size are set on both paths, so each call fully decides the view's
                    // styling.
                    if (!min.equals("0") && max.equals("0")) {
                        textView.setText("￥" + min + "元以上");
                    } else {
                        textView.setText("￥" + min + "~" + max);
                    }
                    textView.setTextColor(0xffff598f);
                    textView.setTextSize(20);
                }
                break;
        }
    }


    /**
     * Produces the same text as the five-argument version for every id, but never changes the text
     * color or size, so the view keeps the styling it already has.
     */
    public static void showDealData(TextView textView, String min, String max,
                                    String unLimit, int id, boolean wancheng) {
        switch (id) {
            case 1:
//                年龄
                if ("888".equals(unLimit)) {
                    textView.setText("不限");
                } else {
                    if (!min.equals("0") && max.equals("0")) {
                        textView.setText(min + "岁以上");
                    } else if (min.equals("0") && !max.equals("0")) {
                        textView.setText(max + "岁以下");
                    } else {
                        textView.setText(min + "~" + max);
                    }
                }
                break;
            case 2:
//                年限
                if ("888".equals(unLimit)) {
                    textView.setText("不限");
                } else {
                    if (!min.equals("0") && max.equals("0")) {
                        textView.setText(min + "年以上");
                    } else if (min.equals("0") && !max.equals("0")) {
                        textView.setText(max + "年以下");
                    } else {
                        textView.setText(min + "~" + max);
                    }
                }
                break;
            case 4:
//                身高
                if ("888".equals(unLimit)) {
                    textView.setText("不限");
                } else {
                    if (!min.equals("0") && max.equals("0")) {
                        textView.setText(min + "cm以上");
                    } else if (min.equals("0") && !max.equals("0")) {
                        textView.setText(max + "cm以下");
                    } else {
                        textView.setText(min + "~" + max);
                    }
                }
                break;
            case 5:
//                体重
                if ("888".equals(unLimit)) {
                    textView.setText("不限");
                } else {
                    if (!min.equals("0") && max.equals("0")) {
                        textView.setText(min + "公斤以上");
                    } else if (min.equals("0") && !max.equals("0")) {
                        textView.setText(max + "公斤以下");
                    } else {
                        textView.setText(min + "~" + max);
                    }
                }
                break;

            case 13:
//                招募工资单位：元
                if ((TextUtils.isEmpty(min) && TextUtils.isEmpty(max)) || ("0".equals(min) && "0".equals(max))) {
                    textView.setText("待遇面议");
                } else {
                    if (!min.equals("0") && max.equals("0")) {
                        textView.setText("￥" + min + "元以上");
                    } else {
                        textView.setText("￥" + min + "~" + max);
                    }
                }
                break;
        }
    }
}
