/* Stand-in for the app's copy of the Hyphenate EaseUI kit: an EventBus event, the chat card action (apply, interview, invitation history) posted by a chat row. */
package com.hyphenate.easeui.model;

public class ChatMessageEvent {

    public String resultStatus;
    public String job_id;
    public String merchant_id;
    public String interviewId;
    public String title;
    public String first_salary;
    public String contact;
    public String phone_number;
    public String address;
    public String interview_time;
}
