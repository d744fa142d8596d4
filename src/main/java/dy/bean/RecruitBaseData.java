/*
 * Serializable bundle of company info, an ad list, a job list, statistics, and completion title
 * info.
 */
package dy.bean;

import java.io.Serializable;
import java.util.List;

public class RecruitBaseData implements Serializable {
    public RecruitCompanyInfo company;
    public AdListInfo adList;
    public List<RecruitJobInfo> jobs;
    public RecruitStatisticsInfo statistics;
    public RecruitInfoFinish consumatetitle;
}
