/*
 * Holds the address strings a company-side recruiting client uses to reach its server: one HTTPS
 * base plus one path per operation, and two separate image folders. Every endpoint is built by
 * appending a relative path to public_url, so moving the service to a new host needs only that one
 * value changed. All fields are static final Strings built from constant expressions, which makes
 * them compile-time constants that Java copies into each calling class. After any change, the
 * callers must be recompiled as well as this class. There is no state and no required call order.
 */
package com.zenroro.xiaomei.util;

/**
 * Only holds constants: it has no methods, and its members are read through the class name, so
 * nothing needs an instance.
 */
public class XiaoMeiApi {
	
	/**
	 * This base, like Image_path below, ends in a slash, so a bare file name appended to it forms
	 * a full image address; neither is derived from public_url, so changing the API host leaves
	 * them as they are.
	 */
	public static final String Image_path_certificate="http://img.recruit.example/img/main/authentication/"; 
	public static final String Image_path="http://img.recruit.example/img/main/job/"; 
	
	/**
	 * The trailing slash here, paired with paths that have no leading slash, gives exactly one
	 * separator; for example, LOGIN becomes this value followed directly by company/login.
	 */
	public static final String public_url="https://api.recruit.example/";
	
	/**
	 * Each remaining field follows the same pattern, and the string is used exactly as written,
	 * including the case of each path segment.
	 */
	public static final String ABOUTUS=public_url+"company/aboutUs";
	
	public static final String ACTIVECARD=public_url+"company/confirmCard";

	public static final String ADDCOMPANYAUTHENTICATIONINFORMATIONPHOTO=public_url+"company/addCompanyAuthenticationInformationPhoto";
	
	/**
	 * The first segment is capitalised here but lowercase in most neighbours, such as
	 * DELCOMPANYMERCHANT; since the string is sent as written, the two are different paths.
	 */
	public static final String ADDCOMPANYMERCHANT=public_url+"Company/addCompanyMerchant";
	public static final String ADDCONTACT=public_url+"company/addContact";
	public static final String ADDINTERESTRESUME=public_url+"company/addInterestResume";
	public static final String ADDINTERVIEW=public_url+"company/addInterview";
	public static final String ADDJOBPHOTO=public_url+"company/addJobPhoto";
	public static final String APPLYCARD=public_url+"company/applyCard";
	public static final String BINDINGMOBILE=public_url+"company/BindingMobile";
	//校验短信验证码
	public static final String CHECKCODE=public_url+"company/regCheckSMSCode";
	public static final String CHECKREPLACEMOBILE=public_url+"company/CheckReplaceMobile";
	//检查更新
	public static final String CHECKVERSION=public_url+"company/checkUpdate";
	
	public static final String CREATEJOB=public_url+"company/createJob";
	public static final String DELCOMPANYMERCHANT=public_url+"company/delCompanyMerchant";
	public static final String DELCOMPANYMESSAGE=public_url+"company/delCompanyMessage";
	public static final String DELCOMPANYPHOTO=public_url+"company/delCompanyPhoto";
	public static final String DELCONTACT=public_url+"company/delContact";
	public static final String DELJOB=public_url+"company/delJob";
	
	//反馈
	public static final String FEEDBACK=public_url+"company/addFeedback";
	
	public static final String GETABOUTUSLIST=public_url+"company/getAboutUsList";
	public static final String GETADDRESS=public_url+"company/getAddress";
	/**
	 * The field name and the path differ: GETALLPOSITION resolves to getJobList, while
	 * GETPOSITIONLIST further down resolves to a different path; go by the path when choosing one.
	 */
	public static final String GETALLPOSITION=public_url+"company/getJobList";
	public static final String GETAPPLYRESUMEINFO=public_url+"company/getApplyResumeInfo";
	public static final String GETAROUNDUSER=public_url+"company/getAroundUser";
	public static final String GETCARDINFO=public_url+"company/getCardInfo";
	public static final String GETCARDLIST=public_url+"company/getCardList";
	//获取验证码
	public static final String GETCHECKCODE=public_url+"Sendmessage/sms";
	public static final String GETCID=public_url+"company/getCid";
	public static final String GETCIRCLEITEM=public_url+"company/getCircleItem";
	//动态广播
	public static final String GETCIRCLEITEMLIST=public_url+"Company/getCircleItemList";
	public static final String GETCIRCLEREVIEWLIST=public_url+"company/getCircleReviewList";
	public static final String GETCOMPANYAPPLYINFO=public_url+"company/getCompanyApplyInfo";
	/**
	 * This and GETDID sit under the System segment rather than company, so they share only the
	 * base with the rest of the table.
	 */
	public static final String GETCOMPANYDID=public_url+"System/getCompanyDID";
	public static final String GETCOMPANYINDEX=public_url+"company/getCompanyIndex";
	public static final String GETCOMPANYINFOLIST=public_url+"company/getCompanyInfo";
	//面试邀请
	public static final String GETCOMPANYINTERVIEWLIST=public_url+"company/getCompanyInterviewList";
	public static final String GETCOMPANYMERCHANTINFO=public_url+"company/getCompanyMerchantInfo";
	public static final String GETCOMPANYMERCHANTLIST=public_url+"company/getCompanyMerchant";
	public static final String GETCOMPANYMESSAGE=public_url+"company/getCompanyMessage";
	public static final String GETCOMPANYPHOTO=public_url+"company/getCompanyPhoto";
	
	public static final String GETCONDITION=public_url+"company/getCondition";
	public static final String GETCONTACTLIST=public_url+"company/getContactList";
	//招聘人员
	public static final String GETCONTACTPOSITION=public_url+"company/getContactPosition";
	public static final String GETDID=public_url+"System/getDID";
	public static final String GETEXAMPLEJOBINFO=public_url+"company/getExampleJobInfo";
	public static final String GETEXAMPLEJOBLIST=public_url+"company/getExampleJobList";
	public static final String GETFASTPOSITIONLIST=public_url+"company/getFastPositionList";
	public static final String GETHELPCATEGORY=public_url+"company/getHelpCategory";
	public static final String GETINDUSTRY=public_url+"company/getIndustry";
	public static final String GETINTERVIEWINFO=public_url+"company/getInterviewInfo";
	public static final String GETINVITEPERMISSIONS=public_url+"company/getInvitePermissions";
	public static final String GETJOBCHARACTERRESOURCE=public_url+"company/getJobCharacterResource";
	public static final String GETJOBCOMPANYMERCHANTLIST=public_url+"company/getJobCompanyMerchant";
	public static final String GETJOBDEFAULTCHARACTERRESOURCE=public_url+"company/getJobDefaultCharacterResource";
	public static final String GETJOBDEFAULTRESPONSIBILITYRESOURCE=public_url+"company/getJobDefaultResponsibilityResource";
	public static final String GETJOBINFO=public_url+"company/getJobInfo";
	public static final String GETJOBINTERVIEWRESULT=public_url+"company/getJobInterviewResult";
	public static final String GETJOBRESOURCE=public_url+"company/getJobDefaultResource";
	public static final String GETJOBRESOURCEEX=public_url+"company/getJobResourceEx";
	public static final String GETJOBRESPONSIBILITYRESOURCE=public_url+"company/getJobResponsibilityResource";
	public static final String GETMARKRESUMEPREVIEWLIST=public_url+"company/getMarkResumePreviewList";
	public static final String GETMOBILETYPE=public_url+"company/getMobileType";
	public static final String GETOTHERJOBLIST=public_url+"company/getOtherJobList";
	public static final String GETPOSITIONLIST=public_url+"Company/getPositionList";
	//所有招聘
	public static final String GETPUBLISHJOBLIST=public_url+"company/getPublishJobList";
	public static final String GETPUBLISHJOBLISTFORINTERVIEW=public_url+"company/getPublishJobListForInterview";
	public static final String GETRECHARGELIST=public_url+"Company/getRechargeList";
	public static final String GETRESPONSIBILITYLIST=public_url+"company/getResponsibilityList";
	//应聘人员
	public static final String GETRESUMELIST=public_url+"company/getResumeList";
	public static final String GETRESUMELISTALL=public_url+"company/getAllResumeList";
	public static final String GETRESUMELISTEX=public_url+"company/getResumeListEx";
	public static final String GETRESUMEPREVIEWLIST=public_url+"company/getResumePreviewList";
	//企业资料
	public static final String GETSCALE=public_url+"company/getScale";
	public static final String GETSHARERESOURSE=public_url+"company/getShareResourse";
	/**
	 * The only endpoint under the User segment; its path is not under company like the other list
	 * endpoints.
	 */
	public static final String GETTOPICREVIEWLIST=public_url+"User/getTopicReviewList";
	public static final String GETYADVERTISE=public_url+"/Advertise/findAdvertise.action";
	/**
	 * The name does not match the path: INIT resolves to company/companyDetail, and
	 * MODCOMPANYDETAIL is the matching write endpoint for the same detail record.
	 */
	public static final String INIT=public_url+"company/companyDetail";
	
	public static final String INVITEDINTERVIEW=public_url+"company/InvitedInterview";
	
	
	/**
	 * LOGIN and LOGINNEW are separate constants with separate paths, so each caller picks one
	 * explicitly and changing one leaves the other untouched.
	 */
	public static final String LOGIN=public_url+"company/login";
	//升级版本
	public static final String LOGINNEW=public_url+"company/loginV2";
	public static final String MODCOMPANYDETAIL=public_url+"company/modCompanyDetail";
	
	
	public static final String MODCOMPANYMERCHANT=public_url+"company/modCompanyMerchant";
	
	
	public static final String MODCONTACT=public_url+"company/modContact";
	
	
	public static final String RECHARGE=public_url+"company/recharge";
	/**
	 * Three registration paths coexist (register, registerV2 and registerV3, the last named
	 * REGISTERNEW), and the shown code gives no link between them.
	 */
	public static final String REGISTER=public_url+"company/register";
	//注册升级
	public static final String REGISTERNEW=public_url+"company/registerV3";
	public static final String REGISTERV2=public_url+"company/registerV2";
	//解除绑定
	public static final String REMOVEBINDING=public_url+"company/RemoveBinding";
	//更换绑定
	public static final String REPLACEMOBILE=public_url+"company/ReplaceMobile";
	
	
	/**
	 * The set-style endpoints here are named in a mix of cases, such as SetPassword beside
	 * setJobEnd; each path segment must stay exactly as written.
	 */
	public static final String SETJOBEND=public_url+"company/setJobEnd";
	public static final String SETJOBREWARDS=public_url+"company/setJobRewards";
	public static final String SETPASSWORD=public_url+"company/SetPassword";
	//修改简历状态
	public static final String UPDATEAPPLYSTATUS=public_url+"company/updateApplyStatus";
	//更新百度推送信息
	public static final String UPDATEBAIDUPUSHINFO=public_url+"company/updateBaiduPushInfo";
	//修改面试
	public static final String UPDATEINTERVIEWSTATUS=public_url+"company/updateInterviewStatus";
	/**
	 * UPDATEJOBINFO edits an existing job, while CREATEJOB and DELJOB cover creating and removing
	 * one.
	 */
	public static final String UPDATEJOBINFO=public_url+"company/updateJobInfo";
	public static final String UPDATESTATUS=public_url+"company/updateStatus";
	
	/**
	 * The two upload endpoints sit alongside the add and delete photo endpoints (ADDJOBPHOTO,
	 * DELCOMPANYPHOTO); each is a separate path with no shared suffix or parameter.
	 */
	public static final String UPLOADCOMPANYLOGO=public_url+"company/uploadCompanyLogo";
	public static final String UPLOADCOMPANYPHOTO=public_url+"company/uploadCompanyPhoto";

}
