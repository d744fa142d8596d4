/*
 * Adds to BaseBean one SchoolIndexData object in the field named list.
 */
package dy.bean;

public class SchoolIndexResp extends BaseBean{
    public SchoolIndexData list;
}
