/*
 * Waiting-for-work details, with the expected pay range as min and max strings plus a list of
 * PositionListItem.
 */
package dy.bean;

import java.util.List;

/**
 * description ：待工信息（轮训者）
 */
public class WaittingWorkInfo {
    public String expected_treatment_max;
    public String expected_treatment_min;
    public String is_waitting;
    public String current_state;
    public String the_duty_time;
    public String working_mode;
    public List<PositionListItem> positionList;
}
