package dy.bean;

import java.io.Serializable;

/**
 * Application record joining a user, resume, company and job by string ids.
 */
public class SubscribeItem implements Serializable {
    public String apply_id;//	string	状态ID
    public String user_id;//	string	用户ID
    public String resume_id;//	string	简历ID
    public String company_title;//	string	公司名称
    public String company_id;//	string	公司ID
    public String job_id;//	string	招聘ID
    public String job_title;//	string	招聘标题
    public String apply_status;//	string	投递状态
}
