/*
 * Plain holder for one image folder, as shown in the bucket grid.
 */
package dy.album;

import java.util.List;

public class ImageBucket {
	public int count = 0;// 图片数量
	public String bucketName;// 文件夹名称
	public List<ImageItem> imageList;// 图片列表
}
