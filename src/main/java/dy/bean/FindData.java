/*
 * A serializable pair of lists, one of FindJobIconItem entries and one of AdimageListItem entries.
 */
package dy.bean;

import java.io.Serializable;
import java.util.List;

public class FindData implements Serializable{
    public List<FindJobIconItem>iconList;
    public List<AdimageListItem>adimageList;
}
