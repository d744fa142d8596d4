package dy.bean;

/**
 * state names which guide page should be shown.
 */
public class GuidanceEvent {

	/**
	 * 查看首页引导页FrgHomePage 引导页面1
	 * FrgOwnerInfo 引导页面2
	 * 
	   ReleaseJobActivity引导页面6_1  // 引导页面6_2
	 */
	public String state;
}
