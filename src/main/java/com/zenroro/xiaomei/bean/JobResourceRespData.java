/*
 * Serializable bundle of option lists for building a job posting. Simple choices use TitleIdItem
 * lists, while ranges and multi-selects use typed item lists. The imports pull ResponsibilityItem,
 * WeightItem and the other item types from dy.bean. Single-type imports shadow same-named classes
 * in this package, so those fields hold the dy.bean types. LanguageListItem has no import, so it
 * is this package's class.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;
import java.util.List;
import dy.bean.AgeItem;
import dy.bean.BaseTreatmentItem;
import dy.bean.CertificateListItem;
import dy.bean.CharacterListItem;
import dy.bean.HeightItem;
import dy.bean.ResponsibilityItem;
import dy.bean.TitleIdItem;
import dy.bean.WeightItem;
import dy.bean.WorkExperienceItem;

public class JobResourceRespData implements Serializable{
    public List<TitleIdItem> education;
    public List<TitleIdItem> res_time;
    public List<TitleIdItem> year_end_bonus;
    public List<TitleIdItem> meals;
    public List<WorkExperienceItem> work_experience;
    public List<BaseTreatmentItem> base_treatment;
    public List<TitleIdItem> gender;
    public List<TitleIdItem> marital_status;
    public List<TitleIdItem> accommodation;
    public List<TitleIdItem> allowance;
    public List<TitleIdItem> body;
    public List<TitleIdItem> closting_deposit;
    public List<TitleIdItem> face;
    public List<TitleIdItem> full_attendence;
    public List<TitleIdItem> hair;
    public List<TitleIdItem> head_count;
    public List<TitleIdItem> house_hold;
    public List<TitleIdItem> insurance;
    public List<TitleIdItem> validity_time;
    public List<TitleIdItem> work_time;
    public List<CertificateListItem> certificateList;
    public List<AgeItem> age;
    public List<HeightItem> height;
    public List<WeightItem> weight;

    public List<ResponsibilityItem> responsibilityList;
    public List<CharacterListItem> characterList;
    public List<LanguageListItem> languageList;
}
