/*
 * Fetches purchasable résumé packages, keeps exactly one of them marked as chosen, and sends the
 * chosen one to the payment screen. The response handler stores the list, preselects its first
 * entry and attaches SetAdapter. Row taps and the confirm button both work through selectedSet,
 * which selectSet keeps in step with each item's is_select flag and with the price label. When
 * payment comes back with RESULT_OK under request code 20, the page closes.
 */
package dy.dz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.activity.PayDetailActivity;
import dy.bean.SelectSetResp;
import dy.bean.SetList;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.MentionUtil;
import dy.util.ViewHolder;

import java.util.List;

/**
 * 选择简历套餐：列出可购买的套餐，选中一个后到支付详情页付款，付款成功后关闭本页。
 */
public class SelectSetActivity extends BaseActivity {
	private TextView titleView;
	private ImageView backButton;
	private ListView setListView;
	private TextView descriptionText;
	private TextView moneyText;
	private BootstrapButton confirmButton;
	/**
	 * Assigned only when the server returns a non-empty list; selectSet loops over it, so it must
	 * be set before the first selection.
	 */
	private List<SetList> packageList;
	/**
	 * Null until the first response arrives; the confirm button refuses to continue while it is
	 * null.
	 */
	private SetList selectedSet;

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_select_set);
	}

	@Override
	public void init() {
		titleView = (TextView) findViewById(R.id.tvTop);
		titleView.setText("选择套餐");
		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setListView = (ListView) findViewById(R.id.lv_set);
		descriptionText = (TextView) findViewById(R.id.tvDescription);
		moneyText = (TextView) findViewById(R.id.tvMoney);
		confirmButton = (BootstrapButton) findViewById(R.id.btnConfirm);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Covers a tap before the package list has loaded, or after a failed load.
				if (selectedSet == null) {
					MentionUtil.showToast(SelectSetActivity.this, "请选择一个套餐");
					return;
				}
				Intent intent = new Intent(SelectSetActivity.this, PayDetailActivity.class);
				intent.putExtra("type", "resume");
				intent.putExtra("target_id", selectedSet.id);
				intent.putExtra("title", selectedSet.title);
				intent.putExtra("price", selectedSet.price);
				// Request code 20 is the value onActivityResult checks to close this page after
				// payment.
				startActivityForResult(intent, 20);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The package list is requested once, when the activity is created; the reply arrives in
		// packageHandler.
		CommonController.getInstance().post("https://api.recruit.example/FastRecruit/choosePackage", map, this,
				packageHandler, SelectSetResp.class);
	}

	private Handler packageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			SelectSetResp resp = (SelectSetResp) msg.obj;
			// A failure flag, a missing wrapper or an empty list all fall to the error toast, so
			// the get(0) below never sees an empty list.
			if (resp.success == 1 && resp.list != null && resp.list.packageList != null
					&& resp.list.packageList.size() > 0) {
				descriptionText.setText(resp.list.description);
				// Stored before selectSet is called, because selectSet clears the flag on every
				// item of this list.
				packageList = resp.list.packageList;
				selectSet(packageList.get(0));
				setListView.setAdapter(new SetAdapter(SelectSetActivity.this, R.layout.select_set_list_item, packageList));
			} else {
				MentionUtil.showToast(SelectSetActivity.this, resp.error);
			}
		}
	};

	/**
	 * Clears is_select on every package and sets it on the given one, so at most one row shows the
	 * checked icon. The price label gets a yuan suffix, e.g. a price of 30 shows "30元".
	 */
	private void selectSet(SetList set) {
		for (SetList item : packageList) {
			item.is_select = false;
		}
		set.is_select = true;
		selectedSet = set;
		moneyText.setText(set.price + "元");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 支付成功后返回上一页，上一页在 onResume 中刷新套餐信息
		if (requestCode == 20 && resultCode == RESULT_OK) {
			finish();
		}
	}

	class SetAdapter extends ArrayAdapter<SetList> {
		int layoutResId;
		LayoutInflater inflater;

		public SetAdapter(Context context, int resource, List<SetList> objects) {
			super(context, resource, objects);
			layoutResId = resource;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final SetList set = getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(layoutResId, parent, false);
			}
			TextView titleTextView = ViewHolder.get(convertView, R.id.tvJobTitle);
			TextView subtitleTextView = ViewHolder.get(convertView, R.id.tvSubtitle);
			TextView priceTextView = ViewHolder.get(convertView, R.id.tvSalary);
			ImageView checkImageView = ViewHolder.get(convertView, R.id.ivSelecetedIcon);
			titleTextView.setText(set.title);
			subtitleTextView.setText(set.subtitle);
			priceTextView.setText(set.price + "元");
			checkImageView.setImageResource(set.is_select ? R.drawable.icon_pay_press : R.drawable.icon_pay_nomarl);
			// The listener is reset on every bind because a recycled row would otherwise still
			// select the package it showed before.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectSet(set);
					// Redraws all rows so the previous choice loses its checked icon.
					notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}
}
