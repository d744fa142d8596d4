/*
 * Shows a selectable grid of the images passed in the extra_image_list extra and reports the
 * chosen paths back. The selection lives in the adapter's map. When a from extra is present, the
 * confirm button uploads the selected paths and waits for uploadHandler to set the result.
 * Otherwise it returns the adapter's list at once with result 21.
 */
package dy.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.litesuits.http.log.HttpLog;
import com.zenroro.xiaomei.R;

import dy.bean.BaseBean;
import dy.bean.UploadImageInfo;
import dy.controller.CommonController;
import dy.util.MentionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 这个是用于进行图片浏览时的界面
 * 
 */
public class AcademyImageGridActivity extends Activity {

	List<ImageItem> imageItems;
	GridView gridView;
	ImageGridAdapter adapter;
	AlbumHelper albumHelper;
	BootstrapButton confirmButton;
	private ImageView backView;
	private int picCount;
	private String fromTag;
	/**
	 * Given to the adapter in initGrid; a message with what 0 shows a toast built from picCount,
	 * which initGrid reads from the pic_count extra.
	 */
	Handler uploadToastHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				Toast.makeText(
						AcademyImageGridActivity.this,
						"您已上传" + picCount +"张图片", Toast.LENGTH_SHORT)
						.show();
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);
		backView = (ImageView) findViewById(R.id.ivBack);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AcademyImageGridActivity.this.finish();
			}
		});
		albumHelper = AlbumHelper.getHelper();
		albumHelper.init(getApplicationContext());
		imageItems = (List<ImageItem>) getIntent().getSerializableExtra(
				"extra_image_list");
		// Reverses the passed list in place before the adapter is built, so grid positions follow
		// the reversed order.
		Collections.reverse(imageItems);
		initGrid();
		confirmButton = (BootstrapButton) findViewById(R.id.btnConfirm);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ArrayList<String> list = new ArrayList<String>();
				// The selected paths are the values of the adapter's map, taken in that map's
				// iteration order.
				for (String string : adapter.map.values()) {
					list.add(string);
				}
				// Kept in a field because uploadHandler reads it later, when the upload reply
				// arrives.
				fromTag = AcademyImageGridActivity.this.getIntent().getStringExtra("from");
				List<UploadImageInfo> retList = new ArrayList<UploadImageInfo>();
				if(!TextUtils.isEmpty(fromTag)){
					for (int i = 0; i < list.size(); i++) {
						UploadImageInfo uploadImageInfo = new UploadImageInfo();
						// Names are just the running index, so three selected paths are named "0",
						// "1" and "2".
						uploadImageInfo.imageName = "" + i;
						uploadImageInfo.imagePath = list.get(i);
						retList.add(uploadImageInfo);

						System.out.println("uploadImageInfo.imagePath =" +uploadImageInfo.imagePath);
					}
					// With nothing selected, the screen closes without uploading or setting a
					// result.
					if(retList.size()<=0){
						AcademyImageGridActivity.this.finish();
					}else{
						//上传到简历那
						CommonController.getInstance().LiteHttp("http://api.app.example/User/uploadUserResumePhoto", AcademyImageGridActivity.this,
								uploadHandler, retList, BaseBean.class);
					}
				}else{
					Intent intent=new Intent();
					// Without a from extra, this path returns adapter.list, not the map values,
					// under picList. Result code 21 is the one ChoosePicActivity checks for.
					intent.putExtra("picList", (Serializable) adapter.list);
					setResult(21,intent);
					AcademyImageGridActivity.this.finish();
				}
			}
		});
		
	}

	/**
	 * Receives the BaseBean parsed by the upload call in msg.obj. When success is 1, it clears the
	 * selection and finishes with 23 for the resumeuploadpic caller or 22 for any other. Otherwise
	 * it shows res.error and the screen stays open.
	 */
	private Handler uploadHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			BaseBean res = (BaseBean) msg.obj;
			if (res.success == 1) {
				adapter.map.clear();
				if(!TextUtils.isEmpty(fromTag)&&fromTag.equals("resumeuploadpic")){
					setResult(23);
				}else{
					setResult(22);
				}
				finish();
			} else {
				MentionUtil.showToast(AcademyImageGridActivity.this, res.error);
			}
		};
	};

	private void initGrid() {
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// pic_count defaults to 0 when absent; the adapter gets it together with the toast
		// handler.
		picCount=getIntent().getIntExtra("pic_count", 0);
		HttpLog.i("aab", picCount+"ImageG");
		adapter = new ImageGridAdapter(AcademyImageGridActivity.this, imageItems,
				uploadToastHandler,picCount,9);
		adapter.map.clear();
		gridView.setAdapter(adapter);
		// The adapter reports the selection count through this callback so the confirm button
		// label can show it.
		adapter.setTextCallback(new ImageGridAdapter.TextCallback() {
			public void onListen(int count) {
				confirmButton.setText("确锟斤拷锟较达拷("+count+")"); 
			}
		});
		adapter.map.clear();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a cell here only asks the adapter to redraw the grid.
				adapter.notifyDataSetChanged();
			}
			
		});
	}

}
