/*
 * Adds a company contact or edits an existing one. A serializable contactitem in the "bundle"
 * extra switches the screen to edit mode and pre-fills the form. The list of positions is
 * requested from the server when the activity is created, and positionHandler caches it for the
 * picker dialog. Confirm validates the name and position, strips spaces from both numbers, and
 * posts either a modify or an add request; saveHandler then returns result code 21 or shows the
 * server error.
 */
package dy.dz;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.adapter.CategoryAdapter;
import dy.bean.BaseBean;
import dy.bean.CategoryItemBean;
import dy.bean.ContactItem;
import dy.bean.ContactPositionResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.MentionUtil;
import dy.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加联系人
 */
public class AddContactActivity extends BaseActivity{

	private TextView titleView ;
	private ImageView backButton ;
	private EditText contactNameEdit ;
	private TextView positionView ;
	private EditText telephoneEdit ;
	private EditText mobileEdit ;
	private ContactItem contactItem ;
	private List<CategoryItemBean> positionList ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState) ;
		
		// Requests the positions early so the picker can open on the first tap; the reply goes to
		// positionHandler.
		CommonController.getInstance().post("http://api.service.example/company/getContactPosition", map, AddContactActivity.this , positionHandler, ContactPositionResp.class) ;
	}
	
	@Override
	public void init() {
		
		// Edit mode depends only on this key being present; without it contactItem stays null and
		// the screen adds a new contact.
		Bundle bundle = getIntent().getBundleExtra("bundle") ;
		
		if(bundle != null && bundle.containsKey("contactitem")){
			contactItem = (ContactItem) bundle.getSerializable("contactitem") ;
		}
		
		backButton = (ImageView) findViewById(R.id.ivBack) ;
		backButton.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.tvTop) ;
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish() ;
			}
		});
		contactNameEdit = (EditText) findViewById(R.id.etContactName) ;
		positionView = (TextView) findViewById(R.id.tvPositionName) ;
		telephoneEdit = (EditText) findViewById(R.id.etTelephone) ;
		mobileEdit = (EditText) findViewById(R.id.etMobile) ;
		// Applies the same spacing and length helper to the mobile and telephone fields, each with
		// its own numeric limits and warning text.
		Utility.phoneNumAddSpace(mobileEdit,AddContactActivity.this,13, 3, 8, 14, "您输入的号码已经超过了限制！") ;
		Utility.phoneNumAddSpace(telephoneEdit , AddContactActivity.this , 18, 23, 28, 34, "您输入的号码已经超过了限制！");
		// Pre-fills the form from the contact being edited, so an unchanged save sends back the
		// original values.
		if(contactItem != null){
			contactNameEdit.setText(contactItem.title) ;
			positionView.setText(contactItem.position) ;
			telephoneEdit.setText(contactItem.telephone) ;
			mobileEdit.setText(contactItem.mobile);
			titleView.setText("编辑联系人") ;
			
		}else{
			titleView.setText("添加联系人") ;
		}
		
		findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String title = contactNameEdit.getText().toString().trim() ;
				if(TextUtils.isEmpty(title)){
					MentionUtil.showToast(AddContactActivity.this, "请输入联系人姓名") ;
					return ;
				}
				
				String position = positionView.getText().toString().trim() ;
				if(TextUtils.isEmpty(position)){
					MentionUtil.showToast(AddContactActivity.this, "请输入职位名称") ;
					return ;
				}
				
				// Only name and position are required; telephone and mobile may be empty strings,
				// with their spaces removed.
				String telephone = telephoneEdit.getText().toString().trim().replaceAll(" ", "") ;
				String mobile = mobileEdit.getText().toString().trim().replaceAll(" ", "") ;
				
				// These keys go into the same map used by the position requests, so they stay in
				// it for any later request from this screen.
				map.put("title", title) ;
				map.put("position", position) ;
				map.put("telephone", telephone) ;
				map.put("mobile", mobile) ;
				
				// The presence of contact_id is what separates a modify request from an add
				// request.
				if(contactItem != null){
					map.put("contact_id", contactItem.contact_id) ;
					CommonController.getInstance().post("http://api.service.example/company/modContact", map, AddContactActivity.this , saveHandler, BaseBean.class) ;
				}else{
					CommonController.getInstance().post("http://api.service.example/company/addContact", map, AddContactActivity.this , saveHandler, BaseBean.class) ;
				}
			}
		});
		
		
		// Tapping anywhere on a row moves the focus into that row's input field.
		findViewById(R.id.rlName).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				contactNameEdit.requestFocus() ;
			}
		});
		
		findViewById(R.id.rlTitle).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the picker from the cached list. When the list has not arrived, it asks
				// for it again and tells the user to retry; the dialog can open on a later tap
				// once positionHandler has filled the list.
				if(positionList != null && positionList.size() > 0){
					showPositionDialog(positionList , "职位") ;
				}else{
					CommonController.getInstance().post("http://api.service.example/company/getContactPosition", map, AddContactActivity.this , positionHandler, ContactPositionResp.class) ;
					MentionUtil.showToast(AddContactActivity.this, "获取信息失败，稍后重试") ;
				}
			}
		});
		
		findViewById(R.id.rlTelephone).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				telephoneEdit.requestFocus() ;
			}
		});
		
		findViewById(R.id.rlPhone).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mobileEdit.requestFocus() ;
			}
		});

		// Applies the helper again to the name and mobile fields with different limits and
		// messages.
		Utility.phoneNumAddSpace(contactNameEdit , AddContactActivity.this , 6, 8, 10, 14, "您输入简短的名字") ;
		Utility.phoneNumAddSpace(mobileEdit,AddContactActivity.this,13, 3, 8, 14, "电话超出了限制") ;

	}
	
	/**
	 * On success == 1, result code 21 tells the calling screen that a contact was saved before
	 * this screen finishes; on failure the form stays open with the server's error.
	 */
	private Handler saveHandler = new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg) ;
			BaseBean resp = (BaseBean) msg.obj ;
			if(resp.success == 1){
				MentionUtil.showToast(AddContactActivity.this, "创建成功") ;
				setResult(21);
				finish() ;
			}else{
				MentionUtil.showToast(AddContactActivity.this, resp.error) ;
			}
		};
	};
	
	/**
	 * Rebuilds positionList on every successful reply, with the index used as the id and type
	 * fixed at 0. For example, titles [A, B] become (0,"0",A) and (0,"1",B).
	 */
	private Handler positionHandler = new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg) ;
			ContactPositionResp resp = (ContactPositionResp) msg.obj ;
			if(resp.success == 1){
				positionList = new ArrayList<CategoryItemBean>() ;
				for(int i = 0 ; i < resp.list.size() ; i ++){
					positionList.add(new CategoryItemBean(0, i + "", resp.list.get(i).title)) ;
				}
			}else{
				MentionUtil.showToast(AddContactActivity.this, resp.error) ;
			}
		};
	};
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.add_contact_fragment) ;
	}

	/**
	 * Shows the given items as a full-screen, animated dialog; the back icon, the cancel button
	 * and a touch outside all close it.
	 */
	private void showPositionDialog(List<CategoryItemBean> list , String title){
		
		View view =  getLayoutInflater().inflate(R.layout.recruit_choose_dialog, null) ;
		final Dialog dialog = new Dialog(AddContactActivity.this, R.style.transparentFrameWindowStyle) ;
		ListView listView = (ListView) view.findViewById(R.id.lvAllCategory) ;
		
		ImageView backView = (ImageView) view.findViewById(R.id.ivDialogBack) ;
		backView.setVisibility(View.VISIBLE);
		
		TextView top = (TextView) view.findViewById(R.id.tvTop) ;
		top.setText(title) ;
		backView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel() ;
			}
		});
		
		// If building the adapter fails, the stack trace is printed and the dialog still opens,
		// with an empty list.
		try{
			CategoryAdapter adapter = new CategoryAdapter(AddContactActivity.this, list , new CategoryAdapter.ItemClickEvent() {
				
				@Override
				public void eventType(CategoryItemBean bean) {
					// Only type 0 items fill the position field, and every item built by
					// positionHandler has type 0. Any tap closes the dialog.
					if(bean.type == 0){
						positionView.setText(bean.name) ;
					}
					dialog.cancel() ;
				}
			});
			listView.setAdapter(adapter) ;
		}catch(Exception e){
			e.printStackTrace() ;
		}
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);  //添加动画
		// The match-parent size is set here and takes effect when onWindowAttributesChanged is
		// called below.
		WindowManager.LayoutParams lp = window.getAttributes();  
		lp.width = WindowManager.LayoutParams.MATCH_PARENT ;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT ;
		
		view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel() ;
			}
		});
		
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true); // Sets whether this dialog is canceled when touched outside the window's bounds. If setting to true, the dialog is set to be cancelable if not already set.
		dialog.show();
	}
}
