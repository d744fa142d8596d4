/*
 * Shows three welcome pictures from the intent extras logo1 to logo3 and lets each one be replaced
 * from the phone's albums. Tapping picture i starts OneImageGridActivity with request code i. When
 * that returns result 21 and a photoPath, the slot shows the local file and changed is set. Back
 * returns result 21 only if something changed, then calls ScreenManager.popActivity to match the
 * pushActivity in onCreate.
 */
package com.zenroro.xiaomei;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.xiaomei.album.OneImageGridActivity;

import dy.album.AlbumHelper;
import dy.album.ImageBucket;
import dy.album.ImageItem;
import dy.job.BaseActivity;
import dy.util.ScreenManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 修改招聘的欢迎图片：三张图片，点一张从相册选一张替换上传
 */
public class EditReruitWelcomPicActivity extends BaseActivity {
	private ImageView ivBack;
	private TextView tvTop;
	/**
	 * The slot index doubles as the request code and picks the upload name logo1 to logo3.
	 */
	private ImageView[] ivLogos = new ImageView[3];
	/** Set once a picture has been replaced; only then is result 21 sent back. */
	private boolean changed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenManager.getScreenManager().pushActivity(this);
	}

	@Override
	public void init() {
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("欢迎图片");
		ivLogos[0] = (ImageView) findViewById(R.id.ivLogoOne);
		ivLogos[1] = (ImageView) findViewById(R.id.ivLogoTwo);
		ivLogos[2] = (ImageView) findViewById(R.id.ivLogoThree);
		for (int i = 0; i < ivLogos.length; i++) {
			// logo1 .. logo3 as the edit screen passed them
			String url = getIntent().getStringExtra("logo" + (i + 1));
			// A missing or empty extra leaves the slot with its layout image.
			if (!TextUtils.isEmpty(url)) {
				imageLoader.displayImage(url, ivLogos[i]);
			}
			// Copied into a final local, so each click listener keeps its own slot index.
			final int index = i;
			ivLogos[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					choosePic(index);
				}
			});
		}
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Opens the one-picture grid with every picture of the phone; it uploads the picked one under
	 * the name logo1 .. logo3.
	 */
	private void choosePic(int index) {
		AlbumHelper helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		List<ImageItem> images = new ArrayList<ImageItem>();
		// Merges every bucket's images into one list. A null bucket list or null image list is
		// skipped, so the grid can open empty.
		List<ImageBucket> buckets = helper.getImagesBucketList(false);
		if (buckets != null) {
			for (ImageBucket bucket : buckets) {
				if (bucket.imageList != null) {
					images.addAll(bucket.imageList);
				}
			}
		}
		Intent intent = new Intent(this, OneImageGridActivity.class);
		// The cast is valid because ArrayList is Serializable.
		intent.putExtra("extra_image_list", (Serializable) images);
		intent.putExtra("photoName", "logo" + (index + 1));
		startActivityForResult(intent, index);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code is ignored. For example, requestCode 1 with result 21 replaces
		// the second picture.
		if (resultCode == 21 && data != null && requestCode >= 0 && requestCode < ivLogos.length) {
			imageLoader.displayImage("file://" + data.getStringExtra("photoPath"), ivLogos[requestCode]);
			changed = true;
		}
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.edit_recuit_welcom_pic_activity);
	}

	@Override
	public void onBackPressed() {
		// Without a change no result is set, so the caller gets the default cancelled result.
		if (changed) {
			Intent intent = new Intent();
			// Result 21 like the other edit screens, with the "from" extra echoed back.
			intent.putExtra("refresh_resume", getIntent().getStringExtra("from"));
			setResult(21, intent);
		}
		ScreenManager.getScreenManager().popActivity(this);
		finish();
	}
}
