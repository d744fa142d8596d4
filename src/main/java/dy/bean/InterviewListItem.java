package dy.bean;

public class InterviewListItem {

	 public String interview_id;
	 
	 /**
	  * job_id and job_title both describe the job.
	  */
	 public String job_id;//	约约人id
	 public String job_title	;//(约约人名字)
	 public String resume_id;
	 public String apply_id;//	面试的人约约人的id
	 public String add_time;//	面试预约时间
	 public String interview_time;//	面试约约的时间
	 public String the_time;//	面试约约的小时
	 public String the_date;//	面试约约的日期
	 public String address;
	 public String route;//	面试的地址
	 /**
	  * status is a server code kept as a string.
	  */
	 public String status;//	面试的状态
	 public String user_id;
	 public String contact;//联系人
	 public String phone_number;//	联系电话
	 public String logo;//	应约人s
	 public String resume_logo;//简历logo
		
	 public String true_name;//: 	简历名
     public String user_logo;//简历logo
     public String full_name;//： 	  求联系简历了求求
     public String merchant_id;//	约约人id
     public String company_title;//： 公司名字
     public String company_id;//： 公司id
     /**
      * apply_status is 1 when not passed and 2 when passed.
      */
     public String apply_status;//求约约约的人的状态，2 或者是通过，1:求约未通过
     public String reponse_time;//： 面试结束时间
	 public String gender;
 
}
