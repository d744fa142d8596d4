/*
 * Shows a list of common questions fetched from the server; each row expands to show its answer,
 * and opening a row collapses the one opened before. onCreate posts a request whose type parameter
 * depends on the is_dz preference. handler receives the HelpResp and, on success, binds
 * question_list to HelpQuestionAdapter. The adapter's click handlers change isShow on items in
 * helpItems, which is the same list object the adapter displays.
 */
package dy.job;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.bean.HelpFirstItem;
import dy.bean.HelpResp;
import dy.controller.CommonController;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BaseActivity
{
	private TextView titleView;
	private ImageView backButton;
	private ListView helpList;
	private List<HelpFirstItem> helpItems = new ArrayList<HelpFirstItem>();
	private HelpQuestionAdapter adapter;
	/**
	 * Index of the last row whose title was tapped. It starts at 0, so the first tap on another
	 * row clears isShow on row 0, which changes nothing if row 0 was closed.
	 */
	private int selectedPosition = 0;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A stored is_dz flag of true selects type dz; false or an absent flag selects dy.
		if (SharedPreferenceUtil.getInfoBoolean(this, "is_dz", false)) {
			map.put("type", "dz");
		} else {
			map.put("type", "dy");
		}
		CommonController.getInstance().post("http://api.company.example/System/common_question", map, this, handler, HelpResp.class);
	}

	/**
	 * Expects msg.obj to be a HelpResp, and helpList must already be assigned by init when the
	 * reply arrives. On success helpItems and the adapter share one list, so later isShow changes
	 * made through helpItems reach the adapter.
	 */
	private Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			HelpResp resp = (HelpResp) msg.obj;
			if (resp.success == 1)
			{
				helpItems = resp.list.question_list;
				adapter = new HelpQuestionAdapter(HelpActivity.this, R.layout.help_fragment_list_item, resp.list.question_list);
				helpList.setAdapter(adapter);
			} else
			{
				MentionUtil.showToast(HelpActivity.this, resp.error);
			}
		}
	};

	@Override
	public void init()
	{
		titleView = (TextView) findViewById(R.id.tvTop);
		titleView.setText("常见问题");
		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		helpList = (ListView) findViewById(R.id.lvHelp);
	}

	@Override
	public void loadViewLayout()
	{
		setContentView(R.layout.help_fragment);
	}

	class HelpQuestionAdapter extends ArrayAdapter<HelpFirstItem>
	{

		int layoutResId;
		LayoutInflater inflater;

		public HelpQuestionAdapter(Context context, int resource, List<HelpFirstItem> objects)
		{
			super(context, resource, objects);
			layoutResId = resource;
			inflater = getLayoutInflater();
		}

		@Override
		@SuppressLint("NewApi")
		public View getView(final int position, View row, ViewGroup parent)
		{
			final HelpFirstItem item = getItem(position);
			View view = row;
			if (view == null)
			{
				view = inflater.inflate(layoutResId, parent, false);
			}

			final TextView text = ViewHolder.get(view, R.id.etTitle);
			final TextView textContent = ViewHolder.get(view, R.id.tvDesInfo);

			final ImageView arrowView = ViewHolder.get(view, R.id.ivArrow);
			final LinearLayout expandableLayout = ViewHolder.get(view, R.id.expandable);
			// Rows are recycled, so visibility and arrow are both set from isShow every time;
			// skipping either would leave a recycled row showing the previous item's state.
			if (item.isShow)
			{
				expandableLayout.setVisibility(View.VISIBLE);
				arrowView.setImageResource(R.drawable.arrow_down_new);
			} else
			{
				expandableLayout.setVisibility(View.GONE);
				arrowView.setImageResource(R.drawable.jt_btn);
			}

			text.setOnClickListener(new View.OnClickListener()
			{

				@SuppressLint("NewApi")
				@Override
				public void onClick(View v)
				{
					// Toggles the tapped item, then closes the previously selected one and
					// redraws. For example, with row 2 open, tapping row 5 opens row 5, closes row
					// 2 and sets selectedPosition to 5. Tapping row 5 again only closes it.
					if (item.isShow)
					{
						helpItems.get(position).isShow = false;
						expandableLayout.setVisibility(View.GONE);
						arrowView.setImageResource(R.drawable.jt_btn);
					} else
					{
						helpItems.get(position).isShow = true;
						expandableLayout.setVisibility(View.VISIBLE);
						arrowView.setImageResource(R.drawable.arrow_down_new);
					}

					// 说明之前点开了别的
					if (selectedPosition != position)
					{
						helpItems.get(selectedPosition).isShow = false;
						adapter.notifyDataSetChanged();
					}
					selectedPosition = position;
				}
			});
			text.setText(item.title);
			textContent.setText(item.answer);
			view.findViewById(R.id.item).setVisibility(View.VISIBLE);
			return view;
		}
	}
}
