/*
 * Holds the app's network endpoint addresses as public static final String constants, with no
 * methods and no state beyond them. Five base addresses come first. Every endpoint after them is
 * built by appending a path to one of three of those bases: public_url, public_java_url_new or
 * public_url_pay. Image_path and COUNTLYURL are used as they stand. Each endpoint joins constants
 * only, so the compiler folds it into one literal and copies that literal into every class that
 * reads it; an edit to a base address reaches only the callers that are recompiled. Section
 * comments group the endpoints by screen or feature, not by base, so check the base part of each
 * expression to see which host a call reaches.
 */
package dy.util;

/**
 * The class declares only static constants, so callers read it without making an instance. No
 * constructor is written, so Java supplies a public no-argument one, and any object it makes holds
 * no state.
 */
public class XiaoMeiApi {
    // 线上：
    public static final String public_url              = "https://api.recruit.example/";
    public static final String public_java_url_new             = "https://jp.recruit.example/";//正式环境
    public static final String public_url_pay          = "https://pay.recruit.example/api";
    /**
     * Ends in a slash, so a file name can be appended straight after it; no other constant in this
     * class is built from it.
     */
    public static final String Image_path              = "https://img.recruit.example/img/main/resume/";

    /**
     * Holds scheme, host and port with no path and no trailing slash. Nothing in this class is
     * appended to it, so any path a caller adds must supply its own leading slash.
     */
    public static final String COUNTLYURL  = "http://tj.stats.example:9527";               // 统计
    /**
     * 初始化数据
     */
    public static final String INIT               = public_url + "company.companyDetail";
    public static final String ABOUTUS            = public_url + "company/aboutUs";//关于我们
    /**
     * Lives under the FastRecruit segment, while ABOUTUS just above uses company/; both sit on
     * public_url, so the two differ only in their path.
     */
    public static final String GETABOUTUSLIST     = public_url + "FastRecruit/getAboutUsList";

    /**
     * 验证
     */
    public static final String GETCHECKCODE         = public_url + "Message/sms";//验证码
    /**
     * Shares the Message/ prefix with GETCHECKCODE and differs from it only in the final segment,
     * voiceSms instead of sms.
     */
    public static final String GETVOICECHECKCODE   = public_url + "Message/voiceSms";//语音验证码
    public static final String REGISTER            = public_url + "User/registerV2";//注册
    public static final String LOGIN               = public_url + "User/loginV3";//登录
    /**
     * Has the same final segment as LOGIN but sits under company/ instead of User/, so the two
     * resolve to different addresses. DZLOGIN further down adds a third form, FastRecruit/loginv3,
     * whose lowercase v makes it a distinct string again.
     */
    public static final String LOGINNEW            = public_url + "company/loginV3";//登录
    /**
     * This unversioned FastRecruit/register has two siblings later in the class.
     * AUTHENTICATIONUSERINFO holds FastRecruit/registerV2 and CHECKCODE holds
     * FastRecruit/registerV3, so a constant's name does not show which version a call reaches.
     */
    public static final String REGISTERALL          = public_url + "FastRecruit/register";//极速招聘注册
    public static final String LOGINALL             = public_url + "FastRecruit/login";//极速招聘登录

    /**
     * 日志
     */
    public static final String UPDATEERROR        = public_url + "User/updateError";//日志

    /**
     * 主界面
     */
    public static final String GETUSERINDEX       = public_url + "User/getUserIndex";
    public static final String WORKINDEX          = public_url + "User/workIndex";//最新足迹/ 昨日入账/ 累计入账/ 收件箱
    public static final String ACTIVECARD          = public_url + "User/checkInvitationCode";//激活
    /**
     * The unversioned GETUSERINDEX above is still declared. A caller reaches one or the other only
     * through the constant it references, since nothing in this class maps one onto the other.
     */
    public static final String GETUSERINDEXV2       = public_url + "User/getUserIndexV2";//V2首页
    /**
     * The only entry in this section built on public_java_url_new, so it reaches a different host
     * than its neighbours.
     */
    public static final String ADDWEIGHT            = public_java_url_new + "jp/app/v1/job/addWeight";//加权职位
    /**
     * The V7 in the constant name does not appear in the path, which is the unversioned
     * FastRecruit/findJobIndex; when matching a server route, go by the string.
     */
    public static final String APPLYJOBINDEXV7      = public_url + "FastRecruit/findJobIndex";
    /**
     * The final segment getCompanyIndex recurs in FASTRECRUITGETCOMPANYINDEX under FastRecruit/
     * and in DZGETCOMPANYINDEX under company/, giving three distinct addresses on the same host.
     */
    public static final String GETCOMPANYINDEX      = public_url + "User/getCompanyIndex";


    /**
     * 工作记录
     */
    public static final String GETWORKEXPERIENCEINFOLIST  = public_url + "User/getWorkExperienceInfoList";//工作记录列表
    public static final String GETWAITTINGWORK            = public_url + "User/getWaittingWork";//待揽菜单
    public static final String UPDATEWORKEXPERIENCE       = public_url + "User/updateWorkExperience";//修改工作记录
    public static final String FASTGETWORK                = public_url + "User/FastGetWork";//极速接单
    /**
     * FASTGETWORK and FASTGETWORKV2 both remain declared; their paths differ only by the V2
     * suffix.
     */
    public static final String FASTGETWORKV2              = public_url + "User/FastGetWorkV2";//极速接单V2
    public static final String SHAREAPP                   = public_url + "User/ShareApp";//分享App
    public static final String ARTICLE_LIST               = public_url + "Article/article_list";//文章列表
    public static final String ARTICLE_DETAIL             = public_url + "Article/article_detail";//文章详情
    public static final String GETSELECTPOSITIONLIST      = public_url + "User/getSelectPositionList";//选择岗位列表
    /**
     * Has the same trailing comment as UPDATEWORKEXPERIENCE above but a different path,
     * updateMyWorkExperience, so the two are separate routes despite the matching description.
     */
    public static final String UPDATEMYWORKEXPERIENCE     = public_url + "User/updateMyWorkExperience";//修改工作记录
    public static final String DELWORKEXPERIENCE          = public_url + "User/delWorkExperience";//删除工作经历
    public static final String UPDATEMAP                  = public_url + "User/updateMap";//更新地图
    /**
     * GETCITYLISTV2 in the next section keeps the User/ prefix with getCityListV2, and
     * GETHOTCITYLIST just below is another separate route.
     */
    public static final String GETCITYLIST                = public_url + "User/getCityList";//城市列表
    public static final String GETHOTCITYLIST             = public_url + "User/getHotCityList";//获取热门城市
    public static final String GETUSERINTERVIEWINFO       = public_url + "User/getUserInterviewInfo";//面试列表详情
    public static final String GETUSERINTERVIEWNOTE       = public_url + "User/getUserInterviewNote";
    public static final String ADDJOBCOMMENT              = public_url + "User/addJobComment";//评论面试
    public static final String GETJOBCOMMENTLIST          = public_url + "User/getJobCommentList";//查询职位评论列表
    public static final String DELUSERMESSAGE             = public_url + "User/delUserMessage";//删除用户消息
    public static final String ISEXCHANGEMSG              = public_url + "FastRecruit/isExchangeMsg";//是否交换过手机
    public static final String GETHISTORYWORKLIST         = public_url + "User/GetHistoryWorkList";//应聘记录
    public static final String SETWORKMODE                = public_url + "User/setWorkMode";
    public static final String GETFASTINTERVIEWLIST       = public_url + "User/getFastInterviewList";
    /**
     * The name has no version, but the path ends in setInterviewStatusV2. UPDATEINTERVIEWSTATUS
     * under company/ follows the same pattern with updateInterviewStatusV2.
     */
    public static final String SETINTERVIEWSTATUS         = public_url + "User/setInterviewStatusV2";
    public static final String GETCHANCELIST              = public_url + "User/getChanceList";
    public static final String SETCHANCE                  = public_url + "User/setChance";
    public static final String APPLYACTIVITY              = public_url + "User/applyActivity";

    /**
     * 地点
     */
    public static final String GETCITYLISTV2               = public_url + "User/getCityListV2";//城市列表V2
    public static final String GETNEARPOSITIONJOBLIST      = public_url + "User/getNearPositionJobList";//附近
    public static final String GETCITYDISTRICTLIST         = public_url + "User/getCityDistrictList";//城市地区
    public static final String GETMCITYDISTRICTLIST        = public_url + "User/getMCityDistrictList";//城市区域
    public static final String GETCOMPANYMERCHANTINDEX     = public_url + "User/getCompanyMerchantIndex";//公司商家
    /**
     * This is the User/ form of getAddress; DZGETADDRESS in the next section calls
     * company/getAddress on the same host.
     */
    public static final String GETADDRESS                  = public_url + "User/getAddress";
    public static final String GETNEARMERCHANTS            = public_url + "User/GetNearMerchants";
    /**
     * The name carries no version while the path ends in V3, as GETCOLLECTLIST's path does too;
     * the string alone decides which version is called.
     */
    public static final String GETMERCHANTLIST             = public_url + "User/getMerchantListV3";
    public static final String GETMERCHANTCATEGORYLIST     = public_url + "User/getMerchantCategoryList";
    public static final String MERCHANTTYPELIST            = public_url + "User/getMerchantTypeList";
    public static final String GETOTHERMERCHANTJOBLIST     = public_url + "User/getOtherMerchantJobList";
    public static final String UPLOADMERCHANTPHOTOALBUM    = public_url + "User/uploadMerchantPhotoAlbum";


    /**
     * 面试邀请
     */
    public static final String ADDJOB                = public_url + "company/addJob";//创建职位
    /**
     * The path segment starts with a capital I, InvitedInterviewV2. INVITEINTERVIEW further down
     * is a different route on the java base under jp/app/v1/interview/.
     */
    public static final String INVITEDINTERVIEW      = public_url + "company/InvitedInterviewV2";//V4-邀面
    public static final String DZGETRESUMELIST       = public_url + "company/getResumeList";//获取简历
    public static final String DZGETADDRESS          = public_url + "company/getAddress";//获取地址
    public static final String ADDINTERESTRESUME     = public_url + "company/addInterestResume";//添加感兴趣简历
    /**
     * Resolves to company/getJobList, the same string as GETHISTORYPOSITION a few lines below.
     */
    public static final String GETALLPOSITION        = public_url + "company/getJobList";//获取全部职位
    public static final String GETINVITEPERMISSIONS  = public_url + "company/getInvitePermissions";//获取邀请权限
    /**
     * The name lacks the V2 that ends the path, FastRecruit/getJobListV2. GETJOBLISTBYES and
     * GETJOBLISTBYTALK below are separate routes under UserV3/ and company/.
     */
    public static final String GETJOBLIST            = public_url + "FastRecruit/getJobListV2";//获取职位列表V2
    public static final String GETJOBRESOURCE        = public_url + "company/getJobResource";//获取职位资源列表
    /**
     * Identical in value to GETALLPOSITION. Both are compile-time constants, so Java interns them
     * and == between them is true. Editing one still leaves the other pointing at the old path.
     */
    public static final String GETHISTORYPOSITION    = public_url + "company/getJobList";//历史职位列表
    public static final String GETJOBDEFAULTRESOURCE = public_url + "company/getJobDefaultResource";//获取默认资源
    /**
     * The only entry in this section under the UserV3/ segment, and its final segment carries a V3
     * suffix too.
     */
    public static final String GETJOBLISTBYES        = public_url + "UserV3/getJobListByESV3";//ES-职位列表
    public static final String GETPUBLISHJOBLISTFORINTERVIEW        = public_url + "company/getPublishJobListForInterview";//获取职位列表-营销
    public static final String GETJOBLISTBYTALK      = public_url + "company/getJobListByTalk";//YAN-职位列表
    public static final String GETOTHERJOBLIST       = public_url + "company/getOtherJobList";//获取可购买的推送职位
    public static final String CHOOSEREDRULS         = public_url + "FastRecruit/chooseRedRulsV2";//红包规则设置
    public static final String UPDATEBRUSHREDINFO    = public_url + "FastRecruit/updateBrushRedInfo";//发布刷单
    public static final String GETBRUSHREDINFO       = public_url + "FastRecruit/getBrushRedInfo";//刷单信息
    /**
     * Ticket payment also appears later as PAYTICKET, FastRecruit/payTicket; the two are distinct
     * paths under the same prefix.
     */
    public static final String RECHARGETICKET       = public_url + "FastRecruit/rechargeTicket";
    /**
     * Built on User/ with a V2 suffix in the path only; the name leaves it out.
     */
    public static final String GETCITYRECOMMENDPOSITION = public_url + "User/GetCityRecommendPositionV2";//推荐
    public static final String GETPOPULARITYLIST        = public_url + "User/getPopularityList";//人气榜
    public static final String GETUSERPOPULARITYLIST    = public_url + "User/getUserPopularityList";//个人人气
    public static final String SETPOPULARITY            = public_url + "User/setPopularity";
    /**
     * The 2 in the name is not a version in the path, which is company/getUnreadMsgCount. The
     * FastRecruit/ variants GETUNREADMSGCOUNTDZ and GETUNREADMSGCOUNTDY sit in the next section.
     */
    public static final String GETUNREADMSGCOUNT2       = public_url + "company/getUnreadMsgCount";//个最新消息
    public static final String ADDBLACKLIST             = public_url + "FastRecruit/addBlackList";//添加j黑名单
    /**
     * Pairs with ADDBLACKLIST above; both sit under FastRecruit/ and differ only in the verb that
     * starts the final segment.
     */
    public static final String REMOVEBLACKLIST          = public_url + "FastRecruit/removeBlackList";//删除黑名单
    public static final String ADDREPORTLIST            = public_url + "FastRecruit/addReportList";
    public static final String GETRESUMELISTALLUP       = public_url + "company/getAllResumeListUp";//邀面列表
    public static final String GETCOMPANYINTERVIEWLIST  = public_url + "company/getCompanyInterviewList";
    public static final String UPDATEINTERVIEWSTATUS    = public_url + "company/updateInterviewStatusV2";
    public static final String GETAPPLYRESUMEINFO       = public_url + "company/getApplyResumeInfo";
    public static final String GETLIKELIST              = public_url + "company/getLikeList";
    public static final String SHOWNEARBYUSER           = public_url + "company/showNearbyUser";
    /**
     * SHOWNEARBYUSER above uses company/showNearbyUser, while this one uses
     * FastRecruit/showNearUserList; both reach public_url through different segments.
     */
    public static final String SHOWNEARUSERLIST         = public_url + "FastRecruit/showNearUserList";
    public static final String SHOWNEWUSERLIST          = public_url + "FastRecruit/showNewUserList";


    /**
     * 消息
     */
    public static final String PUBLISHJOBLISTV2          = public_url + "Company/publishJobListV2"; //职位查询
    public static final String GETUNREADMSGCOUNTDZ       = public_url + "FastRecruit/getUnreadMsgCountDZ";//短招 未读消息
    public static final String GETUNREADMSGCOUNTDY       = public_url + "FastRecruit/getUnreadMsgCountDY";//短应 未读消息
    public static final String GETUSERMESSAGE            = public_url + "FastRecruit/getUserMessage";//用户消息列表
    public static final String GETCOMPANYMESSAGE         = public_url + "FastRecruit/getCompanyMessage";//公司消息
    /**
     * Deletion goes through company/, while GETCOMPANYMESSAGE above reads through FastRecruit/, so
     * this pair of routes uses two path prefixes.
     */
    public static final String DELCOMPANYMESSAGE         = public_url + "company/delCompanyMessage";//删除公司消息
    public static final String GETSYSTEMMESSAGEDZ        = public_url + "FastRecruit/getSystemMessageDZ";//系统消息 短招
    public static final String GETSYSTEMMESSAGEDY        = public_url + "FastRecruit/getSystemMessageDY";//系统消息 短应
    public static final String GETVISITORMESSAGEDY       = public_url + "FastRecruit/getVisitorMessageDY";//客人消息 短应
    public static final String GETEASEMOBLIST            = public_url + "FastRecruit/getEasemobList";//获取环信列表
    /**
     * CHECKEASEMOBMSGBYUSER later in the class extends this route's final segment with ByUSER,
     * upper-case USER included, as a path of its own.
     */
    public static final String CHECKEASEMOBMSG           = public_url + "FastRecruit/checkEasemobMsg";
    public static final String CHECKMERCHANTMSG          = public_url + "FastRecruit/checkMerchantMsg";
    public static final String GETREDPACKINFO            = public_url + "FastRecruit/getRedPackInfo";//获取红包信息

    public static final String SETPASSWORD          = public_url + "FastRecruit/SetPassword";//设置密码
    public static final String CHECKMOBILE          = public_url + "FastRecruit/checkMobile";//判断是否注册过
    /**
     * FASTRECRUITADDRESUMEPHOTO later holds the FastRecruit/ counterpart; the two share the final
     * segment addResumePhoto but not the prefix.
     */
    public static final String ADDRESUMEPHOTO       = public_url + "User/addResumePhoto";//通知Java生成缩略图
    public static final String EXCHANGEMSG          = public_url + "FastRecruit/exchangeMsg";//交换电话号码
    public static final String FASTRECRUITGETCOMPANYINDEX = public_url + "FastRecruit/getCompanyIndex";//首页公司信息
    public static final String GETCOMPANYPERSONALINFO     = public_url + "FastRecruit/getCompanyPersonalInfo";//公司基本信息
    public static final String SETPERSONALINFO            = public_url + "FastRecruit/setPersonalInfo";//设置个人信息



    /**
     * 职位
     */
    public static final String GETUSERINTERVIEWLIST = public_url + "User/getUserInterviewList";//面试列表
    /**
     * The name has no version and the path ends in V2. BATCHAPPLYRESUME and GETUSERAPPLYRESUMELIST
     * in the resume block are separate routes.
     */
    public static final String APPLYRESUME          = public_url + "User/applyResumeV2";//应聘
    public static final String GETJOBREWARDS        = public_url + "User/getJobRewardsV2";
    public static final String ADDJOBCOLLECT        = public_url + "User/addJobCollect";//收藏职位
    public static final String ADDCOMPANYCOLLECT    = public_url + "User/addCompanyCollect";//收藏公司
    /**
     * Uses UserV3/ with a V3 route, while ADDJOBCOLLECT, ADDCOMPANYCOLLECT and DELCOLLECT around
     * it stay on User/, so collection calls span two path prefixes.
     */
    public static final String GETCOLLECTLIST       = public_url + "UserV3/getCollectListV3";//收藏列表
    public static final String DELCOLLECT           = public_url + "User/delCollect";//取消收藏
    public static final String GETJOBINFOFORIM      = public_url + "UserV3/getJobInfoForIM";


    /**
     * 我的
     */
    public static final String SETGOODSTATUS    = public_url + "User/setGoodStatus"; // 设置点赞状态
    /**
     * Shares its trailing comment with SETGOODSTATUS but targets setCircleGoodStatus, one of the
     * Circle routes that the NEW-named topic constants also use.
     */
    public static final String SETGOODSTATUSNEW = public_url + "User/setCircleGoodStatus"; // 设置点赞状态
    public static final String FASTRECRUITGETPOSITIONLIST   = public_url + "FastRecruit/getPositionList";//推荐岗位列表
    public static final String GETCITYEXPECT                = public_url + "User/GetCityExpect";//该城市期望岗位
    public static final String GETHISTORYUSER               = public_url + "FastRecruit/getHistoryUser";//留言人
    public static final String GETSERCHKEYWORD              = public_url + "User/getSerchKeyword";//搜索关键词
    public static final String GETJOBMSGBYUSER              = public_url + "FastRecruit/getJobMsgByUser";//留言人
    public static final String CHECKEASEMOBMSGBYUSER        = public_url + "FastRecruit/checkEasemobMsgByUSER";//获取留言
    public static final String THANKSMSG                    = public_url + "FastRecruit/thanksMsg";
    /**
     * The path is FastRecruit/checkUpdate, whose final segment differs from the constant name.
     */
    public static final String CHECKVERSION       = public_url + "FastRecruit/checkUpdate"; // 获取升级版本
    /**
     * User/addFeedback here and FASTRECRUITADDFEEDBACK, which uses FastRecruit/addfeedback with a
     * lowercase f, are two separate routes.
     */
    public static final String FEEDBACK           = public_url + "User/addFeedback"; // 用户反馈
    public static final String GETINVITATIONUSERLIST = public_url + "User/getInvitationUserList";
    public static final String GETMYINVITATIONINFO   = public_url + "User/getMyInvitationInfoV2";
    public static final String GETSHARERESOURSE      = public_url + "FastRecruit/getShareResourse";
    public static final String CHECKIDENTIFICATION   = public_url + "User/checkIdentification";

    /**
     * 我发布的
     */
    public static final String GETMERCHANT               = public_url + "FastRecruit/getMerchant";//获取可用商家
    public static final String SHOWMERCHANTLIST          = public_url + "FastRecruit/showMerchantList";//商家列表
    public static final String SHOWCOMPANYJOBLIST        = public_url + "FastRecruit/showCompanyJobList";
    /**
     * Merchant saving is spread over several constants: this FastRecruit/saveMerchant,
     * ADDCOMPANYMERCHANT and CREATEMERCHANT under company paths, and MERCHANTSAVEMERCHANT on the
     * java base. Each is a distinct address.
     */
    public static final String SAVEMERCHANT              = public_url + "FastRecruit/saveMerchant";//添加编辑商家信息
    /**
     * ADDJOB earlier posts to company/addJob, while this one targets company/createJob; the shared
     * trailing comment does not make them the same route.
     */
    public static final String CREATEJOB                 = public_url + "company/createJob";//创建职位
    public static final String DELJOB                    = public_url + "company/delJob";//删除职位
    /**
     * Points to company/getJobInfo, which is distinct from GETJOBINFO later in the class, which
     * reaches User/getJobInfo.
     */
    public static final String DZGETJOBINFO              = public_url + "company/getJobInfo";
    public static final String GETLAZYMODEJOBLIST        = public_url + "FastRecruit/getLazyModeJobListV2";//滞留职位列表
    public static final String GETLAZYMODEINFO           = public_url + "FastRecruit/getLazyModeInfo";
    /**
     * OpenLazyMode starts with a capital O, whereas CLOSELAZYMODE near the end uses closeLazyMode;
     * keep each string's casing as written.
     */
    public static final String OPENLAZYMODE              = public_url + "FastRecruit/OpenLazyMode";
    public static final String REFRESHREDPACKLISTV3      = public_url + "FastRecruit/refreshRedPackListV3";//滞留职位刷单
    /**
     * The name has no version, but the path ends in V2. With REFRESHREDPACKLISTV3 above and
     * REFRESHREDPACK, which targets refreshRedPackV1, three versioned refresh routes coexist under
     * FastRecruit/.
     */
    public static final String REFRESHREDPACKLIST        = public_url + "FastRecruit/refreshRedPackListV2";//一键滞留 一键发布
    /**
     * GETJOBTAG and GETINDUSTRYGROUP point to the java base under jp/app/v1/config/, as do
     * GETJOBADVTAG and GETPOSITIONCONFIG later in the class.
     */
    public static final String GETJOBTAG              = public_java_url_new + "jp/app/v1/config/getJobtag";//职位标签
    public static final String GETINDUSTRYGROUP       = public_java_url_new + "jp/app/v1/config/getIndustryGroup";//行业标签
    public static final String GETMERCHANTINFO        = public_url + "User/getMerchantInfoV2";//商家详情V2
    public static final String GETOPENLAZYMODEHISTORY = public_url + "FastRecruit/getOpenLazyModeHistory";//滞留历史
    public static final String GETUSERLISTBYORDER        = public_url + "FastRecruit/getUserListByOrder";//邀面列表
    /**
     * This entry and GETUSERBYMECHART go to the java base under jp/app/v1/company/, not to the
     * company/ routes on public_url that the rest of this section mostly uses.
     */
    public static final String GETUSERBYJOBID            = public_java_url_new + "jp/app/v1/company/getUserByJobId";//根据职位查询用户
    public static final String GETUSERBYMECHART          = public_java_url_new + "jp/app/v1/company/getUserByMechart";//查询商家用户
    public static final String GETWELFARETAGS            = public_url + "FastRecruit/getWelfareTags";//福利标签
    public static final String GETPUBLICPOSITION         = public_url + "company.getJobPublish";
    public static final String GETALLPOSITIONLIST        = public_url + "company/getAllPositionList";
    public static final String GETRESPONSIBILITYLIST     = public_url + "company/getResponsibilityList";
    public static final String GETSCALE                  = public_url + "company/getScale";
    public static final String GETHELPCATEGORY           = public_url + "company/getHelpCategory";
    public static final String AKEYBROADCAST             = public_url + "Company/aKeyBroadcast";


    /**
     * 我的信息
     */
    public static final String GETCOMPANYINFOLIST           = public_url + "company/getCompanyInfo";//获取公司信息
    public static final String MODCOMPANYDETAIL             = public_url + "company/modCompanyDetail";//修改公司信息
    public static final String UPLOADCOMPANYLOGO            = public_url + "company/uploadCompanyLogo";//上传公司logo
    public static final String UPLOADCOMPANYPHOTO           = public_url + "company/uploadCompanyPhoto";//上传公司相册
    public static final String GETCOMPANYPHOTO              = public_url + "company/getCompanyPhoto";//获取公司相册
    public static final String CHECKREPLACEMOBILE           = public_url + "company/CheckReplaceMobile";//判断是否可以换
    /**
     * Pairs with CHECKREPLACEMOBILE just above; the two final segments differ only by the Check
     * prefix, and both start with a capital letter.
     */
    public static final String REPLACEMOBILE                = public_url + "company/ReplaceMobile";//替换电话号
    public static final String DELCOMPANYPHOTO              = public_url + "company/delCompanyPhoto";//删除公司相册
    public static final String GETRECHARGELIST              = public_url + "Company/getRechargeList";//获取充值记录
    public static final String GETFASTCOMPANYINFO           = public_url + "FastRecruit/getFastCompanyInfo";//获取公司信息
    public static final String FASTRECRUITADDFEEDBACK       = public_url + "FastRecruit/addfeedback";//反馈V2
    public static final String FASTRECRUITADDRESUMEPHOTO    = public_url + "FastRecruit/addResumePhoto";//缩略图V2
    public static final String SETCOMPANYDESCRIPTION        = public_url + "FastRecruit/setCompanyDescription";//设置公司描述
    public static final String GETGUESTBYJOB  = public_url + "FastRecruit/getGuestbyJob";//留言
    public static final String GETTALKBYJOB   = public_url + "FastRecruit/getTalkbyJob";//领域
    /**
     * The constant name uses underscores while the path is Company/addAuthenticationInfo.
     * AUTHENTICATIONINFO and AUTHENTICATIONINFOUSER near the end reach FastRecruit/ routes
     * instead.
     */
    public static final String ADD_AUTHENTICATION_INFO = public_url + "Company/addAuthenticationInfo";//添加认证信息

    /**
     * 企业管理
     */
    public static final String GETCOMPANYMERCHANTLIST             = public_url + "company/getCompanyMerchant";//获取当前公司商家
    public static final String GETCOMPANYMERCHANTINFO            = public_url + "company/getCompanyMerchantInfo";//获取当前公司商家信息
    public static final String MODCOMPANYMERCHANT                = public_url + "company/modCompanyMerchant";//修改公司商家信息
    public static final String DELCOMPANYMERCHANT                = public_url + "company/delCompanyMerchant";//删除公司商家
    public static final String EDITCOMPANYMERCHANTUP             = public_url + "Company/editCompanyMerchantUp";//上移商家
    public static final String ADDCOMPANYMERCHANT                = public_url + "Company/addCompanyMerchant";//添加商家
    public static final String CREATEMERCHANT                    = public_url + "company/createMerchant";//创建商家
    public static final String ADDMERCHANTPHOTOS                 = public_url + "FastRecruit/addMerchantPhotos";//商家图片V1
    public static final String DELMERCHANPHOTOS                  = public_url + "FastRecruit/delMerchanPhotos";//删除商家图片
    public static final String GETMERCHANTPHOTOLIST              = public_url + "FastRecruit/getMerchantPhotoList";//商家图片V
    public static final String GETEXAMPLEJOBINFO                 = public_url + "company/getExampleJobInfo";//获取职位示例信息
    public static final String GETEXAMPLEJOBLIST                 = public_url + "company/getExampleJobList";//获取职位示例列表
    /**
     * Like SETJOBREWARDS below, the name leaves out the V2 that ends the path.
     */
    public static final String UPDATEJOBINFO                     = public_url + "company/updateJobInfoV2";//修改职位信息
    /**
     * Counterpart to GETJOBREWARDS, which points to User/getJobRewardsV2; setting goes through
     * company/ and getting through User/.
     */
    public static final String SETJOBREWARDS                     = public_url + "company/setJobRewardsV2";//设置职位赏金
    public static final String GETPUBLISHJOBLIST               = public_url + "company/getPublishJobList";//获取当前公司已发布的兼职招聘
    public static final String SETJOBEND                       = public_url + "company/setJobEnd";//设置职位结束
    public static final String GETJOBINTERVIEWRESULT           = public_url + "company/getJobInterviewResult";//获取应聘信息
    /**
     * One of two java-base routes under jp/app/v2/ rather than v1; the other is QUERYGOODSLIST.
     */
    public static final String GETPUSHJOBDEFAULTMERCHANT       = public_java_url_new + "jp/app/v2/company/getPushJobDefaultMerchant";//推荐商家

    /**
     * 网络电话
     */
    public static final String CALLPHONE = public_url + "FastRecruit/callphone";//拨打电话

    /**
     * 财务管理
     */
    public static final String GETMYWALLET       = public_url + "User/getMyWallet";//获取钱包余额
    public static final String GETUSERWALLETV2   = public_url + "User/getUserWalletV2";//用户钱包
    public static final String TAKEMYMONEYTOBANK = public_url + "User/takeMyMoneyToBank";//提现到银行卡
    public static final String TAKEMYMONEYTOMOBILE = public_url + "User/takeMyMoneyToMobile";//提现到手机
    /**
     * UPDATEBANKCARD near the end pairs with this entry under User/, spelled UpdateBankCard with a
     * capital U. ADDBANK and GETBANKLIST are separate wallet routes on the java base.
     */
    public static final String GETBANKCARD       = public_url + "User/getBankCard";//获取银行卡
    public static final String BILLDETAILS       = public_url + "User/BillDetails";//账单明细
    /**
     * Recharging has three addresses on three bases: this company/recharge on public_url,
     * WALLETRECHARGE under jp/v1/wallet/ on the java base, and PAY_RECHARGE under Order/ on the
     * pay base.
     */
    public static final String RECHARGE          = public_url + "company/recharge";//充值
    public static final String GETCARDLIST       = public_url + "company/getCardList";

    /**
     * 分享
     */
    public static final String LABELLIST  = public_url + "User/getCircleList";//分享列表
    /**
     * Constants with NEW in the name map to Circle paths, while ADDTOPIC and the other plain TOPIC
     * names map to Topic paths. This entry is also the only use of the UserV2/ segment in the
     * class.
     */
    public static final String ADDNEWTOPIC  = public_url + "UserV2/addCircleTopicV2";//发布分享
    /**
     * Sits under UserV3/ with a V3 suffix, unlike GETTOPICLISTV3 below, which keeps the User/
     * prefix and carries V3 only in its final segment.
     */
    public static final String GETNEWTOPICLIST  = public_url + "UserV3/getCircleItemListV3";//获取分享朋友圈
    public static final String GETNEWMYTOPICLIST  = public_url + "User/getMyCircleItemList";
    public static final String GETNEWTOPICDETAILS  = public_url + "User/getCircleItem";
    public static final String GETNEWTOPICREVIEWLIST  = public_url + "User/getCircleReviewList";
    public static final String ADDNEWTOPICREVIEW  = public_url + "User/addCircleReviewV2";
    public static final String TOPICNEWREPORT  = public_url + "User/circleItemReport";
    public static final String ADDTOPIC  = public_url + "User/addTopic";
    public static final String ADDTOPICREVIEW  = public_url + "User/addTopicReview";
    public static final String DELTOPIC  = public_url + "User/delTopic";
    public static final String GETTOPICDETAILS  = public_url + "User/getTopicDetails";
    public static final String GETTOPICLISTV3  = public_url + "User/getTopicListV3";
    public static final String GETTOPICREVIEWLIST  = public_url + "User/getTopicReviewList";
    public static final String GETUSERTOPICLIST  = public_url + "User/getUserTopicList";
    public static final String TOPICREPORT  = public_url + "User/topicReport";
    /**
     * The only route under the SocializingUser/ segment.
     */
    public static final String GETFINDERINDEX  = public_url + "SocializingUser/getFinderIndex";

    /**
     * 脑图
     */
    public static final String GETSCHOOLINDEX       = public_url + "User/getSchoolIndex";//获取
    public static final String GETEXPECTEDJOBPOSITIONLIST  = public_url + "User/getExpectedJobPositionList";//期望



    /**
     * 账本!
     */
    public static final String GETBRANDINDEX         = public_url + "UserV3/getBrandIndexV3";//账本
    public static final String GETBRANDPOSITIONLISTV3  = public_url + "UserV3/getBrandPositionListV3";//账本-职位列表
    public static final String GETBRANDLIST          = public_url + "User/getBrandList";
    /**
     * The name ends in DETAILS, but the path is the singular getBrandDetail.
     */
    public static final String GETBRANDDETAILS       = public_url + "User/getBrandDetail";
    public static final String SETATTENTIONBRAND     = public_url + "User/setAttentionBrand";//收藏
    public static final String GETUSERBACKGROUNDLIST = public_url + "User/getUserBackgroundList";
    /**
     * Sits in this section yet uses company/, the only entry here whose path does not start with
     * User or UserV3.
     */
    public static final String GETMARKRESUMEPREVIEWLIST   = public_url + "company/getMarkResumePreviewList";//收藏简历


    /**
     * 脑图发布
     */
    public static final String GETUSERTASK                 = public_url + "User/GetUserTask";//用户颗粒

    /**
     * 充值提现
     */
    public static final String SHOWINTERVIEWLIST         = public_url + "FastRecruit/showInterviewList";//面试列表
    public static final String PAYREDPACK                = public_url + "FastRecruit/Payredpack";//红包充值
    public static final String PAYTICKET                 = public_url + "FastRecruit/payTicket";
    public static final String CHOOSEPACKAGE             = public_url + "FastRecruit/choosePackage";//选择套餐
    public static final String GETMYREDPACKE             = public_url + "FastRecruit/getMyRedpacke";//可用红包列表
    public static final String GETREDPACK                = public_url + "FastRecruit/getRedPack";//选中红包
    public static final String FINDREDPACK               = public_url + "FastRecruit/findRedPack";
    /**
     * FINDREDPACK and FINDREDPACKV1 both stay declared; the second adds V1 to the same final
     * segment.
     */
    public static final String FINDREDPACKV1             = public_url + "FastRecruit/findRedPackV1";
    public static final String REFRESHREDPACK            = public_url + "FastRecruit/refreshRedPackV1";//一键滞留
    /**
     * GETREDPACKMESSAGEDZV2 near the end adds V2 to this same FastRecruit/ route.
     */
    public static final String GETREDPACKMESSAGEDZ       = public_url + "FastRecruit/getRedpackMessageDZ";




    /**
     * 微信支付
     */
    public static final String PAYWEIXIN        = public_url + "Pay/Weixin";//微信支付
    public static final String ZHIFUBAO          = public_url + "pay/zhifubao";//支付宝
    /**
     * PUSHPREORDER and WXPUSHORDER are the only routes under jp/open/ and jp/wx/. The rest of the
     * java base uses jp/app/, jp/v1/wallet/ or job/app/.
     */
    public static final String PUSHPREORDER      = public_java_url_new + "jp/open/v1/pay/pushPreOrderv1";// 红包充值など
    public static final String WXPUSHORDER       = public_java_url_new + "jp/wx/v1/pay/pushWxPreOrderv1";// 红包充值など
    public static final String GETREDPACKEDETAIL  = public_java_url_new + "jp/v1/wallet/getRedpackeDetail";//红包充值钱包信息
    public static final String GETPAYDETAILLIST   = public_java_url_new + "jp/v1/wallet/getPayDetailList";//获取充值记录

    public static final String GETRESUMEINFO         = public_url + "User/getResumeInfo";//简历设置 基本信息
    public static final String GETRESUMELIST         = public_url + "User/getResumeList";//已标记简历
    /**
     * Reaches the java base under jp/app/v1/resume/, where RESUMELIST and RESUMEDETAIL also live,
     * while GETRESUMELIST above stays on public_url.
     */
    public static final String ALLRESUMELISTPAGE     = public_java_url_new + "jp/app/v1/resume/allResumeListPage";//已标记简历-分页
    public static final String CREATERESUME          = public_url + "User/createResume";//创建简历
    public static final String UPDATERESUME          = public_url + "User/updateResume";//修改简历
    public static final String DELRESUME             = public_url + "User/delResume";//删除简历
    public static final String GETRESUMEPREVIEWINFO  = public_url + "User/getResumePreviewInfo";//简历预览
    /**
     * The name ends in V2 but the path ends in V3, getResumePreviewInfoV3; GETRESUMEPREVIEWINFO
     * still holds the unversioned getResumePreviewInfo.
     */
    public static final String GETRESUMEPREVIEWINFOV2 = public_url + "User/getResumePreviewInfoV3";//简历预览
    public static final String UPLOADUSERRESUMEPHOTO = public_url + "User/uploadUserResumePhoto";//上传简历图片
    public static final String DELUSERRESUMEPHOTO    = public_url + "User/delUserResumePhoto";//删除简历图片
    public static final String ADDCHARMRESUMEPHOTO   = public_url + "User/addCharmResumePhoto";
    public static final String UPDATECHARMRESUME     = public_url + "User/UpdateCharmResume";
    public static final String UPDATEUSERINFO        = public_url + "User/updateUserInfo";//修改简历信息
    public static final String BATCHAPPLYRESUME      = public_url + "User/batchApplyResume"; // 应简历
    /**
     * Uses UserV3/ with a V3 route, unlike the User/ resume routes around it.
     */
    public static final String GETUSERAPPLYRESUMELIST = public_url + "UserV3/getUserApplyResumeListV3";
    public static final String GETRESUMECHARACTERRESOURCE      = public_url + "User/getResumeCharacterResource"; // 性格

    /**
     * GETEDUCATIONEXPERIENCEINFOLIST, UPDATEEDUCATIONEXPERIENCE and DELEDUCATIONEXPERIENCE mirror
     * the earlier work-experience trio GETWORKEXPERIENCEINFOLIST, UPDATEWORKEXPERIENCE and
     * DELWORKEXPERIENCE, all under User/.
     */
    public static final String GETEDUCATIONEXPERIENCEINFOLIST   = public_url + "User/getEducationExperienceInfoList"; // 教育经历信息
    public static final String UPDATEEDUCATIONEXPERIENCE        = public_url + "User/updateEducationExperience"; // 修改教育经历
    public static final String DELEDUCATIONEXPERIENCE           = public_url + "User/delEducationExperience"; // 删除教育经历


    //首页
    public static final String ZPKBMSG04LIST        = public_java_url_new + "jp/app/v1/msg/zpkbMsg04List";
    /**
     * ZPKBMSG01LIST and ZPKBMSG04LIST, together with XTKBMSG03LIST and XTKBMSG01LIST, are
     * java-base routes under jp/app/v1/msg/ that differ only by the digits in their names and
     * paths.
     */
    public static final String ZPKBMSG01LIST        = public_java_url_new + "jp/app/v1/msg/zpkbMsg01List";
    /**
     * The one entry in this block on public_url, under Company/ with a capital C.
     */
    public static final String CHATINVITEINTERVIEW  = public_url + "Company/chatInviteInterview";
    public static final String XTKBMSG03LIST        = public_java_url_new + "jp/app/v1/msg/xtkbMsg03List";
    public static final String NOTSHOW              = public_java_url_new + "jp/app/v1/job/notShow";
    /**
     * Pairs with NOTSHOW above; this one sits under jp/app/v1/company/ and that one under
     * jp/app/v1/job/.
     */
    public static final String MERCHANTNOTSHOW      = public_java_url_new + "jp/app/v1/company/merchantNotShow";
    public static final String MERCHANTSAVEMERCHANT = public_java_url_new + "jp/app/v1/company/saveMerchant";
    public static final String GETOPENCITY          = public_java_url_new + "jp/app/v1/config/getOpenCity";
    /**
     * Has the same final segment as GETINDUSTRY near the end of the class, but sits on the java
     * base under jp/app/v1/config/, so the two reach different hosts.
     */
    public static final String DzGETINDUSTRY        = public_java_url_new + "jp/app/v1/config/getIndustry";

    //职位管理
    public static final String PUBLISHJOB         = public_java_url_new + "jp/app/v1/job/publishJob";
    /**
     * This java-base publishJobList is distinct from PUBLISHJOBLISTV2, which reaches
     * Company/publishJobListV2 on public_url.
     */
    public static final String PUBLISHJOBLIST     = public_java_url_new + "jp/app/v1/job/publishJobList";
    public static final String QUERYPUBLISHJOB    = public_java_url_new + "jp/app/v1/job/queryPublishJob";
    public static final String PUBLISHJOBDETAIL   = public_java_url_new + "jp/app/v1/job/publishJobDetail";
    /**
     * CHECK_POSITION, GET_INDUSTRY_POSITION and CHOOSE_POSITION_PACKAGE use underscored path
     * segments, unlike the camel-case routes elsewhere. GET_INDUSTRY_POSITION and
     * GETINDUSTRYPOSITION below differ by host as well as by spelling.
     */
    public static final String CHECK_POSITION     = public_url + "CompanyJob/check_position";//查询职位公共参数
    public static final String GET_INDUSTRY_POSITION = public_url + "System/get_industry_position";//获取职位下的行业
    public static final String CHOOSE_POSITION_PACKAGE = public_url + "CompanyJob/choose_position_package";//选择套餐

    public static final String GETINDUSTRYPOSITION    = public_java_url_new + "jp/app/v1/config/getIndustryPosition";

    //简历管理
    public static final String APPLYSTATUS          = public_java_url_new + "jp/app/v1/apply/applyStatus";
    /**
     * The path ends in resumeListv1 with a lowercase v, while the name carries no version.
     */
    public static final String RESUMELIST           = public_java_url_new + "jp/app/v1/resume/resumeListv1";
    public static final String RESUMEDETAIL         = public_java_url_new + "jp/app/v1/resume/resumeDetail";
    /**
     * This update goes to company/updateApplyStatus on public_url, while APPLYSTATUS above targets
     * jp/app/v1/apply/applyStatus on the java base.
     */
    public static final String UPDATEAPPLYSTATUS    = public_url + "company/updateApplyStatus";
    public static final String GETAPPLYRESUMELIST   = public_url + "User/getApplyResumeList";
    public static final String UPDATESTATUS         = public_url + "company/updateStatus";

    //职位
    public static final String CREATEORDER        = public_url + "company/createOrder";
    public static final String ISCOMPLETE         = public_url + "FastRecruit/isComplete";

    //面试管理
    public static final String INVITEINTERVIEW      = public_java_url_new + "jp/app/v1/interview/inviteInterview";
    /**
     * SAVEINTERVIEW and INVITEINTERVIEW share the jp/app/v1/interview/ prefix on the java base.
     */
    public static final String SAVEINTERVIEW        = public_java_url_new + "jp/app/v1/interview/saveInterview";

    //公司资源
    public static final String UPLOADUSERLOGO        = public_url + "User/uploadUserLogo";

    //工作间
    public static final String FINDRECOMAPP             = public_java_url_new + "jp/app/v1/recom/findRecomApp";
    public static final String QUERYGOODSLIST           = public_java_url_new + "jp/app/v2/store/queryGoodsList";
    public static final String QUERYLOTTERYTICKET       = public_url + "FastRecruit/queryLotteryTicket";
    public static final String QUERYRECOMAPPS           = public_java_url_new + "jp/app/v1/recom/queryRecomApps";
    /**
     * The final segment queryAdByChannelLocationv1 carries a lowercase v1 on top of the v1 already
     * in the path prefix.
     */
    public static final String QUERYADBYCHANNELLOCATION = public_java_url_new + "jp/app/v1/ad/queryAdByChannelLocationv1";
    /**
     * The path is User/getRecommendedAppsDX on public_url. QUERYRECOMAPPS and FINDRECOMAPP above
     * are java-base routes under jp/app/v1/recom/.
     */
    public static final String GETAPPSAPP               = public_url + "User/getRecommendedAppsDX";

    //账户和钱包
    public static final String ADDBANK           = public_java_url_new + "jp/v1/wallet/addBank";
    /**
     * Grouped with the wallet routes but built on public_url under User/, unlike the java-base
     * wallet entries around it.
     */
    public static final String GETACTIVITYDETAILS   = public_url + "User/getActivityDetails";//活动详情
    public static final String BINDINGMOBILE      = public_url + "company/BindingMobile";
    public static final String GETBANKLIST        = public_java_url_new + "jp/v1/wallet/getBankList";
    public static final String WALLETRECHARGE     = public_java_url_new + "jp/v1/wallet/recharge";
    public static final String ISGETREDPACKE      = public_java_url_new + "jp/v1/wallet/isGetRedpacke";
    /**
     * WITHDRAW on the java base sits alongside TAKEMYMONEYTOBANK and TAKEMYMONEYTOMOBILE on
     * public_url; they are separate addresses.
     */
    public static final String WITHDRAW           = public_java_url_new + "jp/v1/wallet/withdraw";


    // 查询商家列表
    public static final String BRANDMERCHANTLIST    = public_java_url_new + "job/app/brand/merchantList";
    public static final String MERCHANTJOBLIST      = public_java_url_new + "job/app/merchant/jobList";
    public static final String FAIRLIST             = public_java_url_new + "job/app/fair/list";
    public static final String FAIRDETAIL           = public_java_url_new + "job/app/fair/detail";
    // 红包充值
    public static final String GETREDPACKE          = public_java_url_new + "jp/v1/wallet/getRedpacke";


    // 获取单个公司信息
    public static final String GETCOMPANYINFOV2     = public_url + "FastRecruit/getCompanyInfoV2";
    /**
     * GETCOMPANYINFOV2 just above is the V2 form of this FastRecruit/getCompanyInfo route; both
     * remain declared.
     */
    public static final String GETCOMPANYINFO       = public_url + "FastRecruit/getCompanyInfo";


    /**
     * JOBISHCENOUGH and HCNOTENOUGH further down are both java-base routes under jp/app/v1/job/.
     */
    public static final String JOBISHCENOUGH       = public_java_url_new + "jp/app/v1/job/jobIsHcenough";


    // 获取职位信息
    public static final String GETJOBINFO       = public_url + "User/getJobInfo";

    // 限时快报
    public static final String XTKBMSG01LIST = public_java_url_new +"jp/app/v1/msg/xtkbMsg01List";

   // 常见问题
   public static final String COMMON_QUESTION = public_url + "System/common_question";
    // 获取职位advTag
    public static final String GETJOBADVTAG = public_java_url_new + "jp/app/v1/config/getJobAdvTag";

    // 职位拉人数不足
    public static final String HCNOTENOUGH = public_java_url_new + "jp/app/v1/job/hcNotEnough";

    // 附近商家
    public static final String NEARBYMERCHANT = public_java_url_new + "jp/app/v1/public/nearByMerchant";

    // 适配类型
    public static final String GETPOSITIONBYNAME = public_java_url_new + "jp/app/v1/public/getPositionByName";

    // 分享二维码
    public static final String GET_QR_CODE = public_url+ "Mp/getShareQRcode";

    // 下单
    public static final String PAY_RESUME = public_url_pay + "/Order/pay_resume";
    public static final String PAY_POSITION = public_url_pay + "/Order/pay_position";
    public static final String PAY_RECHARGE = public_url_pay + "/Order/pay_recharge";
    public static final String PAY_LUCK_MONEY = public_url_pay + "/Order/pay_luck_money";


    //我的投递
    public static final String COMPANY_RESUME_LIST = public_url+"Company/company_resume_list";


    //根据城市获取岗位
    public static final String GETPOSITIONLIST = public_url+"Company/getPositionList";

    /**
     * 触发规则
     * */
    public static final String GETPOSITIONCONFIG = public_java_url_new + "jp/app/v1/config/getPositionConfig";

    /**
     * 查询行业列表
     * */
    public static final String GETINDUSTRY = public_url + "company/getIndustry";

    /**
     * 获取企业下商家
     * */
    public static final String GETJOBMERCHANTLISTFORCITY = public_url + "Company/getJobMerchantListForCity";

    public static final String ADDCAUTHPHOTO = public_url + "FastRecruit/addCAuthPhoto";
    /**
     * Despite the name, the path is FastRecruit/registerV3, the V3 member of the
     * FastRecruit/register family; no other constant holds this exact string.
     */
    public static final String CHECKCODE =  public_url + "FastRecruit/registerV3";//短信验证码
    /**
     * DZUPDATEPUSHINFO near the end holds exactly the same string, FastRecruit/updatePushInfo, so
     * either constant reaches the same address.
     */
    public static final String UPDATEPUSHINFO =  public_url + "FastRecruit/updatePushInfo";//推送
    /**
     * This User/ route is separate from the FastRecruit/ push route above and from PUSHDEVICE
     * under System/.
     */
    public static final String UPDATEBAIDUPUSHINFO = public_url + "User/updateBaiduPushInfo";//推送
    public static final String PUSHDEVICE = public_url + "System/pushDevice";
    public static final String CLOSELAZYMODE = public_url+"FastRecruit/closeLazyMode";

    public static final String DZLOGIN            = public_url + "FastRecruit/loginv3";//短招登录
    /**
     * company/registerV3 differs from CHECKCODE's FastRecruit/registerV3 only by its prefix.
     */
    public static final String DZREGISTER         = public_url + "company/registerV3";//短招注册
    //首页
    public static final String DZGETCOMPANYINDEX   = public_url + "company/getCompanyIndex";//首页


    /**
     * Three addresses share getHbDetail: this one on the java base under jp/v1/wallet/,
     * GETHBDETAILP under FastRecruit/, and GETHBDETAILV2 with a V2 suffix under FastRecruit/.
     */
    public static final String GETHBDETAIL      = public_java_url_new + "jp/v1/wallet/getHbDetail";
    public static final String GETHBDETAILP     = public_url + "FastRecruit/getHbDetail";
    public static final String GETHBDETAILV2      = public_url + "FastRecruit/getHbDetailV2";


    /**
     * ADDCONTACT, GETCONTACTLIST, DELCONTACT and MODCONTACT share the Contact stem under company/,
     * and GETRESERVECONTACT and GETCONTACTPOSITION extend the same prefix.
     */
    public static final String ADDCONTACT = public_url+"company/addContact";   //添加人脉
    public static final String GETCONTACTLIST = public_url+"company/getContactList";//获取人脉列表
    public static final String DELCONTACT = public_url+"company/delContact";//删除人脉
    public static final String MODCONTACT= public_url+"company/modContact";//修改人脉
    public static final String GETRESERVECONTACT = public_url+"company/getReserveContact";

    /***
     * *
     * 人脉新建职位
     * */
    public static final String GETCONTACTPOSITION = public_url+"company/getContactPosition";

    // 发送消息：
    public static final String SEND_MSG = public_url + "Message/send_msg";
    public static final String GETCONDITION = public_url + "company/getCondition";

    //获取投递情况
    public static final String CHECKISINTERVIEW = public_url + "FastRecruit/checkIsInterview";

    /**
     * AUTHENTICATIONINFOUSER and AUTHENTICATIONINFO, which reaches authenticationInfoCompany, are
     * the User and Company endings of one FastRecruit/ route stem.
     */
    public static final String AUTHENTICATIONINFOUSER = public_url + "FastRecruit/authenticationInfoUser";

    public static final String DOWNLOADEARNMONEY=public_url+ "User/downloadEarnMoney";

    public static final String  GETREDPACKMESSAGEDZV2 = public_url + "FastRecruit/getRedpackMessageDZV2";
    public static final String UPDATEBANKCARD = public_url + "User/UpdateBankCard";
    /**
     * Follows the topic block's NEW-to-Circle mapping by pointing to delCircleItem, while DELTOPIC
     * reaches User/delTopic.
     */
    public static final String DELTOPICNEW = public_url + "User/delCircleItem";
    public static final String DZUPDATEPUSHINFO = public_url + "FastRecruit/updatePushInfo";
    public static final String CHECKADMIN = public_url + "User/checkAdmin";
    public static final String GETUID = public_url + "User/getUid";
    public static final String CHECKUSERINFOISPERFECT = public_url + "FastRecruit/checkUserInfoIsPerfect";
    public static final String AUTHENTICATIONINFO = public_url + "FastRecruit/authenticationInfoCompany";
    public static final String GETAUTHENTICATIONLIST= public_url + "FastRecruit/getAuthenticationList";
    public static final String AUTHENTICATIONUSERINFO = public_url + "FastRecruit/registerV2";//极速招聘信息认证

    /**
     * GETDID, GETCOMPANYDID and GETUSERDID all sit under System/, and GETDID is the only one with
     * a V2 suffix in its path.
     */
    public static final String GETDID = public_url+"System/getDIDV2";
    public static final String GETCOMPANYDID = public_url+"System/getCompanyDID";
    public static final String GETUSERDID = public_url+"System/getUserDID";
    public static final String IGNOREREDPACK = public_url+"FastRecruit/ignoreRedPack";
    /**
     * The final segment thirdpartylogin is all lowercase, unlike camel-case login routes such as
     * loginV3.
     */
    public static final String THIRDPARTYLOGIN = public_url+"company/thirdpartylogin";
}
