package dy.bean;

import java.io.Serializable;

/**
 * A message of the user history.
 */
public class MsgInfo implements Serializable {
}
