/*
 * Full application detail bundling the resume summary, interview info, education, work and
 * character lists, plus button title, rewards type and new/click string flags.
 */
package com.zenroro.xiaomei.bean;

import java.util.List;

public class ApplyResumeInfoData {
    public String button_title;
    public String rewards_type;
    public ApplyResumeInfo info;
    public InterviewInfo interviewInfo;
    public List<EducationListItem> educationList;
    public List<WorkListItem> workList;
    public List<CharacterListItem> characterList;
    public ResumeListItem resumeInfo;
    public String is_new;
    public String is_click;
}
