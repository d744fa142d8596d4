/*
 * Serializable holder for two strings, title and image_url, both null until assigned.
 */
package dy.bean;

import java.io.Serializable;

public class FooterInfo implements Serializable{
	
	
	public String title;
	public String image_url;
}
