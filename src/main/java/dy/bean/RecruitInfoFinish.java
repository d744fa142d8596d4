/*
 * Serializable pair of complete_info and consumatetitle strings.
 */
package dy.bean;

import java.io.Serializable;

public class RecruitInfoFinish  implements Serializable{
    public String complete_info;
    public String consumatetitle;
}
