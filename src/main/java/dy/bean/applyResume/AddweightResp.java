/*
 * Extends JavaBaseBean, not BaseBean; its payload sits in data, not list.
 */
package dy.bean.applyResume;

import dy.bean.JavaBaseBean;

public class AddweightResp extends JavaBaseBean {
    public AddweightData data;
}
