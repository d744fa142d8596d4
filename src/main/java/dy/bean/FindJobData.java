/*
 * A serializable aggregate of many lists, several of which reuse FindJobIconItem or
 * FindJobCompanyItem, plus String fields and one WaitWorkItem.
 */
package dy.bean;

import java.io.Serializable;
import java.util.List;

public class FindJobData implements Serializable{
   public List<FindJobIconItem>topList;
   public List<FindJobIconItem>iconList;
   public List<AdimageListItem>adimageList;
   public List<FindJobCompanyItem>companyList;
   /**
    * brandList shares the FindJobCompanyItem type with companyList, but the two are separate lists
    * and may differ in length.
    */
   public List<FindJobCompanyItem>brandList;
   public List<FindJobIconItem>industryList;
   public List<JobListItem>joblist;
   public List<JobListItem> NearJobList;
   public List<MerchantListDetailItem> NearMerchantList;
   /**
    * joblist_status is a String held beside joblist, and nothing here ties it to the contents of
    * that list.
    */
   public String joblist_status;
   public List<FindJobIconItem>merchantCategoryList;
   public String app_title;
   public String app_subtitle;
   public String app_datamsg;
   public WaitWorkItem item;
}
