/*
 * Extends JavaBaseBean and is marked Serializable, with SplashItem entries in the field data.
 */
package dy.bean;

import java.io.Serializable;
import java.util.List;

public class SplashResp extends JavaBaseBean implements Serializable {
    public List<SplashItem> data;
}
