/*
 * Lists the candidates who applied to one job, fetched page by page from a resume-list endpoint,
 * and opens a chat with a chosen candidate. onCreate posts the first request; resumeHandler either
 * shows the empty layout or passes the reply to showResumes, which appends items to allItems, the
 * list backing the adapter. While pages remain, a placeholder row sits at the end. When getView
 * binds that row, it asks for the next page, with requestedPage preventing a repeat request.
 * Tapping a row posts a chat check whose reply chatHandler turns into a ChatActivity launch or a
 * toast.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import dy.bean.AllResumeResp;
import dy.bean.CheckChatResp;
import dy.bean.ResumeItem;
import dy.controller.CommonController;
import dy.huanxin.ui.ChatActivity;
import dy.job.BaseActivity;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CandidateActivity extends BaseActivity {
	private ListView listView;
	private List<ResumeItem> resumeItems;
	private List<ResumeItem> allItems;
	private String jobId;
	private RelativeLayout emptyLayout;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	private ResumeAdapter adapter;
	private TextView titleView;
	private ImageView backButton;
	private TextView emptyText;
	private BootstrapButton emptyButton;
	/**
	 * Set on each tap and read when the chat check replies, so a reply always uses the candidate
	 * tapped most recently.
	 */
	private String chatUserId;
	private String chatNickName;
	/**
	 * page is the next page to append or fetch, starting at 1. pageCount stays 0 until a reply
	 * reports the total, and requestedPage is the last page fetched through the footer.
	 */
	private int page = 1;
	private int pageCount = 0;
	private int requestedPage = 0;
	private Handler chatHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CheckChatResp checkResp = (CheckChatResp)msg.obj;
			// Code 1 opens the chat with the server's greeting and an empty error. Code 2 opens it
			// with the server's error text and no greeting. Any other code only shows that error
			// as a toast.
			if(checkResp.success == 1){
				Intent intent = new Intent(CandidateActivity.this, ChatActivity.class);
				// The "dy" prefix matches the to_user_id sent with the check request.
				intent.putExtra("userId", "dy" + chatUserId);
				intent.putExtra("nickName", chatNickName);
				intent.putExtra("extra_say_hello", checkResp.list.hello_msg);
				intent.putExtra("error", "");
				startActivity(intent);
			}else if(checkResp.success == 2){
				Intent intent = new Intent(CandidateActivity.this, ChatActivity.class);
				intent.putExtra("userId", "dy" + chatUserId);
				intent.putExtra("nickName", chatNickName);
				intent.putExtra("error", checkResp.error);
				startActivity(intent);
			}else{
				MentionUtil.showToast(CandidateActivity.this, checkResp.error);
			}
		}
	};
	private Handler resumeHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AllResumeResp resumeResp = (AllResumeResp) msg.obj;
			// A null reply, null data or empty list all hide the list and show the empty layout,
			// for whichever page the reply answers.
			if(resumeResp != null && resumeResp.data != null){
				if(resumeResp.data.list != null && resumeResp.data.list.size() > 0){
					listView.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
					showResumes(resumeResp);
				}else{
					listView.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}
			}else{
				listView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
		}
	};
	
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.candidate_activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// jobId must already have been read by init by this point, or job_id is sent as null. The
		// same map later also carries page_id, so job_id goes with every page request.
		map.put("job_id", jobId);
		CommonController.getInstance().postWithAK("http://jobs.example/jp/app/v1/resume/allResumeListPage", map, this, resumeHandler, AllResumeResp.class);
	}

	@Override
	public void init() {
		jobId = getIntent().getStringExtra("jobId");
		titleView = (TextView)findViewById(R.id.tvTop);
		titleView.setText("候选人列表");
		backButton = (ImageView)findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView)findViewById(R.id.lvCandidate);
		emptyLayout = (RelativeLayout)findViewById(R.id.rlDefault);
		emptyText = (TextView)findViewById(R.id.tvDefaultMention);
		emptyText.setText("暂时没有招聘");
		emptyButton = (BootstrapButton)findViewById(R.id.btnDefaultMention);
		emptyButton.setVisibility(View.GONE);
	}
	
	private void showResumes(AllResumeResp allResumeResp){
		if(resumeItems == null){
			resumeItems = new ArrayList<ResumeItem>();
		}
		if(allItems == null){
			allItems = new ArrayList<ResumeItem>();
		}
		// The total is taken only once, from the first reply whose page.num is non-zero. Until
		// then pageCount stays 0 and the step below appends nothing.
		if(pageCount == 0){
			if(allResumeResp.data.page.num != 0)
				pageCount = allResumeResp.data.page.pageCount;
		}
		// Clearing the old reply's list does not touch allItems, because addAll copied its entries
		// there before.
		resumeItems.clear();
		resumeItems = allResumeResp.data.list;
		if(adapter == null){
			// The adapter wraps allItems itself, so adding to it and calling notifyDataSetChanged
			// is enough to refresh the rows.
			adapter = new ResumeAdapter(this, R.layout.position_detail_list_item, allItems);
			listView.setAdapter(adapter);
		}
		if(pageCount != 0){
			if(page != 1){
				// drop the loading placeholder left from the previous page
				ResumeItem bottomItem = adapter.getItem(adapter.getCount()-1);
				adapter.remove(bottomItem);
			}
			allItems.addAll(resumeItems);
			// Post-increment compares first and then advances. With pageCount 3, the first reply
			// adds a footer and sets page to 2, and the second does the same and sets it to 3. The
			// third gets no footer because 3 > 3 fails, and page becomes 4.
			if(pageCount > page++){
				// placeholder row shown as the loading footer while more pages remain
				ResumeItem bottomItem = new ResumeItem();
				bottomItem.resume_id = null;
				allItems.add(bottomItem);
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	class ResumeAdapter extends ArrayAdapter<ResumeItem> {
		int layoutResId; 
		LayoutInflater inflater;
		
		public ResumeAdapter(Context context, int listItemLayoutResId,
				List<ResumeItem> list) { 
			super(context, listItemLayoutResId, list); 
			layoutResId = listItemLayoutResId;
			inflater = getLayoutInflater(); 
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ResumeItem resumeItem = getItem(position);
			if (convertView == null)
				convertView = inflater.inflate(layoutResId, parent, false);
			RelativeLayout rlInfo = ViewHolder.get(convertView, R.id.rlInfo);
			RelativeLayout rlInfo1 = ViewHolder.get(convertView, R.id.rlInfo1);
			RelativeLayout llShowContent = ViewHolder.get(convertView, R.id.llShowContent);
			TextView tvUserFullName = ViewHolder.get(convertView, R.id.tvUserFullName);
			ImageView ivUserSex = ViewHolder.get(convertView, R.id.ivUserSex);
			ImageView ivInterviewerPhoto = ViewHolder.get(convertView, R.id.ivInterviewerPhoto);
			TextView tvUserAge = ViewHolder.get(convertView, R.id.tvUserAge);
			TextView tvUserHeight = ViewHolder.get(convertView, R.id.tvUserHeight);
			TextView tvUserWeight = ViewHolder.get(convertView, R.id.tvUserWeight);
			TextView tvAword = ViewHolder.get(convertView, R.id.tvAword);

			// Rows with a null apply_id are drawn as the loading footer. The footer added above
			// only sets resume_id, so apply_id must also be null for that row. Binding the footer
			// requests the next page once; a rebind before the reply asks for it no second time.
			if (resumeItem.apply_id != null) {
				convertView.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
			} else {
				// page was already advanced by showResumes, so it names the page still to fetch.
				// Once requestedPage equals it, rebinding the footer posts nothing more.
				if (requestedPage != page) {
					requestedPage = page;
					map.put("page_id", "" + page);
					CommonController.getInstance().postWithAK("http://jobs.example/jp/app/v1/resume/allResumeListPage", map, CandidateActivity.this, page, resumeHandler, AllResumeResp.class);
				}
				convertView.findViewById(R.id.llShowContent).setVisibility(View.GONE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
			}
			tvUserFullName.setText(resumeItem.full_name);
			// Only the exact value "女" gets the female icon; anything else, null included, gets
			// the male one.
			if("女".equals(resumeItem.gender)){
				ivUserSex.setImageDrawable(getResources().getDrawable(R.drawable.female));
			}else{
				ivUserSex.setImageDrawable(getResources().getDrawable(R.drawable.male));
			}
			tvUserAge.setText(resumeItem.age);
			// The height and weight views are filled with city_name and work_exp_show rather than
			// height or weight.
			tvUserHeight.setText(resumeItem.city_name);
			tvUserWeight.setText(resumeItem.work_exp_show);
			tvAword.setText(resumeItem.aword);
			imageLoader.displayImage(resumeItem.logo, ivInterviewerPhoto, displayOptions); 
			llShowContent.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					String myId = SharedPreferenceUtil.getInfoString(CandidateActivity.this, "userId");
					// Tapping one's own entry only shows a toast, and no chat check is sent.
					if(myId.equals(resumeItem.user_id)){
						Toast.makeText(CandidateActivity.this, "点击自己头像", Toast.LENGTH_SHORT).show();
					}else{
						chatUserId = resumeItem.user_id;
						chatNickName = resumeItem.full_name;
						// This local map shadows the activity's map, so the job_id and page_id
						// used for paging are not changed.
						LinkedHashMap<String,String> map = new LinkedHashMap<String,String>();
						// The sender is the company id with a "dz" prefix and the recipient the
						// candidate's user id with a "dy" prefix.
						map.put("from_user_id", "dz" + SharedPreferenceUtil.getInfoString(CandidateActivity.this, "companyid"));
						map.put("to_user_id", "dy" + resumeItem.user_id);
						CommonController.getInstance().post("http://api.example/FastRecruit/checkEasemobMsg", map, CandidateActivity.this, chatHandler, CheckChatResp.class);
					}
				}
			});

			return convertView;
		}
	
	}
}
