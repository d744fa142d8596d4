/*
 * Adds a single int id to BaseBean, which reads 0 when never set.
 */
package dy.bean;

public class CreateJobResp extends BaseBean{
    public int id;
}
