/*
 * Serializable image record with an id, a thumbnail path and a full path; isSelected starts false.
 */
package dy.album;

import java.io.Serializable;

/**
 * 数据库中对应的图片类的实体对象
 * 
 */
public class ImageItem implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
