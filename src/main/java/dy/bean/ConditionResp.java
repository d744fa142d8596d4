/*
 * Adds one AllCondition to BaseBean through a field named list.
 */
package dy.bean;

public class ConditionResp extends BaseBean{
    public AllCondition list;
}
