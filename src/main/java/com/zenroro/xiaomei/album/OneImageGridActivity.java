/*
 * Shows a grid of images passed in by the launching intent and uploads the one the user taps. A
 * tap stores the image's path and sends it, with the photo name from the intent, as a one-item
 * upload list through the shared controller. The reply arrives on handlerPic. A reply with success
 * 1 returns result code 21 with the local path and the server's data string, then finishes. Any
 * other reply only shows its error text.
 */
package com.zenroro.xiaomei.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenroro.xiaomei.R;
import dy.bean.BaseBean;
import dy.bean.UploadImageInfo;
import dy.controller.CommonController;
import dy.util.MentionUtil;

import java.util.ArrayList;
import java.util.List;
import dy.album.AlbumHelper;
import dy.album.ImageItem;
import dy.album.PostTopicImageGridAdapter;

/**
 * 新建职位时选择一张图片上传
 * 
 */
public class OneImageGridActivity extends Activity {
	AlbumHelper helper;
	List<ImageItem> dataList;
	GridView gridView;
	PostTopicImageGridAdapter adapter;// 自定义的适配器
	private ImageView ivBack;
	private String photoName;
	private String photoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_image_grid_activity);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		// The caller must put a serializable image list under extra_image_list; the list goes
		// as-is to both the adapter and the click handler.
		dataList = (List<ImageItem>) getIntent().getSerializableExtra(
				"extra_image_list");

		// Name attached to the upload; it stays null if the caller left it out.
		photoName = getIntent().getStringExtra("photoName");
		initView();
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new PostTopicImageGridAdapter(OneImageGridActivity.this, dataList);
		gridView.setAdapter(adapter);
		// Empties the adapter's map at setup; it is emptied again after a successful upload.
		adapter.map.clear();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				// Kept in a field because the handler hands it back later; a second tap before the
				// reply overwrites it.
				photoPath = dataList.get(position).imagePath;
				List<UploadImageInfo> uploadImageInfos = new ArrayList<>();
				UploadImageInfo uploadImageInfo = new UploadImageInfo();
				uploadImageInfo.imageName = photoName;
				uploadImageInfo.imagePath = dataList.get(position).imagePath;
				uploadImageInfos.add(uploadImageInfo);
				CommonController.getInstance().LiteHttp("http://api.jobs.example/company/addJobPhoto", OneImageGridActivity.this, handlerPic, uploadImageInfos, BaseBean.class);
			}

		});
	}

	/**
	 * 相册上传图片回调
	 */
	private Handler handlerPic = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseBean result = (BaseBean) msg.obj;
			// Only success equal to 1 counts as success; the cast expects the controller to post
			// the parsed bean as msg.obj.
			if (result.success == 1) {
				MentionUtil.showToast(OneImageGridActivity.this, "\u6d93\u5a41\u7d36\u93b4\u612c\u59db");
				adapter.map.clear();
				Intent intent = new Intent();
				intent.putExtra("photoPath", photoPath);
				intent.putExtra("photo_path_service", result.data);
				// Returns result code 21 with the local path and the server's data field.
				setResult(21, intent);
				finish();
			} else {
				MentionUtil.showToast(OneImageGridActivity.this, result.error);
			}
		}
	};
}
