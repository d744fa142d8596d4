/*
 * Response wrapper whose list field carries one InterviewResultData object.
 */
package dy.bean;

public class InterviewResultResp extends BaseBean{
	
	public InterviewResultData list;

    
}
