/*
 * Serializable holder of a single is_hot string flag for a position.
 */
package dy.bean;

import java.io.Serializable;

public class CheckPostionList implements Serializable{
   public String is_hot;//0否，1热门
}
