/*
 * Groups ConditionDetail entries under a title; unlike its elements, it is not Serializable.
 */
package dy.bean;

import java.util.List;

public class ConditionItem {
    public String title;
    public List<ConditionDetail> list;
}
