package dy.bean;

import java.util.List;

/**
 * rewards_type
 0-key没有 -> 终止流程
 1-img无-> 取消分享弹窗
 2-img有-> 显示分享弹窗
 相关参数在info中
 */
public class ApplyResumeInfoData {
	/**
	 * Delivery history together with the related resume, work, education and interview data.
	 */
	public ApplyResumeInfo info;           //info 投递历史信息
	public List<WorkListItem> workList;	//workList 工作经验
	public List<EducationListItem> educationList;	//educationList 教育经历
	public ResumeListItem resumeInfo;		//resumeInfo 简历基本信息
	public InterviewInfo interview;	//interview  面试信息
	public String button_title ;
	/**
	 * A missing value stops the flow; 1 means no image, so the share dialog is cancelled; 2 means
	 * there is an image, so the dialog is shown.
	 */
	public String rewards_type;
	/**
	 * Two interview fields exist, interview and interviewInfo; read whichever one the endpoint
	 * fills.
	 */
	public InterviewInfo interviewInfo;
	/**
	 * 0 means nothing changed and 1 that the chat points were updated after delivery.
	 */
	public String is_new;                       //投递获得聊天积分后的更新（0=无更新，1=更新）
	public String is_click;                     //是否可以点击
}
