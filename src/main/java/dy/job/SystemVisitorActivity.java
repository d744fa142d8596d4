/*
 * Lists the user's visitor records page by page from a server endpoint, and opens a chat with a
 * visitor once the server has checked that it may start. onCreate requests page 1, and
 * visitorHandler takes each VisitorResp and either shows the empty state or passes it to
 * appendVisitors. That method grows the adapter's list and adds a placeholder row while pages
 * remain. Drawing the placeholder in getView requests the next page, with pendingRequests allowing
 * one request in flight. A row click stores the visitor in chatUserId and chatNickName and posts a
 * check, whose reply chatHandler turns into a ChatActivity launch or a toast.
 */
package dy.job;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.CheckChatResp;
import dy.bean.VisitorData;
import dy.bean.VisitorResp;
import dy.controller.CommonController;
import dy.huanxin.ui.ChatActivity;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;
import dy.view.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SystemVisitorActivity extends BaseActivity{
	private TextView tvTop, tvDefaultMention;
	private ImageView ivBack;
	private DisplayImageOptions displayOptions;
	private VisitorAdapter visitorAdapter;
	private ListView lv;
	private RelativeLayout llDefault, aboveLayout;
	private BootstrapButton btnDefaultMention;
	private VisitorResp response;
	/**
	 * mVisitorData refers to the latest page's list; adapter_mVisitorData backs the adapter and
	 * holds every shown row plus at most one trailing placeholder.
	 */
	private List<VisitorData> mVisitorData, adapter_mVisitorData;
	/**
	 * pageIndex is the next page to request, starting at 1; pageCount is the total number of
	 * pages, 0 until a response reports it.
	 */
	private int pageIndex = 1, pageCount = 0;
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.dz_visitant_activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_logo_default_big)
				.showImageForEmptyUri(R.drawable.user_logo_default_big)
				.considerExifParams(true)
				.showImageOnFail(R.drawable.user_logo_default_big)
				.cacheInMemory(true).cacheOnDisk(true).build();
		// This call and the placeholder row in getView are the only places a page request is sent.
		requestVisitors();
	}

	private void requestVisitors() {
		map.put("page_id", "" + pageIndex);
		CommonController.getInstance().post(
				"http://api.recruit.example/FastRecruit/getVisitorMessageDY", map, this, pageIndex,
				visitorHandler, VisitorResp.class);
	}

	@Override
	public void init() {

		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("访客记录");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv = (ListView) findViewById(R.id.lv);
		llDefault = (RelativeLayout) findViewById(R.id.rlDefault);
		aboveLayout = (RelativeLayout) findViewById(R.id.aboveLayout);
		btnDefaultMention = (BootstrapButton) findViewById(R.id.btnDefaultMention);
		tvDefaultMention = (TextView) findViewById(R.id.tvDefaultMention);
		tvDefaultMention.setText("暂无访客记录");
		btnDefaultMention.setVisibility(View.GONE);
	}

	class VisitorAdapter extends ArrayAdapter<VisitorData> {
		int layoutResID;
		LayoutInflater layoutInflater;

		public VisitorAdapter(Context context, int resource,
				List<VisitorData> mData) {
			super(context, resource, mData);
			layoutResID = resource;
			layoutInflater = ((Activity) context).getLayoutInflater();
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			final VisitorData data = getItem(position);
			if (v == null) {
				v = layoutInflater.inflate(layoutResID, parent, false);
			}
			CircleImageView ivHeadIcon = ViewHolder.get(v, R.id.ivUserHeadIcon);
			TextView tvName = ViewHolder.get(v, R.id.tvName);
			final TextView tvCompany = ViewHolder.get(v, R.id.tvCompany);
			ImageView ivGender = ViewHolder.get(v, R.id.ivGender);
			TextView tvSubTitle = ViewHolder.get(v, R.id.tvSubTitle);
			final TextView tvDistance = ViewHolder.get(v, R.id.tvDistance);
			final TextView tvTime = ViewHolder.get(v, R.id.tvTime);

			// Drawing the placeholder row sends the request for the next page. Redraws before the
			// response arrives send nothing more.
			if (data.id == null) {
				if (pendingRequests == 0) {
					pendingRequests++;
					requestVisitors();
				}
				// A placeholder shows only the loading footer and a real row hides it; both
				// branches are needed because a recycled row may have been the other kind.
				v.findViewById(R.id.llShowContent).setVisibility(View.GONE);
				v.findViewById(R.id.llBottomloading).setVisibility(
						View.VISIBLE);
			} else {
				v.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
				v.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
			}
			imageLoader.displayImage(data.logo, ivHeadIcon, displayOptions);
			if (data != null) {
				tvName.setText(data.name);
				tvCompany.setText(data.position_titile);
				// jobCount stays 0 when job_count is empty or not a number; "abc" prints a stack
				// trace and falls through to the zero text.
				int jobCount = 0;
				try {
					if (!TextUtils.isEmpty(data.job_count)){
						jobCount = Integer.valueOf(data.job_count);
					}
				}catch(NumberFormatException e){
					e.printStackTrace();
				}
				// With job_count "3" and the title "Cook" this shows 在招Cook等3个职位; exactly 1 shows
				// the title alone; 0 or less shows 在招0个职位.
				if (jobCount > 1){
					tvSubTitle.setText("在招" + data.position_titile + "等" + jobCount
							+ "个职位");
				}else if(jobCount == 1){
					tvSubTitle.setText("在招"+data.position_titile+"职位");
				}else{
					tvSubTitle.setText("在招0个职位");
				}
				tvDistance.setText(data.dist_num + data.dist_unit);
				tvTime.setText(data.is_show_time+"前");
				// A row read ("1") gets a white background; any other value, null included, gets
				// vistor_bg.
				if (TextUtils.equals(data.is_read, "1")) {
					v.findViewById(R.id.llShowContent).setBackgroundColor(
							getResources().getColor(R.color.white));
				} else {
					v.findViewById(R.id.llShowContent).setBackgroundColor(
							getResources().getColor(R.color.vistor_bg));
				}
				if (TextUtils.isEmpty(data.gender) || !TextUtils.equals(data.gender, "男")) {
					ivGender.setImageResource(R.drawable.friendinfo_female);
				}else{
					ivGender.setImageResource(R.drawable.friendinfo_male);
				}
				ivGender.setVisibility(View.GONE);
			}
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
                    String userId = SharedPreferenceUtil.getInfoString(SystemVisitorActivity.this, "userId");
                    // Clicking a row whose link_id equals the stored userId only shows a toast and
                    // sends nothing.
                    if(userId.equals(data.link_id)){
                        Toast.makeText(SystemVisitorActivity.this,"点击自己头像",Toast.LENGTH_SHORT).show();
                    }else {
                        // These fields carry the visitor to chatHandler; a second click before the
                        // first reply overwrites them, so the chat opens for the last row clicked.
                        chatUserId = data.link_id;
                        chatNickName = data.name;
                        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                        map.put("from_user_id", "dz" + data.to_user_id);//发信人id
                        map.put("to_user_id", "dy" + data.link_id);//收信人id
                        CommonController.getInstance().post(
                                        "http://api.recruit.example/FastRecruit/checkEasemobMsgByUSER", map,
                                SystemVisitorActivity.this, chatHandler,
                                CheckChatResp.class);
                    }
				}
			});
			return v;
		}

	}

	private void appendVisitors(VisitorResp response) {
		if (mVisitorData == null) {
			mVisitorData = new ArrayList<VisitorData>();
		}
		if (adapter_mVisitorData == null) {
			adapter_mVisitorData = new ArrayList<VisitorData>();
		}
		// pageCount is taken from the first response whose pageInfo.num is non-zero; later
		// responses leave it unchanged.
		if (pageCount == 0 && response.pageInfo.num != 0) {
			pageCount = response.pageInfo.pageCount;
		}
		mVisitorData.clear();
		// The clear above empties the previous page's list, not the rows already copied into
		// adapter_mVisitorData.
		mVisitorData = response.list;
		if (visitorAdapter == null) {
			visitorAdapter = new VisitorAdapter(SystemVisitorActivity.this,
					R.layout.visitant_activity_item, adapter_mVisitorData);
			lv.setAdapter(visitorAdapter);
		}
		if (pageCount != 0) {
			// After page 1 every request comes from the placeholder, so for a later page the last
			// adapter item is that placeholder and is removed before the new rows go in.
			if (pageIndex != 1) {
				visitorAdapter.remove(visitorAdapter.getItem(visitorAdapter
						.getCount() - 1));
			}
			adapter_mVisitorData.addAll(mVisitorData);
			// The comparison happens before the increment: with pageCount 3, page 1 leaves
			// pageIndex 2 plus a placeholder, page 2 leaves 3 plus a placeholder, and page 3
			// leaves 4 and none, so loading stops.
			if (pageCount > pageIndex++) {
				// 占位项，显示为底部加载中并触发下一页请求
				VisitorData data = new VisitorData();
				data.id = null;
				adapter_mVisitorData.add(data);
			}
			visitorAdapter.notifyDataSetChanged();
		}
	}

	private Handler visitorHandler = new Handler() {
		public void handleMessage(Message msg) {
			response = (VisitorResp) msg.obj;
			// Cleared on every reply, successful or not, so the next time the placeholder is drawn
			// it can send a request.
			pendingRequests = 0;
			if (response.success == 1) {
				// An empty page shows the empty state and hides the list only when no earlier page
				// showed rows.
				if (response.list != null && response.list.size() > 0) {
					lv.setVisibility(View.VISIBLE);
					llDefault.setVisibility(View.GONE);
					appendVisitors(response);
				} else if (adapter_mVisitorData == null || adapter_mVisitorData.isEmpty()) {

					lv.setVisibility(View.GONE);
					llDefault.setVisibility(View.VISIBLE);
				}
			} else if (adapter_mVisitorData == null || adapter_mVisitorData.isEmpty()) {
				// A failed reply also keeps any rows already on screen; the empty state appears
				// only when none are.
				lv.setVisibility(View.GONE);
				llDefault.setVisibility(View.VISIBLE);
			}
		}
	};

    private int pendingRequests = 0,defaultCode = -200;

    private String chatUserId;
    private String chatNickName;

    private Handler chatHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            CheckChatResp checkResp = (CheckChatResp) msg.obj;
            // success 1 opens the chat with the server's greeting in extra_say_hello and an empty
            // error; 2 opens it carrying the server's error text; any other value only shows that
            // error as a toast.
            if(checkResp.success==1) {
                Intent intent = new Intent(SystemVisitorActivity.this, ChatActivity.class);
                intent.putExtra("userId", "dz" + chatUserId);
                intent.putExtra("nickName", chatNickName);
                intent.putExtra("extra_say_hello", checkResp.list.hello_msg);
                intent.putExtra("error", "");
                startActivity(intent);
            }else if(checkResp.success==2){
                Intent intent = new Intent(SystemVisitorActivity.this, ChatActivity.class);
                intent.putExtra("userId", "dz" + chatUserId);
                intent.putExtra("nickName", chatNickName);
                intent.putExtra("error",checkResp.error);
                startActivity(intent);
            }else{
                MentionUtil.showToast(SystemVisitorActivity.this,checkResp.error);
            }
        }
    };

	@Override
	public void onResume() {
		// Redraws the rows on returning to the screen; before the first page arrives there is no
		// adapter and nothing happens.
		if (visitorAdapter != null) {
			visitorAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}
}
