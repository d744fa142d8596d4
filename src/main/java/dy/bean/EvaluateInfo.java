/*
 * A serializable evaluation input in which the four points are ints and the remaining fields are
 * Strings.
 */
package dy.bean;

import java.io.Serializable;

public class EvaluateInfo implements Serializable{
    public String jobTitle;
    public String companyTitle;
    public int generalPoint;
    public int treatmentPoint;
    public int workenviromentPoint;
    public int ontimePoint;
    public String comment;
    public String jobId;
}
