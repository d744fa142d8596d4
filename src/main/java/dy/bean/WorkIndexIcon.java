/*
 * Serializable icon pair for the find-job and wait-job entries, both WorkIndexIconInfo.
 */
package dy.bean;

import java.io.Serializable;

/*
 首页图标信息
 */
public class WorkIndexIcon implements Serializable
{
    public WorkIndexIconInfo findJob;
    public WorkIndexIconInfo waitJob;

}
