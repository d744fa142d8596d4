/*
 * Adds an int id to BaseBean, which is 0 when unassigned, as in CreateJobResp.
 */
package dy.bean;

public class CreateResumeResp extends BaseBean{
    public int id;
}
