/*
 * Shows one full-size image inside an inflated layout, using a zoomable PhotoView for still
 * images, a placeholder ImageView and a donut progress indicator while loading, and a GifView
 * added at runtime for animated images. getView has to be called first: it stores the context and
 * loader and finds every view that loadImage and loadGif use. loadImage streams the picture
 * through Universal Image Loader, switches placeholder and progress visibility in its callbacks,
 * and keeps the finished bitmap so downloadImg can write it to external storage. loadGif shows the
 * placeholder with a spinner and sizes the GifView to fit the screen. downloadGif writes gifBytes
 * to a file when they are set.
 */
package dy.view.bigphoto;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.litesuits.http.log.HttpLog;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import dy.photoview.PhotoView;
import dy.photoview.PhotoViewAttacher;
import dy.util.ScreenInfo;
import dy.view.GifView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoBigView {

	private View rootView;
	private ProgressBar loadingBar;
	private LayoutInflater inflater;

	private PhotoView photoView;
	private ImageView defaultImageView;
	private DonutProgress progressView;

	private ImageLoader imageLoader;
	private Context context;

    /**
     * Stays null until a loadImage call completes; while it is null, downloadImg does nothing.
     */
    private Bitmap bitmap;
	// gif动态图
	private GifView gifView;

    /**
     * downloadGif writes nothing while this is null.
     */
    private byte[] gifBytes;

	private RelativeLayout bigViewLayout;

	/**
	 * Set to true by loadGif.
	 */
	public boolean isLoadingGif = false;

    /**
     * Inflates the layout with no parent, finds its views, adds a new GifView to the rlBigView
     * layout and starts loading defaultUrl into the placeholder, then returns the root for the
     * caller to attach.
     */
    public View getView(LayoutInflater infller,
                        Context context, ImageLoader imageLoader,
                        String defaultUrl, final String url) {
		this.inflater = infller;
		this.context = context;
		this.imageLoader = imageLoader;
        rootView = inflater.inflate(R.layout.topiclist_bigimage, null);
        photoView = (PhotoView) rootView.findViewById(R.id.iv_topiclist_bigimage);
        defaultImageView = (ImageView) rootView.findViewById(R.id.iv_default);
        bigViewLayout = (RelativeLayout) rootView.findViewById(R.id.rlBigView);
        gifView = new GifView(context);
        // Added with default layout params; loadGif later replaces them with a centred box sized
        // to the image.
        bigViewLayout.addView(gifView);
        loadingBar = (ProgressBar) rootView
				.findViewById(R.id.pb_topiclist_bigimage_loading);
        progressView = (DonutProgress) rootView.findViewById(R.id.dp);
        imageLoader.displayImage(defaultUrl, defaultImageView);
		return rootView;
	}

	/**
	 * <p>Description: 加载图片</p>
	 */
	public void loadImage(final String url, final String defaultUrl, DisplayImageOptions options, PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener, PhotoViewAttacher.OnViewTapListener onViewTapListener) {
		// The still-image path shows progress through the donut view, so the spinner is hidden.
		loadingBar.setVisibility(View.GONE);
		imageLoader.displayImage(url, photoView, options
                , new ImageLoadingListener() {
            // While the full image loads, the placeholder and the donut are shown above the
            // PhotoView.
            public void onLoadingStarted(String imageUri, View view) {
                imageLoader.displayImage(defaultUrl, defaultImageView);
                defaultImageView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.VISIBLE);
            }

            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                // On failure, the fallback image is put into the zoomable PhotoView itself, so the
                // placeholder and the progress can be hidden.
                imageLoader.displayImage(defaultUrl, photoView);
                defaultImageView.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
            }

            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                defaultImageView.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                // Stored so that downloadImg can save exactly what is on screen.
                bitmap = loadedImage;
            }

            public void onLoadingCancelled(String imageUri, View view) {
            }
        }, new ImageLoadingProgressListener() {
            public void onProgressUpdate(String imageUri, View view,
                                         int current, int total) {
                // Integer percentage, e.g. 300 of 1200 gives 25.
                int r = current * 100 / total;
                progressView.setProgress(r);
            }
        });
        // The tap listeners are attached right after the load is started; they do not wait for it
        // to finish.
        photoView.setOnPhotoTapListener(onPhotoTapListener);
        photoView.setOnViewTapListener(onViewTapListener);
	}

	/**
	 * <p>Description: 保存图片</p>
	 */
	public void downloadImg() {
		// Saves only after a load has completed.
		if (bitmap != null) {
			saveMyBitmap(bitmap);
		}
	}

	public void downloadGif() {
		if (gifBytes != null) {
            getFileFromBytes(gifBytes);
		}
	}

	/**
	 * <p>Description: 加载Gif</p>
	 */
	public void loadGif(final String defaultUrl, View.OnClickListener vgpClick,
                        final String url, int width, int height) {
		// GIF mode shows the image url in the placeholder with the spinner and hides both the
		// PhotoView and the donut.
		isLoadingGif = true;
		imageLoader.displayImage(url, defaultImageView);
		defaultImageView.setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.VISIBLE);
		photoView.setVisibility(View.GONE);
		progressView.setVisibility(View.GONE);

		//根据图片的宽高,预先将gif视图大小设置好

		int gifImageW;//gif图要设置的宽度

		int gifImageH;//gif图要设置的高度

		// Compares the image's aspect ratio with the screen's, which needs context to be an
		// Activity for the cast. A 400x200 image on a 1080x1920 screen (2 > 0.5625) fits the
		// width: 1080 by 1080*200/400 = 540. A 200x400 image fits the height: 1920 tall by
		// 1920*200/400 = 960 wide.
		if ((double)width/(double)height > (double)ScreenInfo.getScreenInfo((Activity) context).widthPixels/(double)ScreenInfo.getScreenInfo((Activity) context).heightPixels) {//宽位优先的图片
			gifImageW = ScreenInfo.getScreenInfo((Activity) context).widthPixels;
			gifImageH = gifImageW*height/width;
		}else {
			gifImageH = ScreenInfo.getScreenInfo((Activity) context).heightPixels;
			gifImageW = gifImageH*width/height;
			Log.e("aab", "width = "+width + "; height = " + height + "; bigWidth = "+gifImageW + "; bigHeight = " + gifImageH + "; width = "+ ScreenInfo.getScreenInfo((Activity) context).widthPixels);
		}


		// Centres the sized GifView in the parent layout.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(gifImageW, gifImageH);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		gifView.setLayoutParams(layoutParams);

	}



	public void releaseGif() {
	}

	/**
	 * 保存位图到本地
	 * 
	 * @param bitmap
	 */
	public void saveMyBitmap(Bitmap bitmap) {
		String fileName = null;
		// Saves only when external storage is mounted. The file goes in a diandian folder under
		// the storage root, named with the current millis so that earlier saves keep their own
		// names.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String storage = Environment.getExternalStorageDirectory() + "/";
			String dirName = storage + "/diandian/";
            fileName = System.currentTimeMillis() + "diandian.jpg";
            new File(dirName).mkdirs();
            File file = new File(dirName, fileName);
			try {
                // A failure here is only logged, and opening the stream is still tried.
                file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(file);
				// The bytes are PNG-encoded even though the name ends in .jpg; PNG ignores the
				// quality value 50.
				bitmap.compress(Bitmap.CompressFormat.PNG, 50, fOut);
				fOut.flush();
				fOut.close();
				// The toast and log appear only if compressing, flushing and closing all finished
				// without an exception.
				Toast.makeText(context, "图片已保存于 → diandian", Toast.LENGTH_SHORT).show();
				HttpLog.i("aab", "已经保存");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 保存gif数据到本地
	 * 
	 * @param b
	 */
	public void getFileFromBytes(byte[] b) {
		String fileName = null;
		// Unlike saveMyBitmap, this method neither checks the storage state nor creates the
		// folder, so the folder must already exist.
		String storage = Environment.getExternalStorageDirectory() + "/";
		String dirName = storage + "/diandian/";

		fileName = System.currentTimeMillis() + "diandian.gif";
		File file = new File(dirName, fileName);
		BufferedOutputStream stream = null;
		try {
			FileOutputStream fstream = new FileOutputStream(file);
			stream = new BufferedOutputStream(fstream);
			stream.write(b);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing the buffered stream flushes it and closes the file stream beneath it.
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		// Runs after the finally block whether or not the write threw.
		Toast.makeText(context, "图片已保存于 → diandian", Toast.LENGTH_SHORT).show();
		HttpLog.i("aab", "已经保存");
	}
}
