/*
 * Lists the device's image folders from AlbumHelper in a grid. A tap opens ImageGridActivity with
 * that folder's images and passes on the from, pic_count, total_count and class_name extras. The
 * pick comes back through onActivityResult, which routes it by result code and className to
 * PostTopicActivity or EvaluateActivity, or passes 22 on to its own caller.
 */
package dy.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.litesuits.http.log.HttpLog;
import com.zenroro.xiaomei.R;

import dy.job.EvaluateActivity;
import dy.job.PostTopicActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 这个是进入相册显示所有图片的界面
 * 
 */
public class ChoosePicActivity extends Activity {

	List<ImageBucket> buckets;

	GridView gridView;
	ImageBucketAdapter adapter;// 自定义的适配器
	AlbumHelper albumHelper;
	/**
	 * Public and static, so the placeholder bitmap decoded in loadData stays reachable from other
	 * classes after this screen is gone.
	 */
	public static Bitmap bimap;
	public ImageView ivBack;
	private TextView titleView;
	/**
	 * Read from the class_name extra; it decides where the back button and a 21 result lead, and
	 * it is forwarded to the grid screen.
	 */
	private String className;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_bucket);

		albumHelper = AlbumHelper.getHelper();
		albumHelper.init(getApplicationContext());
		// loadData must run before initViews, since the adapter is built from buckets.
		loadData();
		initViews();
		
	}

	private void loadData() {
		
		className = getIntent().getStringExtra("class_name");
		buckets = albumHelper.getImagesBucketList(false);
		bimap = BitmapFactory
				.decodeResource(
						getResources(),
						R.drawable.icon_addpic_unfocused);
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tvTop);
		titleView.setText("相册");
		
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Calling equals on the literal means a null className just falls through; any
				// other name simply closes the screen.
				if("PostTopicActivity".equals(className)){
					Intent intent = new Intent(ChoosePicActivity.this, PostTopicActivity.class);
					startActivity(intent);
				}else if("EvaluateActivity".equals(className)){
					Intent intent = new Intent(ChoosePicActivity.this, EvaluateActivity.class);
					startActivity(intent);
				}
				ChoosePicActivity.this.finish();
			}
		});
		
		gridView = (GridView) findViewById(R.id.gridview);
		
		adapter = new ImageBucketAdapter(ChoosePicActivity.this, buckets);
		gridView.setAdapter(adapter);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				String from = ChoosePicActivity.this.getIntent()
						.getStringExtra("from");
				Intent intent = new Intent(ChoosePicActivity.this,
						ImageGridActivity.class);
				// from is forwarded only when non-empty, so the grid screen otherwise sees no from
				// extra at all.
				if (!TextUtils.isEmpty(from)) {
					intent.putExtra("from", from);
				}
				intent.putExtra("extra_image_list",
						(Serializable) buckets.get(position).imageList);
				int pic_count = ChoosePicActivity.this.getIntent()
						.getIntExtra("pic_count", 0);
				HttpLog.i("aab", pic_count+"Choose");
				intent.putExtra("pic_count", pic_count);
				// total_count falls back to 9 when the caller did not pass it.
				int total_count=ChoosePicActivity.this.getIntent().getIntExtra("total_count", 9);
				HttpLog.i("aab", total_count+"total");
				intent.putExtra("total_count", total_count);
				intent.putExtra("class_name", className);
				
				// onActivityResult checks only the result code, never this request code 20.
				startActivityForResult(intent, 20);
			}
		});
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 21) {//21是在ImageGridActivity中返回此值
			if("PostTopicActivity".equals(className)){
				ArrayList<String> list = (ArrayList<String>) data
						.getSerializableExtra("picList");
				
				
				Intent intent = new Intent(this, PostTopicActivity.class);
				intent.putExtra("picList", list);
				startActivity(intent);
				finish();
			}else if("EvaluateActivity".equals(className)){
				// This branch reads eva_picList, not picList, and forwards the list even when it
				// is null; the null check only changes what is logged.
				ArrayList<String> list = (ArrayList<String>) data
						.getSerializableExtra("eva_picList");
				
				if (list!=null) {
					HttpLog.e("aab", "list.size() = "+list.size());
				}else{
					HttpLog.e("aab", "list.size() = "+null);
				}
				
				
				Intent intent = new Intent(this, EvaluateActivity.class);
				intent.putExtra("eva_picList", list);
				startActivity(intent);
				finish();
			
			}else{
				ArrayList<String> list = (ArrayList<String>) data.getSerializableExtra("picList");
				
				Intent intent = new Intent(this, PostTopicActivity.class);
				intent.putExtra("picList", list);
				startActivity(intent);
				finish();
			}
			
		} else if (resultCode == 22) {
			
			// Result 22 reopens PostTopicActivity without any picture list.
			startActivity(new Intent(this, PostTopicActivity.class));
			finish();
		}else if(resultCode==23){
			// Result 23 is passed up as 22, with an empty intent, to whatever started this screen.
			this.setResult(22, new Intent());
			finish();
		}
	}


}
