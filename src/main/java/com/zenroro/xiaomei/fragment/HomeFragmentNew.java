/*
 * Shows the merchant home screen: a header with company name and logo, counts of contacts and
 * branches, merchant-info and certification status, and a message badge. Each row opens another
 * screen, or the login screen when the user is not logged in. Lifecycle callbacks post the
 * company-index request, and handler applies the response to the views and caches company fields
 * in shared preferences. The field result keeps the last response so the certification row can
 * route by its status. A separate logo flow runs the gallery or camera (request 1 or 2), then a
 * 2:1 crop (request 3), and setPicToView uploads the bitmap; handlerPic shows it and deletes the
 * temporary files.
 */
package com.zenroro.xiaomei.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import dy.dz.CertificateActivity;
import com.zenroro.xiaomei.CertificatingActivity;
import dy.dz.ContactListActivity;
import dy.dz.FavoriteListActtivity;
import com.zenroro.xiaomei.LoginNewActivity;
import dy.dz.MerchantInfoActivity;
import com.zenroro.xiaomei.MerchantSubbranchListActivity;
import com.zenroro.xiaomei.MessageListActtivity;
import dy.dz.MyAccountActivity;
import com.zenroro.xiaomei.R;
import dy.bean.BaseBean;
import dy.bean.CompanyIndexResp;
import dy.bean.UploadImageInfo;
import dy.controller.CommonController;
import com.zenroro.xiaomei.util.CurrentBottomState;
import dy.util.ImageDispose;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeFragmentNew extends SuperFragment {
	public TextView tvTop;

	private TextView tvContactCount;
	private TextView tvSubbranchCount;
	private TextView tvInfo;
	public ImageView ivUserLogo;
	/**
	 * Last company-index response, written by handler and read by the certification click; null
	 * until the first response arrives, and it also holds failed responses.
	 */
	private CompanyIndexResp result;
	private ImageView ivMessageFlag;
	
	/**
	 * Path of the cropped logo file written by setPicToView; handlerPic deletes this file after a
	 * successful upload.
	 */
	private String pathString;
	/**
	 * Random base name for the camera output file, set when the camera opens and reused by
	 * onActivityResult and handlerPic to rebuild the same path under external storage.
	 */
	private String tempPathString;
	private TextView tv_company_confirm;
	
	private Button btnLogin;

	/**
	 * Lets onResume skip its request on the first resume, since onActivityCreated has just posted
	 * the same request with a progress dialog.
	 */
	private boolean isFirstLoad = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CurrentBottomState.changeBottomButtonsState(activity, 1);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i("aab","onCreated");
		// Login state decides whether the login button or the logo is shown. The index request is
		// posted only when logged in, so a logged-out first display keeps the layout's default
		// texts in the other views.
		if (SharedPreferenceUtil.isLogin(context)) {
			btnLogin.setVisibility(View.GONE);
			ivUserLogo.setVisibility(View.VISIBLE);
			// The response reaches handler as a CompanyIndexResp in msg.obj.
			CommonController.getInstance().post("http://api.shopowner.example/company/getCompanyIndex", map, context,
					handler, CompanyIndexResp.class);
		} else {
			btnLogin.setVisibility(View.VISIBLE);
			ivUserLogo.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onResume() {
		Log.i("aab","onResume");
		Log.i("aab","isFirstLoad = "+isFirstLoad);
		super.onResume();
		// After the first resume, every return to this fragment reapplies the login state and
		// refreshes the index without a dialog, even when logged out; handler then deals with the
		// reply, including the code 8 case that resets the views.
		if (!isFirstLoad) {
			if (SharedPreferenceUtil.isLogin(context)) {
				btnLogin.setVisibility(View.GONE);
				ivUserLogo.setVisibility(View.VISIBLE);
			} else {
				btnLogin.setVisibility(View.VISIBLE);
				ivUserLogo.setVisibility(View.GONE);
			}
			
			CommonController.getInstance().postNoProgressDialog(
					"http://api.shopowner.example/company/getCompanyIndex", map, context, handler,
					CompanyIndexResp.class);

		}
		// Cleared after the check, so only the very first resume is skipped.
		isFirstLoad = false;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must run here because the lifecycle callbacks and both handlers dereference the
		// view fields it binds.
		view = inflater.inflate(R.layout.home_fragment_new, container, false);
		initView();
		return view;
	}

	private void initView() {
		tvTop = (TextView) view.findViewById(R.id.tvTop);
		// Default title, replaced by the company title once a successful response arrives.
		tvTop.setText("小美店长");
		tvContactCount = (TextView) view.findViewById(R.id.tvContactCount);
		tvSubbranchCount = (TextView) view.findViewById(R.id.tvSubbranchCount);
		tvInfo = (TextView) view.findViewById(R.id.tvInfo);
		ivUserLogo = (ImageView) view.findViewById(R.id.ivUserLogo);
		tv_company_confirm = (TextView) view.findViewById(R.id.tv_company_confirm);
		ivMessageFlag = (ImageView) view.findViewById(R.id.ivMessageFlag);
		// The logo doubles as the account entry: when logged out a tap opens login, when logged in
		// it opens the account screen.
		ivUserLogo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!SharedPreferenceUtil.isLogin(context)) {
					Intent intent = new Intent(context, LoginNewActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(activity, MyAccountActivity.class);
					startActivity(intent);
				}
			}
		});
		
		btnLogin = (Button) view.findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, LoginNewActivity.class);
				startActivity(intent);
			}
		});
		
		
		//我的消息
		view.findViewById(R.id.llMessage).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SharedPreferenceUtil.isLogin(context)) {
					Intent intent = new Intent(activity, MessageListActtivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(context, LoginNewActivity.class);
					startActivity(intent);
				}
				
			}
		});
		
		//我的收藏
		view.findViewById(R.id.llFavorite).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SharedPreferenceUtil.isLogin(context)) {
					Intent intent = new Intent(context, FavoriteListActtivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(context, LoginNewActivity.class);
					startActivity(intent);
				}

			}
		});

		view.findViewById(R.id.rl_company_info).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (SharedPreferenceUtil.isLogin(context)) {
							Intent intent = new Intent(context,
									MerchantInfoActivity.class);
							startActivity(intent);
						}else{
							Intent intent = new Intent(context, LoginNewActivity.class);
							startActivity(intent);
						}

					}
				});

		view.findViewById(R.id.rl_company_name).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (SharedPreferenceUtil.isLogin(context)) {
							Intent intent = new Intent(context,
									MerchantSubbranchListActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(context, LoginNewActivity.class);
							startActivity(intent);
						}

					}
				});

		view.findViewById(R.id.rl_company_context).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (SharedPreferenceUtil.isLogin(context)) {
							Intent intent = new Intent(context,
									ContactListActivity.class);
							// The "from" extra tells the contact list that it was opened from this
							// screen.
							intent.putExtra("from", "homeFragment");
							startActivity(intent);
						} else {
							Intent intent = new Intent(context, LoginNewActivity.class);
							startActivity(intent);
						}
					}
				});

		view.findViewById(R.id.rl_company_confirm).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// When logged in but no response has arrived yet, result is null and the
						// tap does nothing.
						if (!SharedPreferenceUtil.isLogin(context)) {
							Intent intent = new Intent(context, LoginNewActivity.class);
							startActivity(intent);
						} else if (result != null && result.list != null) {
							// Status 0 (not certified) and 3 (review failed) reopen the
							// certification form. Status 1 (under review) and 2 (certified) open
							// the progress screen with is_certificate_done false or true. Any
							// other value falls back to the not-certified case, and the label is
							// reset to match the status that chose the screen.
							switch (result.list.company.is_authentication) {
							case 0:
								tv_company_confirm.setText("未认证");
								Intent intent = new Intent(context, CertificateActivity.class);
								startActivity(intent);
								break;
							case 1:
								tv_company_confirm.setText("审核中");
								Intent intent2 = new Intent(context, CertificatingActivity.class);
								intent2.putExtra("is_certificate_done", false);
								startActivity(intent2);
								break;
							case 2:
								tv_company_confirm.setText("已认证");
								Intent intent3 = new Intent(context, CertificatingActivity.class);
								intent3.putExtra("is_certificate_done", true);
								startActivity(intent3);
								break;
							case 3:
								tv_company_confirm.setText("审核未通过");
								Intent intent4 = new Intent(context, CertificateActivity.class);
								startActivity(intent4);
								break;
							default:
								tv_company_confirm.setText("未认证");
								Intent intent5 = new Intent(context, CertificateActivity.class);
								startActivity(intent5);
								break;
							}
							
						}
					}
				});

	}
	
	/**
	 * Builds a bottom dialog offering gallery, camera or cancel for choosing a new logo; each
	 * choice cancels the dialog after starting its activity.
	 */
	private void showDialog(){
		
		View viewD = activity.getLayoutInflater().inflate(R.layout.photo_choose_dialog,null);
		final Dialog dialog = new Dialog(activity, R.style.transparentFrameWindowStylePhoto);
		dialog.setContentView(viewD, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		                                                                        
		                 //设置dialog在屏幕底部                                               
		wl.x = 0;                                                       
		// Setting y to the screen height, together with a WRAP_CONTENT height, pushes the window
		// to the bottom edge.
		wl.y = activity.getWindowManager().getDefaultDisplay().getHeight();                                                       
		                 //设置dialog宽度为屏幕宽度                                                       
		wl.width = LayoutParams.MATCH_PARENT;                                                       
		wl.height = LayoutParams.WRAP_CONTENT;   
		
		viewD.findViewById(R.id.btnCancel).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		//相册按钮事件
		viewD.findViewById(R.id.btnAlbum).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = null;
		        // Below API 19 a GET_CONTENT chooser is used, otherwise a direct MediaStore pick;
		        // in both cases setDataAndType then sets the images Uri and restricts the type to
		        // images.
		        if (Build.VERSION.SDK_INT < 19) {
		            intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		        } else {
		            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		        }
		        if (intent != null) {
		        	intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		        	// onActivityResult handles request code 1 and forwards the picked Uri to the
		        	// crop step.
		        	startActivityForResult(intent, 1);
		            dialog.cancel();
		        }
			}
		});
		//相机
		viewD.findViewById(R.id.btnCamera).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new name is made for each capture. It must be stored in the field before
				// launch, because the camera result carries no data and onActivityResult rebuilds
				// the path from this name.
				tempPathString = getOutTradeNo();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// EXTRA_OUTPUT makes the camera write the full image to this file instead of
				// returning it in the result Intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), tempPathString+"xiaoma.jpg")));
				startActivityForResult(intent, 2);
				dialog.cancel();
			}
		});
		// Applies the changed attributes, including the bottom position and full width set above.
		dialog.onWindowAttributesChanged(wl);                                                 
		//设置点击外围解散                                                       
		dialog.setCanceledOnTouchOutside(true);                                                       
		dialog.show(); 
	}
	
	/**
	 * Reads the cropped bitmap that the crop returned under "data", saves it to a file through
	 * ImageDispose, and uploads that file as "companyLogo"; handlerPic receives the BaseBean
	 * reply. With no extras nothing happens, and a failure while saving or posting is only
	 * printed.
	 */
	private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
        	// Kept in a field so handlerPic can show this same bitmap once the server accepts the
        	// upload.
        	uploadPhoto = extras.getParcelable("data");
        	try {
        		pathString = ImageDispose.saveMyBitmap(uploadPhoto, "photo.jpg");
        		List<UploadImageInfo> uploadImageInfos = new ArrayList<UploadImageInfo>();
        		UploadImageInfo uploadImageInfo = new UploadImageInfo();
        		uploadImageInfo.imageName = "companyLogo";
        		uploadImageInfo.imagePath = pathString;
        		uploadImageInfos.add(uploadImageInfo);
        		CommonController.getInstance().LiteHttp("http://api.shopowner.example/company/uploadCompanyLogo", context, handlerPic, uploadImageInfos, BaseBean.class);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }
	
	/**
	 * Returns "X", a ten-digit month-day-hour-minute-second stamp and two random digits.
	 * Math.random()*89+10 lies in [10, 99), so the cast gives 10 to 98 and the result is always 13
	 * characters, e.g. "X" + stamp + "57".
	 */
	private String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
		Date date = new Date();
		String key = "X" + format.format(date);
		String rendomString = String.valueOf((int)(Math.random()*89d + 10d));
		return key + rendomString;
	}
	
	private Bitmap uploadPhoto;
	
	private Handler handlerPic = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseBean result = (BaseBean) msg.obj;
	
			// The logo view changes only after the server accepts the upload; on failure the
			// temporary files stay and the server's error text is shown.
			if (result.success == 1) {
				ivUserLogo.setImageBitmap(uploadPhoto);
				
        		File tempFile = new File(pathString);
        		if (tempFile.exists()) {
					tempFile.delete();
				}
        		
        		// Removes the camera output file and its "~2" variant. When the logo came from the
        		// gallery, these paths can point to no file, and the exists checks then skip the
        		// delete.
        		tempFile = new File(Environment.getExternalStorageDirectory()+"/"+tempPathString+"xiaoma.jpg");
        		if (tempFile.exists()) {
					tempFile.delete();
				}
        		
        		tempFile = new File(Environment.getExternalStorageDirectory()+"/"+tempPathString+"xiaoma~2.jpg");
        		if (tempFile.exists()) {
					tempFile.delete();
				}
			} else {
				MentionUtil.showToast(activity, result.error);
			}
		
		}

	};
	
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Stored before the success check, so the certification click can also see an error
			// response; that is why the click checks result.list.
			result = (CompanyIndexResp) msg.obj;
			// Code 1 is success, code 8 resets the screen to the logged-out state, and any other
			// code shows the server's error text.
			if (result.success == 1) {
				//保存更新已登录用户信息
				SharedPreferenceUtil.putInfoString(context, "companyName", result.list.company.title);
				SharedPreferenceUtil.putInfoString(context, "industryId", result.list.company.industry_id);
				SharedPreferenceUtil.putInfoString(context, "is_binding", result.list.company.is_binding);
				SharedPreferenceUtil.putInfoString(context, "userName", result.list.company.userName);
				SharedPreferenceUtil.putInfoString(context, "userlogo", result.list.company.logo);
				
				//将服务器返回的值更新
				if (!TextUtils.isEmpty(result.list.company.title)) {
					tvTop.setText(result.list.company.title);
				} else {
					tvTop.setText("小美店长");
				}
				
				if (!TextUtils.isEmpty(result.list.company.logo)) {
					imageLoader.displayImage(result.list.company.logo, ivUserLogo);
				} else {
					ivUserLogo.setImageResource(R.drawable.user_logo_default_big);
				}


				// Same mapping as the certification click, so the label shown before a tap matches
				// the screen the tap opens.
				switch (result.list.company.is_authentication) {
				case 0:
					tv_company_confirm.setText("未认证");
					break;
				case 1:
					tv_company_confirm.setText("审核中");
					break;
				case 2:
					tv_company_confirm.setText("已认证");
					break;
				case 3:
					tv_company_confirm.setText("审核未通过");
					break;
				default:
					tv_company_confirm.setText("未认证");
					break;
				}
				//消息提示
				if (result.list.company.messageCount>0) {
					ivMessageFlag.setVisibility(View.VISIBLE);
				} else {
					ivMessageFlag.setVisibility(View.GONE);
				}
			
				// Rows are matched by title text (contacts, branches, merchant info), and entries
				// with other titles are ignored. The count is compared as a string: "0" gives a
				// prompt, and any other value is shown with a suffix, e.g. "3" becomes "3个".
				for (int i = 0; i < result.list.list.size(); i++) {
					if (result.list.list.get(i).title.equals("联系人")) {
						if (result.list.list.get(i).number.equals("0")) {
							tvContactCount.setText("请添加联系人");
							// getResources fails when the fragment is detached, so each color
							// change is guarded by isAdded while the text change is not.
							if (isAdded()) {
								if (SharedPreferenceUtil.isLogin(context)) {
									tvContactCount.setTextColor(getResources().getColor(R.color.top_bg));
								} else {
									tvContactCount.setTextColor(getResources().getColor(R.color.input_caption_font_color));
								}
							}
						} else {
							tvContactCount
									.setText(result.list.list.get(i).number
											+ "个");
							if (isAdded()) {
								tvContactCount.setTextColor(getResources().getColor(R.color.select_value_font_color));
							}
						}
					}

					if (result.list.list.get(i).title.equals("分店")) {
						if (result.list.list.get(i).number.equals("0")) {
							tvSubbranchCount.setText("请添加门店");
							if (isAdded()) {
								if (SharedPreferenceUtil.isLogin(context)) {
									tvSubbranchCount.setTextColor(getResources().getColor(R.color.top_bg));
								} else {
									tvSubbranchCount.setTextColor(getResources().getColor(R.color.input_caption_font_color));
								}
							}
							// The has_sub_merchant flag is false when the branch count is "0" and
							// true for any other value.
							SharedPreferenceUtil.putInfoBoolean(context, "has_sub_merchant", false);
						} else {
							//将是否有分店的状态保存
							SharedPreferenceUtil.putInfoBoolean(context, "has_sub_merchant", true);
							
							tvSubbranchCount.setText(result.list.list.get(i).number
									+ "个");
							if (isAdded()) {
								tvSubbranchCount.setTextColor(getResources().getColor(R.color.select_value_font_color));
							}
						}
					}

					if (result.list.list.get(i).title.equals("商户信息")) {
						// Merchant info differs from the counts: an empty or null value means no
						// profile yet, and any other value is shown verbatim as the summary.
						if (TextUtils.isEmpty(result.list.list.get(i).number)) {
							tvInfo.setText("请填写商户资料");
							if (SharedPreferenceUtil.isLogin(context)) {
								if (isAdded()) {
									tvInfo.setTextColor(getResources().getColor(R.color.top_bg));
								}
							} else {
								if (isAdded()) {
									tvInfo.setTextColor(getResources().getColor(R.color.input_caption_font_color));
								}
							}
						} else {
							tvInfo.setText(result.list.list.get(i).number);
							if (isAdded()) {
								tvInfo.setTextColor(getResources().getColor(R.color.select_value_font_color));
							}
						}
					}
				}
			} else if (result.success == 8) {
				// Marks the user as logged out and resets every row to its prompt text in the
				// neutral color. The login button and logo visibility are not changed here;
				// onResume sets them again on the next return.
				SharedPreferenceUtil.putInfoBoolean(context, "is_login", false);
				tvTop.setText("小美店长");
				tvContactCount.setText("请添加联系人");
				if (isAdded()) {
					tvContactCount.setTextColor(getResources().getColor(R.color.input_caption_font_color));
				}
				tvSubbranchCount.setText("请添加门店");
				if (isAdded()) {
					tvSubbranchCount.setTextColor(getResources().getColor(R.color.input_caption_font_color));
				}
				tvInfo.setText("请填写商户资料");
				if (isAdded()) {
					tvInfo.setTextColor(getResources().getColor(R.color.input_caption_font_color));
				}
				
				ivMessageFlag.setVisibility(View.GONE);
				tv_company_confirm.setText("未认证");
			} else {
				MentionUtil.showToast(activity, result.error);
			}
		}
	};
	

	/**
	 * Starts the crop activity on the image. With return-data true, the 280 by 140 (2:1) result
	 * comes back in the extras under request code 3.
	 */
	public void startPhotoZoom(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 280);
        intent.putExtra("outputY", 140);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, 3);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes are 1 for a gallery pick, 2 for a camera capture and 3 for a crop; codes 1
		// and 2 both lead to startPhotoZoom, and code 3 leads to setPicToView.
		switch (requestCode) {
		case 1:// 调用Gallery返回的
			// Without a returned Uri there is nothing to crop, so the crop step is skipped.
			if (data != null && data.getData() != null) {
				startPhotoZoom(data.getData());
			}
			break;
		case 2:// 调用相机拍照
			// The camera result carries no data because EXTRA_OUTPUT fixed the file. If the
			// capture was not OK or tempPathString is null, there is no file path to crop.
			if (resultCode != Activity.RESULT_OK || tempPathString == null) {
				break;
			}
			File temp = new File(Environment.getExternalStorageDirectory()+"/"+tempPathString+"xiaoma.jpg");
			startPhotoZoom(Uri.fromFile(temp));
			break;
		case 3:// 取得裁剪后的图片
			if (data != null) {
				setPicToView(data);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		Log.i("aab","onHiddenChanged");
		super.onHiddenChanged(hidden);
		// Hiding and showing this fragment both force the host's bottom bar visible.
		activity.findViewById(R.id.bottomList).setVisibility(View.VISIBLE);
	}
}
