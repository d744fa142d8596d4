/*
 * An empty class with no fields or base type; instances carry no data.
 */
package dy.bean;

public class FeedBackResp {
}
