/*
 * Serializable pair of lists; courseList is typed as ArrayList, while adimageList is typed only as
 * List.
 */
package dy.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SchoolIndexData implements Serializable {
    public List<AdimageListItem> adimageList;
    public ArrayList<CourseListItem> courseList;
}
