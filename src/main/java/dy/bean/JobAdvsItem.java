/*
 * Serializable pair of strings, title and short_title.
 */
package dy.bean;

import java.io.Serializable;

//职位标签（广告）item
public class JobAdvsItem implements Serializable{


public String title;
public String short_title;
	
	
}
