/*
 * Lets the user toggle personality traits for a resume and saves the selection to the server.
 * init() takes the trait response from the launching intent and wires the views. onCreate() reads
 * the resume id and fills the grid. Each tap flips that item's is_checked flag in place. Save
 * joins the checked character ids with commas and posts them with the resume id. On success the
 * same response object, now carrying the edited flags, goes back to the caller with result code
 * 102.
 */
package dy.job;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.zenroro.xiaomei.R;

import dy.adapter.MainSexangleAdapter;
import dy.bean.BaseBean;
import dy.bean.PersonalTraitItem;
import dy.bean.PersonalTraitResp;
import dy.controller.CommonController;
import dy.util.MentionUtil;

import java.util.List;

public class PersonalityTraitActivity extends BaseActivity {
	private PersonalTraitResp traitResp;
	private TextView titleView;
	private ImageView backView;
	private String resumeId;
	private CustomListView listView;
	private MainSexangleAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resumeId = getIntent().getStringExtra("resumeid");
		// traitResp and listView are assigned only in init(), so the grid can be filled here only
		// if init() has already run inside super.onCreate(); otherwise the toast is shown.
		if (traitResp != null && traitResp.list != null && traitResp.list.characterList != null) {
			setupList(traitResp.list.characterList);
		} else {
			MentionUtil.showToast(this, "暂无信息，请稍后重试");
		}
	}

	/**
	 * The adapter and the click listener share the same list object, so a toggled flag is what the
	 * adapter redraws and what Save later reads.
	 */
	private void setupList(final List<PersonalTraitItem> traits) {
		adapter = new MainSexangleAdapter(PersonalityTraitActivity.this, traits);
		listView.setDividerHeight(10);
		listView.setDividerWidth(10);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Any value other than 0 counts as checked and is reset to 0, so after one tap the
				// flag is always 0 or 1.
				if (traits.get(position).is_checked == 0) {
					traits.get(position).is_checked = 1;
				} else {
					traits.get(position).is_checked = 0;
				}
				adapter.notifyCustomListView(listView);
				adapter.notifyDataSetChanged();
			}
		});
		// Returning true consumes long presses on the grid, so they go no further.
		listView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
	}

	@Override
	public void init() {
		traitResp = (PersonalTraitResp) getIntent().getSerializableExtra("personalTraitResp");
		titleView = (TextView) findViewById(R.id.tvTop);
		titleView.setText("个人特点");
		backView = (ImageView) findViewById(R.id.ivBack);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (CustomListView) findViewById(R.id.sexangleView);
		findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String personalIds = "";
				if (traitResp == null || traitResp.list == null || traitResp.list.characterList == null) {
					MentionUtil.showToast(PersonalityTraitActivity.this, "暂无信息，请稍后重试");
					return;
				}
				for (int i = 0; i < traitResp.list.characterList.size(); i++) {
					if (traitResp.list.characterList.get(i).is_checked == 1) {
						// The first checked id is taken as is and later ones get a leading comma,
						// so checked ids 3 and 7 give "3,7" with no stray separator.
						if (TextUtils.isEmpty(personalIds)) {
							personalIds = traitResp.list.characterList.get(i).character_id;
						} else {
							personalIds += "," + traitResp.list.characterList.get(i).character_id;
						}
					}
				}
				// With nothing checked the string stays empty, a toast asks for a choice, and no
				// request is sent.
				if (TextUtils.isEmpty(personalIds)) {
					MentionUtil.showToast(PersonalityTraitActivity.this, "请选择个人特点");
					return;
				}
				// These keys go into the inherited map, so any entries already in it are posted as
				// well.
				map.put("characterIndex", personalIds);
				map.put("resume_id", resumeId);
				CommonController.getInstance().post("http://api.recruit.example/User/updateResume", map,
						PersonalityTraitActivity.this, handler, BaseBean.class);
			}
		});
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The response is cast and read without a null check; success == 1 hands back
			// traitResp, whose flags now hold the user's choice, and any other value shows the
			// server's error text.
			BaseBean baseBean = (BaseBean) msg.obj;
			if (baseBean.success == 1) {
				Intent intent = new Intent();
				intent.putExtra("personalTraitResp", traitResp);
				setResult(102, intent);
				finish();
			} else {
				MentionUtil.showToast(PersonalityTraitActivity.this, baseBean.error);
			}
		}
	};

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.personality_trait_activity);
	}
}
