/*
 * Serializable pairing of an int notificationId with a String msgId.
 */
package dy.bean;

import java.io.Serializable;

public class UnreadNotificationId implements Serializable {

    public int notificationId;
    public String msgId;
}
