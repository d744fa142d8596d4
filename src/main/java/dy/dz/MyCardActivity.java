/*
 * Lists the user's bank cards from a RewardInfo list passed in the "reward_rank" bundle, with a
 * head_card view above and below the rows. An empty RewardInfo is appended so the last row always
 * renders as the add-card entry. CardAdapter decides for each row, by from_user_name, whether to
 * show card content or that entry, and row taps open AddCardActivity or UnBindCardActivity.
 */
package dy.dz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.RewardInfo;
import dy.job.BaseActivity;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

//我的银行卡
public class MyCardActivity extends BaseActivity {

	private TextView topTitleView;
	private ImageView backButton;
	private ListView rewardList;
	private DisplayImageOptions displayOptions;
	/**
	 * Inflated in init() and added in onCreate, which relies on init() having run by then.
	 */
	private View headerView;

	@Override
	public void init() {

		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		topTitleView = (TextView) findViewById(R.id.tvTop);
		topTitleView.setText("我的银行卡");
		rewardList = (ListView) findViewById(R.id.lv_newtopic_framgment);
		// 返回
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Null parent: the ListView supplies layout params when the view is added as a header.
		headerView = getLayoutInflater()
				.inflate(R.layout.head_card, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_logo_default_big)
				.showImageForEmptyUri(R.drawable.user_logo_default_big)
				.showImageOnFail(R.drawable.user_logo_default_big)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();

		// The bundle extra and the list inside it both use the key "reward_rank"; the cast expects
		// the serialized value to be an ArrayList of RewardInfo.
		Bundle bundle = getIntent().getBundleExtra("reward_rank");
		ArrayList<RewardInfo> rewardlist = (ArrayList<RewardInfo>) bundle
				.getSerializable("reward_rank");
		// The placeholder has an empty from_user_name, which CardAdapter renders as the add-card
		// row; with two cards passed in, the list shows three rows.
		rewardlist.add(new RewardInfo());
		// 布局
		rewardList.addHeaderView(headerView);
		// The header is added before setAdapter, as older ListView versions require. The footer
		// needs a second inflation because one View can have only one parent, so headerView cannot
		// also serve as the footer.
		rewardList.addFooterView(getLayoutInflater()
				.inflate(R.layout.head_card, null));
		// 数据填充
		CardAdapter adapter = new CardAdapter(MyCardActivity.this,
				R.layout.card_info_item, rewardlist);
		rewardList.setAdapter(adapter);
	}

	@Override
	public void loadViewLayout() {

		setContentView(R.layout.activity_my_card_list);
	}

	/**
	 * ArrayAdapter backed by the passed list, inflating rows from the given layout or reusing
	 * recycled ones.
	 */
	class CardAdapter extends ArrayAdapter<RewardInfo> {

		public CardAdapter(Context context, int resource, List<RewardInfo> params) {
			super(context, resource, params);
			layoutResId = resource;
			inflater = getLayoutInflater();
		}

		private int layoutResId;
		private LayoutInflater inflater;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final RewardInfo info = getItem(position);
			// Recycled rows keep whichever section was visible before, so both branches below set
			// every section explicitly.
			if (convertView == null) {
				convertView = inflater.inflate(layoutResId, parent, false);
			}
			TextView title = ViewHolder.get(convertView, R.id.tvTitle);
			TextView subTitle = ViewHolder.get(convertView, R.id.tvSubTitle);
			TextView number = ViewHolder.get(convertView, R.id.tvNumber);
			ImageView logo = ViewHolder.get(convertView, R.id.ivLogo);
			RelativeLayout add = ViewHolder.get(convertView, R.id.rlAdd);
			RelativeLayout bind  = ViewHolder.get(convertView, R.id.rlBindCard);
			
			// 无内容的条目显示添加入口
			if(TextUtils.isEmpty(info.from_user_name)){
				// An entry with no from_user_name is the appended placeholder and shows only
				// llShowAdd; card rows show llShowContent, and llBottomloading stays hidden in
				// both cases.
				convertView.findViewById(R.id.llShowContent)
				.setVisibility(View.GONE);
				convertView.findViewById(R.id.llBottomloading)
				.setVisibility(View.GONE);
				convertView.findViewById(R.id.llShowAdd).setVisibility(View.VISIBLE);
			}else {
				convertView.findViewById(R.id.llShowContent)
				.setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
				convertView.findViewById(R.id.llShowAdd).setVisibility(View.GONE);
			}
			//添加银行卡
				add.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Listeners are set again on every call so a recycled row never keeps an
						// old one; neither click passes any row data to the opened screen.
						Intent intent = new Intent(MyCardActivity.this,AddCardActivity.class);
						startActivity(intent);
					}
				});
			// 解绑银行卡
			bind.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MyCardActivity.this,UnBindCardActivity.class);
						startActivity(intent);
					}
				});
	
			return convertView;
		}
	}
}
