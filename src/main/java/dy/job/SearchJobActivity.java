/*
 * Runs a job-position search screen: typing sends a paged query and lists the matching positions,
 * and a short recent-search history kept in mCache is shown whenever the activity resumes. Each
 * text change bumps searchGeneration and resets paging, so the per-request handler built in
 * requestSearch drops replies for older keywords before they reach searchHandler. searchHandler
 * passes successful pages to showResults, which appends them to allPositions, the list behind
 * SearchResultAdapter. A row whose position_id is "-1" marks that more pages exist, and drawing it
 * requests the next page. Choosing a result, a history entry or the IME search key records the
 * choice and either returns it to the caller when from is "merchantlist" or opens JobListActivity.
 */
package dy.job;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.bean.SearchPosition;
import dy.bean.SearchPositionResp;
import dy.controller.CommonController;
import dy.util.KeyBoardUtil;
import dy.util.Utility;
import dy.util.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SearchJobActivity extends BaseActivity {
	private BootstrapButton mentionButton;
	private ListView resultListView, recentListView;
	private ImageView backButton;
	/**
	 * Trimmed text of the search box, reset on every edit; when empty, no request is sent and late
	 * replies are ignored.
	 */
	private String keyword;
	private RelativeLayout defaultLayout, searchLayout, resultLayout,
			historyClearLayout;
	private RelativeLayout initLayout;
	private EditText searchEdit;
	private View line1, line2, line3, line4;
	/**
	 * pageNumber is sent as pageId and also handed to the controller; it goes back to 1 for each
	 * new keyword and grows by one per load-more row.
	 */
	private int pageNumber = 1, offset = 0;
	/**
	 * Counter of keyword edits; a request captures its value, and its reply is only used if no
	 * edit happened since.
	 */
	private int searchGeneration = 0;
	/**
	 * Set while a next-page request is pending so a load-more row drawn again does not send a
	 * duplicate request.
	 */
	private boolean loadingMore = false;
	private String cityId, cityName;
	/**
	 * positionList is the latest page, allPositions accumulates every page and is what the result
	 * list shows, and recentPositions is the history read from the cache.
	 */
	private ArrayList<SearchPosition> positionList, allPositions,recentPositions;
	private SearchResultAdapter resultAdapter;
	private RecentSearchAdapter recentAdapter;

	private Handler searchHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			SearchPositionResp searchResp = (SearchPositionResp) msg.obj;
			Log.i("aab", "topicListResp.code = " + searchResp.code);
			// A reply arriving after the box was emptied is dropped, so the init layout stays on
			// screen.
			if (!TextUtils.isEmpty(keyword)) {
				// Only a success of 1 with a non-empty list changes the screen; a success of 1
				// with an empty list leaves everything as it was.
				if (searchResp.success == 1) {
					if (searchResp.list != null && searchResp.list.size() > 0) {
						Log.i("aab", searchResp.list.size() + "");
						resultLayout.setVisibility(View.VISIBLE);
						resultListView.setVisibility(View.VISIBLE);
						defaultLayout.setVisibility(View.GONE);
						initLayout.setVisibility(View.GONE);
						showResults(searchResp);
					}
				} else if (searchResp.success == 2 && (allPositions == null || allPositions.isEmpty())) {
					defaultLayout.setVisibility(View.VISIBLE);
					resultListView.setVisibility(View.GONE);
					resultLayout.setVisibility(View.GONE);
					initLayout.setVisibility(View.GONE);
				}

			}
		}
	};

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_search_job);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// resultListView is only assigned in init, so this line relies on init having run inside
		// super.onCreate.
		resultListView.setVisibility(View.GONE);
		// Touching the results hides the keyboard; returning false leaves scrolling and row clicks
		// to the list.
		resultListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				KeyBoardUtil.hideKeyBoard(SearchJobActivity.this);
				return false;
			}
		});
		resultLayout.setVisibility(View.GONE);
		defaultLayout.setVisibility(View.GONE);
		initLayout.setVisibility(View.VISIBLE);
		// city_id goes into every request, and city_name is forwarded to JobListActivity.
		cityId = getIntent().getStringExtra("city_id");
		cityName = getIntent().getStringExtra("city_name");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Read on every resume, so a choice saved before leaving shows up when the user comes
		// back.
		recentPositions=(ArrayList<SearchPosition>) mCache.getAsObject("recent_search");
		if (recentPositions!=null&&recentPositions.size()>0) {
			showRecentViews();
			// The adapter is built only around the first non-empty history read; later resumes
			// keep that adapter and its list.
			if (recentAdapter==null) {
				recentAdapter=new RecentSearchAdapter(SearchJobActivity.this, R.layout.searchm_list_item, recentPositions);
				recentListView.setAdapter(recentAdapter);
				Utility.setListViewHeightBasedOnChildren(recentListView);
			}
		}else {
			hideRecentViews();
		}
	}

	private void showRecentViews() {
		line1.setVisibility(View.VISIBLE);
		line2.setVisibility(View.VISIBLE);
		line3.setVisibility(View.VISIBLE);
		line4.setVisibility(View.VISIBLE);
		searchLayout.setVisibility(View.VISIBLE);
		historyClearLayout.setVisibility(View.VISIBLE);
		recentListView.setVisibility(View.VISIBLE);
	}
	
	private void hideRecentViews() {
		line1.setVisibility(View.GONE);
		line2.setVisibility(View.GONE);
		line3.setVisibility(View.GONE);
		line4.setVisibility(View.GONE);
		searchLayout.setVisibility(View.GONE);
		historyClearLayout.setVisibility(View.GONE);
		recentListView.setVisibility(View.GONE);
	}
	/**
	 * Replaces positionList with the new page and appends it to allPositions, creating the adapter
	 * on the first page.
	 */
	private void showResults(SearchPositionResp searchResp) {
		if (positionList == null) {
			positionList = new ArrayList<SearchPosition>();
		}
		if (allPositions == null) {
			allPositions = new ArrayList<SearchPosition>();
		}
		positionList.clear();
		positionList = (ArrayList<SearchPosition>) searchResp.list;
		// The adapter wraps allPositions itself, so later additions and clears reach the screen
		// through notifyDataSetChanged.
		if (resultAdapter == null) {
			resultAdapter = new SearchResultAdapter(SearchJobActivity.this,
					R.layout.searchm_list_item, allPositions);
			resultListView.setAdapter(resultAdapter);
		}
		// Drops the old "-1" marker before appending, walking backward so removals do not shift
		// unvisited indices; for example [A, B, -1] plus page [C, D, -1] becomes [A, B, C, D, -1].
		for (int i = allPositions.size() - 1; i >= 0; i--) {
			if (TextUtils.equals("-1", allPositions.get(i).position_id)) {
				allPositions.remove(i);
			}
		}
		// Clearing the flag lets the next marker row fetch another page.
		loadingMore = false;
		allPositions.addAll(positionList);
		resultAdapter.notifyDataSetChanged();
	}

	@Override
	public void init() {

		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchJobActivity.this.finish();
			}
		});
		defaultLayout = (RelativeLayout) findViewById(R.id.rlDefault);
		resultLayout = (RelativeLayout) findViewById(R.id.rlSearchResult);
		mentionButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
		initLayout=(RelativeLayout) findViewById(R.id.rl_init);
		recentListView=(ListView)findViewById(R.id.lv_recent);
		line1=findViewById(R.id.iv_line);
		line2=findViewById(R.id.iv_line1);
		line3=findViewById(R.id.iv_line2);
		line4=findViewById(R.id.iv_line3);
		searchLayout=(RelativeLayout)findViewById(R.id.rl_search);
		historyClearLayout=(RelativeLayout)findViewById(R.id.rl_button);
		searchEdit = (EditText) findViewById(R.id.et_search);
		searchEdit.setFocusable(true);
		searchEdit.setFocusableInTouchMode(true);
		mentionButton.setVisibility(View.GONE);
		// The keyboard is opened as soon as the screen is set up so the user can type straight
		// away.
		KeyBoardUtil.showKeyBoard(SearchJobActivity.this);
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				keyword = searchEdit.getText().toString().trim();
				// Invalidates every request still in flight, whichever page it was for.
				searchGeneration++;
				loadingMore = false;
				// An empty box restores the initial layout; results already loaded stay in
				// allPositions until the next non-empty keyword.
				if (TextUtils.isEmpty(keyword)) {
					resultListView.setVisibility(View.GONE);
					resultLayout.setVisibility(View.GONE);
					defaultLayout.setVisibility(View.GONE);
					initLayout.setVisibility(View.VISIBLE);
				} else {
					// Old results are cleared before the new search; the list is redrawn only when
					// a page for the new keyword arrives.
					if (allPositions != null) {
						allPositions.clear();
					}
					offset=0;
					pageNumber=1;
					requestSearch();
				}
			}
		});
		
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView textView,
					int actionId,
					KeyEvent event) {
				// Only the search action is consumed; it returns true even when there are no
				// results, and other actions fall through with false.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					//点击搜索按钮时的执行的动作写在此处
					if (allPositions!=null&&allPositions.size()>0) {
						ArrayList<SearchPosition> newList = (ArrayList<SearchPosition>) mCache.getAsObject("recent_search");
						if (newList!=null) {
							boolean hasHistory=false;
							int index=0;
							for (int i = 0; i < newList.size(); i++) {
								// History entries are matched by position_name, not by id.
								if (TextUtils.equals(newList.get(i).position_name, allPositions.get(0).position_name)) {
									hasHistory=true;
									index=i;
									break;
								}
							}
							if (!hasHistory) {
								// With up to two entries the choice is put in front; with three or
								// more, the entry at index 0 is replaced, e.g. [A, B, C] plus D
								// gives [D, B, C]. A name already present is moved to the front
								// instead.
								if (newList.size()<=2) {
									newList.add(0,allPositions.get(0));
								}else {
									newList.remove(0);
									newList.add(0,allPositions.get(0));
								}
							}else {
								newList.remove(index);
								newList.add(0,allPositions.get(0));
							}
						}else {
							newList = new ArrayList<SearchPosition>();
							newList.add(allPositions.get(0));
						}
						mCache.put("recent_search", (Serializable)newList);
						// When opened from the merchant list, the choice goes back to the caller
						// as title and positionid with result code 0 and the screen closes.
						if (TextUtils.equals(getIntent().getStringExtra("from"), "merchantlist")) {
							//从列表页面过来，返回搜索结果
							Intent intent=new Intent();
							intent.putExtra("title", allPositions.get(0).position_name);
							intent.putExtra("positionid", allPositions.get(0).position_id);
							setResult(0, intent);
							SearchJobActivity.this.finish();
						}else {
							Intent intent=new Intent(SearchJobActivity.this, JobListActivity.class);
							intent.putExtra("city_name", cityName);
							intent.putExtra("positionid", allPositions.get(0).position_id);
							intent.putExtra("title", allPositions.get(0).position_name);
							// head_title is passed only when the typed text differs from the
							// chosen position's name.
							if (!TextUtils.equals(searchEdit.getText().toString().trim(),allPositions.get(0).position_name)) {
								intent.putExtra("head_title", searchEdit.getText().toString().trim());
							}
							startActivity(intent);
						}
					}
					  return true;      
					}  
					return false;
			}
		});

		// Bound after the listeners above; the text watcher reaches it only once the user edits
		// the box.
		resultListView = (ListView) findViewById(R.id.lv_newtopic_framgment);
		historyClearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing deletes the cached history and hides its views; recentAdapter and its
				// list are kept in memory.
				mCache.remove("recent_search");
				hideRecentViews();
			}
		});
	}

	/**
	 * Sends one page request for the current keyword, routing the reply through a handler that
	 * checks it is still current.
	 */
	private void requestSearch() {
		if (TextUtils.isEmpty(keyword)) {
			return;
		}
		// Captured so the reply can be compared with the counter at the time it arrives.
		final int generation = searchGeneration;
		Handler requestHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (generation == searchGeneration) {
					// Calls searchHandler's handleMessage directly, so the reply is processed on
					// this handler's thread without a second message.
					searchHandler.handleMessage(msg);
				}
			}
		};
		LinkedHashMap<String, String> resultMap = new LinkedHashMap<String, String>();
		resultMap.put("position_name", keyword);
		resultMap.put("pageId", pageNumber + "");
		resultMap.put("city_id", cityId);
		// From the merchant list, the request adds group_id and industry_id taken from the intent
		// and is sent through postWithAK to a different endpoint.
		if(TextUtils.equals(getIntent().getStringExtra("from"), "merchantlist")){
			resultMap.put("group_id", getIntent().getStringExtra("id"));
			resultMap.put("industry_id", getIntent().getStringExtra("industry_id"));
			CommonController.getInstance().postWithAK(
					"http://jp.recruit.example/jp/app/v1/public/getPositionByName",
					resultMap, this, pageNumber, requestHandler,
					SearchPositionResp.class);
		}else{
			CommonController.getInstance().post(
					"http://api.recruit.example/FastRecruit/getPositionList",
					resultMap, this, pageNumber, requestHandler,
					SearchPositionResp.class);
		}
	}

	/**
	 * Draws search results, using a row whose position_id is "-1" as a loading footer that fetches
	 * the next page.
	 */
	class SearchResultAdapter extends ArrayAdapter<SearchPosition> {
		LayoutInflater inflater;
		int layoutRes;

		public SearchResultAdapter(Context context, int resourceId,
				List<SearchPosition> objects) {
			super(context, resourceId, objects);
			layoutRes = resourceId;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convert, ViewGroup parent) {
			final SearchPosition item = getItem(position);
			if (convert == null) {
				convert = inflater.inflate(layoutRes, parent, false);
			}
			TextView nameTextView = ViewHolder.get(convert, R.id.tvTitle);
			TextView countTextView = ViewHolder.get(convert, R.id.tvCount);
			// Normal rows show the name and count and handle clicks; the marker row shows only the
			// loading part.
			if (!TextUtils.equals("-1", item.position_id)) {
				convert.findViewById(R.id.llShowContent).setVisibility(
						View.VISIBLE);
				convert.findViewById(R.id.llBottomloading).setVisibility(
						View.GONE);
				nameTextView.setText(item.position_name);
				countTextView.setText(item.count + "个结果");
				convert.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Clicking a result updates the cached history with the same rules as the
						// IME search key, then navigates.
						ArrayList<SearchPosition> newList = (ArrayList<SearchPosition>) mCache.getAsObject("recent_search");
						if (newList!=null) {
							boolean hasHistory=false;
							int index=0;
							for (int i = 0; i < newList.size(); i++) {
								if (TextUtils.equals(newList.get(i).position_name, item.position_name)) {
									hasHistory=true;
									index=i;
									break;
								}
							}
							if (!hasHistory) {
								if (newList.size()<=2) {
									newList.add(0,item);
								}else {
									newList.remove(0);
									newList.add(0,item);
								}
							}else {
								newList.remove(index);
								newList.add(0,item);
							}
						}else {
							newList = new ArrayList<SearchPosition>();
							newList.add(item);
						}
						mCache.put("recent_search", (Serializable)newList);
						if (TextUtils.equals(getIntent().getStringExtra("from"), "merchantlist")) {
							//从列表页面过来，返回搜索结果
							Intent intent=new Intent();
							intent.putExtra("title", item.position_name);
							intent.putExtra("positionid", item.position_id);
							setResult(0, intent);
							SearchJobActivity.this.finish();
						}else {
							Intent intent = new Intent(SearchJobActivity.this,
									JobListActivity.class);
							intent.putExtra("city_name", cityName);
							intent.putExtra("positionid", item.position_id);
							intent.putExtra("title", item.position_name);
							startActivity(intent);
						}
					}
				});
			} else {
				// placeholder item: load the next page
				if (!loadingMore) {
					loadingMore = true;
					pageNumber += 1;
					requestSearch();
				}
				convert.findViewById(R.id.llShowContent)
						.setVisibility(View.GONE);
				convert.findViewById(R.id.llBottomloading).setVisibility(
						View.VISIBLE);
			}
			return convert;
		}
	}
	
	/**
	 * Draws history entries by name only; a click navigates like a result click but does not
	 * reorder or save the history.
	 */
	class RecentSearchAdapter extends ArrayAdapter<SearchPosition> {
		LayoutInflater inflater;
		int layoutRes;

		public RecentSearchAdapter(Context context, int resourceId,
				List<SearchPosition> objects) {
			super(context, resourceId, objects);
			layoutRes = resourceId;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convert, ViewGroup parent) {
			final SearchPosition item = getItem(position);
				if (convert == null) {
					convert = inflater.inflate(layoutRes, parent, false);
				}
				convert.findViewById(R.id.llShowContent).setVisibility(
						View.VISIBLE);
				TextView nameTextView = ViewHolder.get(convert, R.id.tvTitle);
				TextView countTextView = ViewHolder.get(convert, R.id.tvCount);
				nameTextView.setText(item.position_name);
				convert.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (TextUtils.equals(getIntent().getStringExtra("from"), "merchantlist")) {
							//从列表页面过来，返回搜索结果
							Intent intent=new Intent();
							intent.putExtra("title", item.position_name);
							intent.putExtra("positionid", item.position_id);
							setResult(0, intent);
							SearchJobActivity.this.finish();
						}else {
							Intent intent = new Intent(SearchJobActivity.this,
									JobListActivity.class);
							intent.putExtra("city_name", cityName);
							intent.putExtra("positionid", item.position_id);
							intent.putExtra("title", item.position_name);
							startActivity(intent);
						}
					}
				});
						return convert;
					}
	}
}
