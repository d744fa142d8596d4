/*
 * Extends JavaBaseBean with a PositionConfigItem in data.
 */
package dy.bean;

public class PositionConfigResp extends JavaBaseBean {
    public PositionConfigItem data;
}
