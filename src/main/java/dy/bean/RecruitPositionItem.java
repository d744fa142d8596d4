/*
 * Serializable titled group of RecruitPositionDetail entries.
 */
package dy.bean;

import java.io.Serializable;
import java.util.List;

public class RecruitPositionItem implements Serializable {
    public String title;
    public List<RecruitPositionDetail> list;
}
