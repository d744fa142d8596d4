/*
 * Pairs a type string with a FriendInfo and carries them as one event object.
 */
package dy.bean;

public class PeopleInfoEvent {
    public String type;
    public FriendInfo info;
}
