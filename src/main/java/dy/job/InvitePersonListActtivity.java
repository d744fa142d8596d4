/*
 * Shows the people the user has invited, fetched once in onCreate for page pageId, as rows of
 * name, code, time, avatar and status label. listHandler receives the reply and either shows the
 * empty placeholder or attaches an InvitationUserAdapter built on the reply's list. The adapter
 * turns each item's status code into a label and loads its avatar with the inherited image loader.
 */
package dy.job;

import android.content.Context;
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
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.InvitationUserListItem;
import dy.bean.InvitationUserListResp;
import dy.controller.CommonController;
import dy.util.ViewHolder;

import java.util.List;

public class InvitePersonListActtivity extends BaseActivity{

	private TextView titleView;
	private ImageView backView;
	private ListView listView;
	private InvitationUserAdapter adapter;
	private DisplayImageOptions displayOptions;
	private RelativeLayout emptyLayout;
	private TextView emptyText;
	private BootstrapButton emptyButton;
	/**
	 * Page number sent with the request; the first page is 1.
	 */
	private int pageId = 1;
	private int pageCount = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built before the request is sent because getView reads displayOptions for every row once
		// the reply arrives; the same default picture is used while loading, for an empty address
		// and on failure.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading( R.drawable.user_logo_default_small)
				.showImageForEmptyUri(R.drawable.user_logo_default_small).showImageOnFail(R.drawable.user_logo_default_small)// 加载失败的图片
				.cacheInMemory(true).cacheOnDisc(true).build();
		loadInvitationList();
	}
	
	@Override
	public void init() {
		backView = (ImageView) findViewById(R.id.ivBack);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InvitePersonListActtivity.this.finish();
			}
		});
		titleView = (TextView) findViewById(R.id.tvTop);
		titleView.setText("邀请列表");
		listView = (ListView) findViewById(R.id.lvMessage);
		
		emptyLayout = (RelativeLayout) findViewById(R.id.rlDefault);
		emptyText = (TextView) findViewById(R.id.tvDefaultMention);
		emptyButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
		// The placeholder text is set here but the placeholder appears only when listHandler gets
		// a failed reply or no rows; its button stays hidden.
		emptyText.setText("尚未邀请任何人");
		emptyButton.setVisibility(View.GONE);
	}
	
	private Handler listHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg) {
			InvitationUserListResp res = (InvitationUserListResp)msg.obj;
			// A failed reply and a successful one with a null or empty list end the same way, with
			// the placeholder shown and the list hidden.
			if(res.success == 1){
				if(res.list == null || res.list.size()<=0)
				{
					emptyLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
				else
				{
					listView.setVisibility(View.VISIBLE);
					// The adapter is created only for the first non-empty reply; a later reply
					// would leave the existing adapter and its rows unchanged.
					if(adapter == null)
					{
						adapter = new InvitationUserAdapter(InvitePersonListActtivity.this, R.layout.invitation_user_list_item, res.list);
						listView.setAdapter(adapter);
					}
				}
			}
			else
			{
				listView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
		};
	};
	
	private void loadInvitationList()
	{
		// The page number goes into the inherited map as a string, so pageId 1 is sent as "1".
		map.put("pageId", ""+pageId);
		CommonController.getInstance().post("https://api.jobs.example/User/getInvitationUserList", map, InvitePersonListActtivity.this, pageId, listHandler, InvitationUserListResp.class);
	}
	
	/**
	 * getView reuses convertView when the list recycles a row and finds child views through
	 * ViewHolder, so a layout is inflated only for rows that have no view yet.
	 */
	class InvitationUserAdapter extends ArrayAdapter<InvitationUserListItem> {

		LayoutInflater inflater;
		int layoutResId;

		public InvitationUserAdapter(Context context, int layoutResId, List<InvitationUserListItem> list) {
			super(context,layoutResId, list);
			this.layoutResId = layoutResId;
			inflater = getLayoutInflater();

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			InvitationUserListItem topic = getItem(position);
			View view = convertView;
			if (view == null) {
				view = inflater.inflate(layoutResId, parent, false);
			}
			TextView userNameView = ViewHolder.get(view, R.id.tvUserName);
			TextView userCodeView = ViewHolder.get(view, R.id.tvCode);
			TextView statusView = ViewHolder.get(view, R.id.tvStatus);
			TextView timeView = ViewHolder.get(view, R.id.tvTime);
			ImageView headIconView = ViewHolder.get(view, R.id.ivUserHeadIcon);
			userNameView.setText(topic.true_name);
			userCodeView.setText(topic.code);
			timeView.setText(topic.add_time);
			
			// Status codes map to labels: "0" not activated, "1" resume still to be completed, "2"
			// invited successfully, and any other value an unknown-status label.
			if(topic.status.equals("0"))
			{
				statusView.setText("未激活");
			}
			else if(topic.status.equals("1"))
			{
				statusView.setText("待完善简历");
			}
			else if(topic.status.equals("2"))
			{
				statusView.setText("成功邀请");
			}
			else
			{
				statusView.setText("未知状态");
			}
						
			// Called for every row, even one with an empty logo, so a recycled row gets the
			// default picture or the new avatar rather than keeping the previous one.
			imageLoader.displayImage(topic.logo, headIconView, displayOptions);
			return view;
		}

	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.invite_person_list_activity);
	}

}
