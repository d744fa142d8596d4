/*
 * Lets the user type or pick a job search keyword, then opens JobListActivity with that keyword in
 * the "text" extra and closes itself. Keyword suggestions come from a server request sent through
 * CommonController; keywordHandler receives each reply and passes its list to showKeywords, which
 * fills the CustomListView. The keyword field holds the current choice: the text watcher sets it
 * on every edit, and a suggestion tap sets it to that item's title. The search button and the
 * suggestion tap both read it. saveSearchHistory keeps recent keywords in SharedPreferences as one
 * comma-separated string, newest first.
 */
package dy.job;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.zenroro.xiaomei.R;

import dy.adapter.SeekActivityAdapter;
import dy.adapter.SeekAdapter;
import dy.bean.KeyWordItem;
import dy.bean.KeyWordResp;
import dy.controller.CommonController;
import dy.util.MentionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SeekActivity extends BaseActivity implements View.OnClickListener {


	public static final String SEARCH_HISTORY = "search_history";
	private ImageView backButton;
	private ImageView deleteIcon;
	private TextView searchButton;
	private SeekAdapter historyAdapter;
	private String keyword;
	private EditText searchInput;
	private CustomListView keywordListView;
	private KeyWordResp keywordResp;
	private SeekActivityAdapter keywordAdapter;
	/**
	 * Gets a KeyWordResp in msg.obj. When success is 1 and the list is non-null, the list view is
	 * shown and refilled. A success reply with a null list changes nothing, and any other success
	 * value only shows a toast.
	 */
	private Handler keywordHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			keywordResp = (KeyWordResp) msg.obj;
			if (keywordResp.success == 1) {
				if (keywordResp.list != null) {
					keywordListView.setVisibility(View.VISIBLE);
					showKeywords(keywordResp.list);
				}
			} else {
				MentionUtil.showToast(SeekActivity.this, "不显示");
			}
		}
	};

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.seek_activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sends one keyword request after 200 ms and two more at once. Each reply goes through
		// keywordHandler, which builds a new adapter every time, so the reply handled last sets
		// what is shown.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				CommonController.getInstance().postNoProgressDialog(
						"http://api.recruit.example/User/getSerchKeyword", map, SeekActivity.this,
						keywordHandler, KeyWordResp.class);
			}
		}, 200);
		CommonController.getInstance().postNoProgressDialog(
				"http://api.recruit.example/User/getSerchKeyword", map, this,
				keywordHandler, KeyWordResp.class);
		CommonController.getInstance().postNoProgressDialog(
				"http://api.recruit.example/User/getSerchKeyword", map, this,
				keywordHandler, KeyWordResp.class);
	}

	private void showKeywords(List<KeyWordItem> list) {
		// A new adapter is made on every call rather than updating the old one. The click listener
		// reads items from keywordAdapter, so it always uses the latest list.
		keywordAdapter=new SeekActivityAdapter(this, list);
		keywordListView.setDividerHeight(25);
		keywordListView.setDividerWidth(25);
		keywordListView.setAdapter(keywordAdapter);
		keywordListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				KeyWordItem item = (KeyWordItem) keywordAdapter.getItem(position);
				keyword = item.title;
				Intent intent = new Intent(SeekActivity.this,
						JobListActivity.class);
				intent.putExtra("text", keyword);
				startActivity(intent);
				// Finishing here means pressing back in JobListActivity skips this screen.
				SeekActivity.this.finish();
			}
		});
		// Returning true consumes long presses on the list, so they trigger nothing further.
		keywordListView.setOnLongClickListener( new View.OnLongClickListener(){
            public boolean onLongClick(View v) {
            	return true;
            }
        });

	}

	@Override
	public void init() {
		keywordListView = (CustomListView) findViewById(R.id.sexangleView);
		backButton = (ImageView) findViewById(R.id.ivBack);
		searchButton = (TextView) findViewById(R.id.tvSeek);
		deleteIcon = (ImageView) findViewById(R.id.ivDeleteText);
		searchInput = (EditText) findViewById(R.id.etSearch);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SeekActivity.this.finish();
			}
		});
		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Input that is empty or only whitespace gets a toast. Otherwise the search uses
				// keyword, which the text watcher has already set to the trimmed input.
				if (searchInput.getText().toString().trim().equals("")) {
					MentionUtil.showToast(SeekActivity.this, "请输入内容");
				} else {
					Intent intent = new Intent(SeekActivity.this,
							JobListActivity.class);
					intent.putExtra("text", keyword);
					startActivity(intent);
					SeekActivity.this.finish();
				}

			}
		});
		deleteIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires afterTextChanged, which makes this icon visible again.
				// Hiding it after setText is what leaves it gone.
				searchInput.setText("");
				deleteIcon.setVisibility(View.GONE);
			}
		});
		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Updated on every change, so keyword always matches the trimmed field contents.
				keyword = searchInput.getText().toString().trim();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				deleteIcon.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 将关键字保存到SharePreference
	 */
	private void saveSearchHistory() {
		// An empty keyword is never stored.
		if (keyword.length() < 1) {
			return;
		}
		SharedPreferences preferences = getSharedPreferences(SEARCH_HISTORY,
				MODE_PRIVATE);
		String history = preferences.getString(SEARCH_HISTORY, "");

		// split drops trailing empty strings, so "a,b," becomes ["a","b"]. With keyword "b", the
		// matching entry is removed and re-inserted at the front, and "b,a," is written back.
		String[] array = history.split(",");
		List<String> list = new ArrayList<String>(Arrays.asList(array));
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (keyword.equals(list.get(i))) {
					list.remove(i);
					break;
				}
			}
			list.add(0, keyword); // 将最新关键字添加到第一个
		}

		if (list.size() > 0) {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < list.size(); i++) {
				builder.append(list.get(i) + ",");
			}
			preferences
					.edit()
					.putString(
							SEARCH_HISTORY,
							builder.toString()).commit();
		} else {
			preferences.edit().putString(SEARCH_HISTORY, keyword + ",")
					.commit();
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tvSeek) {
			saveSearchHistory();
			// The history is saved first so that the adapter reloads it with the new keyword at
			// the front.
			historyAdapter.initSearchHistory();
		}

	}

}
