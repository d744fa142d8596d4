/*
 * Serializable wrapper around a list of selectable personal trait items.
 */
package dy.bean;

import java.io.Serializable;
import java.util.List;

public class PersonalTraitData implements Serializable {
    public List<PersonalTraitItem> characterList;
}
