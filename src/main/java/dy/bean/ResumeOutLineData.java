/*
 * Holds a ResumeInfo plus index, a list of groups where each group is a list of ResumeOutLineItem.
 */
package dy.bean;

import java.util.List;

public class ResumeOutLineData {
    public List<List<ResumeOutLineItem>> index;
    public ResumeInfo info;
}
