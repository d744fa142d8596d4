/*
 * Pairs a type string with a FriendInfo in one event object, with the same shape as
 * PeopleInfoEvent.
 */
package dy.bean;

public class PersonalInfoEvent {
    public String type;
    public FriendInfo info;
}
