/*
 * Shows the company's contact list fetched from getContactList and lets the user open, pick or
 * delete a contact. The response list is handed to DataAdapter by reference, so handlerDel can
 * remove the deleted row locally and refresh instead of fetching again. The "from" extra switches
 * row taps between returning the chosen contact with result 21 and opening AddContactActivity for
 * editing. Any child result of 21 triggers a full reload through the same handler.
 */
package com.zenroro.xiaomei;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.bean.BaseBean;
import com.zenroro.xiaomei.bean.ContactItem;
import com.zenroro.xiaomei.bean.ContactListResp;
import com.zenroro.xiaomei.controller.CommonController;
import com.zenroro.xiaomei.util.MentionUtil;
import com.zenroro.xiaomei.util.ViewHolder;
import com.zenroro.xiaomei.view.MyDialog;

import java.util.LinkedHashMap;
import java.util.List;

public class ContactListActivity extends BaseActivity {
	private ListView lvContact;
	private RelativeLayout rlBottom, rlDefault;
	private TextView tvTop;
	private ImageView ivBack;
	private TextView tvRight;// 添加
	/**
	 * Holds the last list response; handlerDel removes items from its list, which is the adapter's
	 * backing list.
	 */
	private ContactListResp contactListResp;
	private DataAdapter dataAdapter;
	private String from;
	private TextView tvDefaultMention;
	private BootstrapButton btnDefaultMention;
	/**
	 * Set when a delete is confirmed and read by handlerDel to remove that row once the server
	 * succeeds.
	 */
	private int currentPosition;
	private View viewLine;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		from = getIntent().getStringExtra("from");
		CommonController.getInstance().post(
				"http://api.app.example/company/getContactList", map,
				ContactListActivity.this, handler, ContactListResp.class);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 处理数据
	 * 
	 * @param result
	 */
	private void dealData(ContactListResp result) {
		// An empty list hides the ListView and shows rlDefault, whose text and button init set to
		// offer adding a contact.
		if (result.list.size() > 0) {// 有数据
			lvContact.setVisibility(View.VISIBLE);
			rlDefault.setVisibility(View.GONE);
			dataAdapter = new DataAdapter(this, R.layout.contact_list_item,
					result.list);
			lvContact.setAdapter(dataAdapter);
		} else {
			lvContact.setVisibility(View.GONE);
			rlDefault.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void init() {
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvTop = (TextView) findViewById(R.id.tvTop);
		viewLine = (View) findViewById(R.id.viewLine);
		tvTop.setText("联系人");
		tvRight = (TextView) findViewById(R.id.tvRight);
		tvRight.setText("添加");
		// Hidden, so adding is reached only through btnDefaultMention while this stays GONE.
		tvRight.setVisibility(View.GONE);
		lvContact = (ListView) findViewById(R.id.lvContact);
		rlBottom = (RelativeLayout) findViewById(R.id.rlBottom);
		rlDefault = (RelativeLayout) findViewById(R.id.rlDefault);
		tvDefaultMention = (TextView) findViewById(R.id.tvDefaultMention);
		btnDefaultMention = (BootstrapButton) findViewById(R.id.btnDefaultMention);
		tvDefaultMention.setText("暂时没有联系人");
		btnDefaultMention.setText("添加联系人");
		btnDefaultMention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ContactListActivity.this,
						AddContactActivity.class);
				// Request code 20 is used for every AddContactActivity launch; onActivityResult
				// reacts only to the result code.
				startActivityForResult(intent, 20);
			}
		});
		tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ContactListActivity.this,
						AddContactActivity.class);
				startActivityForResult(intent, 20);
			}
		});

	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.contact_fragment);
	}

	/**
	 * 回调
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			contactListResp = (ContactListResp) msg.obj;
			// Any failure shows the same empty-state view as an empty list.
			if (contactListResp.success == 1) {
				dealData(contactListResp);
			} else {
				// 请求失败，直接展示添加联系人
				lvContact.setVisibility(View.GONE);
				rlDefault.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Binds ContactItem rows from the response list, reusing convertView; child views are looked
	 * up through ViewHolder.get.
	 */
	class DataAdapter extends ArrayAdapter<ContactItem> {
		int resourceId;
		LayoutInflater inflater;

		public DataAdapter(Context context, int resourceId,
				List<ContactItem> objects) {
			super(context, resourceId, objects);
			this.resourceId = resourceId;
			this.inflater = getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ContactItem bean = getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(this.resourceId, parent, false);
			}
			TextView tvTitle = ViewHolder.get(convertView, R.id.tvTitle);
			TextView tvPosition = ViewHolder.get(convertView, R.id.tvPosition);
			TextView tvPhone = ViewHolder.get(convertView, R.id.tvPhone);
			ImageView ivJt = ViewHolder.get(convertView, R.id.ivJt);
			final TextView tvDefaultContact = ViewHolder.get(convertView,
					R.id.tvDefaultContact);
			final RelativeLayout rlContactListRoot = ViewHolder.get(
					convertView, R.id.rlContactListRoot);
			tvTitle.setText(bean.title);
			tvPosition.setText(bean.position);
			tvPhone.setText(bean.mobile);
			// In picker mode the arrow is hidden, since a tap returns the contact rather than
			// opening an editor.
			if (from.equals("AddMerchantSubbranchActivity")) {
				ivJt.setVisibility(View.INVISIBLE);
			}
			// is_link > 0 marks the default contact; the text is reset in the other branch because
			// rows are recycled.
			if (bean.is_link > 0) {// 当前是默认联系人
				tvDefaultContact.setText("默认联系人");
			} else {
				tvDefaultContact.setText("");
			}
			rlContactListRoot.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					String message = "确认删除？";
					TextView textView = new TextView(ContactListActivity.this);
					textView.setText(message);
					textView.setTextColor(getResources().getColor(
							R.color.black));
					myDialog = new MyDialog(ContactListActivity.this, "提示",
							message, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// 删除联系人
									if (bean.is_link > 0) {
										MentionUtil.showToast(
												ContactListActivity.this,
												"默认联系人不能删除");
									} else {
										// The row index is captured here because handlerDel runs
										// later and only sees currentPosition.
										currentPosition = position;
										LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
										map.put("contact_id", bean.contact_id);
										CommonController.getInstance().post(
												"http://api.app.example/company/delContact",
												map, ContactListActivity.this,
												handlerDel, BaseBean.class);
									}
									myDialog.dismiss();
								}
							});
					myDialog.show();
					// Returning true consumes the long press, so the row's click listener does not
					// also fire.
					return true;
				}
			});

			rlContactListRoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (from.equals("AddMerchantSubbranchActivity")) {// 从新建门店那进入
						Intent intent = new Intent();
						intent.putExtra("contactitem", bean);
						// Result 21 carries the serializable ContactItem back to the caller under
						// "contactitem".
						setResult(21, intent);
						finish();
					} else {
						Intent intent = new Intent(ContactListActivity.this,
								AddContactActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("contactitem", bean);
						intent.putExtra("bundle", bundle);
						startActivityForResult(intent, 20);
					}
				}
			});
			return convertView;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("resultcode=" + resultCode);
		// requestCode is not checked; any child returning 21 reloads the list through the same
		// handler.
		if (resultCode == 21) {
			// 添加联系人成功，重新刷新页面
			CommonController.getInstance().post(
					"http://api.app.example/company/getContactList", map,
					ContactListActivity.this, handler, ContactListResp.class);
		}
	}

	private Handler handlerDel = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			BaseBean baseBean = (BaseBean) msg.obj;
			if (baseBean.success == 1) {
				MentionUtil.showToast(ContactListActivity.this, "删除成功");
				// 不需要重新请求列表，将数据直接从列表中删除更新
				contactListResp.list.remove(currentPosition);
				dataAdapter.notifyDataSetChanged();
				if (contactListResp.list.size() <= 0) {
					lvContact.setVisibility(View.GONE);
					rlBottom.setVisibility(View.GONE);
					viewLine.setVisibility(View.GONE);
					rlDefault.setVisibility(View.VISIBLE);
				} else {
					lvContact.setVisibility(View.VISIBLE);
					rlBottom.setVisibility(View.VISIBLE);
					viewLine.setVisibility(View.VISIBLE);
				}
			} else {
				MentionUtil.showToast(ContactListActivity.this, "删除失败，请稍后重试");
			}
		};
	};
}
