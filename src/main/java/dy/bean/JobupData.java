package dy.bean;

import java.io.Serializable;

/**
 * One entry of the job ad lists.
 */
public class JobupData implements Serializable {
}
