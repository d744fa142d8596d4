/*
 * Lets the user view and edit a job-waiting profile: current state, work mode, wanted positions,
 * salary range, start time and a waiting switch. On create it posts a load request, and
 * respHandler fills the text views from the reply and keeps it in resp. The position list inside
 * resp is state shared by the multi-choice dialog, its adapter and the load handler, which all
 * read or flip its is_check flags. Single-choice dialogs write the picked label into the text view
 * that matches the item's type code. The confirm button checks that no field still shows "请选择",
 * copies the texts into map and posts an update; on success the activity finishes with result code
 * 100 and the switch state.
 */
package dy.job;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.adapter.CategoryAdapter;
import dy.bean.BaseBean;
import dy.bean.CategoryItemBean;
import dy.bean.WaittingWorkResp;
import dy.controller.CommonController;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;
import dy.view.SlipButton;

import java.util.ArrayList;
import java.util.List;

public class WaitWorkActivity extends BaseActivity
{
	private TextView titleView;
	private ImageView backButton;
	private SlipButton waitSwitch;
	/**
	 * Mirrors the switch's checked state. It is set from a shared preference in init, by the load
	 * reply and by each switch tap, then sent as "1"/"0" and returned in the result intent.
	 */
	private boolean isWaiting;
	
	private RelativeLayout stateLayout;     	//目前状态
	private RelativeLayout workStyleLayout;     //工作方式
	private RelativeLayout hopePositionLayout;  //期望职位
	private RelativeLayout hopeSalaryLayout;   	//期望待遇
	private RelativeLayout entryTimeLayout;     //到岗时间
	
	private TextView stateText;
	private TextView workStyleText;
	private TextView hopePositionText;
	private TextView hopeSalaryText;
	private TextView entryTimeText;
	
	private Animation fadeAnimation;
	/**
	 * Last load reply, null until the first reply arrives. The adapter flips is_check flags in its
	 * positionList in place, so selections persist across openings of the position dialog.
	 */
	private WaittingWorkResp resp;
	private MultiChoiceAdapter adapter;
	/**
	 * Comma-joined titles of checked positions, e.g. "A,C"; selectedPositionIds holds the matching
	 * ids in the same order, e.g. "4,6". Both are rebuilt from scratch by the load handler and by
	 * the dialog's confirm.
	 */
	private String selectedPositions;
	private String selectedPositionIds;
	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// Uses the same map field that the confirm handler later fills for the update request; the
		// reply is delivered to respHandler.
		CommonController.getInstance().post( "https://api.jobs.example/User/getWaittingWork", map, this, respHandler,
		        WaittingWorkResp.class );
	}

	private Handler respHandler = new Handler()
	{
		public void handleMessage( Message msg )
		{
			super.handleMessage( msg );
			resp = (WaittingWorkResp) msg.obj;
			// Only success == 1 fills the form; any other value shows the server's error text.
			if ( resp.success == 1 )
			{
				// A field is written only when the reply has a non-empty value, so missing values
				// keep the layout's placeholder text.
				if ( !TextUtils.isEmpty( resp.list.current_state ) )
				{
					stateText.setText( resp.list.current_state );
				}

				if ( !TextUtils.isEmpty( resp.list.working_mode ) )
				{
					workStyleText.setText( resp.list.working_mode );
				}

				if ( resp.list.positionList != null )
				{
					// The strings are reset before the loop so that a reload does not append to
					// earlier selections. For flags 1,0,1 with titles "A","B","C" and ids 4,5,6
					// the result is "A,C" and "4,6"; the first checked item takes the
					// plain-assignment branch because the string is still empty.
					selectedPositions = "";
					selectedPositionIds = "";
					for ( int i = 0 ; i < resp.list.positionList.size() ; i++ )
					{
						if ( resp.list.positionList.get( i ).is_check == 1 )
						{
							if ( TextUtils.isEmpty( selectedPositions ) )
							{
								selectedPositions = resp.list.positionList.get( i ).title;
								selectedPositionIds = String.valueOf( resp.list.positionList.get( i ).position_id );
							}
							else
							{
								selectedPositions += "," + resp.list.positionList.get( i ).title;
								selectedPositionIds += "," + String.valueOf( resp.list.positionList.get( i ).position_id );
							}
						}
					}
					hopePositionText.setText( selectedPositions );
				}

				// Shown as "min~max元/月" when min is non-empty, e.g. "3000~4000元/月". Confirm parses
				// this exact shape back.
				if ( !TextUtils.isEmpty( resp.list.expected_treatment_min ) )
				{
					hopeSalaryText.setText( resp.list.expected_treatment_min + "~" + resp.list.expected_treatment_max
					        + "元/月" );
				}

				if ( !TextUtils.isEmpty( resp.list.the_duty_time ) )
				{
					entryTimeText.setText( resp.list.the_duty_time );
				}

				// An empty value or "0" means not waiting; any other value checks the switch.
				// Whatever state the switch held before is replaced.
				if ( TextUtils.isEmpty( resp.list.is_waitting ) || resp.list.is_waitting.equals( "0" ) )
				{
					waitSwitch.setChecked( false );
					isWaiting = false;
				}
				else
				{
					waitSwitch.setChecked( true );
					isWaiting = true;
				}
			}
			else
			{
				MentionUtil.showToast( WaitWorkActivity.this, resp.error );
			}
		}
	};

	/**
	 * On success returns the result and closes the activity; otherwise shows the error and leaves
	 * the form open so the user can confirm again.
	 */
	private Handler updateHandler = new Handler()
	{
		public void handleMessage( Message msg )
		{
			super.handleMessage( msg );
			BaseBean result = (BaseBean) msg.obj;
			if ( result.success == 1 )
			{
				returnResult();
			}
			else
			{
				MentionUtil.showToast( WaitWorkActivity.this, result.error );
			}
		}
	};

	@Override
	public void loadViewLayout()
	{
		setContentView( R.layout.wait_work_activity );
	}

	@Override
	public void init()
	{
		// A single animation instance shared by every field that setTextWithAnimation updates.
		fadeAnimation = AnimationUtils.loadAnimation( this, R.anim.fade_out_five_s );
		titleView = (TextView) findViewById( R.id.tvTop );
		titleView.setText( "等工作" );
		backButton = (ImageView) findViewById( R.id.ivBack );
		backButton.setVisibility( View.VISIBLE );

		stateLayout = (RelativeLayout) findViewById( R.id.rlMyState );
		workStyleLayout = (RelativeLayout) findViewById( R.id.rlWorkStyle );
		hopePositionLayout = (RelativeLayout) findViewById( R.id.rlHopePosition );
		hopeSalaryLayout = (RelativeLayout) findViewById( R.id.rlHopeSalary );
		entryTimeLayout = (RelativeLayout) findViewById( R.id.rlEntryTime );

		stateText = (TextView) findViewById( R.id.tvMyState );
		workStyleText = (TextView) findViewById( R.id.tvWorkStyle );
		hopePositionText = (TextView) findViewById( R.id.tvHopePosition );
		hopeSalaryText = (TextView) findViewById( R.id.tvHopeSalary );
		entryTimeText = (TextView) findViewById( R.id.tvEntryTime );

		backButton.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				finish();
			}
		} );

		// Fields are checked in a fixed order. The first one still showing the placeholder stops
		// the submit with a toast naming it.
		findViewById( R.id.btnConfirm ).setOnClickListener( new View.OnClickListener()
		{

			@Override
			public void onClick( View v )
			{
				String myState = stateText.getText().toString();
				if ( myState.equals( "请选择" ) )
				{
					MentionUtil.showToast( WaitWorkActivity.this, "请选择目前状态" );
					return;
				}

				String workStyle = workStyleText.getText().toString();
				if ( workStyle.equals( "请选择" ) )
				{
					MentionUtil.showToast( WaitWorkActivity.this, "请选择工作方式" );
					return;
				}

				String hopePosition = hopePositionText.getText().toString();
				if ( hopePosition.equals( "请选择" ) )
				{
					MentionUtil.showToast( WaitWorkActivity.this, "请选择期望职位" );
					return;
				}

				String hopeSalary = hopeSalaryText.getText().toString();
				if ( hopeSalary.equals( "请选择" ) )
				{
					MentionUtil.showToast( WaitWorkActivity.this, "请选择期望待遇" );
					return;
				}

				String entryTime = entryTimeText.getText().toString();
				if ( entryTime.equals( "请选择" ) )
				{
					MentionUtil.showToast( WaitWorkActivity.this, "请选择到岗时间" );
					return;
				}

				// "2000~3000元/月" becomes "2000~3000" and then ["2000","3000"]. Text without "~"
				// yields one element, so neither min nor max is put and map keeps any values it
				// held before.
				hopeSalary = hopeSalary.replace( "元/月", "" );
				String[] salarys = hopeSalary.split( "~" );
				if ( hopeSalary != null && salarys.length >= 2 )
				{
					map.put( "expected_treatment_min", salarys[0] );
					map.put( "expected_treatment_max", salarys[1] );
				}
				map.put( "current_state", myState );
				map.put( "working_mode", workStyle );
				// Holds the ids from the last confirm of the position dialog, or those filled by
				// the load handler.
				map.put( "work_experience_index", selectedPositionIds );
				map.put( "the_duty_time", entryTime );
				if ( isWaiting )
				{
					map.put( "is_waitting", "1" );
				}
				else
				{
					map.put( "is_waitting", "0" );
				}
				CommonController.getInstance().post( "https://api.jobs.example/User/UpdateCharmResume", map,
				        WaitWorkActivity.this, updateHandler, BaseBean.class );
			}
		} );

		waitSwitch = (SlipButton) findViewById( R.id.slipBtnWaitWork );
		// Sets the switch to the opposite of its current checked state and copies that into
		// isWaiting, so the two stay equal.
		waitSwitch.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				if ( waitSwitch.isChecked() )
				{
					waitSwitch.setChecked( false );
					isWaiting = false;
				}
				else
				{
					waitSwitch.setChecked( true );
					isWaiting = true;
				}
			}
		} );

		// Option lists are rebuilt on every click. The first constructor argument is a type code
		// that showChooseDialog uses to route the pick: 33 state, 34 work mode, 13 salary, 31
		// start time; positions use 32.
		stateLayout.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				List<CategoryItemBean> list = new ArrayList<CategoryItemBean>();
				list.add( new CategoryItemBean( 33, "0", "在校生" ) );
				list.add( new CategoryItemBean( 33, "1", "应届生" ) );
				list.add( new CategoryItemBean( 33, "2", "再找工作" ) );
				list.add( new CategoryItemBean( 33, "3", "在上班" ) );

				showChooseDialog( list, "目前状态" );
			}
		} );

		workStyleLayout.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				List<CategoryItemBean> list = new ArrayList<CategoryItemBean>();
				list.add( new CategoryItemBean( 34, "0", "兼职" ) );
				list.add( new CategoryItemBean( 34, "1", "全职" ) );
				list.add( new CategoryItemBean( 34, "2", "兼职或者全职" ) );

				showChooseDialog( list, "工作方式" );
			}
		} );

		hopePositionLayout.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				List<CategoryItemBean> list = new ArrayList<CategoryItemBean>();
				// A null resp, or one without a position list, means the load has not produced
				// usable positions yet, so the request is sent again instead of opening the dialog.
				if(resp != null && resp.list != null && resp.list.positionList != null){
					for(int i = 0 ; i < resp.list.positionList.size() ; i++){
						// Entries are added in positionList order, so dialog row i and
						// resp.list.positionList index i describe the same position; the adapter
						// and the dialog's confirm both depend on this.
						list.add(new CategoryItemBean(32, resp.list.positionList.get( i ).position_id, resp.list.positionList.get( i ).title));
					}
					
					showChooseMoreDialog(list, "期望职位");
				}else{
					MentionUtil.showToast( WaitWorkActivity.this, "网络错误，稍后重试" );
					CommonController.getInstance().post( "https://api.jobs.example/User/getWaittingWork", map, WaitWorkActivity.this, respHandler,
                            WaittingWorkResp.class );
				}
			}
		} );

		hopeSalaryLayout.setOnClickListener( new View.OnClickListener()
		{

			@Override
			public void onClick( View v )
			{
				List<CategoryItemBean> list = new ArrayList<CategoryItemBean>();
				// Labels use the same "min~max元/月" shape that the confirm handler splits back into
				// min and max.
				list.add( new CategoryItemBean( 13, "0", "1000~2000元/月" ) );
				list.add( new CategoryItemBean( 13, "1", "2000~3000元/月" ) );
				list.add( new CategoryItemBean( 13, "2", "3000~4000元/月" ) );
				list.add( new CategoryItemBean( 13, "3", "4000~5000元/月" ) );
				list.add( new CategoryItemBean( 13, "4", "5000~6000元/月" ) );
				list.add( new CategoryItemBean( 13, "5", "6000~7000元/月" ) );
				list.add( new CategoryItemBean( 13, "6", "7000~8000元/月" ) );
				list.add( new CategoryItemBean( 13, "7", "8000~9000元/月" ) );
				list.add( new CategoryItemBean( 13, "8", "9000~10000元/月" ) );
				list.add( new CategoryItemBean( 13, "9", "10000~15000元/月" ) );
				list.add( new CategoryItemBean( 13, "10", "15000~20000元/月" ) );

				showChooseDialog( list, "期望待遇" );
			}
		} );

		entryTimeLayout.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				List<CategoryItemBean> list = new ArrayList<CategoryItemBean>();
				list.add( new CategoryItemBean( 31, "0", "随时" ) );
				list.add( new CategoryItemBean( 31, "1", "三天内" ) );
				list.add( new CategoryItemBean( 31, "2", "一周内" ) );
				list.add( new CategoryItemBean( 31, "3", "15天内" ) );

				showChooseDialog( list, "到岗时间" );
			}
		} );

		// The initial switch state comes from the "ISOPENWAITWORK" preference, the same key that
		// returnResult puts in the result intent.
		if ( SharedPreferenceUtil.getInfoBoolean( WaitWorkActivity.this, "ISOPENWAITWORK", false ) )
		{
			waitSwitch.setChecked( true );
			isWaiting = true;
		}
		else
		{
			waitSwitch.setChecked( false );
			isWaiting = false;
		}
	}

	/**
	 * Full-screen single-choice dialog. Tapping a row writes its name into the field picked by the
	 * row's type and closes the dialog. The title, cancel button and outside touch only close it.
	 */
	private void showChooseDialog( List<CategoryItemBean> data, String title )
	{
		View view = getLayoutInflater().inflate( R.layout.recruit_choose_dialog, null );
		final Dialog dialog = new Dialog( this, R.style.transparentFrameWindowStyle );
		ListView mList = (ListView) view.findViewById( R.id.lvAllCategory );
		ImageView back = (ImageView) view.findViewById( R.id.ivDialogBack );
		back.setVisibility( View.VISIBLE );
		TextView mTitle = (TextView) view.findViewById( R.id.tvTop );
		mTitle.setText( title );
		mTitle.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				dialog.cancel();
			}
		} );
		mList.setAdapter( new CategoryAdapter( WaitWorkActivity.this, data, new CategoryAdapter.ItemClickEvent()
		{
			@Override
			public void eventType( CategoryItemBean bean )
			{
				int color;
				// An item named "不限" is drawn in the tips color; every other pick uses the
				// highlight color.
				if ( bean.name.equals( "不限" ) )
				{
					color = getResources().getColor( R.color.select_tips_font_color );
				}
				else
				{
					color = getResources().getColor( R.color.default_highlight_color );
				}

				// An unmatched type code changes no field, but the dialog still closes below.
				if ( bean.type == 33 )
				{
					setTextWithAnimation( stateText, bean.name, color );
				}
				else if ( bean.type == 34 )
				{
					setTextWithAnimation( workStyleText, bean.name, color );
				}
				else if ( bean.type == 32 )
				{
					setTextWithAnimation( hopePositionText, bean.name, color );
				}
				else if ( bean.type == 13 )
				{
					setTextWithAnimation( hopeSalaryText, bean.name, color );
				}
				else if ( bean.type == 31 )
				{
					setTextWithAnimation( entryTimeText, bean.name, color );
				}
				dialog.cancel();
			}

		} ) );
		dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
		dialog.setContentView( view, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT ) );
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setWindowAnimations( R.style.main_menu_animstyle );
		// Width and height are set to MATCH_PARENT and applied through onWindowAttributesChanged
		// so that the dialog covers the screen.
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		view.findViewById( R.id.btnCancel ).setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				dialog.cancel();
			}
		} );
		dialog.onWindowAttributesChanged( lp );
		dialog.setCanceledOnTouchOutside( true );
		dialog.show();
	}

	/**
	 * Multi-choice dialog for positions. Row taps flip is_check directly in resp through the
	 * adapter, and confirm rebuilds the display and id strings from those flags. Closing without
	 * confirm keeps the flipped flags in resp while the strings keep their previous values.
	 */
	private void showChooseMoreDialog( final List<CategoryItemBean> data, String title )
	{
		View view = getLayoutInflater().inflate( R.layout.recruit_choose_more_dialog, null );
		final Dialog dialog = new Dialog( this, R.style.transparentFrameWindowStyle );
		ListView mList = (ListView) view.findViewById( R.id.lvAllCategory );
		ImageView back = (ImageView) view.findViewById( R.id.ivDialogBack );
		RelativeLayout mTitle = (RelativeLayout) view.findViewById( R.id.rlDialogTop );
		back.setVisibility( View.VISIBLE );
		TextView pageTitle = (TextView) view.findViewById( R.id.tvTop );
		pageTitle.setText( title );
		mTitle.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				dialog.cancel();
			}
		} );
		view.findViewById( R.id.btnConfirm ).setOnClickListener( new View.OnClickListener()
		{

			@Override
			public void onClick( View v )
			{
				selectedPositions = "";
				selectedPositionIds = "";
				int selectCnt = 0;
				if(data != null){
					// The loop walks resp's list but reads names and ids from data at the same
					// index, relying on both lists sharing one order. Flags 0,1,1 with ids
					// "4","5","6" give "5,6" and selectCnt 2.
					for(int i = 0 ; i < resp.list.positionList.size() ; i++){
						if(resp.list.positionList.get( i ).is_check == 1){
							if(TextUtils.isEmpty( selectedPositionIds )){
								selectedPositions = data.get( i ).name;
								selectedPositionIds = data.get( i ).id;
							}else{
								selectedPositions += "," + data.get( i ).name;
								selectedPositionIds += "," + data.get( i ).id;
							}
							selectCnt++;
						}
					}
					
					// With nothing checked, the id string becomes "-1" and the text goes back to
					// the placeholder, so the next confirm is refused. With more than three
					// checked the text reads "多岗位", while all ids are still kept; four checks give
					// "多岗位" plus four ids.
					if(!data.isEmpty() && data.get( 0 ).type == 32){
						if(TextUtils.isEmpty( selectedPositionIds )){
							selectedPositionIds = "-1";
							hopePositionText.setText( "请选择" );
							hopePositionText.setTextColor( getResources().getColor( R.color.table_inner_border_color ) );
						}else{
							if(selectCnt > 3){
								hopePositionText.setText( "多岗位" );
							}else{
								hopePositionText.setText( selectedPositions );
							}
							hopePositionText.setTextColor( getResources().getColor( R.color.select_value_highlight_font_color ) );
						}			
					}

					dialog.cancel();
				}
			}
		} );
		// A new adapter replaces the field each time the dialog opens.
		adapter = new MultiChoiceAdapter( WaitWorkActivity.this, R.layout.recuit_choose_more_list_item, data );

		mList.setAdapter( adapter );
		dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
		dialog.setContentView( view, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT ) );
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setWindowAnimations( R.style.main_menu_animstyle );
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		view.findViewById( R.id.btnCancel ).setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				dialog.cancel();
			}
		} );
		dialog.onWindowAttributesChanged( lp );
		dialog.setCanceledOnTouchOutside( true );
		dialog.show();
	}

	/**
	 * Renders position rows colored by the is_check flag at the same index in resp's position
	 * list. A row click flips that flag and recolors the row at once.
	 */
	class MultiChoiceAdapter extends ArrayAdapter<CategoryItemBean>
	{
		LayoutInflater inflater;
		int layoutResId;
		
		public MultiChoiceAdapter( Context context, int resId, List<CategoryItemBean> objects )
		{
			super( context, resId, objects );
			
			layoutResId = resId;
			inflater = ( (Activity) context ).getLayoutInflater();
		}
		
		@Override
		public View getView( final int position, View convertView, ViewGroup parent )
		{
			CategoryItemBean item = getItem( position );
			View view;
			
			// Rows are recycled. Both color branches below always run, so a reused view never
			// keeps another row's selected look.
			if(convertView == null){
				view = inflater.inflate( layoutResId, parent, false );
			}else{
				view = convertView;
			}
			
			final TextView choose = (TextView) ViewHolder.get( view, R.id.tvCategory );
			final RelativeLayout choosedRow = (RelativeLayout) ViewHolder.get( view, R.id.rlTitle );
			choose.setText( item.name );
			
			// The selected state is read from resp, not from the item, which is why row positions
			// must match resp's list.
			if(resp.list.positionList.get( position ).is_check == 1){
				choosedRow.setBackgroundColor( getResources().getColor( R.color.multi_select_list_selected_background_color ) );
				choose.setTextColor( getResources().getColor( R.color.multi_select_list_selected_font_color ) );
			}else{
				choosedRow.setBackgroundColor( getResources().getColor( R.color.multi_select_list_noraml_background_color ) );
				choose.setTextColor( getResources().getColor( R.color.multi_select_list_noraml_font_color ) );
			}
			
			// The listener is set again on every bind so that the captured position and views
			// belong to the row now shown.
			choosedRow.setOnClickListener( new View.OnClickListener()
			{
				
				@Override
				public void onClick( View v )
				{
					if ( resp.list.positionList.get( position ).is_check == 1 )
					{
						choosedRow.setBackgroundColor( getResources().getColor( R.color.multi_select_list_noraml_background_color ) );
						choose.setTextColor( getResources().getColor( R.color.multi_select_list_noraml_font_color ) );
						resp.list.positionList.get( position ).is_check = 0;
					}
					else
					{
						choosedRow.setBackgroundColor( getResources().getColor( R.color.multi_select_list_selected_background_color ) );
						choose.setTextColor( getResources().getColor( R.color.multi_select_list_selected_font_color ) );
						resp.list.positionList.get( position ).is_check = 1;
					}
				}
			} );
			
			return view;
		}
	}
	
	/**
	 * Sets text and color, then replays the shared fade animation on the target view.
	 */
	private void setTextWithAnimation( TextView target, String value, int color )
	{
		target.setText( value );
		target.setTextColor( color );
		target.startAnimation( fadeAnimation );
	}
	
	/**
	 * Called only after a successful update: returns result code 100 with isWaiting under
	 * "ISOPENWAITWORK", then closes.
	 */
	private void returnResult(){
		Intent intent = new Intent();
		intent.putExtra( "ISOPENWAITWORK", isWaiting );
		setResult( 100, intent );
		finish();
	}
}
