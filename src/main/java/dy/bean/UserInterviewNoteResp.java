/*
 * Response wrapper carrying a list of UserInterviewNoteItem entries in its list field.
 */
package dy.bean;

import java.util.List;

/**
 * des:面试顾问
 */
public class UserInterviewNoteResp extends BaseBean {
    public List<UserInterviewNoteItem> list;
}
