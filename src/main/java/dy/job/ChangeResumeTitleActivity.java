/*
 * Lets the user edit one text field of the profile or of a resume, chosen by the "from" extra, and
 * saves it to the server. init reads the extras, prefills the edit box and picks a hint. For
 * resume fields it also puts the resume id into the inherited map. The save click adds a
 * field-specific key to that map and posts it. resultHandler receives the parsed BaseBean and, on
 * success, returns the trimmed input to the caller with a result code chosen by the same "from"
 * value, then closes.
 */
package dy.job;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.bean.BaseBean;
import dy.controller.CommonController;
import dy.util.MentionUtil;
import dy.util.ScreenManager;

public class ChangeResumeTitleActivity extends BaseActivity {
	private ImageView backButton;
	private TextView titleView;

	private EditText inputEdit;
	private String titleText;
	private String contentText;
	/**
	 * Selects the edited field. Every branch in init, the save click and resultHandler compares
	 * against it, so a value matching none of them shows no hint, posts nothing and sets no
	 * result.
	 */
	private String fromType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void init() {
		// The "title" extra becomes the header text and "name" the starting content of the edit
		// box.
		titleText = getIntent().getStringExtra("title");
		contentText = getIntent().getStringExtra("name");
		fromType = getIntent().getStringExtra("from");

		// These lookups need the layout from loadViewLayout to be set already, or findViewById
		// finds nothing.
		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		titleView = (TextView) findViewById(R.id.tvTop);
		titleView.setText(titleText);

		inputEdit = (EditText) findViewById(R.id.etName);
		inputEdit.setText(contentText);
		// Moves the cursor to the end of the prefilled text. This is skipped when the extra is
		// null or empty, because length() cannot be called on null.
		if (!TextUtils.isEmpty(contentText)) {
			inputEdit.setSelection(contentText.length());
		}
		
		// The user-info cases true_name and nick_name need no resume id. Every other case stores
		// "resumeid" in the map here, so the later post to the resume update URL carries it.
		if (fromType.equals("true_name")) {
			inputEdit.setHint("请输入用户名");
		} else if (fromType.equals("nick_name")) {
			inputEdit.setHint("请输入昵称");
		} else if (fromType.equals("resume_outline")) {
			map.put("resume_id", getIntent().getStringExtra("resumeid"));
			inputEdit.setHint("请输入简历名称");
		} else if (fromType.equals("full_name")) {
			map.put("resume_id", getIntent().getStringExtra("resumeid"));
			inputEdit.setHint("请输入姓名");
		} else if (fromType.equals("from_entry_time")) {
			map.put("resume_id", getIntent().getStringExtra("resumeid"));
			inputEdit.setHint("请输入到岗时间");
		} else if (fromType.equals("from_living")) {
			map.put("resume_id", getIntent().getStringExtra("resumeid"));
			inputEdit.setHint("请输入现居住地");
		} else if (fromType.equals("from_job_site")) {
			map.put("resume_id", getIntent().getStringExtra("resumeid"));
			inputEdit.setHint("请输入求职地点");
		} else if (fromType.equals("from_hope_position")) {
			map.put("resume_id", getIntent().getStringExtra("resumeid"));
			inputEdit.setHint("请输入希望职位");
		}
		

		findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The input is trimmed, so text made only of whitespace counts as empty and is
				// rejected before any request is sent.
				String input = inputEdit.getText().toString().trim();
				if (TextUtils.isEmpty(input)) {
					MentionUtil.showToast(ChangeResumeTitleActivity.this,
							"内容不能为空");
					return;
				}
				// Each case adds its own server key to the shared map. For example, from_living
				// sends the input as present_address together with the resume_id stored in init.
				// Because the map is reused, tapping save again resends the same key with the
				// latest input.
				if (fromType.equals("true_name")) {
					map.put("true_name", input);
					CommonController.getInstance().post("http://api.jobsite.example/User/updateUserInfo", map,
							ChangeResumeTitleActivity.this, resultHandler,
							BaseBean.class);
				} else if (fromType.equals("nick_name")) {
					map.put("nick_name", input);
					CommonController.getInstance().post("http://api.jobsite.example/User/updateUserInfo", map,
							ChangeResumeTitleActivity.this, resultHandler,
							BaseBean.class);
				} else if (fromType.equals("resume_outline")) {
					map.put("title", input);
					CommonController.getInstance().post("http://api.jobsite.example/User/updateResume", map,
							ChangeResumeTitleActivity.this, resultHandler,
							BaseBean.class);
				} else if (fromType.equals("full_name")) {
					map.put("full_name", input);
					CommonController.getInstance().post("http://api.jobsite.example/User/updateResume", map,
							ChangeResumeTitleActivity.this, resultHandler,
							BaseBean.class);
				} else if (fromType.equals("from_entry_time")) {
					map.put("the_duty_time", input);
					CommonController.getInstance().post("http://api.jobsite.example/User/updateResume", map,
							ChangeResumeTitleActivity.this, resultHandler,
							BaseBean.class);
				} else if (fromType.equals("from_living")) {
					map.put("present_address", input);
					CommonController.getInstance().post("http://api.jobsite.example/User/updateResume", map,
							ChangeResumeTitleActivity.this, resultHandler,
							BaseBean.class);
				} else if (fromType.equals("from_job_site")) {
					map.put("expected_job_place", input);
					CommonController.getInstance().post("http://api.jobsite.example/User/updateResume", map,
							ChangeResumeTitleActivity.this, resultHandler,
							BaseBean.class);
				} else if (fromType.equals("from_hope_position")) {
					map.put("expected_job_position", input);
					CommonController.getInstance().post("http://api.jobsite.example/User/updateResume", map,
							ChangeResumeTitleActivity.this, resultHandler,
							BaseBean.class);
				} 
			}
		});

	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.change_resume_title_activity);
	}

	/**
	 * Handles the reply to each post. msg.obj is cast directly to BaseBean, and only success == 1
	 * counts as saved. Any other value shows resp.error and keeps the screen open for another try.
	 */
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BaseBean resp = (BaseBean) msg.obj;
			if (resp.success == 1) {
				MentionUtil.showToast(ChangeResumeTitleActivity.this, "更新成功");

				Intent intent = new Intent();
				// The edit box is read again here, so the caller receives the text as it stands
				// when the reply arrives.
				intent.putExtra("title", inputEdit.getText().toString().trim());
				System.out.println("from===="+fromType);
				// The result code tells the caller which field changed. resume_outline returns 103
				// with no data, nick_name returns 101, true_name and full_name share 21, and the
				// four resume detail fields return 1000 to 1003 in order.
				if (fromType.equals("resume_outline")) {
					setResult(103);
				} else if (fromType.equals("nick_name")) {
					setResult(101, intent);
				} else if(fromType.equals("true_name")){
					setResult(21, intent);
				}else if(fromType.equals("full_name")){
					setResult(21, intent);
				}else if(fromType.equals("from_entry_time")){
					setResult(1000, intent);
				}else if(fromType.equals("from_living")){
					setResult(1001, intent);
				}else if(fromType.equals("from_job_site")){
					setResult(1002, intent);
				}else if(fromType.equals("from_hope_position")){
					setResult(1003, intent);
				}
				finish();
			} else {
				MentionUtil.showToast(ChangeResumeTitleActivity.this, resp.error);
			}
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Also removes this activity from ScreenManager's stack. The back icon only calls finish()
		// and does not do this.
		ScreenManager.getScreenManager().popActivity(this);
	}

}
