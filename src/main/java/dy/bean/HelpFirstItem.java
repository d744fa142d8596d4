/*
 * One help question with its answer; isShow is a boolean that starts false until set.
 */
package dy.bean;

/**帮助提问*/
public class HelpFirstItem {


	/** 公共  */
	public String title;
	public String question_id;
	public String answer;

	public boolean isShow;
}
