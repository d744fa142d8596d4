package dy.bean;

import java.util.List;

/**
 * Job tags; code 1 means the list is in data.
 */
public class JobTagResp extends JavaBaseBean {
    /**
     * Read data only after checking that code is 1.
     */
    public List<JobTagItem> data;
}
