/*
 * Loads a list of card groups from the card list endpoint and shows them as a two-level expandable
 * list, with each group as a top row and its detail items as child rows. onCreate sends the
 * request. The handler gets the CardTypeResp on the main thread. init(CardTypeResp) flattens it
 * into CardElement rows, and initData binds them to a CardTreeViewAdapter and inserts the children
 * of expanded groups. elements holds the rows shown, elementsData holds every row, and the adapter
 * gets both lists.
 */
package com.zenroro.xiaomei;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenroro.xiaomei.adapter.CardTreeViewAdapter;
import com.zenroro.xiaomei.adapter.CardTreeViewItemClickListener;
import dy.bean.CardItem;
import dy.bean.CardItemDetail;
import dy.bean.CardTypeResp;
import dy.controller.CommonController;
import com.zenroro.xiaomei.util.CardElement;
import dy.util.ScreenManager;
import dy.view.MyDialog;

import java.util.ArrayList;
import java.util.List;
import dy.activity.SplashActivity;
import dy.job.BaseActivity;

public class CardTypeActivity extends BaseActivity {

	private ImageView ivBack;
	private TextView tvTop;
	/**
	 * elements is the visible row list and initData grows it in place; elementsData holds every
	 * top and child row and is searched by parent id when a group opens.
	 */
	private ArrayList<CardElement> elements,elementsData;
	private LayoutInflater inflater;
	private List<String> topElements = new ArrayList<String>();
	private List<CardItem> merchantBranchItems = new ArrayList<CardItem>();
	private List<CardItemDetail> cityListThrees = new ArrayList<CardItemDetail>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenManager.getScreenManager().pushActivity(this);
		// The reply arrives in handler, which builds and binds the list, so nothing is shown until
		// this request answers.
		CommonController.getInstance().postNoToken("http://api.cardservice.example/company/getCardList", map, this, handler, CardTypeResp.class);
	}
	@Override
	public void init() {
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		tvTop = (TextView) findViewById(R.id.tvTop);
		
		tvTop.setText("充值 ");
		
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.card_type_activity);
	}
	
	private void init(CardTypeResp cardTypeResp) {
		elements = new ArrayList<CardElement>();
		elementsData = new ArrayList<CardElement>();
		int secondId = 0;
		for (int i = 0; i < cardTypeResp.list.size(); i++) {
			merchantBranchItems.add(cardTypeResp.list.get(i));
			topElements.add(cardTypeResp.list.get(i).title);
		}
		// Child ids start after the last top-level id, so top and child ids never clash. For
		// example, with two groups holding 2 and 1 items, the tops get ids 0 and 1 and the
		// children get 2 and 3 (parent 0) and 4 (parent 1).
		secondId = merchantBranchItems.size();
		
		for (int i = 0; i < merchantBranchItems.size(); i++) {
			CardElement element = new CardElement(topElements.get(i), 0, i, -1,
					true, true, true);
			elements.add(element);
			elementsData.add(element);
			for (int j = 0; j < merchantBranchItems.get(i).list.size(); j++) {
				CardElement element2 = new CardElement(merchantBranchItems
						.get(i).list.get(j), 1, i + secondId,element.getId(), false,
						false, false);
				// Child rows go only into elementsData, not elements, so they stay hidden until
				// their group is expanded.
				elementsData.add(element2);
				cityListThrees.add(merchantBranchItems.get(i).list.get(j));
				secondId++;
			}
		}
	}

	private void initData() {
		ListView lv = (ListView) findViewById(R.id.treeview);
		final CardTreeViewAdapter myAdapter = new CardTreeViewAdapter(this,
				elements, elementsData,getLayoutInflater());
		CardTreeViewItemClickListener listener = new CardTreeViewItemClickListener(myAdapter,this);
		lv.setAdapter(myAdapter);
		// elements.size() is read again on each pass because children are inserted into this same
		// list. Inserted children are set not expanded, so the loop skips them when it reaches
		// them and adds nothing deeper. For example, [A, B] with A expanded becomes [A, a1, a2,
		// B], and the loop goes on at a1.
		for(int i =0;i<elements.size();i++)
		{
			if(elements.get(i).isExpanded())
			{
				elements.get(i).setExpanded(true);
				int j =1;
				for(CardElement e:elementsData){
					if(e.getParendId() == elements.get(i).getId()){
						e.setExpanded(false);
						// i + j places the children directly under their group, in the order they
						// appear in elementsData.
						elements.add(i + j, e);
						j++;
					}
				}
			}
			myAdapter.notifyDataSetChanged();
		}
		lv.setOnItemClickListener(listener);
	}
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			CardTypeResp result = (CardTypeResp) msg.obj;
			// init must run before initData, because initData reads the rows init builds.
			init(result);
			initData();
		};
	};
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Removes this screen from the ScreenManager stack it joined in onCreate.
		ScreenManager.getScreenManager().popActivity(this);
	}

	/**
	 * Asks for confirmation and, on confirm, pops every activity except SplashActivity before
	 * closing the dialog.
	 */
	private void quitDialog() {
		String message = "确认退出?";

		final TextView textView = new TextView(this);
		textView.setText(message);
		textView.setTextColor(getResources().getColor(R.color.black));
		myDialog = new MyDialog(this, "提示", message, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ScreenManager.getScreenManager().popAllActivityExceptOne(SplashActivity.class);
				myDialog.dismiss();
			}
		});
		myDialog.show();
	}
}
