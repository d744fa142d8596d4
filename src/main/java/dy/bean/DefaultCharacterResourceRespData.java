/*
 * Holds two independent lists, one of DefaultCharacterResourceItem entries and one of
 * ResponsibilityItem entries.
 */
package dy.bean;

import java.util.List;

public class DefaultCharacterResourceRespData {
    public List<DefaultCharacterResourceItem> characterList;
    public List<ResponsibilityItem> responsibilityList;
}
