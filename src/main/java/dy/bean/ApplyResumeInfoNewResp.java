/*
 * JavaBaseBean reply carrying the application details as ApplyResumeInfoData under data.
 */
package dy.bean;

public class ApplyResumeInfoNewResp extends JavaBaseBean {
	public ApplyResumeInfoData data;
}
