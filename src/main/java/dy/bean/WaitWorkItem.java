package dy.bean;

import java.io.Serializable;

/**
 * Serializable summary of a user's waiting-for-work state with counters and display labels.
 * is_open is an int that defaults to 0, while is_waitting and the counter values are Strings.
 */
public class WaitWorkItem implements Serializable {

    public String button_title1;
    public String button_title2;
    public String chance;
    public String charm;
    public String charmRuleUrl;
    public String city_id;
    public String expect_num;
    public String hint_name;
    public String img_url;
    public int is_open;
    public String is_waitting;
    public String open_city;
    public String popularity;

}
