/*
 * Edits an existing merchant record. The form is first filled from intent extras, then from the
 * server's merchant details: name, address, type, coordinates and two photo rows. The location
 * picker (request code 0) and type picker (request code 1) return values through onActivityResult
 * into the same fields the save request reads. The photo rows open separate editing screens, and
 * the photo lists are fetched again on every later resume. Save checks the form and posts it,
 * delete posts a hide request after confirmation, and both close the screen only when the server
 * reports success. All network replies arrive as messages on handlers created on the main thread,
 * so they can update views directly.
 */
package dy.dz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.CreatMerchantNewResp;
import dy.bean.GetMerchantResp;
import dy.bean.JavaBaseBean;
import dy.bean.UpdatePhoto;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.job.EditPhotoSelectActivity;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.view.CircleImageView;
import dy.view.MyDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * imageLoader and mCache are used below but not declared here, so they are inherited from
 * BaseActivity.
 */
public class EditMerchantActivity extends BaseActivity{
	
	private TextView titleView; 
	private ImageView backButton;
	private TextView rightButton;
	private EditText realNameEdit,merchantNameEdit;
	private RelativeLayout merchantTypeLayout,merchantAddressLayout,merchantPicLayout,jobPicLayout;
	private BootstrapButton confirmButton;
	private TextView addressText,merchantTypeText,merchantPicHint,morePhotosText,merchantEnHint;
	/**
	 * tag, bdUid and detailUrl are assigned only in the location branch of onActivityResult, so
	 * they stay null in the save request unless a location was picked. address, latitude and
	 * longitude can also come from the intent or the details reply.
	 */
	private String address,tag,latitude,longitude,bdUid,detailUrl,merchantId,merchantIdExtra;
	private CircleImageView merchantPhoto1,merchantPhoto2,merchantPhoto3,jobPhoto1,jobPhoto2,jobPhoto3;
	private DisplayImageOptions photoDisplayOptions;
	/**
	 * Holds the latest details reply. Both detailHandler and photoHandler replace it, and
	 * confirmExit uses it as the baseline for spotting changes.
	 */
	private GetMerchantResp merchantResp;
	/**
	 * Once set to true it is never reset, so after one comparison finds a change, every later exit
	 * asks for confirmation even if the field was changed back.
	 */
	private boolean infoChanged = false;
	private MyDialog exitDialog,deleteDialog;
	/**
	 * industryId and mgIds start from the details reply and are replaced by the type picker; the
	 * save request sends whatever they hold at that moment.
	 */
	private String industryId,mgIds,merchantTypeTitle;
	/**
	 * These lists back the two photo rows. Each handler replaces them with the lists in the reply,
	 * which may be null, and the row click listeners pick the next screen by whether a list is
	 * non-empty.
	 */
	private ArrayList<UpdatePhoto> headPhotoList = new ArrayList<UpdatePhoto>();
	private ArrayList<UpdatePhoto> hjPhotoList = new ArrayList<UpdatePhoto>();
	/**
	 * Lets onResume skip its refetch on the first call, because onCreate has already asked for the
	 * full details.
	 */
	private boolean firstResume = true;
	/**
	 * Created with the no-argument Handler constructor while the activity is constructed, so it is
	 * bound to the main thread's looper and may touch views. msg.obj is cast to
	 * CreatMerchantNewResp, matching the class passed with the save request.
	 */
	private Handler saveHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			CreatMerchantNewResp resp = (CreatMerchantNewResp) msg.obj;
			// success == 1 closes the editor; any other value keeps the form open and shows the
			// server message.
			if(resp.success == 1){
				finish();
			}else {
				Toast.makeText(EditMerchantActivity.this, resp.msg, Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	/**
	 * Handles the delete reply. Unlike the save reply, it checks a code field: 1 closes the
	 * screen, and anything else shows the returned message.
	 */
	private Handler deleteHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			JavaBaseBean resp = (JavaBaseBean) msg.obj;
			if(resp.code == 1){
				finish();
			}else {
				MentionUtil.showToast(EditMerchantActivity.this, resp.msg);
			}
		};
	};
	
	// Refreshes only the photo rows when coming back to this screen
	private Handler photoHandler = new Handler(){
        public void handleMessage(Message msg) {
        	// This also replaces the baseline used by confirmExit, so exit checks compare against
        	// the newest server values rather than the first load.
        	merchantResp = (GetMerchantResp) msg.obj;
			if(merchantResp.success == 1){
				// One, two or three head photos fill that many slots in order, and the unused
				// slots are set to GONE.
				headPhotoList = (ArrayList<UpdatePhoto>) merchantResp.list.headPhotos;
				if(headPhotoList != null && headPhotoList.size() > 0){
					// A row with photos gets 66dp of height to fit the thumbnails; the empty
					// branch below shrinks it back to 46dp and shows the hint text instead.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Common.dip2px(EditMerchantActivity.this,66));
					merchantPicLayout.setLayoutParams(params);
					if(headPhotoList.size() == 1){
						// INVISIBLE rather than GONE keeps the hint's space in the layout while
						// the thumbnails are shown.
						merchantPicHint.setVisibility(View.INVISIBLE);
						if(!TextUtils.isEmpty(headPhotoList.get(0).url)){
							if(!TextUtils.isEmpty(headPhotoList.get(0).photo_id)){
								imageLoader.displayImage(headPhotoList.get(0).url, merchantPhoto1,photoDisplayOptions);
							}else {
								imageLoader.displayImage("file://"+headPhotoList.get(0).url, merchantPhoto1,photoDisplayOptions);
							}
						}
						
						merchantPhoto1.setVisibility(View.VISIBLE);
						merchantPhoto2.setVisibility(View.GONE);
						merchantPhoto3.setVisibility(View.GONE);
					}else if(headPhotoList.size() == 2){
						merchantPicHint.setVisibility(View.INVISIBLE);
						if(!TextUtils.isEmpty(headPhotoList.get(0).url)){
							Log.i("aab", "merchantItems.get(0).url = "+headPhotoList.get(0).url);
							Log.i("aab", "merchantItems.get(0).photo_id = "+headPhotoList.get(0).photo_id);
							if(!TextUtils.isEmpty(headPhotoList.get(0).photo_id)){
								imageLoader.displayImage(headPhotoList.get(0).url, merchantPhoto1,photoDisplayOptions);
							}else {
								imageLoader.displayImage("file://"+headPhotoList.get(0).url, merchantPhoto1,photoDisplayOptions);
							}		
						}
						if(!TextUtils.isEmpty(headPhotoList.get(1).url)){
							Log.i("aab", "merchantItems.get(1).url = "+headPhotoList.get(1).url);
							if(!TextUtils.isEmpty(headPhotoList.get(1).photo_id)){
								imageLoader.displayImage(headPhotoList.get(1).url, merchantPhoto2,photoDisplayOptions);
							}else {
								imageLoader.displayImage("file://"+headPhotoList.get(1).url, merchantPhoto2,photoDisplayOptions);
							}		
						}
						
						merchantPhoto1.setVisibility(View.VISIBLE);
						merchantPhoto2.setVisibility(View.VISIBLE);
						merchantPhoto3.setVisibility(View.GONE);
					}else if(headPhotoList.size() == 3){
						merchantPicHint.setVisibility(View.INVISIBLE);
						if(!TextUtils.isEmpty(headPhotoList.get(0).url)){
							if(!TextUtils.isEmpty(headPhotoList.get(0).photo_id)){
								imageLoader.displayImage(headPhotoList.get(0).url, merchantPhoto1,photoDisplayOptions);
							}else {
								imageLoader.displayImage("file://"+headPhotoList.get(0).url, merchantPhoto1,photoDisplayOptions);
							}
						}
						
						if(!TextUtils.isEmpty(headPhotoList.get(1).url)){
							if(!TextUtils.isEmpty(headPhotoList.get(1).photo_id)){
								imageLoader.displayImage(headPhotoList.get(1).url, merchantPhoto2,photoDisplayOptions);
							}else {
								imageLoader.displayImage("file://"+headPhotoList.get(1).url, merchantPhoto2,photoDisplayOptions);
							}
						}
						
						if(!TextUtils.isEmpty(headPhotoList.get(2).url)){
							if(!TextUtils.isEmpty(headPhotoList.get(2).photo_id)){
								imageLoader.displayImage(headPhotoList.get(2).url, merchantPhoto3,photoDisplayOptions);
							}else {
								imageLoader.displayImage("file://"+headPhotoList.get(2).url, merchantPhoto3,photoDisplayOptions);
							}
						}
						
						merchantPhoto1.setVisibility(View.VISIBLE);
						merchantPhoto2.setVisibility(View.VISIBLE);
						merchantPhoto3.setVisibility(View.VISIBLE);
					}
				}else {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Common.dip2px(EditMerchantActivity.this,46));
					merchantPicLayout.setLayoutParams(params);
					
					merchantPicHint.setVisibility(View.VISIBLE);
					merchantPhoto1.setVisibility(View.GONE);
					merchantPhoto2.setVisibility(View.GONE);
					merchantPhoto3.setVisibility(View.GONE);
				}

				
				// Job photos follow the same rules, but more than three is handled: the first
				// three fill the slots and morePhotosText shows the total.
				hjPhotoList = (ArrayList<UpdatePhoto>) merchantResp.list.hjPhotos;
				if(hjPhotoList != null && hjPhotoList.size() >0){
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Common.dip2px(EditMerchantActivity.this,66));
					jobPicLayout.setLayoutParams(params);
					if(hjPhotoList.size() == 1){
						merchantEnHint.setVisibility(View.INVISIBLE);
						if(!TextUtils.isEmpty(hjPhotoList.get(0).url)){
							if(!TextUtils.isEmpty(hjPhotoList.get(0).photo_id)){
								imageLoader.displayImage(hjPhotoList.get(0).url, jobPhoto1,photoDisplayOptions);
							}else {
								imageLoader.displayImage("file://"+hjPhotoList.get(0).url, jobPhoto1,photoDisplayOptions);
							}
						}
						
						jobPhoto1.setVisibility(View.VISIBLE);
						jobPhoto2.setVisibility(View.GONE);
						jobPhoto3.setVisibility(View.GONE);
						// morePhotosText is hidden in every case except more than three, so a list
						// that shrinks does not leave a stale count on screen.
						morePhotosText.setVisibility(View.GONE);
					}else if(hjPhotoList.size() == 2){
						merchantEnHint.setVisibility(View.INVISIBLE);
						if(!TextUtils.isEmpty(hjPhotoList.get(0).url)){
							if(!TextUtils.isEmpty(hjPhotoList.get(0).photo_id)){
								imageLoader.displayImage(hjPhotoList.get(0).url, jobPhoto1,photoDisplayOptions);
							}else {
								imageLoader.displayImage("file://"+hjPhotoList.get(0).url, jobPhoto1,photoDisplayOptions);
							}
						}
						if(!TextUtils.isEmpty(hjPhotoList.get(1).url)){
							if(!TextUtils.isEmpty(hjPhotoList.get(1).photo_id)){
								imageLoader.displayImage(hjPhotoList.get(1).url, jobPhoto2,photoDisplayOptions);
							}else {
								imageLoader.displayImage("file://"+hjPhotoList.get(1).url, jobPhoto2,photoDisplayOptions);
							}

						}
						

						
						jobPhoto1.setVisibility(View.VISIBLE);
						jobPhoto2.setVisibility(View.VISIBLE);
						jobPhoto3.setVisibility(View.GONE);
						morePhotosText.setVisibility(View.GONE);
					}else if(hjPhotoList.size() == 3){
						merchantEnHint.setVisibility(View.INVISIBLE);
						if(!TextUtils.isEmpty(hjPhotoList.get(0).url)){
							if(!TextUtils.isEmpty(hjPhotoList.get(0).photo_id)){
								imageLoader.displayImage(hjPhotoList.get(0).url, jobPhoto1,photoDisplayOptions);
							}else {
								imageLoader.displayImage("file://"+hjPhotoList.get(0).url, jobPhoto1,photoDisplayOptions);
							}
						}
						
						if(!TextUtils.isEmpty(hjPhotoList.get(1).url)){
							if(!TextUtils.isEmpty(hjPhotoList.get(1).photo_id)){
								imageLoader.displayImage(hjPhotoList.get(1).url, jobPhoto2,photoDisplayOptions);
							}else {
								imageLoader.displayImage("file://"+hjPhotoList.get(1).url, jobPhoto2,photoDisplayOptions);
							}
							
						}
					
							
						if(!TextUtils.isEmpty(hjPhotoList.get(2).url)){
							if(!TextUtils.isEmpty(hjPhotoList.get(2).photo_id)){
								imageLoader.displayImage(hjPhotoList.get(2).url, jobPhoto3,photoDisplayOptions);
							}else {
								imageLoader.displayImage("file://"+hjPhotoList.get(2).url, jobPhoto3,photoDisplayOptions);
							}
							
						}
				
						jobPhoto1.setVisibility(View.VISIBLE);
						jobPhoto2.setVisibility(View.VISIBLE);
						jobPhoto3.setVisibility(View.VISIBLE);
						morePhotosText.setVisibility(View.GONE);
					}else if(hjPhotoList.size() > 3){
						merchantEnHint.setVisibility(View.INVISIBLE);
						if(!TextUtils.isEmpty(hjPhotoList.get(0).url)){
							if(!TextUtils.isEmpty(hjPhotoList.get(0).photo_id)){
								imageLoader.displayImage(hjPhotoList.get(0).url, jobPhoto1,photoDisplayOptions);
							}else {
								imageLoader.displayImage("file://"+hjPhotoList.get(0).url, jobPhoto1,photoDisplayOptions);
							}
						}
						
						if(!TextUtils.isEmpty(hjPhotoList.get(1).url)){
							if(!TextUtils.isEmpty(hjPhotoList.get(1).photo_id)){
								imageLoader.displayImage(hjPhotoList.get(1).url, jobPhoto2,photoDisplayOptions);
							}else {
								imageLoader.displayImage("file://"+hjPhotoList.get(1).url, jobPhoto2,photoDisplayOptions);
							}
						}
						
						if(!TextUtils.isEmpty(hjPhotoList.get(2).url)){
							if(!TextUtils.isEmpty(hjPhotoList.get(2).photo_id)){
								imageLoader.displayImage(hjPhotoList.get(2).url, jobPhoto3,photoDisplayOptions);
							}else {
								imageLoader.displayImage("file://"+hjPhotoList.get(2).url, jobPhoto3,photoDisplayOptions);
							}
						}
						jobPhoto1.setVisibility(View.VISIBLE);
						jobPhoto2.setVisibility(View.VISIBLE);
						jobPhoto3.setVisibility(View.VISIBLE);
						morePhotosText.setVisibility(View.VISIBLE);
						morePhotosText.setText("等"+hjPhotoList.size()+"张");
					}
				}else {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Common.dip2px(EditMerchantActivity.this,46));
					jobPicLayout.setLayoutParams(params);
					
					merchantEnHint.setVisibility(View.VISIBLE);
					jobPhoto1.setVisibility(View.GONE);
					jobPhoto2.setVisibility(View.GONE);
					jobPhoto3.setVisibility(View.GONE);
					morePhotosText.setVisibility(View.GONE);
				}
			
			}else {
				// On failure only a toast appears and the rows keep what they showed before, but
				// merchantResp now holds the failed reply.
				Toast.makeText(EditMerchantActivity.this, merchantResp.msg, Toast.LENGTH_SHORT).show();
			}
        };
    };
	
    // Fills the whole form from the merchant details
    private Handler detailHandler = new Handler(){
        // Runs only for the request made in onCreate, since no other call passes detailHandler.
        public void handleMessage(Message msg) {
        	merchantResp = (GetMerchantResp) msg.obj;
			if(merchantResp.success == 1){
				// Text fields are overwritten only by non-empty server values, so prefills from
				// the intent extras survive when the reply leaves a field empty.
				if(!TextUtils.isEmpty(merchantResp.list.company_title)){
					realNameEdit.setText(merchantResp.list.company_title);
				}
				if(!TextUtils.isEmpty(merchantResp.list.title)){
					merchantNameEdit.setText(merchantResp.list.title);
				}
				if(!TextUtils.isEmpty(merchantResp.list.address)){
					address = merchantResp.list.address;
					addressText.setText(merchantResp.list.address);
				}
				if(!TextUtils.isEmpty(merchantResp.list.merchant_type)){
					merchantTypeText.setText(merchantResp.list.merchant_type);
				}
				// Coordinates and the industry and type ids are copied without a check, so a
				// missing value in the reply becomes null here. It stays null unless a picker
				// replaces it before saving.
				latitude = merchantResp.list.m_lat;
				longitude = merchantResp.list.m_lng;
				Log.i("aab", "1ArgsKeyList.CURRENTLAT="+latitude);
				Log.i("aab", "1ArgsKeyList.CURRENTLNG="+longitude);
				industryId = merchantResp.list.industry_id;
				mgIds = merchantResp.list.mgIds;
				// The two photo-row blocks below repeat photoHandler's logic line for line, so a
				// change to one copy has to be made in the other.
				headPhotoList = (ArrayList<UpdatePhoto>) merchantResp.list.headPhotos;
				if(headPhotoList != null && headPhotoList.size() > 0){
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Common.dip2px(EditMerchantActivity.this,66));
					merchantPicLayout.setLayoutParams(params);
					if(headPhotoList.size() == 1){
						merchantPicHint.setVisibility(View.INVISIBLE);
						if(!TextUtils.isEmpty(headPhotoList.get(0).url)){
							if(!TextUtils.isEmpty(headPhotoList.get(0).photo_id)){
								imageLoader.displayImage(headPhotoList.get(0).url, merchantPhoto1,photoDisplayOptions);
							}else {
								imageLoader.displayImage("file://"+headPhotoList.get(0).url, merchantPhoto1,photoDisplayOptions);
							}
						}
						
						merchantPhoto1.setVisibility(View.VISIBLE);
						merchantPhoto2.setVisibility(View.GONE);
						merchantPhoto3.setVisibility(View.GONE);
					}else if(headPhotoList.size() == 2){
						merchantPicHint.setVisibility(View.INVISIBLE);
						if(!TextUtils.isEmpty(headPhotoList.get(0).url)){
							Log.i("aab", "merchantItems.get(0).url = "+headPhotoList.get(0).url);
							Log.i("aab", "merchantItems.get(0).photo_id = "+headPhotoList.get(0).photo_id);
							if(!TextUtils.isEmpty(headPhotoList.get(0).photo_id)){
								imageLoader.displayImage(headPhotoList.get(0).url, merchantPhoto1,photoDisplayOptions);
							}else {
								imageLoader.displayImage("file://"+headPhotoList.get(0).url, merchantPhoto1,photoDisplayOptions);
							}		
						}
						if(!TextUtils.isEmpty(headPhotoList.get(1).url)){
							Log.i("aab", "merchantItems.get(1).url = "+headPhotoList.get(1).url);
							if(!TextUtils.isEmpty(headPhotoList.get(1).photo_id)){
								imageLoader.displayImage(headPhotoList.get(1).url, merchantPhoto2,photoDisplayOptions);
							}else {
								imageLoader.displayImage("file://"+headPhotoList.get(1).url, merchantPhoto2,photoDisplayOptions);
							}		
						}
						
						merchantPhoto1.setVisibility(View.VISIBLE);
						merchantPhoto2.setVisibility(View.VISIBLE);
						merchantPhoto3.setVisibility(View.GONE);
					}else if(headPhotoList.size() == 3){
						merchantPicHint.setVisibility(View.INVISIBLE);
						if(!TextUtils.isEmpty(headPhotoList.get(0).url)){
							if(!TextUtils.isEmpty(headPhotoList.get(0).photo_id)){
								imageLoader.displayImage(headPhotoList.get(0).url, merchantPhoto1,photoDisplayOptions);
							}else {
								imageLoader.displayImage("file://"+headPhotoList.get(0).url, merchantPhoto1,photoDisplayOptions);
							}
						}
						
						if(!TextUtils.isEmpty(headPhotoList.get(1).url)){
							if(!TextUtils.isEmpty(headPhotoList.get(1).photo_id)){
								imageLoader.displayImage(headPhotoList.get(1).url, merchantPhoto2,photoDisplayOptions);
							}else {
								imageLoader.displayImage("file://"+headPhotoList.get(1).url, merchantPhoto2,photoDisplayOptions);
							}
						}
						
						if(!TextUtils.isEmpty(headPhotoList.get(2).url)){
							if(!TextUtils.isEmpty(headPhotoList.get(2).photo_id)){
								imageLoader.displayImage(headPhotoList.get(2).url, merchantPhoto3,photoDisplayOptions);
							}else {
								imageLoader.displayImage("file://"+headPhotoList.get(2).url, merchantPhoto3,photoDisplayOptions);
							}
						}
						
						merchantPhoto1.setVisibility(View.VISIBLE);
						merchantPhoto2.setVisibility(View.VISIBLE);
						merchantPhoto3.setVisibility(View.VISIBLE);
					}
				}else {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Common.dip2px(EditMerchantActivity.this,46));
					merchantPicLayout.setLayoutParams(params);
					
					merchantPicHint.setVisibility(View.VISIBLE);
					merchantPhoto1.setVisibility(View.GONE);
					merchantPhoto2.setVisibility(View.GONE);
					merchantPhoto3.setVisibility(View.GONE);
				}

				
				hjPhotoList = (ArrayList<UpdatePhoto>) merchantResp.list.hjPhotos;
				if(hjPhotoList != null && hjPhotoList.size() >0){
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Common.dip2px(EditMerchantActivity.this,66));
					jobPicLayout.setLayoutParams(params);
					if(hjPhotoList.size() == 1){
						merchantEnHint.setVisibility(View.INVISIBLE);
						if(!TextUtils.isEmpty(hjPhotoList.get(0).url)){
							if(!TextUtils.isEmpty(hjPhotoList.get(0).photo_id)){
								imageLoader.displayImage(hjPhotoList.get(0).url, jobPhoto1,photoDisplayOptions);
							}else {
								imageLoader.displayImage("file://"+hjPhotoList.get(0).url, jobPhoto1,photoDisplayOptions);
							}
						}
						
						jobPhoto1.setVisibility(View.VISIBLE);
						jobPhoto2.setVisibility(View.GONE);
						jobPhoto3.setVisibility(View.GONE);
						morePhotosText.setVisibility(View.GONE);
					}else if(hjPhotoList.size() == 2){
						merchantEnHint.setVisibility(View.INVISIBLE);
						if(!TextUtils.isEmpty(hjPhotoList.get(0).url)){
							if(!TextUtils.isEmpty(hjPhotoList.get(0).photo_id)){
								imageLoader.displayImage(hjPhotoList.get(0).url, jobPhoto1,photoDisplayOptions);
							}else {
								imageLoader.displayImage("file://"+hjPhotoList.get(0).url, jobPhoto1,photoDisplayOptions);
							}
						}
						if(!TextUtils.isEmpty(hjPhotoList.get(1).url)){
							if(!TextUtils.isEmpty(hjPhotoList.get(1).photo_id)){
								imageLoader.displayImage(hjPhotoList.get(1).url, jobPhoto2,photoDisplayOptions);
							}else {
								imageLoader.displayImage("file://"+hjPhotoList.get(1).url, jobPhoto2,photoDisplayOptions);
							}

						}
						

						
						jobPhoto1.setVisibility(View.VISIBLE);
						jobPhoto2.setVisibility(View.VISIBLE);
						jobPhoto3.setVisibility(View.GONE);
						morePhotosText.setVisibility(View.GONE);
					}else if(hjPhotoList.size() == 3){
						merchantEnHint.setVisibility(View.INVISIBLE);
						if(!TextUtils.isEmpty(hjPhotoList.get(0).url)){
							if(!TextUtils.isEmpty(hjPhotoList.get(0).photo_id)){
								imageLoader.displayImage(hjPhotoList.get(0).url, jobPhoto1,photoDisplayOptions);
							}else {
								imageLoader.displayImage("file://"+hjPhotoList.get(0).url, jobPhoto1,photoDisplayOptions);
							}
						}
						
						if(!TextUtils.isEmpty(hjPhotoList.get(1).url)){
							if(!TextUtils.isEmpty(hjPhotoList.get(1).photo_id)){
								imageLoader.displayImage(hjPhotoList.get(1).url, jobPhoto2,photoDisplayOptions);
							}else {
								imageLoader.displayImage("file://"+hjPhotoList.get(1).url, jobPhoto2,photoDisplayOptions);
							}
							
						}
					
							
						if(!TextUtils.isEmpty(hjPhotoList.get(2).url)){
							if(!TextUtils.isEmpty(hjPhotoList.get(2).photo_id)){
								imageLoader.displayImage(hjPhotoList.get(2).url, jobPhoto3,photoDisplayOptions);
							}else {
								imageLoader.displayImage("file://"+hjPhotoList.get(2).url, jobPhoto3,photoDisplayOptions);
							}
							
						}
				
						jobPhoto1.setVisibility(View.VISIBLE);
						jobPhoto2.setVisibility(View.VISIBLE);
						jobPhoto3.setVisibility(View.VISIBLE);
						morePhotosText.setVisibility(View.GONE);
					}else if(hjPhotoList.size() > 3){
						merchantEnHint.setVisibility(View.INVISIBLE);
						if(!TextUtils.isEmpty(hjPhotoList.get(0).url)){
							if(!TextUtils.isEmpty(hjPhotoList.get(0).photo_id)){
								imageLoader.displayImage(hjPhotoList.get(0).url, jobPhoto1,photoDisplayOptions);
							}else {
								imageLoader.displayImage("file://"+hjPhotoList.get(0).url, jobPhoto1,photoDisplayOptions);
							}
						}
						
						if(!TextUtils.isEmpty(hjPhotoList.get(1).url)){
							if(!TextUtils.isEmpty(hjPhotoList.get(1).photo_id)){
								imageLoader.displayImage(hjPhotoList.get(1).url, jobPhoto2,photoDisplayOptions);
							}else {
								imageLoader.displayImage("file://"+hjPhotoList.get(1).url, jobPhoto2,photoDisplayOptions);
							}
						}
						
						if(!TextUtils.isEmpty(hjPhotoList.get(2).url)){
							if(!TextUtils.isEmpty(hjPhotoList.get(2).photo_id)){
								imageLoader.displayImage(hjPhotoList.get(2).url, jobPhoto3,photoDisplayOptions);
							}else {
								imageLoader.displayImage("file://"+hjPhotoList.get(2).url, jobPhoto3,photoDisplayOptions);
							}
						}
						jobPhoto1.setVisibility(View.VISIBLE);
						jobPhoto2.setVisibility(View.VISIBLE);
						jobPhoto3.setVisibility(View.VISIBLE);
						morePhotosText.setVisibility(View.VISIBLE);
						morePhotosText.setText("等"+hjPhotoList.size()+"张");
					}
				}else {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Common.dip2px(EditMerchantActivity.this,46));
					jobPicLayout.setLayoutParams(params);
					
					merchantEnHint.setVisibility(View.VISIBLE);
					jobPhoto1.setVisibility(View.GONE);
					jobPhoto2.setVisibility(View.GONE);
					jobPhoto3.setVisibility(View.GONE);
					morePhotosText.setVisibility(View.GONE);
				}
			
			}else {
				Toast.makeText(EditMerchantActivity.this, merchantResp.msg, Toast.LENGTH_SHORT).show();
			}
        };
    };
	/**
	 * Reads views that are bound in init(), so it depends on init() having run inside
	 * super.onCreate. The request at the end is what fills the rest of the form.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loading, empty-uri and failed loads all fall back to the same default drawable. EXIF
		// orientation is applied, and images are cached in memory and on disk.
		photoDisplayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_logo_default_big)
				.showImageForEmptyUri(R.drawable.user_logo_default_big).considerExifParams(true).showImageOnFail(R.drawable.user_logo_default_big)
				.cacheInMemory(true).cacheOnDisc(true).build();
		// Intent extras prefill the form so it shows something before the details reply arrives;
		// empty extras leave the fields untouched.
		String oft = getIntent().getStringExtra("brand_title");
		if(!TextUtils.isEmpty(oft)){
			realNameEdit.setText(oft);
		}
		String merchantTitle = getIntent().getStringExtra("merchantTitle");
		if(!TextUtils.isEmpty(merchantTitle)){
			merchantNameEdit.setText(merchantTitle);
		}
		address = getIntent().getStringExtra("address");
		if(!TextUtils.isEmpty(address)){
			addressText.setText(address);
		}
		// merchantId keys the details, refresh, save and delete requests as well as the photo
		// screens opened from the rows.
		merchantId = getIntent().getStringExtra("merchant_id");
		
		merchantIdExtra = getIntent().getStringExtra("merchant_id");
		// Clears anything stored under these two cache keys before the screen loads.
		mCache.remove("merchantphoto");
		mCache.remove("jobphoto");
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("company_id", SharedPreferenceUtil.getInfoString(this, "companyid"));
		params.put("merchant_id", merchantId);
		// detailHandler casts msg.obj to GetMerchantResp, so the class argument here must match
		// that cast.
		CommonController.getInstance().post("http://api.recruit.example/FastRecruit/getMerchant", params, this, detailHandler, GetMerchantResp.class);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The first resume is covered by the request in onCreate
		if(firstResume){
			
		}else{
			// Later resumes, such as returning from a photo screen opened by the row clicks,
			// reload the details but send them to photoHandler. That way text the user has typed
			// into the name fields is not overwritten.
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("company_id", SharedPreferenceUtil.getInfoString(this, "companyid"));
			params.put("merchant_id", merchantId);
			CommonController.getInstance().post("http://api.recruit.example/FastRecruit/getMerchant", params, this, photoHandler, GetMerchantResp.class);
		}
		// Cleared after the check, so only the very first call is skipped.
		firstResume = false;		
	}
	/**
	 * Binds every view and wires the listeners. The fields it sets are read by onCreate and by all
	 * the handlers, so it has to run before them.
	 */
	@Override
	public void init() {
		titleView = (TextView) findViewById(R.id.tvTop);
		backButton = (ImageView) findViewById(R.id.ivBack);
		rightButton = (TextView)findViewById(R.id.tvRight) ;
		merchantTypeLayout = (RelativeLayout) findViewById(R.id.rlMerchantType);
		merchantAddressLayout = (RelativeLayout) findViewById(R.id.rlMerchantAddress);
		confirmButton = (BootstrapButton) findViewById(R.id.btnConfirm);
		
		merchantPicLayout = (RelativeLayout) findViewById(R.id.rlMerchantPic);
		jobPicLayout = (RelativeLayout) findViewById(R.id.rlMerchantEn); 
		

		
		addressText = (TextView) findViewById(R.id.tvMerchantAddress);
		merchantTypeText = (TextView) findViewById(R.id.tvMerchantType);
		realNameEdit = (EditText) findViewById(R.id.etRealName);
		merchantNameEdit = (EditText) findViewById(R.id.etMerchant);
		merchantPicHint = (TextView) findViewById(R.id.tvMerchantPic);
		
		merchantPhoto1 = (CircleImageView) findViewById(R.id.ivMerchant1);
		merchantPhoto2 = (CircleImageView) findViewById(R.id.ivMerchant2);
		merchantPhoto3 = (CircleImageView) findViewById(R.id.ivMerchant3);
		
		merchantEnHint = (TextView) findViewById(R.id.tvMerchantEn);
		jobPhoto1 = (CircleImageView) findViewById(R.id.ivJob1);
		jobPhoto2 = (CircleImageView) findViewById(R.id.ivJob2);
		jobPhoto3 = (CircleImageView) findViewById(R.id.ivJob3);
		morePhotosText = (TextView) findViewById(R.id.tvMore);
		
		titleView.setText("编辑企业");
		// The right-hand title button becomes the delete action and is made visible, since it is
		// otherwise unused on this screen.
		rightButton.setText("删除");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDeleteDialog();
			}
		});
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				confirmExit();
			}
		});
		// Request code 1 sends the picked type to the second branch of onActivityResult; code 0
		// below goes to the location branch. The two codes must stay distinct.
		merchantTypeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EditMerchantActivity.this, DzSelectedMerchantTypeActivity.class);
				startActivityForResult(intent, 1);
			}
		});
		merchantAddressLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EditMerchantActivity.this, SelectLocateActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		merchantPicLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// If photos already exist, the row opens the photo editor; if none do, it opens
				// the selector with a limit of three head photos (nine for job photos below).
				// Neither waits for a result, because onResume refetches the lists when this
				// screen comes back.
				if(headPhotoList != null && headPhotoList.size() > 0){
					Intent intent = new Intent(EditMerchantActivity.this, EditMerchantPhotoActivity.class);
					intent.putExtra("type", "merchant");
					intent.putExtra("merchant_id",merchantId);
					startActivity(intent);
				}else {
					Intent intent = new Intent(EditMerchantActivity.this, EditPhotoSelectActivity.class);
					intent.putExtra("type", "merchant");
					intent.putExtra("merchant_id",merchantId);
					intent.putExtra("total_count", 3);
					startActivity(intent);
				}
			}
		});
		
		jobPicLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(hjPhotoList != null && hjPhotoList.size() > 0){
					Intent intent = new Intent(EditMerchantActivity.this, EditMerchantPhotoActivity.class);
					intent.putExtra("type", "job");
					intent.putExtra("merchant_id",merchantId);
					startActivity(intent);
				}else {
					Intent intent = new Intent(EditMerchantActivity.this, EditPhotoSelectActivity.class);
					intent.putExtra("type", "job");
					intent.putExtra("total_count", 9);
					intent.putExtra("merchant_id",merchantId);
					startActivity(intent);
				}
			}
		});
		// Checks run in order and stop at the first failure: name, then type, then address, then
		// at least one head photo. Only after all of them pass is the save posted.
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This holds the real-name field's text, which is sent as both company_title and
				// full_name.
				String oftenCity = realNameEdit.getText().toString().trim();
				if(TextUtils.isEmpty(oftenCity)){
					Toast.makeText(EditMerchantActivity.this, "商户名不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Type and address are checked by their displayed text, which comes from the
				// details reply or a picker.
				if(TextUtils.isEmpty(merchantTypeText.getText().toString().trim())){
					Toast.makeText(EditMerchantActivity.this, "门店类型不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(TextUtils.isEmpty(addressText.getText().toString().trim())){
					Toast.makeText(EditMerchantActivity.this, "门店地址不能为空", Toast.LENGTH_SHORT).show();
					return;
				}

				// Uses the head photo list from the last reply; photos added on other screens
				// count only after onResume has fetched the list again.
				if(headPhotoList !=null && headPhotoList.size() > 0){
					LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
					// uid carries the company id stored in preferences, the same value the other
					// requests send as company_id.
					params.put("uid", SharedPreferenceUtil.getInfoString(EditMerchantActivity.this, "companyid"));
					params.put("tag", tag);
					params.put("company_title", oftenCity);
					params.put("address", address);
					params.put("lng", longitude);
					params.put("lat", latitude);
					params.put("bd_uid", bdUid);
					params.put("merchant_id", merchantId);
					params.put("detail_url", detailUrl);
					params.put("industry_id", industryId);
					params.put("mgIds", mgIds);
					// The merchant name field is not validated, so a blank field is sent as an
					// empty string.
					params.put("title", merchantNameEdit.getText().toString().trim());
					
					params.put("full_name", oftenCity);
					
					
					// saveHandler casts the reply to CreatMerchantNewResp and closes the screen
					// when success is 1.
					CommonController.getInstance().post("http://api.recruit.example/FastRecruit/saveMerchant", params, EditMerchantActivity.this, saveHandler, CreatMerchantNewResp.class);
				}else {
					Toast.makeText(EditMerchantActivity.this, "请至少上传一张前台图", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	/**
	 * resultCode is not checked. Any returned Intent updates the fields, while a null Intent
	 * leaves them as they were.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 0){
			// The location result replaces address and coordinates, plus the tag, bd_uid and
			// detail url values that are assigned only here, and updates the displayed address.
			if(data != null){
				String title = data.getStringExtra("tag");
				tag = title;
				address = data.getStringExtra("address");
				longitude = data.getStringExtra("currentlng");
				latitude = data.getStringExtra("currentlat");
				bdUid = data.getStringExtra("bd_uid");
				detailUrl = data.getStringExtra("url");
				addressText.setText(address);
			}  
		}else if(requestCode == 1){
			if(data != null){
				industryId = data.getStringExtra("industry_id");
				// The picked id goes to mgIds and the title to the displayed type. The type text
				// is what the save check reads and what confirmExit compares.
				mgIds = data.getStringExtra("id");
				merchantTypeTitle = data.getStringExtra("title");
				String type = data.getStringExtra("title");
				merchantTypeText.setText(type);
			} 
		}

	}
	/**
	 * Sets the layout whose view ids init() looks up.
	 */
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_creat_merchant);
	}

	/**
	 * The back key and the title back button both go through confirmExit, so either one asks
	 * before discarding edits.
	 */
	@Override
	public void onBackPressed() {
		confirmExit();
	}
	
	// Asks for confirmation when the name, address or type differ from the loaded details
	private void confirmExit(){
		// With no details reply there is no baseline to compare against, so the screen closes
		// directly.
		if(merchantResp !=null){
			// Only the real name, address and type are compared; the merchant name, photos and ids
			// are not. TextUtils.equals treats an empty field and a null server value as
			// different, so that pair counts as a change.
			if(!TextUtils.equals(realNameEdit.getText().toString().trim(), merchantResp.list.company_title)){
				infoChanged = true;
			}
			if(!TextUtils.equals(addressText.getText().toString().trim(), merchantResp.list.address)){
				infoChanged = true;
			}
			if(!TextUtils.equals(merchantTypeText.getText().toString().trim(), merchantResp.list.merchant_type)){
				infoChanged = true;
			}
			if(infoChanged){
				exitDialog = new MyDialog(this,"提示","确定要退出编辑吗？", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Confirming finishes the activity and dismisses the dialog.
						finish();
						exitDialog.dismiss();
					}
				});
				exitDialog.show();
			}else {
				finish();
			}
		}else {
			finish();
		}

	}
	/**
	 * Confirming posts the hide request, and deleteHandler closes the screen when the reply's code
	 * is 1.
	 */
	private void showDeleteDialog(){
		deleteDialog = new MyDialog(this,"提示","确定要删除该门店吗？", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
				params.put("company_id", SharedPreferenceUtil.getInfoString(EditMerchantActivity.this, "companyid"));
				params.put("merchant_id", merchantId);
				// Unlike the other requests, this one uses postWithAK on a different host and is
				// parsed as JavaBaseBean, whose code field deleteHandler checks.
				CommonController.getInstance().postWithAK("http://jp.recruit.example/jp/app/v1/company/merchantNotShow", params, EditMerchantActivity.this, deleteHandler, JavaBaseBean.class);
			}
		});
		deleteDialog.show();
	}
}
