/*
 * Shows the device's photo albums, as listed by AlbumHelper, in a grid, and opens
 * ImageGridActivity with a tapped album's images. The constructor initializes the helper with the
 * context; getview then inflates the layout, wires the click listener and fills the grid, in that
 * order, because getData needs gvPhonePic set by initView. Grid positions index dataList, the same
 * list the adapter was built from.
 */
package com.zenroro.xiaomei.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenroro.xiaomei.R;
import dy.album.AlbumHelper;
import dy.album.ImageBucket;
import dy.album.ImageBucketAdapter;
import dy.album.ImageGridActivity;

import java.io.Serializable;
import java.util.List;

public class SDPhotoView {

	List<ImageBucket> dataList;
	AlbumHelper helper;
	
	private ImageBucketAdapter adapter;// 自定义的适配器
	private GridView gvPhonePic;

	private Context _context;
	
	public SDPhotoView(Context context) {
		_context = context;
		
		helper = AlbumHelper.getHelper();
		helper.init(_context);
	}

	public View getview(){
		View view=((Activity)_context).getLayoutInflater().inflate(R.layout.sd_photo_view, null);
		initView(view);
		getData();
		return view;
	}

	private void initView(View view) {
		gvPhonePic = (GridView) view.findViewById(R.id.gvPhonePic);
		gvPhonePic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(_context, ImageGridActivity.class);
				// The image list is cast to Serializable for the extra; a list type that is not
				// serializable fails here with ClassCastException.
				intent.putExtra("extra_image_list",
						(Serializable) dataList.get(position).imageList);
				_context.startActivity(intent);
			}
		});

	}

	private void getData() {
		dataList = helper.getImagesBucketList(false);
		adapter = new ImageBucketAdapter((Activity)_context, dataList);
		gvPhonePic.setAdapter(adapter);
	}

}
