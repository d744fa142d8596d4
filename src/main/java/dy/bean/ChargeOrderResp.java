/*
 * JavaBaseBean reply carrying one ChargeOrderData under data.
 */
package dy.bean;

public class ChargeOrderResp extends JavaBaseBean {
    public ChargeOrderData data;
}
