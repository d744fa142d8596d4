/*
 * Builds a titled grid of position items from a ShowPositionData. setData stores the data, then
 * init inflates the pulldown_view layout into this view and fills its table with three cells per
 * row, each row followed by a hidden expand view. setTitleStr and setImageView act on views found
 * during init, so they work only after init has run, and init in turn needs setData to have been
 * called first.
 */
package dy.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.bean.ShowPositionData;
import dy.dz.DzSelectPositionActivity;

public class CurrenPositionView extends LinearLayout {

	/**
	 * Prefix for every cell tag, so set it before init, since tags are built while the table is
	 * filled; with viewId 2, item 5 gets the tag "25".
	 */
	private int viewId;
	private LayoutInflater inflater;
	
	private TableLayout jobNameTable;
	private ShowPositionData positionData;

	private final int columnCount=3;
	private Context context;
	private TextView titleText;
	private ImageView iconView;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB) public CurrenPositionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
	}

	public CurrenPositionView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public CurrenPositionView(Context context) {
		this(context,null);
	}

	public void setData(ShowPositionData data){
		positionData=data;
	}

	/**
	 * 加载table
	 */
	private void populateTable() {
		inflater = LayoutInflater.from(getContext());

		View rootView=inflater.inflate(R.layout.pulldown_view, this);
		titleText=(TextView) rootView.findViewById(R.id.job_name_text);
		iconView=(ImageView)rootView.findViewById(R.id.iv_icon);
		jobNameTable=(TableLayout)rootView.findViewById(R.id.job_name_table);//职位选择table

		jobNameTable.setStretchAllColumns(true);//设置表格可以填充、拉伸
		setTitleStr(positionData.title);
		// With 7 items, rowCount is 7/3+1 = 3 and columnLast is 7%3 = 1, so rows 1 and 2 hold
		// columnCount cells and row 3 holds 1.
		int rowCount=(positionData.showPositionDataItem.size()/columnCount)+1;//表格中的行数
		int columnLast=(positionData.showPositionDataItem.size()%columnCount);//最后一行中元素个数
		int row=0,column=0;
		TableRow tableRow;
		View expandItem;
		int columnInCurrentRow=columnCount;
		for(row=1;row<=rowCount;row++){
			tableRow=new TableRow(getContext());
			if(row==rowCount){
				columnInCurrentRow=columnLast;
			}
			for(column=0;column<columnInCurrentRow;column++){
				MyTextView textView=(MyTextView)inflater.inflate(R.layout.table_row_item, null);
				// (row-1)*columnCount+column is the item's index in showPositionDataItem; row 2,
				// column 1 gives index 4.
				textView.setText(positionData.showPositionDataItem.get((row-1)*columnCount+column).title);
				textView.setTextColor(getResources().getColor(R.color.table_row_item_text));
				//为每个item加上一个tag,格式：viewId+序号
				textView.setTag(""+viewId+((row-1)*columnCount+column));
				//为item添加一个点击事件
				DzSelectPositionActivity.OnItemClick onCellClick=((DzSelectPositionActivity)getContext()).new OnItemClick(positionData,(row-1)*columnCount+column,row,jobNameTable,textView);
				// onCellClick casts the context, so this view must sit inside a
				// DzSelectPositionActivity; the listener receives the item index, the 1-based row,
				// the table and the cell.
				textView.setOnClickListener(onCellClick);
				tableRow.addView(textView);
			}
			expandItem=inflater.inflate(R.layout.expand_item, null);
			// Tagged with the same 1-based row number the row's listeners get, and added right
			// after its row, so the table's children alternate between a row and its expand view.
			expandItem.setTag(row);
			expandItem.setVisibility(GONE);
			jobNameTable.addView(tableRow);
			jobNameTable.addView(expandItem);
		}
	}

	public void init(){
		populateTable();
	}

	/**
	 * 设置标题文字
	 * @param title
	 */
	public void setTitleStr(CharSequence title){
		titleText.setText(title);
	}
	
	public void setImageView(int id){
		iconView.setImageResource(id);
	}
	
	/**
	 * 获取控件的Id
	 * @return
	 */
	public int getViewId(){
		return viewId;
	}

	/**
	 * 设置控件的Id
	 * @param viewId
	 */
	public void setViewId(int viewId){
		this.viewId=viewId;
	}
}
