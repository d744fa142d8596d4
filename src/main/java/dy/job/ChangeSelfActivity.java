/*
 * Edits the self-introduction of a resume and saves it to the server as the "profile" field. init
 * prefills the box from the "selfIntroduce" extra and wires the save button. The button posts the
 * profile and resume id through CommonController, and resultHandler closes the screen on success
 * or shows the server error. It uses the same layout as the resume title editor.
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
import dy.controller.CommonController;
import dy.util.MentionUtil;
import dy.util.ScreenManager;

public class ChangeSelfActivity extends BaseActivity {
	private ImageView backButton;
	private TextView titleView;
	private EditText contentEdit;
	private BootstrapButton saveButton;
	private String introText = new String();
	private String resumeId;
	private String fromPage;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void init() {
		introText = getIntent().getStringExtra("selfIntroduce");
		resumeId = getIntent().getStringExtra("resumeid");
		fromPage = getIntent().getStringExtra("from");
		
		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		titleView = (TextView) findViewById(R.id.tvTop);
		titleView.setText("自我介绍");

		saveButton = (BootstrapButton) findViewById(R.id.btnSave);

		contentEdit = (EditText) findViewById(R.id.etName);
		contentEdit.setHint("介绍一下自己特长、经验吧");
		contentEdit.setText(introText);
		if (!TextUtils.isEmpty(introText)) {
			contentEdit.setSelection(introText.length());
		}

		findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// This local variable shadows the introText field. All spaces are removed, not
				// only those at the ends, so "a b" is sent as "ab". Input that is empty after this
				// is ignored without any message.
				String introText = contentEdit.getText().toString().trim()
						.replaceAll(" ", "");

				if (!TextUtils.isEmpty(introText)) {
					
					map.put("profile", introText);
					// The id is read from the intent again rather than from the resumeId field,
					// which holds the same value.
					map.put("resume_id", getIntent().getStringExtra("resumeid"));

					CommonController.getInstance().post("http://api.jobsite.example/User/updateResume", map,
							ChangeSelfActivity.this, resultHandler,
							BaseBean.class);

				}
			}
		});

	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.change_resume_title_activity);
	}

	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BaseBean resp = (BaseBean) msg.obj;
			if (resp.success == 1) {
				// A successful save closes the screen on either branch and sets no result for the
				// caller.
				if(!TextUtils.isEmpty(fromPage)&&fromPage.equals("previewresumeactivity")){
					finish();
				}
				else{
					finish();
				}
			} else {
				MentionUtil.showToast(ChangeSelfActivity.this, resp.error);
			}
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Also removes this activity from ScreenManager's stack, which the back icon's finish()
		// does not do.
		ScreenManager.getScreenManager().popActivity(this);
	}
}
