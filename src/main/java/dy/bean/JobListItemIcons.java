package dy.bean;

import java.io.Serializable;

/**
 * Holds the flags used to pick the icons for a job item.
 */
public class JobListItemIcons  implements Serializable{
	
	 
	public String work_experience_type;
	 
    
	/**
	 * Same codes as the matching fields in JobListItem.
	 */
	public String is_accommodation;//		是否包吃包住0没有包，1有，2包	        
	public String is_bonus;//		有无提成0无,1有		
	public String insurance;//		社会保险，0无，1有		
	public String meals;//		包吃情况（0：没有；1：提供餐饮；2：只提供工作餐）	
	/**
	 * res_time is 0, 1 or 2.
	 */
	public String res_time;//		是否有双休 （0 没有，1 有，2 双休）
 
	 
}
