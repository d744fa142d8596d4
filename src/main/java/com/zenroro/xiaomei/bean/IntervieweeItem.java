package com.zenroro.xiaomei.bean;

/**
 * 待面试
 */
public class IntervieweeItem {
	/**
	 * sex : 0
	 * id : 832
	 * hopeSalary : 20k-30k
	 * enlistTime : 2017.06.01
	 * age : 24
	 */

	public String sex;
	public String name;
	public String id;
	public String hopeSalary;
	public String enlistTime;
	public String address;
	public String age;
}
