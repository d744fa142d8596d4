/*
 * Shows the user's photo album as a multi-column grid, lets them add photos from a picker or the
 * camera, and lets them delete one with a long press. getData posts to the photo endpoint. Its
 * reply reaches handler on the main thread, which either binds a new DataAdapter over the returned
 * list or shows the empty prompt. A camera shot goes from onActivityResult to setPicToView to the
 * upload, and handlerPic reloads the album on success. A delete stores the row in currentPosition,
 * and handlerDel removes that row from uploadAlbumResp.list, the same list the adapter shows, so
 * the grid updates without a reload.
 */
package com.zenroro.xiaomei.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.huewu.pla.lib.MultiColumnListView;
import com.zenroro.xiaomei.R;
import dy.album.ChoosePicActivity;
import dy.bean.BaseBean;
import dy.bean.UploadAlbumItem;
import dy.bean.UploadAlbumResp;
import dy.bean.UploadImageInfo;
import dy.controller.CommonController;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.ScreenInfo;
import dy.util.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 我的相册
 * 
 */
public class MyPicFragment extends SuperFragment {
	private TextView tvTop;
	private ImageView ivBack;
	// 初次加载 默认显示
	private RelativeLayout rlDefault;
	private TextView tvDefaultMention;
	private BootstrapButton btnDefaultMention;
	// 已经上传
	private RelativeLayout rlUpload;
	// 显示照片
	private MultiColumnListView gvPic;
	/**
	 * Replaced on every successful load; the delete path reaches it only through rows it created,
	 * so it is set by then.
	 */
	private DataAdapter dataAdapter;
	/**
	 * Last successful album reply; its list backs dataAdapter, so removing from it shows up after
	 * notifyDataSetChanged.
	 */
	private UploadAlbumResp uploadAlbumResp;
	/**
	 * Row picked for deletion, written when the user confirms and read by handlerDel.
	 */
	private int currentPosition;
	/**
	 * Shared by every grid cell so all thumbnails use the same placeholder and caching.
	 */
	private DisplayImageOptions options;
	/**
	 * Counter for upload names: the first upload is named "10000" and the next "10001"; it starts
	 * over with each new fragment instance.
	 */
	private int imageName = 10000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// bottomList is looked up in the host activity; any exception here, such as calling a
		// method on a null lookup result, is printed and ignored so creation continues.
		try {
			activity.findViewById(R.id.bottomList).setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// One placeholder covers loading, an empty URL and failure; memory and disk caching spare
		// refetches when cells are rebound.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.background_mei)
				.showImageForEmptyUri(R.drawable.background_mei)
				.showImageOnFail(R.drawable.background_mei).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hidden again on each hide change, since RecruitFragment shows the same bar on its own
		// hide changes.
		activity.findViewById(R.id.bottomList).setVisibility(View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.my_pic_fragment, container, false);
		initView();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading waits until the activity exists, because the request uses the context and the
		// reply updates views built in onCreateView.
		getData();
	}

	private void initView() {
		ivBack = (ImageView) view.findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back pops the fragment back stack instead of finishing the activity.
				frgm.popBackStack();
			}
		});
		tvTop = (TextView) view.findViewById(R.id.tvTop);
		tvTop.setText("我的相册");
		rlDefault = (RelativeLayout) view.findViewById(R.id.rlDefault);
		tvDefaultMention = (TextView) view.findViewById(R.id.tvDefaultMention);
		btnDefaultMention = (BootstrapButton) view
				.findViewById(R.id.btnDefaultMention);
		tvDefaultMention.setText("赶紧上传照片吧");
		btnDefaultMention.setText("上传");
		btnDefaultMention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		rlUpload = (RelativeLayout) view.findViewById(R.id.rlUpload);
		gvPic = (MultiColumnListView) view.findViewById(R.id.list);
		// The upload button in the filled state opens the same chooser as the empty-state button.
		view.findViewById(R.id.btnUpload).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDialog();
					}
				});
	}

	private void getData() {
		// Posts the inherited request map; the reply is parsed into UploadAlbumResp and delivered
		// to handler.
		CommonController.getInstance().post("http://api.recruit.example/company/getCompanyPhoto", map,
				context, handler, UploadAlbumResp.class);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			uploadAlbumResp = (UploadAlbumResp) msg.obj;
			// Any value other than 1 shows the upload prompt instead of the grid.
			if (uploadAlbumResp.success == 1) {
				// A new adapter on each load means a reload after an upload replaces the whole
				// grid content.
				dataAdapter = new DataAdapter(context,
						R.layout.upload_album_list_item, uploadAlbumResp.list);
				gvPic.setAdapter(dataAdapter);
				rlUpload.setVisibility(View.VISIBLE);
				rlDefault.setVisibility(View.GONE);
			} else {
				rlUpload.setVisibility(View.GONE);
				rlDefault.setVisibility(View.VISIBLE);
			}
		}
	};

	private void showDialog() {
		View viewD = activity.getLayoutInflater().inflate(
				R.layout.photo_choose_dialog, null);
		final Dialog dialog = new Dialog(activity,
				R.style.transparentFrameWindowStylePhoto);
		dialog.setContentView(viewD, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the full display height pins the dialog to the bottom edge, so it reads as
		// a bottom sheet entering with the animation style.
		wl.y = activity.getWindowManager().getDefaultDisplay().getHeight();
		// 设置显示位置
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		viewD.findViewById(R.id.btnCancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
		viewD.findViewById(R.id.btnAlbum).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity,
								ChoosePicActivity.class);
						// Request code 20 has no case in onActivityResult; the picker's return
						// matters here only if it carries result code 21, which reloads the album.
						MyPicFragment.this.startActivityForResult(intent, 20);
						dialog.cancel();
					}
				});
		viewD.findViewById(R.id.btnCamera).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent openCameraIntent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes to one fixed file in external storage, so each shot
						// replaces the last; path keeps it for setPicToView.
						File file = new File(Environment
								.getExternalStorageDirectory(), "image.jpg");
						path = file.getPath();
						Uri imageUri = Uri.fromFile(file);
						openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
								imageUri);
						startActivityForResult(openCameraIntent, TAKE_PICTURE);
						dialog.cancel();
					}
				});
		// Applies the edited attributes before show so the first layout already uses the bottom
		// position and full width.
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only a successful camera return uploads; a cancelled shot leaves the album as it is.
		case TAKE_PICTURE:
			if (resultCode == Activity.RESULT_OK) {
				setPicToView();
			}
			break;
		default:
			break;
		}
		// Checked for every request code: result 21 reloads the album whichever activity returned
		// it.
		if (resultCode == 21) {
			getData();
		}
	}

	private String path = "";
	private static final int TAKE_PICTURE = 0;

	private void setPicToView() {
		List<UploadImageInfo> uploadImageInfos = new ArrayList<UploadImageInfo>();
		UploadImageInfo uploadImageInfo = new UploadImageInfo();
		// Builds a one-item batch named from the counter, then advances the counter so the next
		// shot gets a new name.
		uploadImageInfo.imageName = "" + imageName;
		uploadImageInfo.imagePath = path;
		uploadImageInfos.add(uploadImageInfo);
		imageName++;
		CommonController.getInstance().LiteHttp(
				"http://api.recruit.example/company/uploadCompanyPhoto", activity, handlerPic,
				uploadImageInfos, BaseBean.class);
	}

	// 上传照片
	private Handler handlerPic = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseBean result = (BaseBean) msg.obj;
			// On success the album is fetched again to show the new photo; otherwise the server's
			// error text is toasted.
			if (result.success == 1) {
				getData();
			} else {
				MentionUtil.showToast(activity, result.error);
			}
		}
	};

	/**
	 * Binds each album item to a square thumbnail with a long-press delete.
	 */
	class DataAdapter extends ArrayAdapter<UploadAlbumItem> {
		int resourceId;
		LayoutInflater inflater;

		public DataAdapter(Context context, int resourceId,
				List<UploadAlbumItem> objects) {
			super(context, resourceId, objects);
			this.resourceId = resourceId;
			inflater = activity.getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final UploadAlbumItem bean = getItem(position);
			// Reuses a recycled cell and inflates only when none is given.
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, parent, false);
			}
			final ImageView ivUploadPic = ViewHolder.get(convertView,
					R.id.ivUploadPic);
			imageLoader.displayImage(bean.image_url, ivUploadPic, options,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							// Three cells per row after a 3×10dp margin; for example, if 10dp is
							// 30 px on a 1080-px screen, width is (1080 − 90) / 3 = 330 px. A
							// failed load keeps the placeholder with a 35dp inset, so it shows as
							// a small icon inside the square.
							int margin = Common.dip2px(context, 10) * 3;
							int width = (ScreenInfo.getScreenInfo(
									(Activity) context).widthPixels - margin) / 3;
							RelativeLayout.LayoutParams sp_params = new RelativeLayout.LayoutParams(
									width, width);
							int padding = Common.dip2px(context, 35);
							int paddingTop = Common.dip2px(context, 35);
							ivUploadPic.setPadding(padding, paddingTop,
									padding, padding);
							ivUploadPic.setLayoutParams(sp_params);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							int margin = Common.dip2px(context, 10) * 3;
							int width = (ScreenInfo.getScreenInfo(
									(Activity) context).widthPixels - margin) / 3;
							RelativeLayout.LayoutParams sp_params = new RelativeLayout.LayoutParams(
									width, width);
							// A loaded photo gets only a 3dp inset, so it fills nearly the same
							// square.
							int padding = Common.dip2px(context, 3);
							ivUploadPic.setPadding(padding, padding, padding,
									padding);
							ivUploadPic.setLayoutParams(sp_params);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {

						}
					});
			ivUploadPic.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					new AlertDialog.Builder(context)
							.setTitle("确认删除?")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// position and bean were captured when the cell was
											// bound; the position is stored only on confirm so
											// handlerDel knows which row to drop.
											currentPosition = position;
											LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
											map.put("imageId", bean.image_id);
											CommonController
													.getInstance()
													.post("http://api.recruit.example/company/delCompanyPhoto",
															map,
															context,
															handlerDel,
															BaseBean.class);
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									}).show();
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});
			return convertView;
		}
	}

	// 删除
	private Handler handlerDel = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseBean baseBean = (BaseBean) msg.obj;
			if (baseBean.success == 1) {
				MentionUtil.showToast(context, "删除成功");
				// Removes the row from the list backing the adapter and then notifies it, so the
				// grid drops the row without a new request.
				uploadAlbumResp.list.remove(currentPosition);
				dataAdapter.notifyDataSetChanged();
			} else {
				MentionUtil.showToast(context, "删除失败，请稍后重试");
			}
		}
	};
}
