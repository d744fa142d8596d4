/*
 * A serializable evaluation entry; its scores arrive as Strings, unlike the int points of
 * EvaluateInfo, and its photos nest as EvaluatePhoto.
 */
package dy.bean;

import java.io.Serializable;
import java.util.List;

public class EvaluateListItem implements Serializable{
    public String logo;
    public String is_show;
    public String user_name;
    public String ip;
    public String comment_id;
    public String true_name;
    public String add_time;
    public String user_id;
    public String is_anonymous;
    public String working_environment_score;
    public String content;
    public String fringe_benefits_score;
    public String pay_on_time_score;
    public String job_title;
    public String job_id;
    public String general_score;


    /**
     * Serializing an instance with a non-null photoList also serializes each EvaluatePhoto, which
     * is itself Serializable.
     */
    public List<EvaluatePhoto> photoList;
}
