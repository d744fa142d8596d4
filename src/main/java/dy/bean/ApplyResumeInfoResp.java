package dy.bean;

/**
 * PHP variant: the same payload comes under "list".
 */
public class ApplyResumeInfoResp extends BaseBean {
	public ApplyResumeInfoData list;// info 投递历史信息 workList 工作经验
									// educationList 教育经历 resumeInfo 简历基本信息
									// interview 面试信息
}
