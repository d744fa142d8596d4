/*
 * Candidate summary with id, name, sex, age, address, hopeSalary and enlistTime strings.
 */
package dy.bean;

public class IntervieweeItem {
    public String id;
	public String name;
	public String sex;
	public String age;
	public String address;
	public String hopeSalary;
	public String enlistTime;
	
}
