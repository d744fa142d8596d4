/*
 * Paged guest response using applyResume.Page; list is declared as ArrayList, not List.
 */
package dy.bean.applyResume;

import dy.bean.BaseBean;

import java.util.ArrayList;

public class GuestResp extends BaseBean {
    public Page pageInfo;
    public ArrayList<GuestInfolist> list;
}
