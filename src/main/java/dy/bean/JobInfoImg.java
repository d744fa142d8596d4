/*
 * Serializable wrapper around one img string, used in JobDetailData's photo lists.
 */
package dy.bean;

import java.io.Serializable;

public class JobInfoImg implements Serializable{
	
	public String img;
}
