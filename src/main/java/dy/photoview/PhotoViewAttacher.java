/*
 * Holds two listener interfaces that extend the photoview library's tap listeners without adding
 * methods, so app code can name them under this package. The private constructor keeps the holder
 * from being instantiated.
 */
package dy.photoview;

/**
 * 图片缩放由photoview库（uk.co.senab.photoview）完成；这里是应用代码使用的点击回调类型，与库的回调通用
 */
public class PhotoViewAttacher {

	private PhotoViewAttacher() {
	}

	/**
	 * 点在图片上，x、y为在图片中的相对位置（0~1）
	 */
	public interface OnPhotoTapListener extends uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener {
	}

	/**
	 * 点在控件上（包括图片外的空白处）
	 */
	public interface OnViewTapListener extends uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener {
	}
}
