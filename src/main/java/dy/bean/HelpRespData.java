/*
 * Holds question_list, the HelpFirstItem entries, which stays null until assigned.
 */
package dy.bean;

import java.util.List;

//第一次请求成功返回的数据
public class HelpRespData {

	public List<HelpFirstItem> question_list;



}
