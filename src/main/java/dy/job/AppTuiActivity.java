/*
 * Lists recommended apps page by page and lets the user download, install, launch or claim a
 * reward for each one, with each row's button driven by the item's t_install state. listHandler
 * appends each page through showApps, then recomputes every item's state from whether its package
 * is installed or its APK file exists. Button taps change an item's state and post AppEvent
 * messages on EventBus, and the onEvent handlers copy that state into appList and redraw. Download
 * progress arrives the same way, through DownloadUtils callbacks, with DownloadManager holding one
 * Downloader per URL.
 */
package dy.job;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import dy.bean.AppsItem;
import dy.bean.AppsResp;
import dy.bean.BaseBean;
import dy.controller.CommonController;
import dy.download.ApkUtils;
import dy.download.AppEvent;
import dy.download.DownloadManager;
import dy.download.DownloadUtils;
import dy.download.Downloader;
import dy.download.Globals;
import dy.util.Common;
import dy.util.CurrentBottomState_DY;
import dy.util.MentionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 *应用推荐
 *
 */
public class AppTuiActivity extends BaseActivity {

	public static final String TAG = "mrp";

    // 当前页的应用列表
	private List<AppsItem> apps;
    // 已加载的全部应用
	private List<AppsItem> appList;

	// 头部Title
	private TextView titleView, rightView;
	// 返回按钮
	private ImageView backButton;

	// 应用列表控件
	private ListView listView;

	/**
	 * Built in onCreate and used by GridAdapter for every icon it displays.
	 */
	private DisplayImageOptions displayOptions;
    // 当前页码
	private int pageIndex = 1;
    // 页总数
	private int pageCount = 0;
    // 是否正在请求下一页
	private boolean loadingMore = false;

	private Handler listHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			AppsResp response = (AppsResp) msg.obj;
			loadingMore = false;
			if (response.success == 1) {
				showApps(response);
				// Every loaded item is rechecked, not only the new page: 2 when the package is
				// installed, 3 when only the downloaded APK file exists, and 0 otherwise.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						for (int i = 0; i < appList.size(); i++) {
							if(ApkUtils.isInstalled(AppTuiActivity.this, appList.get(i).pkg)) {
								appList.get(i).t_install = 2;
							} else if (ApkUtils.getDownloadFile(appList.get(i)).exists()) {
								appList.get(i).t_install = 3;
							} else {
								appList.get(i).t_install = 0;
							}
						}
						gridAdapter.notifyDataSetChanged();
					}
				});
			} else {
				MentionUtil.showToast(AppTuiActivity.this, response.error + "");
			}
		}
	};

	/**
	 * Position of the row whose launch button was last tapped; downloadHandler sets that item's
	 * is_download to "1", which turns its 领奖 button back into 启动. The click handler sets it right
	 * after launchApp posts the request, and the reply is handled on the main thread only after
	 * the click handler returns.
	 */
	private int installIndex;
    private long lastUpdateTime = 0L;
	private Handler downloadHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			BaseBean resp = (BaseBean) msg.obj;
			if (resp.success == 1) {
				appList.get(installIndex).is_download = "1";
				gridAdapter.notifyDataSetChanged();
			} else {
				MentionUtil.showToast(AppTuiActivity.this, resp.error + "");
			}
		}
	};

	// 展示列表内容
	private void showApps(AppsResp response) {
		Log.i("aab", "addData");
		// Paging trace with pageCount 2: page 1 adds its apps plus an item with id -1, and
		// pageIndex becomes 2; page 2 removes that item and adds its apps, adds no placeholder
		// because 2 > 2 is false, and pageIndex becomes 3.
		if (apps == null) {
			apps = new ArrayList<AppsItem>();
		}
		if (appList == null) {
			appList = new ArrayList<AppsItem>();
		}
		// pageCount is latched from the first reply with a non-zero pageInfo.num; until then
		// nothing is appended.
		if (pageCount == 0) {
			if (response.pageInfo.num != 0)
				pageCount = response.pageInfo.pageCount;
		}
		// Clearing the previous page's list leaves appList intact, since addAll copied the
		// references into it.
		apps.clear();
		apps = response.list;
		
		// 新建视图、显示数据等功能的适配器
		if (gridAdapter == null) {
			gridAdapter = new GridAdapter(AppTuiActivity.this, R.layout.gridview_item, appList);
			listView.setAdapter(gridAdapter);
		}
		if (pageCount != 0) {
			if (pageIndex != 1) {
				// Removes the id -1 placeholder left at the end by the previous page; gridAdapter
				// wraps appList, so this also removes it from appList.
				gridAdapter.remove(gridAdapter.getItem(gridAdapter.getCount() - 1));
			}
			appList.addAll(apps);
			if (pageCount > pageIndex) {
				// 末尾的加载项，id 为 -1
				AppsItem bean = new AppsItem();
				bean.id = -1;
				appList.add(bean);
			}
			pageIndex++;
			gridAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Requests the page in pageIndex; group_id is fixed, and page_id is overwritten in map on
	 * every call.
	 */
	private void loadApps() {
		map.put("group_id", "14");
		map.put("page_id", pageIndex + "");
		CommonController.getInstance().post("http://api.recruit.example/User/getRecommendedAppsDX", map,
                AppTuiActivity.this, listHandler, AppsResp.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		CurrentBottomState_DY.changeBottomButtonsState_DY(this, 2);
		
		// Registered here and unregistered in onDestroy, so AppEvent messages reach this screen
		// only while it exists.
		EventBus.getDefault().register(this);
		// Globals and DownloadManager are initialised before loadApps and before any button can
		// start a download.
		Globals.init(AppTuiActivity.this);
		DownloadManager.init();

		// 显示图片的配置(图片形状)
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_bg_400)
				.showImageForEmptyUri(R.drawable.default_bg_400)
				.showImageOnFail(R.drawable.default_bg_400)
				.cacheInMemory(true).cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(Common.dip2px(AppTuiActivity.this,12))).build();
		loadApps();
	}

	@Subscribe
	public void onEvent(final AppEvent.OnApkStartEvent event) {
		Log.d(TAG, "onEvent:OnApkStartEvent:" + event.getItem().toString());
		refreshList();
	}

	/**
	 * Subscribers run on the posting thread by default, and download callbacks may post from
	 * another thread, so the redraw is sent to the UI thread.
	 */
	private void refreshList() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				gridAdapter.notifyDataSetChanged();
			}
		});
	}

	@Subscribe
	public void onEvent(final AppEvent.OnPkgAddedEvent event) {
		Log.d(TAG, "onEvent:OnPkgAddedEvent:" + event.getPkg());
		// Only the first item whose pkg matches the added package is marked installed; the loop
		// stops there.
		for (AppsItem i : appList) {
			Log.d(TAG, i.pkg + ":" + event.getPkg());
			if (i.pkg.equals(event.getPkg())) {
				i.progress = 0;
				i.t_install = 2;
				break;
			}
		}
		refreshList();
	}

	@Subscribe
	public void onEvent(final AppEvent.OnDownloadStartEvent event) {
		Log.d(TAG, "onEvent:OnDownloadStartEvent:" + event.getItem().toString());
		updateItemState(event.getItem());
		refreshList();
	}

	@Subscribe
	public void onEvent(final AppEvent.OnPkgRemovedEvent event) {
		// A removal can change several items, so every item's state is recomputed with the same
		// checks used after a page load.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				for (int i = 0; i < appList.size(); i++) {
					if(ApkUtils.isInstalled(AppTuiActivity.this, appList.get(i).pkg)) {
						appList.get(i).t_install = 2;
					} else if (ApkUtils.getDownloadFile(appList.get(i)).exists()) {
						appList.get(i).t_install = 3;
					} else {
						appList.get(i).t_install = 0;
					}
				}
				gridAdapter.notifyDataSetChanged();
			}
		});
	}

	@Subscribe
	public void onEvent(final AppEvent.OnDownloadingEvent event) {
		updateItemState(event.getItem());
		Log.d(TAG, "onEvent:OnDownloadingEvent:" + event.getItem().toString());
		refreshList();
	}

	@Subscribe
	public void onEvent(final AppEvent.OnDownloadFinishEvent event) {
		Log.d(TAG, "onEvent:OnDownloadFinishEvent:" + event.getItem().toString());
		updateItemState(event.getItem());
		refreshList();
	}

	@Subscribe
	public void onEvent(final AppEvent.OnDownloadCancelEvent event) {
		Log.d(TAG, "MarketActivity:onEvent:OnDownloadCancelEvent:" + event.getItem().toString());
		updateItemState(event.getItem());
		refreshList();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

    /**
     * 更新应用状态信息
     * */
    private void updateItemState(AppsItem item) {
        // Matches by url rather than by object, so the event item's progress and t_install are
        // copied onto the list entry with the same download URL; only the first match is changed.
        for (AppsItem i : appList) {
			if (i.url.equals(item.url)) {
                i.progress = item.progress;
                System.out.println("i.progress " + i + " " + i.progress);
                i.t_install = item.t_install;
				break;
			}
		}
	}

	GridAdapter gridAdapter;

	/**
	 * Draws one row per AppsItem in appList; an item with id -1 is the placeholder that loads the
	 * next page.
	 */
	public class GridAdapter extends ArrayAdapter<AppsItem> {
		protected static final String TAG = "mrp";

		int layoutRes;
		LayoutInflater inflater;
		Activity context;
		private final int columns = 2;

		public GridAdapter(Context context, int resource, List<AppsItem> items) {
			super(context, resource, items);
			layoutRes = resource;
			// The constructor casts context to Activity, so it must be given an Activity; the
			// context field always holds AppTuiActivity.this, which is used for launching and
			// downloads.
			inflater = ((Activity) context).getLayoutInflater();
			this.context = AppTuiActivity.this;
		}

		/**
		 * apk item维护类
		 */
		final class AppItemHolder {
			TextView titleView;
			TextView descView;
			TextView sizeView;
			TextView downloadCountView;
			ImageView iconView;
			Button actionButton;
			ProgressBar progressBar;
			ImageView downloadIcon;
			ImageView star1,star2,star3,star4,star5;
		}

		//  自己将每个节点头部的布局渲染成一个View(AppItemHolder)，获得他们的引用，为AppItemHolder的不同状态赋值
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final AppsItem item = getItem(position);
			Log.d(TAG, "getView:" + item);
			View view = null;
			AppItemHolder holder;
			// Rows are recycled: a reused view already carries its AppItemHolder as its tag, while
			// a new view has its children looked up once and stored.
			if (convertView != null) {
				view = convertView;
				holder = (AppItemHolder) view.getTag();
			} else {
				view = inflater.inflate(layoutRes, parent, false);
				holder = new AppItemHolder();
				view.setTag(holder);
				holder.iconView = (ImageView) view.findViewById(R.id.itemImage_icon);
				holder.star1 = (ImageView) view.findViewById(R.id.ivStar1);
				holder.star2 = (ImageView) view.findViewById(R.id.ivStar2);
				holder.star3 = (ImageView) view.findViewById(R.id.ivStar3);
				holder.star4 = (ImageView) view.findViewById(R.id.ivStar4);
				holder.star5 = (ImageView) view.findViewById(R.id.ivStar5);
				holder.titleView = (TextView) view.findViewById(R.id.app_name);
				holder.downloadCountView = (TextView) view.findViewById(R.id.tvDownloadCount);
				holder.actionButton = (Button) view.findViewById(R.id.btns);
				holder.sizeView = (TextView) view.findViewById(R.id.tvAppSize);
				holder.descView = (TextView) view.findViewById(R.id.des);
				holder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
				holder.downloadIcon = (ImageView) view.findViewById(R.id.down);
				holder.descView.setMaxLines(2);
			}
			// The placeholder row requests the next page the first time it is drawn; loadingMore
			// blocks repeat requests until listHandler clears it, and the row returns early with
			// its content hidden.
			if (item.id == -1) {
				if (!loadingMore) {
					loadingMore = true;
					loadApps();
				}
				view.findViewById(R.id.llShowContent).setVisibility(View.GONE);
				view.findViewById(R.id.llBottomloading).setVisibility(
                        View.VISIBLE);
				return view;
			}


			view.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
			view.findViewById(R.id.llBottomloading).setVisibility(View.GONE);

            // A bonus of exactly "0.00" shows the plain title; any other value is appended, so a
            // bonus of "1.50" gives the title followed by (奖 1.50 元).
            if (TextUtils.equals("0.00",item.bonus)) {
                holder.titleView.setText(item.title);

            } else {
                holder.titleView.setText(item.title + "(奖 "+item.bonus+" 元)");
            }

			holder.sizeView.setText("( " + item.size + " )");
			// The description is reset for every state here, because state 1 below overwrites it
			// with the percentage on a row that may be recycled.
			holder.descView.setText(item.des);
			holder.downloadCountView.setText(item.download_count + "人下载");
            imageLoader.displayImage(item.icon, holder.iconView,
					AppTuiActivity.this.displayOptions);


            // A db_star value from "1" to "5" lights that many stars, counting from the left.
            if (TextUtils.equals("1",item.db_star)) {
                holder.star1.setImageResource(R.drawable.icon_star_press);
                holder.star2.setImageResource(R.drawable.icon_star);
                holder.star3.setImageResource(R.drawable.icon_star);
                holder.star4.setImageResource(R.drawable.icon_star);
                holder.star5.setImageResource(R.drawable.icon_star);
            } else if  (TextUtils.equals("2",item.db_star)) {
                holder.star1.setImageResource(R.drawable.icon_star_press);
                holder.star2.setImageResource(R.drawable.icon_star_press);
                holder.star3.setImageResource(R.drawable.icon_star);
                holder.star4.setImageResource(R.drawable.icon_star);
                holder.star5.setImageResource(R.drawable.icon_star);
            } else if  (TextUtils.equals("3",item.db_star)) {
                holder.star1.setImageResource(R.drawable.icon_star_press);
                holder.star2.setImageResource(R.drawable.icon_star_press);
                holder.star3.setImageResource(R.drawable.icon_star_press);
                holder.star4.setImageResource(R.drawable.icon_star);
                holder.star5.setImageResource(R.drawable.icon_star);
            } else if  (TextUtils.equals("4",item.db_star)) {
                holder.star1.setImageResource(R.drawable.icon_star_press);
                holder.star2.setImageResource(R.drawable.icon_star_press);
                holder.star3.setImageResource(R.drawable.icon_star_press);
                holder.star4.setImageResource(R.drawable.icon_star_press);
                holder.star5.setImageResource(R.drawable.icon_star);
            } else if  (TextUtils.equals("5",item.db_star)) {
                holder.star1.setImageResource(R.drawable.icon_star_press);
                holder.star2.setImageResource(R.drawable.icon_star_press);
                holder.star3.setImageResource(R.drawable.icon_star_press);
                holder.star4.setImageResource(R.drawable.icon_star_press);
                holder.star5.setImageResource(R.drawable.icon_star_press);
            }

			// t_install values: 0 not downloaded, 1 downloading, 2 installed, 3 downloaded but not
			// installed, 4 download cancelled; 4 is drawn the same as 0.
			switch (item.t_install) {
				case 0:
					// 未安装
					holder.downloadIcon.setVisibility(View.VISIBLE);
					holder.progressBar.setVisibility(View.GONE);
					holder.descView.setVisibility(View.VISIBLE);
					holder.descView.setTextColor(Color.parseColor("#999999"));
					holder.actionButton.setText("下载");
					holder.actionButton.setBackgroundResource(R.drawable.pick_button_background);
					break;
				case 3:
					// 点击项为未安装 已下载
					holder.downloadIcon.setVisibility(View.GONE);
					holder.progressBar.setVisibility(View.GONE);
					holder.descView.setVisibility(View.VISIBLE);
					holder.descView.setTextColor(Color.parseColor("#999999"));
					holder.actionButton.setText("安装");
					holder.actionButton.setBackgroundResource(R.drawable.blue_button_background);
					break;
				case 4:
					holder.downloadIcon.setVisibility(View.VISIBLE);
					holder.progressBar.setVisibility(View.GONE);
					holder.descView.setVisibility(View.VISIBLE);
					holder.descView.setTextColor(Color.parseColor("#999999"));
					holder.actionButton.setText("下载");
					holder.actionButton.setBackgroundResource(R.drawable.pick_button_background);
					break;
				case 1:
					// 点击项为未下载 正下载
					holder.downloadIcon.setVisibility(View.GONE);
					// The progress value is also shown as text, so 45 appears as 45%.
					holder.progressBar.setProgress(item.progress);
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.descView.setVisibility(View.VISIBLE);
					holder.descView.setText(item.progress + "%");
					holder.descView.setTextColor(Color.RED);
					holder.actionButton.setText("取消");
					holder.actionButton.setBackgroundResource(R.drawable.pick_button_background);
					break;
				case 2:
					// 点击项为已安装
					holder.downloadIcon.setVisibility(View.GONE);
					holder.progressBar.setVisibility(View.GONE);
					holder.descView.setVisibility(View.VISIBLE);
					holder.descView.setTextColor(Color.parseColor("#999999"));
					// The reward is offered only while the launch has not been reported
					// (is_download "0") and the app carries a bonus other than "0.00"; otherwise
					// the button simply launches the app.
					if (TextUtils.equals("0",item.is_download) && (!TextUtils.equals("0.00", item.bonus))) {
						holder.actionButton.setText("领奖");
					} else {
						holder.actionButton.setText("启动");
					}
					holder.actionButton.setBackgroundResource(R.drawable.blue_button_background);
					break;
				default:
					break;
			}

			holder.actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tap is dispatched on t_install at the moment of the click, not at the
					// moment the row was drawn, so a state change made since the last redraw is
					// respected.
					switch (item.t_install) {
						case 0:
						case 4:
							startDownload(item);
							break;
						case 3:
							installApp(item);
							break;
						case 1:
							cancelDownload(item);
							break;
						case 2:
							launchApp(item);
                            AppTuiActivity.this.installIndex=position;
							break;
						default:
							break;
					}
				}
			});
			return view;
		}

		/**
		 * Reports the launch to the server only while is_download is "0"; on success
		 * downloadHandler sets it to "1", so later launches skip the report.
		 */
		private void launchApp(AppsItem item) {
			if (TextUtils.equals("0",item.is_download)) {
				map.put("app_id", item.id + "");
				CommonController.getInstance().post("http://api.recruit.example/User/downloadEarnMoney", map,
						AppTuiActivity.this, downloadHandler, BaseBean.class);
			}
			item.t_install = 2;
			item.progress = 0;

			ApkUtils.runPackge(context, item.pkg);
			EventBus.getDefault().post(new AppEvent.OnApkStartEvent(item));
		}

		/**
		 * The item is marked as downloading and the start event is posted before DownloadManager
		 * is checked, so a second tap on a URL that is already downloading only refreshes the row
		 * and starts nothing new.
		 */
		private void startDownload(final AppsItem item) {
			item.t_install = 1;
			item.progress = 0;
			EventBus.getDefault().post(new AppEvent.OnDownloadStartEvent(item));
			final File file = ApkUtils.getDownloadFile(item);
            System.out.println("url = " + item.url);
            if (DownloadManager.exist(item.url)) {
				return;
			}
			final Downloader d = DownloadUtils.start(context, file, item.url, new DownloadUtils.DownloadListener() {
				private long lastProgressTime;

				@Override
				public void onStart(final int len) {
					Log.d(TAG, "Downloader:onStart:" + len);
				}

				@Override
				public void onProgress(final int total, final float progress) {
					// Progress is throttled to one update per 300 ms; lastProgressTime starts at
					// 0, so the first callback always passes. A cancelled item (state 4) ignores
					// late callbacks, which would otherwise flip it back to downloading.
					if (item.t_install != 4 && System.currentTimeMillis() - lastProgressTime > 300) {
						Log.d(TAG, "Downloader:onProgress:" + progress);
						item.t_install = 1;
						item.progress = (int) progress;
						lastProgressTime = System.currentTimeMillis();
						EventBus.getDefault().post(new AppEvent.OnDownloadingEvent(item));
					}
				}

				@Override
				public void onFinish() {
					Log.d(TAG, "Downloader:onFinish");
					// On completion the downloader is dropped from DownloadManager so the URL can
					// be downloaded again, and the installer is started straight away.
					item.t_install = 3;
					item.progress = 100;
					EventBus.getDefault().post(new AppEvent.OnDownloadFinishEvent(item));
					DownloadManager.remove(item.url);
					installApp(item);
				}

				@Override
				public void onCancel() {
					Log.d(TAG, "Downloader:onCancel");
					// Deleting the partial APK keeps the file-existence check from reporting this
					// item as downloaded (3) after the next page load.
					file.delete();
				}
			});
			// Registered by URL after start returns; DownloadManager.exist checks this entry on
			// the next tap.
			DownloadManager.add(item.url, d);
		}

		/**
		 * State 4 is set before the downloader is cancelled, so onProgress callbacks still in
		 * flight are ignored.
		 */
		private void cancelDownload(final AppsItem item) {
			item.t_install = 4;
			item.progress = 0;
			EventBus.getDefault().post(new AppEvent.OnDownloadCancelEvent(item));
			DownloadManager.getDownloader(item.url).cancel();
			DownloadManager.remove(item.url);
		}
	}

	/**
	 * Shared by the install button and the download finish callback; state 3 and progress 100 are
	 * set before the install event is posted, so subscribers see the downloaded state.
	 */
	private void installApp(AppsItem item) {
		item.t_install = 3;
		item.progress = 100;

		EventBus.getDefault().post(new AppEvent.OnApkInstallEvent(item));
		ApkUtils.install(getApplicationContext(), ApkUtils.getDownloadFile(item));
	}

	@Override
	public void init() {
		titleView = (TextView) findViewById(R.id.tvTop);
		rightView = (TextView) findViewById(R.id.tvRight);
		titleView.setText("推荐应用");
		rightView.setText("管理");
		listView = (ListView) findViewById(R.id.lv);
		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		rightView.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AppTuiActivity.this,
						FileexActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.fragment_apptui);
	}
}
