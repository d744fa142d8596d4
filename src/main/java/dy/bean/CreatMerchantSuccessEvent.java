/*
 * An empty class; its type is the only information an instance carries.
 */
package dy.bean;

public class CreatMerchantSuccessEvent {
}
