/*
 * Shows the recharge levels returned by the server in a list, lets the user pick one, and hands it
 * to PayDetailActivity. onCreate posts the list request, whose reply arrives in listHandler and
 * fills views looked up in init. The selection is kept both in each item's isCheck flag, which
 * drives the row icon, and in selectedItem, which the confirm button reads. The pay screen is
 * started for a result, and only RESULT_OK closes this screen.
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
import dy.bean.ChargeTypeListItem;
import dy.bean.RechargeListResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.MentionUtil;
import dy.util.ViewHolder;

import java.util.List;

/**
 * 钱包充值：列出充值档位，选中一档后到支付详情页付款，付款成功后回到钱包（钱包在 onResume 中刷新余额）。
 */
public class ChargeActivity extends BaseActivity {
	private TextView titleView;
	private ImageView backButton;
	private ListView listView;
	private TextView subtitleText;
	private BootstrapButton confirmButton;
	private List<ChargeTypeListItem> typeList;
	/**
	 * Stays null until the server preselects a level or the user taps a row; the confirm button
	 * will not go on while it is null.
	 */
	private ChargeTypeListItem selectedItem;

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_charge);
	}

	@Override
	public void init() {
		titleView = (TextView) findViewById(R.id.tvTop);
		titleView.setText("充值");
		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.lv);
		subtitleText = (TextView) findViewById(R.id.tvSubtitle);
		confirmButton = (BootstrapButton) findViewById(R.id.btnConfirm);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedItem == null) {
					MentionUtil.showToast(ChargeActivity.this, "请选择充值金额");
					return;
				}
				// Passes type, title and price; request code 20 is the one that onActivityResult
				// checks.
				Intent intent = new Intent(ChargeActivity.this, PayDetailActivity.class);
				intent.putExtra("type", "recharge");
				intent.putExtra("title", selectedItem.name);
				intent.putExtra("price", selectedItem.price);
				startActivityForResult(intent, 20);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonController.getInstance().post("https://api.recruit.example/Company/getRechargeList", map, this,
				listHandler, RechargeListResp.class);
	}

	private Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			RechargeListResp resp = (RechargeListResp) msg.obj;
			// A reply without list or typelist counts as a failure, just like success other than
			// 1, and shows resp.error.
			if (resp.success == 1 && resp.list != null && resp.list.typelist != null) {
				subtitleText.setText(resp.list.subtitle);
				typeList = resp.list.typelist;
				// 服务器选中的档位即为已选
				for (ChargeTypeListItem item : typeList) {
					if (item.isCheck == 1) {
						// There is no break, so when several items arrive with isCheck 1 the last
						// one becomes selectedItem, while each of them still shows a checked icon.
						selectedItem = item;
					}
				}
				listView.setAdapter(new ChargeAdapter(ChargeActivity.this, R.layout.select_set_list_item, typeList));
			} else {
				MentionUtil.showToast(ChargeActivity.this, resp.error);
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as backing out of payment, keeps this screen open with the same
		// choice.
		if (requestCode == 20 && resultCode == RESULT_OK) {
			finish();
		}
	}

	class ChargeAdapter extends ArrayAdapter<ChargeTypeListItem> {
		int layoutResId;
		LayoutInflater inflater;

		public ChargeAdapter(Context context, int resource, List<ChargeTypeListItem> objects) {
			super(context, resource, objects);
			layoutResId = resource;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ChargeTypeListItem item = getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(layoutResId, parent, false);
			}
			TextView nameTextView = ViewHolder.get(convertView, R.id.tvJobTitle);
			TextView subnameTextView = ViewHolder.get(convertView, R.id.tvSubtitle);
			TextView priceTextView = ViewHolder.get(convertView, R.id.tvSalary);
			ImageView checkImageView = ViewHolder.get(convertView, R.id.ivSelecetedIcon);
			nameTextView.setText(item.name);
			subnameTextView.setText(item.subname);
			priceTextView.setText(item.price + "元");
			// isCheck：0 未选中 1 选中
			checkImageView.setImageResource(item.isCheck == 1 ? R.drawable.icon_pay_press : R.drawable.icon_pay_nomarl);
			// The listener is set on every bind, so a recycled row always acts on the item it now
			// shows. Clearing every flag before setting one leaves exactly one item checked.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (ChargeTypeListItem i : typeList) {
						i.isCheck = 0;
					}
					item.isCheck = 1;
					selectedItem = item;
					notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}
}
