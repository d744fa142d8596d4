package dy.bean;

import java.util.List;

/**
 * Hot search keywords.
 */
public class KeyWordResp extends BaseBean {
    /**
     * Keywords come under list, like the other BaseBean answers.
     */
    public List<KeyWordItem> list;
}
