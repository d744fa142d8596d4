/*
 * Extends BaseBean with PersonalTraitData, held in the field named list.
 */
package dy.bean;

public class PersonalTraitResp extends BaseBean {
    public PersonalTraitData list;
}
