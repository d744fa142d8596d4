/*
 * Adds or edits one personal link entry of a resume, saved through the education-experience
 * endpoint in its school_name field. onCreate puts the resume id into the shared request map. init
 * reads an optional EducationListItem from the intent bundle, pre-fills the input and picks the
 * title. Submitting checks the network and a non-empty trimmed value, then posts the map.
 * responseHandler finishes with result code 51 on success or shows the server's error.
 */
package dy.job;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.bean.BaseBean;
import dy.bean.EducationListItem;
import dy.controller.CommonController;
import dy.util.Common;
import dy.util.MentionUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 个人链接地址其他信息
 * 
 */
public class PersonInfoDetailActivity extends BaseActivity {
	private TextView titleText;
	private ImageView backButton;
	private EditText schoolNameInput;// 学校名称
	private String resumeId;
	
	private BootstrapButton submitButton;
	/**
	 * Present only in edit mode; its education_id is sent with the request. It is null when adding
	 * a new entry.
	 */
	private EducationListItem educationItem;

	/**
	 * canSubmit is false from the moment a request is posted until its reply arrives, so taps in
	 * between are ignored.
	 */
	private boolean canSubmit = true;
	private boolean submitLocked = false;
	private Handler responseHandler = new Handler() {
		public void handleMessage(Message msg) {
			BaseBean baseBean = (BaseBean) msg.obj;
			// The button is re-enabled first so a failure leaves it usable; on success it is
			// disabled again just before the screen closes with result 51.
			submitButton.setEnabled(true);
			canSubmit = true;
			if (baseBean.success == 1) {// 请求成功
				submitButton.setEnabled(false);
				setResult(51);
				finish();
			} else {// 请求失败，显示错误原因
				submitButton.setEnabled(true);
				MentionUtil.showToast(PersonInfoDetailActivity.this,
						baseBean.error);
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resumeId=getIntent().getStringExtra("resumeid");
		map.put("resume_id", resumeId);
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.personinfo_detail_activity);

	}

	@Override
	public void init() {
		// The item is expected under educationlistItem inside a Bundle extra named bundle;
		// anything else means add mode.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			if (bundle.containsKey("educationlistItem")) {
				educationItem = (EducationListItem) bundle.getSerializable("educationlistItem");
			}
		}
		titleText = (TextView) findViewById(R.id.tvTop);
		titleText.setText("个人链接地址");
		backButton = (ImageView) findViewById(R.id.ivBack);

		backButton.setVisibility(View.VISIBLE);
		// 返回键监听
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submitButton=(BootstrapButton)findViewById(R.id.btnAchieve);
		
		schoolNameInput=(EditText)findViewById(R.id.etProjectName);//获得输入的学校
		if(educationItem!=null){
			schoolNameInput.setText(educationItem.school_name);
			titleText.setText("编辑个人链接地址");
		}else {
			titleText.setText("添加个人链接地址");
		}
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						submitLocked = false;
					}
				}, 2000);
				if(!canSubmit || submitLocked){
					return;
				}
				if(submitLocked = false){
					submitLocked = true;
				}
				if(!Common.isNetAvailable(PersonInfoDetailActivity.this)){
					MentionUtil.showToast(PersonInfoDetailActivity.this, getString(R.string.erro_info));
					return;
				}
				// The value is trimmed, so input made only of spaces counts as empty.
				String schoolName=schoolNameInput.getText().toString().trim();

				//判断学校是否为空
				if(TextUtils.isEmpty(schoolName)){
					MentionUtil.showToast(PersonInfoDetailActivity.this, getString(R.string.input_school_name));
					return;
				}
				canSubmit = false;
				map.put("school_name", schoolName);
				// Both branches post to the same endpoint; edit mode differs only by the
				// education_id added to the map.
				if (educationItem!=null) {
					map.put("education_id", educationItem.education_id);
					CommonController.getInstance().post(
							"https://api.jobs.example/User/updateEducationExperience", map,
							PersonInfoDetailActivity.this, responseHandler,
							BaseBean.class);
				} else {
					CommonController.getInstance().post(
							"https://api.jobs.example/User/updateEducationExperience", map,
							PersonInfoDetailActivity.this, responseHandler,
							BaseBean.class);
				}
			}
		});

	}

}
