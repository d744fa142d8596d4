/*
 * Holds user_id, link_type, link_id, topic_id and a type code for the chat header.
 */
package dy.bean;

/**
 * 聊天界面头部
 */
public class ChatExtraBean {
    public String type;// ": "0",
    public String user_id;// ": "38",
    public String link_type;// ": "2",
    public String link_id;// ": "38",
    public String topic_id;// ": "301"

}
