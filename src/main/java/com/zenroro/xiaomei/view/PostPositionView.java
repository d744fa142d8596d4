/*
 * Builds the screen that lists a company's published positions. getview inflates the layout, wires
 * the buttons and posts a list request through CommonController, whose reply arrives on handler.
 * handler stores the publish list, and getData either fills the ListView through DataAdapter or
 * shows the empty-state panel. refreshView repeats the same request and reuses the same handler
 * and views, so getview must have run first, because getData touches views that initView assigns.
 * Each row shows the title, headcount, salary, post age, benefit icons and resume count, and opens
 * a detail screen when tapped.
 */
package com.zenroro.xiaomei.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.LoginNewActivity;
import com.zenroro.xiaomei.R;
import com.zenroro.xiaomei.SelectPositionActivity;
import com.zenroro.xiaomei.SimpleReruitActivity;
import dy.bean.AllPositionResp;
import dy.bean.PositionItem;
import dy.bean.PublishList;
import dy.controller.CommonController;
import com.zenroro.xiaomei.util.DealMinMaxUtil;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;
import dy.util.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;
import java.util.List;

public class PostPositionView {
	private ListView lvPulbishPosition;
	private RelativeLayout rlBottomePost;
	private PublishList publish;
	private DataAdapter dataAdapter;
	/**
	 * Must be an Activity: getview, both click handlers and DataAdapter cast it to one.
	 */
	private Context _context;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader = ImageLoader.getInstance();
	private RelativeLayout rlDefault;
	private TextView tvDefaultMention;
	private BootstrapButton btnDefaultMention;
	/**
	 * Sent as the request parameters; this class puts no entries into it, so both requests go out
	 * with an empty map.
	 */
	LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

	public PostPositionView(Context context) {
		this._context = context;

	}

	/**
	 * Each call inflates a fresh view and rebinds every field, so later replies update only the
	 * most recently returned view.
	 */
	public View getview() {
		View view = ((Activity) _context).getLayoutInflater().inflate(
				R.layout.view_publish_postion, null);
		initView(view);
		// The reply comes back later through handler, so the view is returned blank and filled in
		// when the data arrives.
		CommonController.getInstance().post("http://api.jobboard.example/company/getPublishJobList",
				map, _context, handler, AllPositionResp.class);
		return view;
	}

	private void initView(View view) {
		lvPulbishPosition = (ListView) view.findViewById(R.id.lvPulbishPosition);
		rlBottomePost = (RelativeLayout) view.findViewById(R.id.rlBottomePost);
		rlDefault = (RelativeLayout) view.findViewById(R.id.rlDefault);
		tvDefaultMention = (TextView) view.findViewById(R.id.tvDefaultMention);
		tvDefaultMention.setText("暂时没有招聘");
		btnDefaultMention = (BootstrapButton) view.findViewById(R.id.btnDefaultMention);
		btnDefaultMention.setText("发布一个新职位");
		btnDefaultMention.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logged-in users go to position selection with request code 20. Everyone else is
				// sent to login, which is started without asking for a result.
				if (SharedPreferenceUtil.isLogin(_context)) {
					Intent intent = new Intent(_context, SelectPositionActivity.class);
					((Activity) _context).startActivityForResult(intent, 20);
				} else {
					Intent intent = new Intent(_context, LoginNewActivity.class);
					((Activity) _context).startActivity(intent);
				}
			}
		});
		// No login check here; getData makes this bar visible only when the list has at least one
		// position.
		view.findViewById(R.id.btnBottomPost).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(_context, SelectPositionActivity.class);
				((Activity) _context).startActivityForResult(intent, 20);
			}
		});
	}
	
	/**
	 * The reply is expected in msg.obj as an AllPositionResp. A null reply, a missing list or
	 * publish, or any exception, including a failed cast, leaves the views as they were, so a
	 * failed refresh keeps the previous list on screen.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				AllPositionResp allPositionResp = (AllPositionResp) msg.obj;
				if (allPositionResp != null && allPositionResp.list != null && allPositionResp.list.publish != null) {
					publish = allPositionResp.list.publish;
					getData();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private void getData() {
		// A null or empty list hides both the list and the bottom bar and shows the default panel
		// with its post button.
		if (publish.list !=null && publish.list.size()>0) {
			rlBottomePost.setVisibility(View.VISIBLE);
			lvPulbishPosition.setVisibility(View.VISIBLE);
			rlDefault.setVisibility(View.GONE);
			// A new adapter is built on every reply instead of updating the old one, so each
			// refresh fully replaces the rows.
			dataAdapter = new DataAdapter(_context, R.layout.publish_position_list_item, publish.list);
			lvPulbishPosition.setAdapter(dataAdapter);
		} else {
			rlBottomePost.setVisibility(View.GONE);
			lvPulbishPosition.setVisibility(View.GONE);
			rlDefault.setVisibility(View.VISIBLE);
		}
	}
	
	public void refreshView() {
		CommonController.getInstance().post("http://api.jobboard.example/company/getPublishJobList",
				map, _context, handler, AllPositionResp.class);
	}
	
	class DataAdapter extends ArrayAdapter<PositionItem> {

		int resourceId;
		LayoutInflater inflater;

		public DataAdapter(Context context, int resource, List<PositionItem> objects) {
			super(context, resource, objects);
			resourceId = resource;
			inflater = ((Activity) _context).getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final PositionItem bean = getItem(position);

			// Recycled rows are reused, so the fields set below overwrite whatever the row showed
			// before.
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, parent, false);
			}
			TextView tvTitile = ViewHolder.get(convertView, R.id.tvPositionName);
			TextView tvNum = ViewHolder.get(convertView, R.id.tvNum);
			TextView tvHeadCount = ViewHolder.get(convertView, R.id.tvHeadCount);
			TextView tvSalary = ViewHolder.get(convertView, R.id.tvSalary);
			TextView tvPostDate = ViewHolder.get(convertView, R.id.tvPostDate);
			ImageView ivPositionPhoto = ViewHolder.get(convertView, R.id.ivPositionPhoto);
			// Resets the photo before the async load starts, so a recycled row does not flash the
			// previous position's logo.
			ivPositionPhoto.setImageResource(R.drawable.default_job_photo);
			
			ImageView ivBonus = ViewHolder.get(convertView, R.id.ivBonus);
			ImageView ivDoubleRest = ViewHolder.get(convertView, R.id.ivDoubleRest);
			ImageView ivEat = ViewHolder.get(convertView, R.id.ivEat);
			ImageView ivLive = ViewHolder.get(convertView, R.id.ivLive);
			ImageView ivFresh = ViewHolder.get(convertView, R.id.ivFresh);
			ImageView ivInsure = ViewHolder.get(convertView, R.id.ivInsure);
			
			RelativeLayout rlRoot = ViewHolder.get(convertView, R.id.rlRoot);
			tvTitile.setText(bean.title);
			tvHeadCount.setText(bean.head_count+"名");
			// An empty date shows a fixed "just posted" text. Otherwise the date string is placed
			// between the "posted" prefix and the "ago" suffix.
			if (TextUtils.isEmpty(bean.date)) {
				tvPostDate.setText("发布于1秒前 ");
			} else {
				tvPostDate.setText("发布于 "+bean.date+"前");
			}
			
			DealMinMaxUtil.showDealData(tvSalary, bean.base_treatment_min,
					bean.base_treatment_max, "", 13);
			// Each benefit icon is grey when its field is empty and coloured otherwise. For
			// example, meals "" gives s_eat_grey and any non-empty value gives s_eat. With no
			// icons object, the images are left as they are.
			if (bean.icons != null) {
				if (TextUtils.isEmpty(bean.icons.is_bonus)) {
					ivBonus.setImageResource(R.drawable.s_bonus_grey);
				} else {
					ivBonus.setImageResource(R.drawable.s_bonus);
				}
				if (TextUtils.isEmpty(bean.icons.res_time)) {
					ivDoubleRest.setImageResource(R.drawable.s_double_rest_grey);
				} else {
					ivDoubleRest.setImageResource(R.drawable.s_double_rest);
				}
				if (TextUtils.isEmpty(bean.icons.meals)) {
					ivEat.setImageResource(R.drawable.s_eat_grey);
				} else {
					ivEat.setImageResource(R.drawable.s_eat);
				}
				if (TextUtils.isEmpty(bean.icons.is_accommodation)) {
					ivLive.setImageResource(R.drawable.s_live_grey);
				} else {
					ivLive.setImageResource(R.drawable.s_live);
				}
				if (TextUtils.isEmpty(bean.icons.work_experience_type)) {
					ivFresh.setImageResource(R.drawable.s_fresh_grey);
				} else {
					ivFresh.setImageResource(R.drawable.s_fresh);
				}
				if (TextUtils.isEmpty(bean.icons.insurance)) {
					ivInsure.setImageResource(R.drawable.s_insure_grey);
				} else {
					ivInsure.setImageResource(R.drawable.s_insure);
				}
			}
			
			tvNum.setText(""+bean.countResume);
			// 0 means no new resumes and shows the grey icon; any other value shows the coloured
			// one.
			if (bean.is_have_new == 0) {
				tvNum.setCompoundDrawablesWithIntrinsicBounds(_context.getResources().getDrawable(R.drawable.icon_interview_count_gray), null, null, null);
			} else {
				tvNum.setCompoundDrawablesWithIntrinsicBounds(_context.getResources().getDrawable(R.drawable.icon_interview_count), null, null, null);
			}
			// The count is compared as text. "0" hides the badge, while "3" shows it with that
			// number.
			if (bean.countResume.equals("0")) {
				tvNum.setVisibility(View.GONE);
			} else {
				tvNum.setVisibility(View.VISIBLE);
			}
			imageLoader.displayImage(bean.logo, ivPositionPhoto, options);
			
			rlRoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Guards against rapid repeated taps opening several detail screens.
					if (!Utility.isFastDoubleClick()) {
						Intent intent = new Intent(_context, SimpleReruitActivity.class);
						// Passes the job id and a "publish" origin marker to the detail screen.
						intent.putExtra("jobID", bean.job_id);
						intent.putExtra("from", "publish");
						_context.startActivity(intent);
					}
				}
			});

			return convertView;
		}
	}
	
	/**
	 * Field initialisers run at construction, so this is built before any row is drawn. The
	 * default photo covers loading, an empty URI and a failed load, and images are cached in
	 * memory and on disk.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_job_photo)
			.showImageForEmptyUri(R.drawable.default_job_photo)
			.showImageOnFail(R.drawable.default_job_photo)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.build();
}
