/*
 * Holds string tags that name fragments: the four top navigation tabs, plus pages for editing
 * details, more, pictures, guest selection, web content, feedback, help and posting. Every value
 * is distinct, so lookups keyed by them cannot collide. The third tab's tag is "third" rather than
 * "three", so matching code should use the constant, not a literal.
 */
package com.zenroro.xiaomei.util;

public class FragmentFlagNameList {
	/**
	 * 顶部导航栏第一个tab Fragment信息
	 */
	public static final String ONE = "one";
	/**
	 * 顶部导航栏第二个的tab Fragment信息
	 */
	public static final String TWO = "two";
	/**
	 * 顶部导航栏第三个的tab Fragment信息
	 */
	public static final String THREE = "third";
	
	/**
	 * 顶部导航栏第4个的tab Fragment信息
	 */
	public static final String FOUR = "four";
	
	/**
	 * 编辑详细资料Fragment信息
	 */
	public static final String ACOUNTFRAGMENT="acountfragment";
	/**
	 * 更多Fragment信息
	 */
	public static final String MOREFRAGMENT="morefragment";
	/**
	 * 我的图片Fragment标记
	 */
	public static final String MYPICFRAGMENT = "MyPicFragment";
	
	/**
	 * 选择嘉宾Fragment标记
	 */
	public static final String SELECTPERSONFRAGMENT="SelectPersonFragment";
	
	
	/**
	 * 网页Fragment标记
	 */
	public static final String URLFRAGMENT="UrlFragment";
	/**
	 * 网页Fragment标记
	 */
	public static final String URLCONTENTFRAGMENT="urlContentFragment";
	/**
	 * 反馈Fragment标记
	 */
	public static final String FEEDBACKFRAGMENT="FeedBackFragment";
	
	/**
	 * 帮助Fragment标记
	 */
	public static final String HELPFRAGMENT="HelpFragment";
	/**
	 * 参会嘉宾Fragment标记
	 */
	public static final String NEWENLISTFRAGMENT="NewEnlistFragment";
	/**
	 * 发帖Fragment标记
	 */
	public static final String POSTFRAGMENT="PostFragment";
	/**
	 * 发布问题Fragment标记
	 */
	public static final String RELEASEPOSTFRAGMENT="ReleasePostFragment";
	
	
}
