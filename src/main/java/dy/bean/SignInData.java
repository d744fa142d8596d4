package dy.bean;

import java.util.List;

/**
 * Sign-in data; is_check and is_choose are documented as Int but held as strings.
 */
public class SignInData extends BaseBean{
    public String is_check;//Int	是否可签约(0 否，1是)
    public String is_choose;//Int	已选择日期(0 否，1是)
    public List<SignInDate>list;
}
