/*
 * Presents a form for reviewing a job: free text, a five-step general star rating, three five-step
 * smiley ratings and four photo slots. On save it posts these as a multipart topic through
 * CommonController and closes with result code 23 on success. init wires the views and merges
 * photos cached under evaluate_postList with photos passed in the launching intent; onResume then
 * refills text and scores from the EvaluateInfo cached under evaluate_temp_edit. Picking from the
 * album stores that snapshot and finishes this screen, while the camera returns here through
 * onActivityResult with request code 0. The cache entries act as the draft, and clearDraft drops
 * them on back, on submit and before re-stashing the photo list.
 */
package dy.job;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.album.BitmapCache;
import dy.album.ChoosePicActivity;
import dy.album.ImageItem;
import dy.bean.BaseBean;
import dy.bean.EvaluateInfo;
import dy.bean.UploadImageInfo;
import dy.controller.CommonController;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Screen state lives in fields shared by the listeners: the save button reads the four score ints,
 * the photo list and the submitting flag when it builds the request, and the album button reads
 * the scores when it snapshots the draft.
 */
public class EvaluateActivity extends BaseActivity {
	private TextView titleView;
	private ImageView backButton;

	private TextView jobTitleView;
	private TextView companyTitleView;
	private EditText commentInput;
	private TextView commentHintView;
	private BootstrapButton saveButton;

	private ImageView generalStar1;
	private ImageView generalStar2;
	private ImageView generalStar3;
	private ImageView generalStar4;
	private ImageView generalStar5;
	private TextView generalPointView;

	private ImageView workEnvSmile1;
	private ImageView workEnvSmile2;
	private ImageView workEnvSmile3;
	private ImageView workEnvSmile4;
	private ImageView workEnvSmile5;

	private ImageView treatmentSmile1;
	private ImageView treatmentSmile2;
	private ImageView treatmentSmile3;
	private ImageView treatmentSmile4;
	private ImageView treatmentSmile5;

	private ImageView ontimeSmile1;
	private ImageView ontimeSmile2;
	private ImageView ontimeSmile3;
	private ImageView ontimeSmile4;
	private ImageView ontimeSmile5;

	/**
	 * Each score is 0 until its icons are tapped, and 0 is what gets posted for a rating left
	 * untouched; the show*Score methods treat 0 as "leave the icons as laid out".
	 */
	private int generalScore = 0;
	private int treatmentScore = 0;
	private int workEnvironmentScore = 0;
	private int ontimeScore = 0;

	/**
	 * Length as measured by Common.calculateWeiboLength, recomputed on every edit; it only drives
	 * the reward hint and is not checked on submit.
	 */
	private int commentLength = 0;

	private ImageView photoView1;
	private ImageView photoView2;
	private ImageView photoView3;
	private ImageView photoView4;
	private TextView photoHintView;

	private String companyTitle;
	private String jobTitle;
	private String jobId;
	/**
	 * Set when a post is sent and cleared by resultHandler on either outcome, so taps on save in
	 * between are ignored.
	 */
	private boolean submitting = false;
	/**
	 * Keeps onResume from restoring the cached draft more than once per instance, so returning
	 * from the camera does not overwrite edits made since.
	 */
	private boolean draftRestored = false;

	/**
	 * Photos that will be uploaded and drawn in the four slots; their order decides which slot
	 * shows which photo and the upload name of each.
	 */
	private List<ImageItem> photoList = new ArrayList<ImageItem>();
	/**
	 * Photos handed in through the launching intent; init only uses them to merge into photoList.
	 */
	private List<ImageItem> pictureList = new ArrayList<ImageItem>();
	 /* 接收消息并刷新UI */
    private Handler resultHandler = new Handler()
    {
        // Runs on the main thread with the BaseBean from the post request in msg.obj. success == 1
        // shows the publish toast, sets the isTopicListNeedRefresh preference, returns result code
        // 23 and closes; anything else shows the server error text and re-enables save.
        public void handleMessage(Message msg)
        {
            BaseBean result = (BaseBean) msg.obj;
            if (result.success == 1)
            {
            	MentionUtil.showToast(EvaluateActivity.this, getString(R.string.publish_success));
            	submitting = false;
            	SharedPreferenceUtil.putInfoBoolean(EvaluateActivity.this, "isTopicListNeedRefresh", true);
            	setResult(23);
				EvaluateActivity.this.finish();
            	
            }
            else {
            	// The error text comes from the server's BaseBean; the form stays filled so the
            	// user can resend, though the cached draft was already cleared when the post went
            	// out.
            	MentionUtil.showToast(EvaluateActivity.this, result.error);
            	submitting = false;
            }
            
        }
    };
    
    BitmapCache bitmapCache;
    /**
     * Called by BitmapCache once a bitmap is ready; params[0] is cast to the path string, and the
     * bitmap is applied only when the view, the bitmap and that path are all non-null, otherwise
     * the case is logged.
     */
    BitmapCache.ImageCallback imageCallback = new BitmapCache.ImageCallback() {
		@Override
		public void imageLoad(ImageView imageView, Bitmap bitmap,
				Object... params) {
			if (imageView != null && bitmap != null) {
				String url = (String) params[0];
				if (url != null) {
					imageView.setImageBitmap(bitmap);
				} else {
					Log.e("aab", "callback, bmp not match");
				}
			} else {
				Log.e("aab", "callback, bmp null");
			}
		}
	};

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_evaluate);
	}

	@Override
	public void init() {
		// Job identity and titles come from the launching intent; onResume may replace them with
		// values from the cached draft.
		jobId = getIntent().getStringExtra("jobId");
		companyTitle = getIntent().getStringExtra("company_title");
		jobTitle = getIntent().getStringExtra("job_title");
		
		titleView = (TextView) findViewById(R.id.tvTop);
		titleView.setText(getString(R.string.comment_zhiwei));
		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving with the back icon discards the cached draft so a later evaluation
				// starts empty.
				clearDraft();
				EvaluateActivity.this.finish();
			}
		});

		jobTitleView = (TextView) findViewById(R.id.tv_job_title);
		jobTitleView.setText(jobTitle);
		companyTitleView = (TextView) findViewById(R.id.tv_company_title);
		companyTitleView.setText("(" + companyTitle + ")");

		commentInput = (EditText) findViewById(R.id.et_comment);
		// The watcher writes into commentHintView, which is looked up only after this listener is
		// attached; that works because no text change reaches it before init finishes.
		commentInput.addTextChangedListener(new TextWatcher() {
			private CharSequence sequence;
			private int selectionStart;
			private int selectionEnd;

			// 内容变化时记录当前内容
			@Override
			public void onTextChanged(CharSequence b, int i, int i1, int i2) {
				// Holds the full text after the change, which afterTextChanged measures.
				sequence = b;
			}

			// 内容发生变化后
			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = commentInput.getSelectionStart();
				selectionEnd = commentInput.getSelectionEnd();
				
				// 计算评论字数
				commentLength = (int) Common.calculateWeiboLength(sequence);
				// Three bands drive the hint: 0 shows the initial reward message, 1 to 49 shows
				// how many characters remain (30 typed gives 50 - 30 = 20), and 50 or more shows
				// the reached message in the top_bg colour.
				if (commentLength <= 0) {
					String hintTxt = "<font color=\"#808080\">"
							+ "真实评价满"
							+ "</font>"
							+ "<font color=\"#FC3863\">"
							+ "50"
							+ "</font>"
							+ "<font color=\"#808080\">"
							+ "个字可领"
							+ "</font>"
							+ "<font color=\"#FC3863\">"
							+ "1元"
							+ "</font>"
							+ "<font color=\"#808080\">" + "奖励哦~";
					commentHintView.setText(Html.fromHtml(hintTxt));
				} else if(commentLength > 0 && commentLength < 50) {
					int remainTxt = 50 - commentLength;
					String sRemainTxt = remainTxt + "";
					String hintTxt = "<font color=\"#808080\">还差</font>"
								+ "<font color=\"#FC3863\">"
								+ sRemainTxt
								+ "</font>"
								+ "<font color=\"#808080\">个字即可领取奖励";

					commentHintView.setText(Html.fromHtml(hintTxt));
				} else if (commentLength >= 50) {
					commentHintView.setText("可获得1元奖励");
					commentHintView.setTextColor(getResources().getColor(R.color.top_bg));
				}

			}

			// 内容发生变化之前
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
		});
		commentHintView = (TextView) findViewById(R.id.tv_comment_hint);

		//有草稿取草稿，无草稿从相册取，无相册数据从相机取
		if (photoList.size()==0){
			// photoList is still the empty initial list here, so the photo list cached by an
			// earlier visit is taken when present; a null from getAsObject leaves a fresh empty
			// list instead.
			photoList = (List<ImageItem>) mCache.getAsObject("evaluate_postList");
			if (photoList==null){
				photoList = new ArrayList<ImageItem>();
			}
		}
		pictureList.clear();
		// eva_picList carries photos chosen in the album screen; when it is absent, a single
		// "photo" extra, if any, becomes the only incoming item and is flagged selected.
		pictureList = (List<ImageItem>) getIntent().getSerializableExtra("eva_picList");
		if (pictureList!=null){
			Log.e("aab","dataList.size() = " + pictureList.size());
		}else{
			Log.e("aab","dataList.size() = null" );
		}
		ImageItem photoItem = (ImageItem) getIntent().getSerializableExtra("photo");
		if (pictureList==null){
			pictureList = new ArrayList<ImageItem>();
			if (photoItem!=null){
				photoItem.isSelected = true;
				pictureList.add(photoItem);
			}
		}
		// With no cached photos, photoList simply becomes pictureList; otherwise incoming photos
		// whose path is not already cached are appended after the cached ones.
		photoList = removeSame(photoList, pictureList);
		Log.e("aab", "allDataList.size() = " + photoList.size());
		// Initial hint, the same markup the watcher shows for an empty comment, so the screen
		// reads the same before typing and after the text is cleared.
		String hintTxt = "<font color=\"#808080\">"
				+ "真实评价满"
				+ "</font>"
				+ "<font color=\"#FC3863\">"
				+ "50"
				+ "</font>"
				+ "<font color=\"#808080\">"
				+ "个字可领"
				+ "</font>"
				+ "<font color=\"#FC3863\">"
				+ "1元"
				+ "</font>"
				+ "<font color=\"#808080\">" + "奖励哦~";
		commentHintView.setText(Html.fromHtml(hintTxt));

		saveButton = (BootstrapButton) findViewById(R.id.btnSave);
		// bitmapCache must exist before refreshPhotos runs at the end of init, which hands it slot
		// views to fill.
		bitmapCache = new BitmapCache();
		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Content is trimmed both for the emptiness check and for what is sent, so
				// whitespace-only text counts as empty.
				String positionStr = commentInput.getText().toString().trim();
				if (TextUtils.isEmpty(positionStr)) {
					MentionUtil.showToast(EvaluateActivity.this, "评论内容不能为空");
					return;
				}
				

				// 发表评论
				if (submitting) {
					return;
				}
				
				// The flag is raised before the request goes out and stays up until resultHandler
				// answers, which blocks a second post from a double tap.
				submitting = true;
				Log.e("aab", "jobId = "+jobId);
				// map, declared outside this class, collects the form fields; scores go as decimal
				// strings, so three treatment smileys send fringe_benefits_score "3" and an
				// untouched row sends "0".
				map.put("job_id", jobId);
				map.put("content", positionStr);
				map.put("general_score", generalScore + "");
				map.put("fringe_benefits_score", treatmentScore + "");
				map.put("pay_on_time_score", ontimeScore + "");
				map.put("working_environment_score", workEnvironmentScore + "");
				Log.i("aab", "allDataList ="+photoList.size());
				List<UploadImageInfo> uploadImageInfos = new ArrayList<UploadImageInfo>();
				// Only photos with a non-empty imagePath are uploaded, and each keeps its list
				// index as its name, so with paths only at positions 0 and 2 the parts are named
				// "0" and "2".
				for(int i = 0; i < photoList.size(); i++) {
					if (!TextUtils.isEmpty(photoList.get(i).imagePath)) {
						System.out.println("imagePath=" + photoList.get(i).imagePath);
						Log.i("aab", "imagePath="+ photoList.get(i).imagePath);
						UploadImageInfo uploadImageInfo = new UploadImageInfo();
						uploadImageInfo.imageName = "" + i;
						uploadImageInfo.imagePath = photoList.get(i).imagePath;
						uploadImageInfos.add(uploadImageInfo);
					}
					
				}
				Log.i("aab", "uploadImageInfos ="+uploadImageInfos.size());
				// Posts the fields and images; the reply comes back later through resultHandler,
				// while the draft is cleared right after sending, before that reply arrives.
				CommonController.getInstance().postTopic("http://api.jobs.example/User/addJobComment", 
						EvaluateActivity.this, 
						resultHandler, 
						uploadImageInfos, 
						map, 
						BaseBean.class);
				// 清除草稿
				clearDraft();
				
			}
		});

		photoView1 = (ImageView) findViewById(R.id.iv_photo1);
		photoView2 = (ImageView) findViewById(R.id.iv_photo2);
		photoView3 = (ImageView) findViewById(R.id.iv_photo3);
		photoView4 = (ImageView) findViewById(R.id.iv_photo4);
		photoHintView = (TextView) findViewById(R.id.tv_photo_hint);
		// Each of the four slots works the same way with its own index k: when photoList holds at
		// least k photos, tapping slot k deletes photo k-1 and redraws, shifting later photos one
		// slot left; otherwise it opens the chooser, clears the draft and re-stores just the
		// current photo list, leaving the text snapshot to the album button.
		photoView1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (photoList.size() >= 1) {
					photoList.remove(0);
					refreshPhotos();
				} else {
					showPhotoChooser();
					clearDraft();
					mCache.put("evaluate_postList",(Serializable)photoList);
				}
			}
		});

		// Same as slot 1 with index 2: a filled slot removes its photo, the placeholder opens the
		// chooser.
		photoView2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (photoList.size() >= 2) {
					photoList.remove(1);
					refreshPhotos();
				} else {
					showPhotoChooser();
					clearDraft();
					mCache.put("evaluate_postList",(Serializable)photoList);
				}
			}
		});

		photoView3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (photoList.size() >= 3) {
					photoList.remove(2);
					refreshPhotos();
				} else {
					showPhotoChooser();
					clearDraft();
					mCache.put("evaluate_postList", (Serializable) photoList);
				}
			}
		});

		photoView4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (photoList.size() >= 4) {
					photoList.remove(3);
					refreshPhotos();
				} else {
					showPhotoChooser();
					clearDraft();
					mCache.put("evaluate_postList", (Serializable) photoList);
				}
			}
		});

		// The rating rows and photo slots are wired last, once bitmapCache and all views exist;
		// refreshPhotos then draws whatever the merge above produced.
		initGeneralRating();
		initWorkEnvironmentRating();
		initTreatmentRating();
		initOntimeRating();
		refreshPhotos();

	}

	/**
	 * Binds the five on-time smileys; tapping smiley n repaints the row and records n as
	 * ontimeScore. The repaint does not read the field, so the order of the two calls does not
	 * matter.
	 */
	private void initOntimeRating() {
		ontimeSmile1 = (ImageView) findViewById(R.id.iv_ontime_1);
		ontimeSmile2 = (ImageView) findViewById(R.id.iv_ontime_2);
		ontimeSmile3 = (ImageView) findViewById(R.id.iv_ontime_3);
		ontimeSmile4 = (ImageView) findViewById(R.id.iv_ontime_4);
		ontimeSmile5 = (ImageView) findViewById(R.id.iv_ontime_5);

		ontimeSmile1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showOntimeScore(1);
				ontimeScore = 1;
			}
		});

		ontimeSmile2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showOntimeScore(2);
				ontimeScore = 2;
			}
		});

		ontimeSmile3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showOntimeScore(3);
				ontimeScore = 3;
			}
		});

		ontimeSmile4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showOntimeScore(4);
				ontimeScore = 4;
			}
		});

		ontimeSmile5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showOntimeScore(5);
				ontimeScore = 5;
			}
		});
	}

	/**
	 * Same pattern for the treatment row, feeding treatmentScore, which is posted as
	 * fringe_benefits_score.
	 */
	private void initTreatmentRating() {
		treatmentSmile1 = (ImageView) findViewById(R.id.iv_treatment_1);
		treatmentSmile2 = (ImageView) findViewById(R.id.iv_treatment_2);
		treatmentSmile3 = (ImageView) findViewById(R.id.iv_treatment_3);
		treatmentSmile4 = (ImageView) findViewById(R.id.iv_treatment_4);
		treatmentSmile5 = (ImageView) findViewById(R.id.iv_treatment_5);

		treatmentSmile1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showTreatmentScore(1);
				treatmentScore = 1;
			}
		});

		treatmentSmile2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showTreatmentScore(2);
				treatmentScore = 2;
			}
		});

		treatmentSmile3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showTreatmentScore(3);
				treatmentScore = 3;
			}
		});

		treatmentSmile4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showTreatmentScore(4);
				treatmentScore = 4;
			}
		});

		treatmentSmile5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showTreatmentScore(5);
				treatmentScore = 5;
			}
		});
	}

	/**
	 * Same pattern for the working-environment row, feeding workEnvironmentScore.
	 */
	private void initWorkEnvironmentRating() {
		workEnvSmile1 = (ImageView) findViewById(R.id.iv_workenvironment_1);
		workEnvSmile2 = (ImageView) findViewById(R.id.iv_workenvironment_2);
		workEnvSmile3 = (ImageView) findViewById(R.id.iv_workenvironment_3);
		workEnvSmile4 = (ImageView) findViewById(R.id.iv_workenvironment_4);
		workEnvSmile5 = (ImageView) findViewById(R.id.iv_workenvironment_5);

		workEnvSmile1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showWorkEnvironmentScore(1);
				workEnvironmentScore = 1;
			}
		});

		workEnvSmile2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showWorkEnvironmentScore(2);
				workEnvironmentScore = 2;
			}
		});

		workEnvSmile3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showWorkEnvironmentScore(3);
				workEnvironmentScore = 3;
			}
		});

		workEnvSmile4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showWorkEnvironmentScore(4);
				workEnvironmentScore = 4;
			}
		});

		workEnvSmile5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showWorkEnvironmentScore(5);
				workEnvironmentScore = 5;
			}
		});
	}

	/**
	 * Same pattern for the general stars, which also have a text label that showGeneralScore
	 * updates.
	 */
	private void initGeneralRating() {
		generalStar1 = (ImageView) findViewById(R.id.iv_general_1);
		generalStar2 = (ImageView) findViewById(R.id.iv_general_2);
		generalStar3 = (ImageView) findViewById(R.id.iv_general_3);
		generalStar4 = (ImageView) findViewById(R.id.iv_general_4);
		generalStar5 = (ImageView) findViewById(R.id.iv_general_5);
		generalPointView = (TextView) findViewById(R.id.tv_general_point);

		generalStar1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showGeneralScore(1);
				generalScore = 1;
			}
		});

		generalStar2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showGeneralScore(2);
				generalScore = 2;
			}
		});

		generalStar3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showGeneralScore(3);
				generalScore = 3;
			}
		});

		generalStar4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showGeneralScore(4);
				generalScore = 4;
			}
		});

		generalStar5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showGeneralScore(5);
				generalScore = 5;
			}
		});
	}

	/**
	 * Shows the held photos in order plus one placeholder slot for adding, and hides the rest.
	 * With 2 photos, slots 1 and 2 load them through bitmapCache, slot 3 shows the default image
	 * and slot 4 is hidden; with 4 there is no placeholder. The add-photo hint appears only with
	 * no photos, and a count above four falls to the default branch, which draws the empty layout.
	 */
	private void refreshPhotos() {
		switch (photoList.size()) {
		case 0:
			photoView1.setImageResource(R.drawable.evaluate_photo_default);
			photoView1.setVisibility(View.VISIBLE);
			photoView2.setVisibility(View.GONE);
			photoView3.setVisibility(View.GONE);
			photoView4.setVisibility(View.GONE);
			photoHintView.setVisibility(View.VISIBLE);
			break;
		case 1:
			// displayBmp receives the thumbnail path and the full path; the bitmap arrives through
			// imageCallback, possibly after this method returns.
			bitmapCache.displayBmp(photoView1, photoList.get(0).thumbnailPath,
					photoList.get(0).imagePath, imageCallback);
			photoView2.setImageResource(R.drawable.evaluate_photo_default);
			photoView1.setVisibility(View.VISIBLE);
			photoView2.setVisibility(View.VISIBLE);
			photoView3.setVisibility(View.GONE);
			photoView4.setVisibility(View.GONE);
			photoHintView.setVisibility(View.GONE);
			break;
		case 2:
			bitmapCache.displayBmp(photoView1, photoList.get(0).thumbnailPath,
					photoList.get(0).imagePath, imageCallback);
			bitmapCache.displayBmp(photoView2, photoList.get(1).thumbnailPath,
					photoList.get(1).imagePath, imageCallback);
			photoView3.setImageResource(R.drawable.evaluate_photo_default);
			photoView1.setVisibility(View.VISIBLE);
			photoView2.setVisibility(View.VISIBLE);
			photoView3.setVisibility(View.VISIBLE);
			photoView4.setVisibility(View.GONE);
			photoHintView.setVisibility(View.GONE);
			break;
		case 3:
			bitmapCache.displayBmp(photoView1, photoList.get(0).thumbnailPath,
					photoList.get(0).imagePath, imageCallback);
			bitmapCache.displayBmp(photoView2, photoList.get(1).thumbnailPath,
					photoList.get(1).imagePath, imageCallback);
			bitmapCache.displayBmp(photoView3, photoList.get(2).thumbnailPath,
					photoList.get(2).imagePath, imageCallback);
			photoView4.setImageResource(R.drawable.evaluate_photo_default);
			photoView1.setVisibility(View.VISIBLE);
			photoView2.setVisibility(View.VISIBLE);
			photoView3.setVisibility(View.VISIBLE);
			photoView4.setVisibility(View.VISIBLE);
			photoHintView.setVisibility(View.GONE);
			break;
		case 4:
			bitmapCache.displayBmp(photoView1, photoList.get(0).thumbnailPath,
					photoList.get(0).imagePath, imageCallback);
			bitmapCache.displayBmp(photoView2, photoList.get(1).thumbnailPath,
					photoList.get(1).imagePath, imageCallback);
			bitmapCache.displayBmp(photoView3, photoList.get(2).thumbnailPath,
					photoList.get(2).imagePath, imageCallback);
			bitmapCache.displayBmp(photoView4, photoList.get(3).thumbnailPath,
					photoList.get(3).imagePath, imageCallback);
			photoView1.setVisibility(View.VISIBLE);
			photoView2.setVisibility(View.VISIBLE);
			photoView3.setVisibility(View.VISIBLE);
			photoView4.setVisibility(View.VISIBLE);
			photoHintView.setVisibility(View.GONE);
			break;
		default:
			photoView1.setImageResource(R.drawable.evaluate_photo_default);
			photoView1.setVisibility(View.VISIBLE);
			photoView2.setVisibility(View.GONE);
			photoView3.setVisibility(View.GONE);
			photoView4.setVisibility(View.GONE);
			photoHintView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same route as the back icon, discarding the draft before
		// finishing; the event is still passed to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 清除草稿
			clearDraft();
			EvaluateActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds a bottom sheet with cancel, album and camera buttons. y is set to the display height
	 * and width to match parent so the window sits at the bottom across the screen;
	 * onWindowAttributesChanged applies those values just before show.
	 */
	private void showPhotoChooser() {
		View outerView = getLayoutInflater().inflate(R.layout.photo_choose_dialog,
				null);
		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStylePhoto);
		dialog.setContentView(outerView,
				new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();

		window.setWindowAnimations(R.style.main_menu_animstyle);

		WindowManager.LayoutParams wl = window.getAttributes();

		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();

		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;

		outerView.findViewById(R.id.btnCancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});

		// 从相册选取
		outerView.findViewById(R.id.btnAlbum).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Snapshots comment, scores, titles and job id into the cache under
						// evaluate_temp_edit, tells the picker how many photos are held and that
						// four is the limit, then finishes this screen. Request code 21 is not
						// handled in onActivityResult; a later instance picks the form back up in
						// onResume and the photos in init.
						Intent intent = new Intent(EvaluateActivity.this,
								ChoosePicActivity.class);
						
						String comment = commentInput.getText().toString().trim();
						EvaluateInfo evaluateInfo = new EvaluateInfo();
						evaluateInfo.comment = comment;
						evaluateInfo.generalPoint = generalScore;
						evaluateInfo.ontimePoint = ontimeScore;
						evaluateInfo.treatmentPoint = treatmentScore;
						evaluateInfo.workenviromentPoint = workEnvironmentScore;
						evaluateInfo.companyTitle = companyTitle;
						evaluateInfo.jobTitle = jobTitle;
						evaluateInfo.jobId = jobId;
						
						mCache.put("evaluate_temp_edit", evaluateInfo);
						intent.putExtra("pic_count",photoList.size());
						intent.putExtra("total_count",4);
						intent.putExtra("class_name", "EvaluateActivity");
						startActivityForResult(intent, 21);
					    dialog.cancel();
					    EvaluateActivity.this.finish();
					}
				});

		// 拍照
		outerView.findViewById(R.id.btnCamera).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The camera writes a full-size JPEG to the external storage root, under a
						// name from createImageFileName with "image.jpg" appended; its path is
						// kept in cameraImagePath because the result intent is not read for it.
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						String imageFileName = createImageFileName();
						File file = new File(
								Environment.getExternalStorageDirectory(),
								imageFileName + "image.jpg");
						cameraImagePath = file.getPath();
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(file));

						startActivityForResult(intent, 0);
						dialog.cancel();
					}
				});

		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	/**
	 * Path of the photo the camera was asked to write; set when the camera opens and reset to ""
	 * once the photo is added.
	 */
	private String cameraImagePath = "";

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			System.out.println("resultCode=" + resultCode);
			if(resultCode == Activity.RESULT_OK) {
				ImageItem item = new ImageItem();
				item.imagePath = cameraImagePath;
				saveImageToGallery(EvaluateActivity.this, cameraImagePath);
				photoList.add(item);
				refreshPhotos();
				cameraImagePath = "";
			}
			else {
				Log.e("aab", "requestCode = "+requestCode);
				Log.e("aab", "resultCode = "+resultCode);
				Log.e("aab", "data = "+data);
			}
		} 
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		// Restores, on the first resume only, the text and scores saved before going to the album
		// picker. Because the comment was stored from a trimmed string, it is non-null here, which
		// setSelection(length) relies on.
		EvaluateInfo evaluateInfo = (EvaluateInfo) mCache.getAsObject("evaluate_temp_edit");
		if (evaluateInfo != null && !draftRestored) {
			commentInput.setText(evaluateInfo.comment);
			commentInput.setSelection(evaluateInfo.comment.length());
			companyTitle = evaluateInfo.companyTitle;
			companyTitleView.setText(evaluateInfo.companyTitle);
			jobTitle = evaluateInfo.jobTitle;
			jobTitleView.setText(evaluateInfo.jobTitle);
			jobId = evaluateInfo.jobId;
			// A cached score of 0 makes the show methods do nothing, so an unrated row keeps its
			// layout icons.
			generalScore = evaluateInfo.generalPoint;
			showGeneralScore(generalScore);
			treatmentScore = evaluateInfo.treatmentPoint;
			showTreatmentScore(treatmentScore);
			workEnvironmentScore = evaluateInfo.workenviromentPoint;
			showWorkEnvironmentScore(workEnvironmentScore);
			ontimeScore = evaluateInfo.ontimePoint;
			showOntimeScore(ontimeScore);
			draftRestored = true;
			
		}
		super.onResume();
	}

	public static void saveImageToGallery(Context context, String imageFilePath) {

		try {
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					imageFilePath, "image.jpg", null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// 最后通知图库更新
		context.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
						.parse("file://" + imageFilePath)));
	}
	
	/**
	 * Merges dataList into allDataList in place and returns the result; both must be non-null, as
	 * init ensures. An empty allDataList short-circuits to dataList itself. Otherwise each
	 * incoming item is compared by imagePath: a match breaks out, and reaching the last element
	 * without one appends it. Example: [A, B] with [B, C] keeps B once and appends C to give [A,
	 * B, C]; after the append the loop meets C at the new last index, matches and stops.
	 */
	public List<ImageItem> removeSame(List<ImageItem> allDataList, List<ImageItem> dataList) {
		if (allDataList.size() == 0){
			return dataList;
		}
		
		for (int i = 0; i < dataList.size(); i++){
			String imagePath = dataList.get(i).imagePath;
			for (int j = 0; j < allDataList.size(); j++){
				if (!imagePath.equals(allDataList.get(j).imagePath)) {
					if (j == allDataList.size() - 1) {
						allDataList.add(dataList.get(i));			
						}
					continue;
				} else {
					break;
				}
			}
		}
		// Entries whose imageId is "-1" are then dropped from the merged list.
		for (int i = 0; i < allDataList.size(); i++){
			if("-1".equals(allDataList.get(i).imageId)){
				allDataList.remove(i);
			}
		}
		
	    return allDataList;	
	}
	
	/**
	 * 清除草稿
	 */
	private void clearDraft() {
		// Drops both cache keys: the saved photo list and the text-and-scores snapshot.
		mCache.remove("evaluate_postList");
		mCache.remove("evaluate_temp_edit");
	}
	
	private String createImageFileName(){
		// Name is "X", then month, day, hour, minute and second as ten digits, then a number from
		// 10 to 98 (Math.random() * 89 + 10 stays below 99 and the cast truncates), giving a
		// 13-character name that the camera code suffixes with "image.jpg".
		String name = "X";
		name += new SimpleDateFormat("MMddHHmmss").format(new Date());
		name += String.valueOf((int)(Math.random() * 89 + 10));
		return name;
	}
	
	/**
	 * Score n paints stars 1..n as done and the rest as not yet, and writes "n星" into the label; 0
	 * or any value outside 1..5 matches no painting case and leaves stars and label as they are.
	 */
	private void showGeneralScore(int score){
		switch (score) {
		case 0:
			
			break;
		case 1:
			generalStar1.setImageResource(R.drawable.evaluate_star_did);
			generalStar2.setImageResource(R.drawable.evaluate_star_notyet);
			generalStar3.setImageResource(R.drawable.evaluate_star_notyet);
			generalStar4.setImageResource(R.drawable.evaluate_star_notyet);
			generalStar5.setImageResource(R.drawable.evaluate_star_notyet);
			generalPointView.setText("1星");
			break;
		case 2:
			generalStar1.setImageResource(R.drawable.evaluate_star_did);
			generalStar2.setImageResource(R.drawable.evaluate_star_did);
			generalStar3.setImageResource(R.drawable.evaluate_star_notyet);
			generalStar4.setImageResource(R.drawable.evaluate_star_notyet);
			generalStar5.setImageResource(R.drawable.evaluate_star_notyet);
			generalPointView.setText("2星");
			break;
		case 3:
			generalStar1.setImageResource(R.drawable.evaluate_star_did);
			generalStar2.setImageResource(R.drawable.evaluate_star_did);
			generalStar3.setImageResource(R.drawable.evaluate_star_did);
			generalStar4.setImageResource(R.drawable.evaluate_star_notyet);
			generalStar5.setImageResource(R.drawable.evaluate_star_notyet);
			generalPointView.setText("3星");
			break;
		case 4:
			generalStar1.setImageResource(R.drawable.evaluate_star_did);
			generalStar2.setImageResource(R.drawable.evaluate_star_did);
			generalStar3.setImageResource(R.drawable.evaluate_star_did);
			generalStar4.setImageResource(R.drawable.evaluate_star_did);
			generalStar5.setImageResource(R.drawable.evaluate_star_notyet);
			generalPointView.setText("4星");
			break;
		case 5:
			generalStar1.setImageResource(R.drawable.evaluate_star_did);
			generalStar2.setImageResource(R.drawable.evaluate_star_did);
			generalStar3.setImageResource(R.drawable.evaluate_star_did);
			generalStar4.setImageResource(R.drawable.evaluate_star_did);
			generalStar5.setImageResource(R.drawable.evaluate_star_did);
			generalPointView.setText("5星");
			break;
		}
	}
	
	/**
	 * Same scheme with smileys and no label; each case repaints all five icons, so lowering a
	 * score also clears the higher ones.
	 */
	private void showWorkEnvironmentScore(int score){
		switch (score) {
		case 0:
			
			break;
		case 1:
			workEnvSmile1.setImageResource(R.drawable.evaluate_smile_did);
			workEnvSmile2.setImageResource(R.drawable.evaluate_smile_notyet);
			workEnvSmile3.setImageResource(R.drawable.evaluate_smile_notyet);
			workEnvSmile4.setImageResource(R.drawable.evaluate_smile_notyet);
			workEnvSmile5.setImageResource(R.drawable.evaluate_smile_notyet);
			break;
		case 2:
			workEnvSmile1.setImageResource(R.drawable.evaluate_smile_did);
			workEnvSmile2.setImageResource(R.drawable.evaluate_smile_did);
			workEnvSmile3.setImageResource(R.drawable.evaluate_smile_notyet);
			workEnvSmile4.setImageResource(R.drawable.evaluate_smile_notyet);
			workEnvSmile5.setImageResource(R.drawable.evaluate_smile_notyet);
			break;
		case 3:
			workEnvSmile1.setImageResource(R.drawable.evaluate_smile_did);
			workEnvSmile2.setImageResource(R.drawable.evaluate_smile_did);
			workEnvSmile3.setImageResource(R.drawable.evaluate_smile_did);
			workEnvSmile4.setImageResource(R.drawable.evaluate_smile_notyet);
			workEnvSmile5.setImageResource(R.drawable.evaluate_smile_notyet);
			break;
		case 4:
			workEnvSmile1.setImageResource(R.drawable.evaluate_smile_did);
			workEnvSmile2.setImageResource(R.drawable.evaluate_smile_did);
			workEnvSmile3.setImageResource(R.drawable.evaluate_smile_did);
			workEnvSmile4.setImageResource(R.drawable.evaluate_smile_did);
			workEnvSmile5.setImageResource(R.drawable.evaluate_smile_notyet);
			break;
		case 5:
			workEnvSmile1.setImageResource(R.drawable.evaluate_smile_did);
			workEnvSmile2.setImageResource(R.drawable.evaluate_smile_did);
			workEnvSmile3.setImageResource(R.drawable.evaluate_smile_did);
			workEnvSmile4.setImageResource(R.drawable.evaluate_smile_did);
			workEnvSmile5.setImageResource(R.drawable.evaluate_smile_did);
			break;
		}
	}
	
	/**
	 * Same as the working-environment row, for the treatment smileys.
	 */
	private void showTreatmentScore(int score){
		switch (score) {
		case 0:
			
			break;
		case 1:
			treatmentSmile1.setImageResource(R.drawable.evaluate_smile_did);
			treatmentSmile2.setImageResource(R.drawable.evaluate_smile_notyet);
			treatmentSmile3.setImageResource(R.drawable.evaluate_smile_notyet);
			treatmentSmile4.setImageResource(R.drawable.evaluate_smile_notyet);
			treatmentSmile5.setImageResource(R.drawable.evaluate_smile_notyet);
			break;
		case 2:
			treatmentSmile1.setImageResource(R.drawable.evaluate_smile_did);
			treatmentSmile2.setImageResource(R.drawable.evaluate_smile_did);
			treatmentSmile3.setImageResource(R.drawable.evaluate_smile_notyet);
			treatmentSmile4.setImageResource(R.drawable.evaluate_smile_notyet);
			treatmentSmile5.setImageResource(R.drawable.evaluate_smile_notyet);
			break;
		case 3:
			treatmentSmile1.setImageResource(R.drawable.evaluate_smile_did);
			treatmentSmile2.setImageResource(R.drawable.evaluate_smile_did);
			treatmentSmile3.setImageResource(R.drawable.evaluate_smile_did);
			treatmentSmile4.setImageResource(R.drawable.evaluate_smile_notyet);
			treatmentSmile5.setImageResource(R.drawable.evaluate_smile_notyet);
			break;
		case 4:
			treatmentSmile1.setImageResource(R.drawable.evaluate_smile_did);
			treatmentSmile2.setImageResource(R.drawable.evaluate_smile_did);
			treatmentSmile3.setImageResource(R.drawable.evaluate_smile_did);
			treatmentSmile4.setImageResource(R.drawable.evaluate_smile_did);
			treatmentSmile5.setImageResource(R.drawable.evaluate_smile_notyet);
			break;
		case 5:
			treatmentSmile1.setImageResource(R.drawable.evaluate_smile_did);
			treatmentSmile2.setImageResource(R.drawable.evaluate_smile_did);
			treatmentSmile3.setImageResource(R.drawable.evaluate_smile_did);
			treatmentSmile4.setImageResource(R.drawable.evaluate_smile_did);
			treatmentSmile5.setImageResource(R.drawable.evaluate_smile_did);
			break;
		}
	}
	
	/**
	 * Same as the other smiley rows, for the on-time smileys.
	 */
	private void showOntimeScore(int score){
		switch (score) {
		case 0:
			
			break;
		case 1:
			ontimeSmile1.setImageResource(R.drawable.evaluate_smile_did);
			ontimeSmile2.setImageResource(R.drawable.evaluate_smile_notyet);
			ontimeSmile3.setImageResource(R.drawable.evaluate_smile_notyet);
			ontimeSmile4.setImageResource(R.drawable.evaluate_smile_notyet);
			ontimeSmile5.setImageResource(R.drawable.evaluate_smile_notyet);
			break;
		case 2:
			ontimeSmile1.setImageResource(R.drawable.evaluate_smile_did);
			ontimeSmile2.setImageResource(R.drawable.evaluate_smile_did);
			ontimeSmile3.setImageResource(R.drawable.evaluate_smile_notyet);
			ontimeSmile4.setImageResource(R.drawable.evaluate_smile_notyet);
			ontimeSmile5.setImageResource(R.drawable.evaluate_smile_notyet);
			break;
		case 3:
			ontimeSmile1.setImageResource(R.drawable.evaluate_smile_did);
			ontimeSmile2.setImageResource(R.drawable.evaluate_smile_did);
			ontimeSmile3.setImageResource(R.drawable.evaluate_smile_did);
			ontimeSmile4.setImageResource(R.drawable.evaluate_smile_notyet);
			ontimeSmile5.setImageResource(R.drawable.evaluate_smile_notyet);
			break;
		case 4:
			ontimeSmile1.setImageResource(R.drawable.evaluate_smile_did);
			ontimeSmile2.setImageResource(R.drawable.evaluate_smile_did);
			ontimeSmile3.setImageResource(R.drawable.evaluate_smile_did);
			ontimeSmile4.setImageResource(R.drawable.evaluate_smile_did);
			ontimeSmile5.setImageResource(R.drawable.evaluate_smile_notyet);
			break;
		case 5:
			ontimeSmile1.setImageResource(R.drawable.evaluate_smile_did);
			ontimeSmile2.setImageResource(R.drawable.evaluate_smile_did);
			ontimeSmile3.setImageResource(R.drawable.evaluate_smile_did);
			ontimeSmile4.setImageResource(R.drawable.evaluate_smile_did);
			ontimeSmile5.setImageResource(R.drawable.evaluate_smile_did);
			break;
		}
	}
}
