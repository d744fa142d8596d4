/*
 * Serializable preview of one job: pay range, title, experience, work time, description,
 * merchants, two photo lists, welfare tags and share data.
 */
package dy.bean;

import java.io.Serializable;
import java.util.List;

public class RecruitPreviewItem implements Serializable {
    public String base_treatment_min;
    public String base_treatment_max;
    public String job_id;
    public String job_title;
    public String work_experience_min;
    public String work_time;
    public String description;
    /**
     * merchant_count and is_hcenough are ints, so they stay 0 when unset.
     */
    public int  merchant_count;
    public int is_hcenough;
    public List<MerchantList> merchant_list;
    public List<AdimageListItem> big_photos_list;
    public List<AdimageListItem> photos_list;
    public String welfare_tags;

    public String require;//工作要求
    public String welfareBenefit;//福利待遇
    public String res_time;//职责
    public ShareList shareList;
}
