/*
 * Serializable wrapper, not a BaseBean, holding one SimpleRecuitDetail in the field list.
 */
package dy.bean;

import java.io.Serializable;

public class SimpleRecuitDetailResp implements Serializable {
    public SimpleRecuitDetail list;
}
