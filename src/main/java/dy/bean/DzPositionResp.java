/*
 * A BaseBean that carries one DzPositionData through its list field.
 */
package dy.bean;

public class DzPositionResp extends BaseBean{
    public DzPositionData list;
}
