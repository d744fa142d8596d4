/*
 * Lets an employer pick one of their posted jobs before chatting with a job seeker, then asks the
 * server whether that chat may start. The job list loads once on creation into PositionAdapter. A
 * row tap stores its job id in jobId and posts the check, and chatHandler then reads userId,
 * nickName and jobId to open ChatActivity and close this picker. Chat ids are built by prefixing
 * the bare ids: "dy" for the seeker and "dz" for the employer's stored company id.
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
import android.widget.Toast;

import com.zenroro.xiaomei.R;

import dy.bean.AllPositionList;
import dy.bean.CheckChatResp;
import dy.bean.PositionItem;
import dy.controller.CommonController;
import dy.huanxin.ui.ChatActivity;
import dy.job.BaseActivity;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 选择聊天的职位：发布了多个职位时，先选一个职位，检查能否聊天后进入聊天页面。
 * 传入 userId（求职者 id，不带前缀），可选 name（昵称）。
 */
public class SelectTalkPositionActivity extends BaseActivity {
	private TextView titleText;
	private ImageView backImage;
	private ListView listView;
	private String userId;
	private String nickName;
	/**
	 * Set by the tapped row just before the check request, and read back in chatHandler when the
	 * reply arrives.
	 */
	private String jobId;

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_select_talk_position);
	}

	@Override
	public void init() {
		userId = getIntent().getStringExtra("userId");
		nickName = getIntent().getStringExtra("name");
		titleText = (TextView) findViewById(R.id.tvTop);
		titleText.setText("选择聊天的职位");
		backImage = (ImageView) findViewById(R.id.ivBack);
		backImage.setVisibility(View.VISIBLE);
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.lvPosition);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sent once per creation; positionHandler either fills the list or tells the user to post
		// a job first.
		CommonController.getInstance().post("https://api.recruit.example/company/getJobListByTalk", map, this,
				positionHandler, AllPositionList.class);
	}

	private Handler positionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AllPositionList resp = (AllPositionList) msg.obj;
			// A failure, a null list and an empty list are all treated as having no posted jobs.
			if (resp.success == 1 && resp.list != null && resp.list.size() > 0) {
				listView.setAdapter(new PositionAdapter(SelectTalkPositionActivity.this,
						R.layout.select_talk_position_item, resp.list));
			} else {
				Toast.makeText(SelectTalkPositionActivity.this, "请先发布职位", Toast.LENGTH_SHORT).show();
			}
		}
	};

	// 检查是否可以发起聊天
	private Handler chatHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CheckChatResp checkChatResp = (CheckChatResp) msg.obj;
			// Codes 1 and 2 both open the chat; any other code only shows the server's error.
			if (checkChatResp.success == 1 || checkChatResp.success == 2) {
				Intent intent = new Intent(SelectTalkPositionActivity.this, ChatActivity.class);
				// The seeker id arrives without a prefix, so "dy" is added here to match
				// to_user_id in the check request; e.g. "123" becomes "dy123".
				intent.putExtra("userId", "dy" + userId);
				intent.putExtra("nickName", nickName);
				intent.putExtra("job_id", jobId);
				// Only code 1 carries a greeting and an empty error; with code 2 the server's
				// error text is passed on to the chat screen instead.
				if (checkChatResp.success == 1) {
					intent.putExtra("extra_say_hello", checkChatResp.list.hello_msg);
					intent.putExtra("error", "");
				} else {
					intent.putExtra("error", checkChatResp.error);
				}
				startActivity(intent);
				// Closes the picker so that going back from the chat skips it.
				finish();
			} else {
				MentionUtil.showToast(SelectTalkPositionActivity.this, checkChatResp.error);
			}
		}
	};

	class PositionAdapter extends ArrayAdapter<PositionItem> {
		int layoutRes;
		LayoutInflater inflater;

		public PositionAdapter(Context context, int resource, List<PositionItem> objects) {
			super(context, resource, objects);
			layoutRes = resource;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final PositionItem item = getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(layoutRes, parent, false);
			}
			TextView tvTitle = ViewHolder.get(convertView, R.id.tvJobTitle);
			TextView tvSalary = ViewHolder.get(convertView, R.id.tvSalary);
			tvTitle.setText(item.job_title);
			tvSalary.setText(item.base_treatment);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jobId = item.job_id;
					LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
					// The sender is the employer's company id from shared preferences, with a "dz"
					// prefix.
					params.put("from_user_id", "dz" + SharedPreferenceUtil.getInfoString(SelectTalkPositionActivity.this, "companyid"));
					params.put("to_user_id", "dy" + userId);
					params.put("job_id", jobId);
					CommonController.getInstance().post("https://api.recruit.example/FastRecruit/checkEasemobMsg", params,
							SelectTalkPositionActivity.this, chatHandler, CheckChatResp.class);
				}
			});
			return convertView;
		}
	}
}
