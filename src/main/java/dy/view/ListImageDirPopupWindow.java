/*
 * Shows a popup list of image folders and reports which one the user taps. initViews binds each
 * ImageFloder row to its name without the first character, its first image (loaded through the
 * supplied ImageLoader) and its count. initEvents hands the tapped folder to the registered
 * OnImageDirSelected. initEvents uses mListView, which only initViews assigns, so initViews must
 * run first.
 */
package dy.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ListImageDirPopupWindow extends BasePopupWindowForListView<ImageFloder>
{

	private ListView mListView;

	// 这里启用Imageloader去加载图片
	private ImageLoader mImageLoader;

	public ListImageDirPopupWindow(int width, int height, List<ImageFloder> datas, View convertView, ImageLoader imageLoader)
	{
		super(convertView, width, height, true, datas);
		mImageLoader = imageLoader;
	}

	@Override
	public void initViews()
	{
		mListView = (ListView) findViewById(R.id.id_list_dir);
		mListView.setAdapter(new CommonAdapter<ImageFloder>(context, mDatas, R.layout.list_dir_item)
		{
			@Override
			public void convert(ViewHolder helper, ImageFloder item)
			{
				// substring(1) drops the first character, so a name "/DCIM" shows as "DCIM". The
				// name must have at least one character.
				helper.setText(R.id.id_dir_item_name, item.getName().substring(1));
				helper.setImageByUrl(R.id.id_dir_item_image, item.getFirstImagePath(), mImageLoader);
				// A count of 12 shows as "12张".
				helper.setText(R.id.id_dir_item_count, item.getCount()+"张");
			}
		});

	}
	
	public interface OnImageDirSelected
	{
		void selected(ImageFloder floder);
	}
	
	private OnImageDirSelected mImageDirSelected;

	public void setOnImageDirSelected(OnImageDirSelected mImageDirSelected)
	{
		this.mImageDirSelected = mImageDirSelected;
	}

	@Override
	public void initEvents()
	{
		mListView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Taps do nothing until setOnImageDirSelected has supplied a listener.
				if (mImageDirSelected != null)
				{
					// position indexes mDatas directly, so it must stay the same list the adapter
					// was built from.
					mImageDirSelected.selected(mDatas.get(position));
				}
			}
		});

	}

	@Override
	protected void beforeInitWeNeedSomeParams(Object... params)
	{

	}

	@Override
	public void init()
	{

	}
}
