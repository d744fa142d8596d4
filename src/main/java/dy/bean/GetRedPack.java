/*
 * Plain holder, not derived from BaseBean, for prompt texts and a button title.
 */
package dy.bean;

public class GetRedPack  {
	
	/*
	 * data:{
	 * title:'头描述',
	 * subtitle:'副描述信息'
	 * }
	 * 
	 * 
	 */

	public String button_title;
	public String not_get;
	public String title;
	public String subtitle;
}
