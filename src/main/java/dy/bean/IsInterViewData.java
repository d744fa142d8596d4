package dy.bean;

public class IsInterViewData  {

    /**
     * is_interview is "1" when there is an interview and "0" otherwise.
     */
    public String is_interview;//1有面试 0 没有面试邀约
}
