/*
 * Serializable bundle of the icons, the summary info and the charm info.
 */
package dy.bean;

import java.io.Serializable;

public class WorkIndexList implements Serializable {
    public WorkIndexIcon icon;
    public WorkIndexInfo info;
    public WorkIndexMyCharmInfo myCharmInfo;
}
