/*
 * Supplies autocomplete suggestions from the search history saved in the "search_history" shared
 * preference as a comma-separated string. The constructor loads that history into allItems and
 * shows all of it. performFiltering then rebuilds filteredItems from allItems for the typed text,
 * caps it at maxResults, and refreshes the list. Each row shows an entry's content, and its add
 * view carries the SearchAutoData as its tag so the shared click listener can tell which entry was
 * tapped.
 */
package dy.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.util.SearchAutoData;

import java.util.ArrayList;
import java.util.List;

/** 
 * @Description 搜索自动提示adapater
 */
public class SeekAdapter extends android.widget.BaseAdapter {

	private Context context;//上下文
	private final Object lock = new Object();// 对象锁
	private View.OnClickListener clickListener;
	/**所有数据源*/
	private ArrayList<SearchAutoData> allItems;
	/**最大条数*/
	private int maxResults = 10;
	/**过滤后的集合*/
	private List<SearchAutoData> filteredItems;
	
	/**
	 * initSearchHistory must run before filteredItems is pointed at allItems, otherwise the list
	 * would start out null.
	 */
	public SeekAdapter(Context context,int maxResults, View.OnClickListener clickListener) {
		this.context = context;
		this.maxResults = maxResults;
		this.clickListener = clickListener;
		initSearchHistory();//初始化搜索条件
		this.filteredItems = allItems;
	}

	@Override
	public int getCount() {
		Log.i("cyl", "getCount");
		//若过滤后结果为空，则返回0，否则返回集合大小
		return filteredItems == null ? 0 : filteredItems.size();
	}

	@Override
	public Object getItem(int position) {
		// With no filtered list this returns the boxed integer 0 instead of an item.
		return filteredItems == null ? 0 : filteredItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.seek_activity_item, parent, false);
			holder = new SearchViewHolder();
			holder.contentView = (TextView) convertView.findViewById(R.id.auto_content);
			holder.addView = (TextView) convertView.findViewById(R.id.auto_add);
			holder.imageView = (ImageView)convertView.findViewById(R.id.auto_image);
			convertView.setTag(holder);
		}else{
			holder = (SearchViewHolder) convertView.getTag();
		}
		SearchAutoData data = this.filteredItems.get(position);
		holder.contentView.setText(data.getContent());
		holder.addView.setTag(data);
		holder.addView.setOnClickListener(clickListener);
		return convertView;
	}
	
	class SearchViewHolder{
		TextView contentView;
		TextView addView;
		ImageView imageView;
	}
	
	/**
	 * Reads the preference fresh on each call and replaces allItems. The empty default, or any
	 * string without a comma, splits into a single element, and in both cases the list is left
	 * empty. A value of "a,b" loads two entries.
	 */
	public void initSearchHistory(){
		//用逗号分割内容返回数组 
		String[] results = context.getSharedPreferences("search_history", Context.MODE_PRIVATE).getString("search_history", "").split(",");

		allItems = new ArrayList<SearchAutoData>();
		if (results.length == 1) {
			return;
		}else{
			int i = 0;
			for (i = 0; i < results.length; i++) {
				allItems.add(new SearchAutoData().setContent(results[i]));
			}
		}
	}
	
	public void performFiltering(CharSequence filterText) {  
		  
        /*****************************************************  
         * 过滤器  
         *  
         *****************************************************/  
        if (filterText == null || filterText.length() == 0) {  
            synchronized (lock) {  
                filteredItems = allItems;  
            }  
        } else {  
            // Matching ignores case, because both the text and each entry are lowered before
            // comparing.
            String prefixString = filterText.toString().toLowerCase();   
          
            final int count = allItems.size();  
            final ArrayList<SearchAutoData> newValues = new ArrayList<SearchAutoData>(count);  
              
            for (int i = 0; i < count; i++) {  
                final String value= allItems.get(i).getContent();  
                final String valueText = value.toLowerCase();  
                  
                // An entry matches if it starts with the text or if one of its space-separated
                // words does. For "ja", "Java dev" is added in lower case, "Senior Java" is added
                // unchanged through its word "java", and "ninja" is skipped.
                if(valueText.contains(prefixString)){  
                	if(valueText.startsWith(prefixString)){
                		newValues.add(new SearchAutoData().setContent(valueText));  
                	}else{
                        final String[] words = valueText.split(" ");  
                        final int wordCount = words.length;  
                        for (int k = 0; k < wordCount; k++) {   
                            if (words[k].startsWith(prefixString)) {        
                                newValues.add(new SearchAutoData().setContent(value));   
                                break;  
                            }  
                        }  
                	}
                }else {  
                    final String[] words = valueText.split(" ");  
                    final int wordCount = words.length;  
                    for (int k = 0; k < wordCount; k++) {   
                        if (words[k].startsWith(prefixString)) {        
                            newValues.add(new SearchAutoData().setContent(value));   
                            break;  
                        }  
                    }  
                }  
                // 如果达到了设置的数量 则跳出循环  
  
                if (maxResults > 0 && newValues.size() > maxResults - 1) {   
                    break;   
                }   
            }  
            filteredItems = newValues;   
        }   
        // Runs after both branches, so the list redraws with the new filteredItems.
        notifyDataSetChanged();   
    }  
	
}
