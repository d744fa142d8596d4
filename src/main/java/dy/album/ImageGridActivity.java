/*
 * Shows the passed images in a grid through ImageGridAdapter, which gets the current and total
 * counts and toastHandler. Message 0 on that handler shows the limit toast, and the adapter's
 * count callback updates the confirm button text. Confirm either uploads the chosen paths from
 * adapter.map, named by their order from 0, or returns adapter.list to the caller.
 */
package dy.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.bean.BaseBean;
import dy.bean.UploadImageInfo;
import dy.controller.CommonController;
import dy.util.MentionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册中一个文件夹的图片：最多可再选 total_count - pic_count 张。
 * 传入 from 时直接上传到简历照片（成功后 from 为 resumeuploadpic 返回 23，否则 22）；
 * 否则以 21 把所选图片返回（picList，评价页为 eva_picList）。
 */
public class ImageGridActivity extends Activity {

	List<ImageItem> imageItems;
	GridView gridView;
	ImageGridAdapter adapter;
	BootstrapButton confirmButton;
	private int picCount;
	private String fromTag;

	Handler toastHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				// The toast reads total_count from the intent again, with the same default of 9
				// that is passed to the adapter.
				Toast.makeText(ImageGridActivity.this, "最多选择" + getIntent().getIntExtra("total_count", 9) + "张图片",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);
		ImageView backView = (ImageView) findViewById(R.id.ivBack);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The cast only holds if the caller put a Serializable list of ImageItem under
		// extra_image_list.
		imageItems = (List<ImageItem>) getIntent().getSerializableExtra("extra_image_list");
		picCount = getIntent().getIntExtra("pic_count", 0);
		fromTag = getIntent().getStringExtra("from");

		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new ImageGridAdapter(this, imageItems, toastHandler, picCount,
				getIntent().getIntExtra("total_count", 9));
		// Empties the adapter's selection map before the grid is shown.
		adapter.map.clear();
		gridView.setAdapter(adapter);
		confirmButton = (BootstrapButton) findViewById(R.id.btnConfirm);
		adapter.setTextCallback(new ImageGridAdapter.TextCallback() {
			public void onListen(int count) {
				confirmButton.setText("完成(" + count + ")");
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(fromTag)) {
					List<UploadImageInfo> uploadList = new ArrayList<UploadImageInfo>();
					for (String path : adapter.map.values()) {
						UploadImageInfo info = new UploadImageInfo();
						// Names are the running index as text, so three selections upload as "0",
						// "1" and "2".
						info.imageName = "" + uploadList.size();
						info.imagePath = path;
						uploadList.add(info);
					}
					// With nothing selected, the screen closes without a request and without
					// setting a result.
					if (uploadList.size() <= 0) {
						finish();
					} else {
						CommonController.getInstance().LiteHttp("https://api.recruit.example/User/uploadUserResumePhoto",
								ImageGridActivity.this, uploadHandler, uploadList, BaseBean.class);
					}
				} else {
					Intent intent = new Intent();
					if ("EvaluateActivity".equals(getIntent().getStringExtra("class_name"))) {
						intent.putExtra("eva_picList", (Serializable) adapter.list);
					} else {
						intent.putExtra("picList", (Serializable) adapter.list);
					}
					setResult(21, intent);
					finish();
				}
			}
		});
	}

	private Handler uploadHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			BaseBean res = (BaseBean) msg.obj;
			if (res.success == 1) {
				// The selection map is cleared only after a successful upload; a failure keeps it,
				// so confirming again retries the same images.
				adapter.map.clear();
				setResult(TextUtils.equals(fromTag, "resumeuploadpic") ? 23 : 22);
				finish();
			} else {
				MentionUtil.showToast(ImageGridActivity.this, res.error);
			}
		}
	};
}
