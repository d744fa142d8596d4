/*
 * Card display data: image path, user name, image count and like count.
 */
package dy.bean;

public class CardDataItem {
	public String imagePath;
	public String userName;
	public int imageNum;
	public int likeNum;

}
