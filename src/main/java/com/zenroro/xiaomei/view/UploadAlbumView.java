/*
 * Shows the company's uploaded photos in a list whose cells are sized for two columns, fetched
 * from a server, and lets the user delete a photo with a long press. getview inflates the layout,
 * finds the widgets and posts the fetch request. The reply reaches handler, which either binds
 * DataAdapter to the returned list or shows the mention text. Confirming a delete stores the row
 * position in currentPosition and posts a request whose reply reaches handlerDel. On success
 * handlerDel removes that row from the same list, so a delete depends on handler having set
 * uploadAlbumResp and dataAdapter first.
 */
package com.zenroro.xiaomei.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huewu.pla.lib.MultiColumnListView;
import com.zenroro.xiaomei.R;
import dy.bean.BaseBean;
import dy.bean.UploadAlbumItem;
import dy.bean.UploadAlbumResp;
import dy.controller.CommonController;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.ScreenInfo;
import dy.util.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.LinkedHashMap;
import java.util.List;
import dy.view.MyDialog;

public class UploadAlbumView {
	private Context _context;
	protected MyDialog myDialog;
	private TextView tvMention;
	private MultiColumnListView gvPic;
	private UploadAlbumResp uploadAlbumResp;

	private List<UploadAlbumItem> recipeItems;
	private DataAdapter dataAdapter;
	private int pageIndex = 1;
	private List<UploadAlbumItem> allRecipeItems;
	private int pageSumNew = 0;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private int currentPosition;

	/**
	 * One drawable serves as the placeholder while loading, for an empty URI and on failure, and
	 * images are cached both in memory and on disk.
	 */
	public UploadAlbumView(Context context) {
		this._context = context;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_dz)
				.showImageForEmptyUri(R.drawable.ic_dz)
				.showImageOnFail(R.drawable.ic_dz).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	/**
	 * The context must be an Activity because the inflater is taken through a cast. initView runs
	 * before getData so the widgets are set before any reply can reach handler.
	 */
	public View getview() {
		View view = ((Activity) _context).getLayoutInflater().inflate(
				R.layout.upload_albun_view, null);
		initView(view);
		getData();
		return view;
	}

	private void initView(View view) {
		tvMention = (TextView) view.findViewById(R.id.tvMention);
		gvPic = (MultiColumnListView) view.findViewById(R.id.list);
	}

	/**
	 * The map is sent with no parameters, and the reply is parsed as UploadAlbumResp and delivered
	 * to handler.
	 */
	private void getData() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

		CommonController.getInstance().post(
				"https://api.app-host.example/company/getCompanyPhoto", map, _context,
				handler, UploadAlbumResp.class);

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			uploadAlbumResp = (UploadAlbumResp) msg.obj;
			// The adapter wraps uploadAlbumResp.list directly rather than a copy, which is what
			// lets handlerDel remove a row by editing that list.
			if (uploadAlbumResp.success == 1) {
				dataAdapter = new DataAdapter(_context,
						R.layout.upload_album_list_item, uploadAlbumResp.list);
				gvPic.setAdapter(dataAdapter);
				tvMention.setVisibility(View.GONE);
			} else {
				tvMention.setVisibility(View.VISIBLE);
				MentionUtil.showToast(_context, "您还没有上传照片");
			}
		}
	};
	/**
	 * currentPosition is set by the dialog's confirm click just before the delete request is
	 * posted. Because ArrayAdapter holds the same list, removing the entry and calling
	 * notifyDataSetChanged is enough to redraw without it.
	 */
	private Handler handlerDel = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseBean baseBean = (BaseBean) msg.obj;
			if (baseBean.success == 1) {
				MentionUtil.showToast(_context, "删除成功");
				uploadAlbumResp.list.remove(currentPosition);

				dataAdapter.notifyDataSetChanged();
			} else {
				MentionUtil.showToast(_context, "删除失败，请稍后重试");
			}
		}
	};

	class DataAdapter extends ArrayAdapter<UploadAlbumItem> {
		int resourceId;
		LayoutInflater inflater;

		public DataAdapter(Context context, int resourceId,
				List<UploadAlbumItem> objects) {
			super(context, resourceId, objects);
			this.resourceId = resourceId;
			inflater = ((Activity) _context).getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final UploadAlbumItem bean = getItem(position);
			// A recycled row is reused as is and only inflated when none is offered.
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, parent, false);
			}

			final ImageView ivRecipe = ViewHolder.get(convertView,
					R.id.ivUploadPic);
			imageLoader.displayImage(bean.image_url, ivRecipe, options,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String arg0, View arg1) {

						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {

							// Three 10dp gaps are subtracted from the screen width and the rest is
							// halved into a square side. For example, with a width of 1080 px and
							// 20 px per gap, that is (1080 - 60) / 2 = 510 px.
							int magin = Common.dip2px(_context, 10f) * 3;
							@SuppressWarnings("deprecation")
							final int sp_height = ((ScreenInfo
									.getScreenInfo(((Activity) _context))).widthPixels - magin) / 2;

							LinearLayout.LayoutParams sp_params = new LinearLayout.LayoutParams(
									sp_height, sp_height);
							sp_params.leftMargin = 5;
							sp_params.rightMargin = 5;
							sp_params.topMargin = 10;
							sp_params.bottomMargin = 10;
							ivRecipe.setLayoutParams(sp_params);
						}

						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap arg2) {
							// The same square sizing is applied on success as on failure, so a
							// cell keeps one size whether its image loads or not.
							int magin = Common.dip2px(_context, 10f) * 3;
							@SuppressWarnings("deprecation")
							final int sp_height = ((ScreenInfo
									.getScreenInfo(((Activity) _context))).widthPixels - magin) / 2;

							LinearLayout.LayoutParams sp_params = new LinearLayout.LayoutParams(
									sp_height, sp_height);
							sp_params.leftMargin = 5;
							sp_params.rightMargin = 5;
							sp_params.topMargin = 10;
							sp_params.bottomMargin = 10;
							ivRecipe.setLayoutParams(sp_params);
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {

						}
					});

			// Returning false reports the long press as not consumed, so the dialog is shown
			// without claiming the event.
			ivRecipe.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					String message = "确认删除?";
					TextView textView = new TextView(_context);
					textView.setText(message);
					textView.setTextColor(R.color.black);
					myDialog = new MyDialog(_context, "提示", message,
							new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									// position is captured by the final parameter of getView and
									// stored before posting, so the reply removes the row that was
									// pressed.
									currentPosition = position;

									LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
									map.put("imageId", bean.image_id);
									CommonController.getInstance().post(
											"https://api.app-host.example/company/delCompanyPhoto", map, _context,
											handlerDel, BaseBean.class);
									myDialog.dismiss();
								}
							});
					myDialog.show();
					return false;
				}
			});

			return convertView;
		}
	}


}
