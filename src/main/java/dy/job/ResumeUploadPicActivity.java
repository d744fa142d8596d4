/*
 * Shows the user's resume life photos in a grid where they can add more through a picker and
 * delete the ones that are not protected. Opening the screen, or coming back from the picker,
 * posts a preview request. `loadHandler` then fills `photoList` from the reply, appends an empty
 * trailing entry that serves as the add tile, and binds a fresh `ResumePhotoAdapter`. The parity
 * of `editCount` switches between view mode and edit mode, and both the adapter and the click
 * handlers read it. A delete is confirmed in a dialog and posted to the server, and
 * `deleteHandler` removes the entry at `deletePosition` once the server reports success.
 */
package dy.job;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.album.ChoosePicActivity;
import dy.bean.BaseBean;
import dy.bean.MyResumePreviewInfoResp;
import dy.bean.ResumePhotoListItem;
import dy.controller.CommonController;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;
import dy.view.MyDialog;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class ResumeUploadPicActivity extends BaseActivity {

	private TextView titleView, rightView,finishView;

	private ImageView backView;

	private GridView picGrid;

	private MyResumePreviewInfoResp previewInfo;

	private ResumePhotoAdapter photoAdapter;

	/**
	 * After each load the last element is an empty `ResumePhotoListItem` with a null id, and the
	 * grid treats that last position as the add tile, so every position check subtracts one from
	 * the size.
	 */
	public List<ResumePhotoListItem> photoList = new ArrayList<ResumePhotoListItem>();

	private DisplayImageOptions companyLogoOptions;

	private DisplayImageOptions defaultBgOptions;

	// 编辑次数偶数为编辑,奇数为完成
	private int editCount;

	/**
	 * Set when the user confirms a delete and read by `deleteHandler` when the reply arrives; only
	 * one pending position is kept, so a second confirmation before the first reply overwrites it.
	 */
	private int deletePosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Both option sets show the same placeholder while loading, for an empty URI and on
		// failure, and cache results in memory and on disk.
		companyLogoOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.logo_default_company).showImageForEmptyUri(R.drawable.logo_default_company)
				.showImageOnFail(R.drawable.logo_default_company).cacheInMemory(true).cacheOnDisc(true).build();
		defaultBgOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_bg_400).showImageForEmptyUri(R.drawable.default_bg_400)
				.showImageOnFail(R.drawable.default_bg_400).cacheInMemory(true).cacheOnDisc(true).build();

		// Stores 0 under the preference key `image_count` each time the screen is created, before
		// the photos are fetched.
		SharedPreferenceUtil.putIntInfo(this, "image_count", 0);

		// The reply goes to `loadHandler`, which builds `photoList` and attaches the adapter.
		CommonController.getInstance().post("http://api.app.example/User/getResumePreviewInfoV3", map, this, loadHandler, MyResumePreviewInfoResp.class);
	}

	@Override
	public void loadViewLayout() {

		setContentView(R.layout.resume_upload_pic_activity);
	}

	@Override
	public void init() {

		titleView = (TextView) findViewById(R.id.tvTop);
		rightView = (TextView) findViewById(R.id.tvRight);
		titleView.setText("生活照");
		rightView.setText("编辑");
		rightView.setVisibility(View.VISIBLE);

		backView = (ImageView) findViewById(R.id.ivBack);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ResumeUploadPicActivity.this.finish();
			}
		});
		
		finishView = (TextView)findViewById(R.id.tvFinish);
		finishView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ResumeUploadPicActivity.this.finish();
			}
		});

		rightView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 仅剩添加按钮时不切换编辑状态
				if (photoList.size() != 1) {

					// The refresh only schedules a redraw, so `getView` runs after `editCount`
					// below has already changed and draws the new mode.
					photoAdapter.notifyDataSetChanged();
					editCount++;
					// Example: `editCount` starts at 0 and the label reads 编辑 (view mode); one tap
					// makes it 1, the label becomes 完成 and delete markers appear; a second tap
					// makes it 2 and returns to view mode.
					if (editCount % 2 == 0) {
						rightView.setText("编辑");
					} else {
						rightView.setText("完成");
					}
				}
			}
		});

		picGrid = (GridView) findViewById(R.id.gvPic);

		picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {

				// Only the trailing add tile reacts, and only in view mode; with three photos the
				// list size is 4, so position 3 opens the picker with `pic_count` 4.
				if (position == photoList.size() - 1) {
					if (editCount % 2 == 0) {
						
						Intent intent = new Intent(ResumeUploadPicActivity.this, ChoosePicActivity.class);
						intent.putExtra("from", "resumeuploadpic");
						intent.putExtra("pic_count", photoList.size());
						startActivityForResult(intent, 20);
					}
				}

			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Only result 22 for request 20 triggers a reload; the list is cleared first because
		// `loadHandler` appends to it and would otherwise duplicate every photo and the add tile.
		if (requestCode == 20 && resultCode == 22) {
			if (photoList != null)
				photoList.clear();

			CommonController.getInstance().post("http://api.app.example/User/getResumePreviewInfoV3", map, this, loadHandler, MyResumePreviewInfoResp.class);
		}
	}

	private Handler publishHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			BaseBean response = (BaseBean) msg.obj;
			if (response.success == 1) {

				MentionUtil.showToast(ResumeUploadPicActivity.this, "发表成功");
				setResult(23);
				finish();

			} else {
				MentionUtil.showToast(ResumeUploadPicActivity.this, response.error);
			}
		}
	};

	private Handler deleteHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			BaseBean response = (BaseBean) msg.obj;
			if (response.success == 1) {

				myDialog.dismiss();
				MentionUtil.showToast(ResumeUploadPicActivity.this, "删除成功");
				// The dialog is dismissed only on success; on failure it stays open behind the
				// error toast.
				photoList.remove(deletePosition);
				photoAdapter.notifyDataSetChanged();

			} else {
				MentionUtil.showToast(ResumeUploadPicActivity.this, response.error);
			}
		}
	};

	private Handler loadHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			previewInfo = (MyResumePreviewInfoResp) msg.obj;
			ResumePhotoListItem bean = new ResumePhotoListItem();
			// Null ids are rewritten to "0", which the adapter treats as the resume avatar that
			// cannot be deleted; both branches append the empty entry, so the add tile exists even
			// when loading fails.
			if (previewInfo.success == 1 && previewInfo.list != null && previewInfo.list.resumeInfo.photoList != null) {

				for (int i = 0; i < previewInfo.list.resumeInfo.photoList.size(); i++) {

					if(previewInfo.list.resumeInfo.photoList.get(i).id==null)
						previewInfo.list.resumeInfo.photoList.get(i).id ="0";
					photoList.add(previewInfo.list.resumeInfo.photoList.get(i));
				}
				photoList.add(bean);

			} else {
				
				photoList.add(bean);
				if(!TextUtils.isEmpty(previewInfo.error))
					MentionUtil.showToast(ResumeUploadPicActivity.this, previewInfo.error);
			}

			// A new adapter is created on each load, but it wraps the same `photoList` instance
			// that the click handlers and `deleteHandler` modify.
			photoAdapter = new ResumePhotoAdapter(ResumeUploadPicActivity.this, R.layout.preview_resume_pic_list_item, photoList);
			picGrid.setAdapter(photoAdapter);

		}
	};

	class ResumePhotoAdapter extends ArrayAdapter<ResumePhotoListItem> {

		LayoutInflater inflater;
		int layoutRes = 0;

		public ResumePhotoAdapter(Context context, int resource, List<ResumePhotoListItem> objects) {

			super(context, resource, objects);
			layoutRes = resource;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Inflates a row only when there is no recycled view to reuse.
			final ResumePhotoListItem bean = getItem(position);
			View view = null;
			if (convertView == null) {
				view = inflater.inflate(layoutRes, parent, false);
			} else {
				view = convertView;
			}

			ImageView pic = ViewHolder.get(view, R.id.ivPreviewResumeItem);
			ImageView isSelected = ViewHolder.get(view, R.id.isSelected);

			System.out.println("bean.id=" + bean.id);

			// The placeholder entry has a null id and shows the default logo as the add tile; an
			// id of "0" is non-empty, so the avatar still loads its image from `bean.content`.
			if (!TextUtils.isEmpty(bean.id)) {

				if ("http://api.app.example/".contains("api8"))
					imageLoader.displayImage(bean.content.replace("http://img", "http://img8"), pic, defaultBgOptions);
				else
					imageLoader.displayImage(bean.content, pic, defaultBgOptions);
			} else {
				pic.setImageResource(R.drawable.logo_default_company);
			}
			
			
			// In edit mode the delete marker is shown on every item except the trailing add tile
			// and the id "0" avatar.
			if (editCount % 2 == 0)
				isSelected.setVisibility(View.GONE);
			else {

				if (position != photoList.size() - 1) {
					if (TextUtils.equals(photoList.get(position).id, "0")) {
						isSelected.setVisibility(View.GONE);
					} else {
						isSelected.setVisibility(View.VISIBLE);
					}

				} else {
					isSelected.setVisibility(View.GONE);
				}

			}

			// A new listener is attached on every bind because recycled views would otherwise keep
			// the listener of an earlier position.
			isSelected.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (position == photoList.size()) {

						Intent intent = new Intent(ResumeUploadPicActivity.this, ChoosePicActivity.class);
						startActivityForResult(intent, 20);
						// 跳转到添加生活照
					} else {

						// 保护简历头像id=0
						if (TextUtils.equals(photoList.get(position).id, "0")) {
							Toast.makeText(ResumeUploadPicActivity.this, "该图片为简历头像不能删除", Toast.LENGTH_SHORT).show();
						} else {

							TextView msg = new TextView(ResumeUploadPicActivity.this);
							msg.setText("确认删除吗?");
							msg.setTextColor(getResources().getColor(com.peldavik.base.R.color.black));
							myDialog = new MyDialog(ResumeUploadPicActivity.this, "提示", "确认删除吗?",

							new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									// The position is saved for `deleteHandler`, and the item id
									// is put into the shared `map` that is sent as the delete
									// request's parameters.
									deletePosition = position;
									map.put("id", bean.id);
									CommonController.getInstance().post("http://api.app.example/User/delUserResumePhoto", map, ResumeUploadPicActivity.this, deleteHandler,
											BaseBean.class);
								}
							});
							myDialog.show();
						}
					}

				}
			});

			return view;

		}

	}

	/**
	 * Inserts the file into the media store under the title `image.jpg`, then broadcasts a media
	 * scan for its path; if the file is missing, the stack trace is printed and the broadcast is
	 * still sent.
	 */
	public static void saveImageToGallery(Context context, String filePath) {

		try {
			MediaStore.Images.Media.insertImage(context.getContentResolver(), filePath, "image.jpg", null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// 最后通知图库更新
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
	}

}
