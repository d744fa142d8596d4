/*
 * Carries one FindJobData in list and is itself Serializable.
 */
package dy.bean;

import java.io.Serializable;

public class FindJobResp extends BaseBean implements Serializable {
    public FindJobData list;
}
