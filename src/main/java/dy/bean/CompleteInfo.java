/*
 * Two String values, carried in the list field of CompleteResp.
 */
package dy.bean;

public class CompleteInfo {
    public String company_is_complete;
    public String user_is_complete;
}
