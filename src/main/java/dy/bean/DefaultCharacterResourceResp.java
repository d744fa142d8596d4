/*
 * Carries one DefaultCharacterResourceRespData in list, which holds two separate lists.
 */
package dy.bean;

public class DefaultCharacterResourceResp extends BaseBean{
    public DefaultCharacterResourceRespData list;
}
