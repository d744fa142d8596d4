/*
 * Lets the user view, add and remove a set of photos, either merchant storefront photos or job
 * environment photos, chosen by the "type" extra. The list is read from mCache under
 * "merchantphoto" or "jobphoto" and shown in a grid. A trailing placeholder item (photo_id "-1")
 * opens PhotoSelectActivity. The list is written back to the same key, placeholder stripped, when
 * leaving by back, finish or the picker. The right-hand button switches to select mode: the
 * adapter shows check icons, delete drops the checked items, and cancel clears the checks. The
 * activity and PhotoAdapter share the photos list, so each change to it is followed by
 * notifyDataSetChanged.
 */
package dy.dz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import dy.bean.UpdatePhoto;
import dy.job.BaseActivity;
import dy.job.PhotoSelectActivity;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MerchantPhotoActivity extends BaseActivity {

	private ImageView backButton;

	private TextView titleView;
	private TextView finishButton;

	/**
	 * Shared by every image load in the adapter: a default drawable while loading, for an empty
	 * URI and on failure, with memory and disk caching on.
	 */
	private DisplayImageOptions displayOptions;

	private TextView rightButton;

	private TextView cancelButton;

	private GridView photoGrid;
	private TextView deleteButton;

	/**
	 * Read by the adapter when binding rows and by the grid click handler, which does not open the
	 * picker while this is true.
	 */
	private boolean selectMode = false;
	private String type;

	/**
	 * The adapter is built on this same list instance, so edits made in place here show up in the
	 * grid after notifyDataSetChanged.
	 */
	private ArrayList<UpdatePhoto> photos = new ArrayList<UpdatePhoto>();
	private PhotoAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		displayOptions =
			new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_logo_default_big)
					.showImageForEmptyUri(R.drawable.user_logo_default_big)
					.showImageOnFail(R.drawable.user_logo_default_big).cacheInMemory(true).cacheOnDisc(
						true).build();

	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume runs on every return to the foreground; once the adapter exists, returning here
		// stops a second placeholder from being appended and the grid from being rebuilt.
		if (adapter != null) {
			return;
		}
		if (TextUtils.equals(type, "merchant")) {
			photos = (ArrayList<UpdatePhoto>) mCache.getAsObject("merchantphoto");
		} else if (TextUtils.equals(type, "job")) {
			photos = (ArrayList<UpdatePhoto>) mCache.getAsObject("jobphoto");
		}
		// A missing cache entry is treated as an empty list, so the grid still gets its add
		// placeholder.
		if (photos == null) {
			photos = new ArrayList<UpdatePhoto>();
		}
		// trailing placeholder item that opens the photo picker
		UpdatePhoto plusPhoto = new UpdatePhoto();
		plusPhoto.photo_id = "-1";
		photos.add(plusPhoto);
		Log.i("aab", "items.size() = " + photos.size());
		// When reached, the adapter is null and the list holds at least the placeholder, so this
		// condition always holds.
		if (photos != null && photos.size() > 0 && adapter == null) {
			adapter = new PhotoAdapter(this, R.layout.post_topic_list_item, photos);
			photoGrid.setAdapter(adapter);
		}
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.resume_upload_pic_activity);

	}

	@Override
	public void init() {
		// The type decides the cache key, the title and the picker limit; any other value leaves
		// the stored photos unread and unsaved.
		type = getIntent().getStringExtra("type");
		titleView = (TextView) findViewById(R.id.tvTop);
		titleView.setText("相册");

		rightButton = (TextView) findViewById(R.id.tvRight);

		deleteButton = (TextView) findViewById(R.id.tvDelete);
		cancelButton = (TextView) findViewById(R.id.tvCancel);

		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Entering select mode redraws the grid so check icons appear and the placeholder
				// is hidden.
				selectMode = true;

				rightButton.setVisibility(View.GONE);
				deleteButton.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			}
		});

		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only unchecked items are kept. The placeholder's icon listener ignores clicks,
				// so the placeholder cannot be checked that way. Select mode stays on after
				// deleting.
				ArrayList<UpdatePhoto> tempItems = new ArrayList<UpdatePhoto>();
				for (UpdatePhoto item : photos) {
					if (!item.isSelect) {
						tempItems.add(item);
					}
				}
				Log.i("aab", "tempItems.size()" + tempItems.size());

				// Cleared and refilled rather than reassigned, because the adapter holds this
				// exact list.
				photos.clear();
				photos.addAll(tempItems);

				adapter.notifyDataSetChanged();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectMode = false;
				rightButton.setVisibility(View.VISIBLE);
				deleteButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.GONE);

				// Flags are reset so the next select mode starts with nothing checked.
				for (UpdatePhoto item : photos) {
					item.isSelect = false;
				}

				adapter.notifyDataSetChanged();
			}
		});
		// The list loaded here is replaced in onResume, which reads the same key again before
		// building the adapter.
		if (TextUtils.equals(type, "merchant")) {
			photos = (ArrayList<UpdatePhoto>) mCache.getAsObject("merchantphoto");
			titleView.setText("上传前台图");
		} else if (TextUtils.equals(type, "job")) {
			photos = (ArrayList<UpdatePhoto>) mCache.getAsObject("jobphoto");
			titleView.setText("上传环境图");
		}
		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				savePhotos();
				finish();
			}
		});

		finishButton = (TextView) findViewById(R.id.tvFinish);
		finishButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				savePhotos();

				finish();
			}
		});

		photoGrid = (GridView) findViewById(R.id.gvPic);
		photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Only the last position, the placeholder, opens the picker, and only outside
				// select mode.
				if (position == parent.getCount() - 1 && !selectMode) {
					Intent intent = new Intent(MerchantPhotoActivity.this, PhotoSelectActivity.class);
					if (TextUtils.equals(type, "merchant")) {
						intent.putExtra("type", "merchant");
						if (photos != null && photos.size() > 0) {
							// The count includes the placeholder, so 4 minus size gives the slots
							// left out of 3; e.g. two photos plus placeholder gives 4 - 3 = 1, and
							// three photos give 0, which shows the limit toast.
							int leftPhotoNum = 4 - photos.size();
							if (leftPhotoNum <= 0) {
								Toast.makeText(MerchantPhotoActivity.this, "最多上传3张门头图", Toast.LENGTH_SHORT).show();
								return;
							} else {
								intent.putExtra("total_count", leftPhotoNum);
							}
						} else {
							intent.putExtra("total_count", 3);
						}
						// The activity finishes right after starting the picker, so the list is
						// saved here, placeholder removed, instead of through savePhotos.
						if (TextUtils.equals(photos.get(photos.size() - 1).photo_id, "-1")) {
							photos.remove(photos.size() - 1);
						}
						mCache.put("merchantphoto", photos);
					} else if (TextUtils.equals(type, "job")) {
						if (photos != null && photos.size() > 0) {
							// Same rule with a limit of 9: five photos plus placeholder gives 10 -
							// 6 = 4 slots.
							int leftPhotoNum = 10 - photos.size();
							if (leftPhotoNum <= 0) {
								Toast.makeText(MerchantPhotoActivity.this, "最多上传9张环境图", Toast.LENGTH_SHORT).show();
								return;
							} else {
								intent.putExtra("total_count", leftPhotoNum);
							}
						} else {
							intent.putExtra("total_count", 9);
						}
						intent.putExtra("type", "job");
						if (TextUtils.equals(photos.get(photos.size() - 1).photo_id, "-1")) {
							photos.remove(photos.size() - 1);
						}
						mCache.put("jobphoto", photos);
					}

					startActivity(intent);

					finish();
				}

			}
		});
	}

	@Override
	public void onBackPressed() {

		savePhotos();
		super.onBackPressed();
	}

	// drops the trailing placeholder item and stores the list in the cache
	private void savePhotos() {

		// Only the last element is checked, so the list must hold at least one item, which the
		// placeholder normally ensures.
		if (TextUtils.equals(type, "merchant")) {

			if (TextUtils.equals(photos.get(photos.size() - 1).photo_id, "-1")) {
				photos.remove(photos.size() - 1);
			}
			mCache.put("merchantphoto", photos);

		} else if (TextUtils.equals(type, "job")) {
			if (TextUtils.equals(photos.get(photos.size() - 1).photo_id, "-1")) {
				photos.remove(photos.size() - 1);
			}

			mCache.put("jobphoto", photos);
		}
	}

	/**
	 * Inner class, so binding reads the activity's selectMode and displayOptions directly.
	 */
	class PhotoAdapter extends ArrayAdapter<UpdatePhoto> {
		int layoutResId;
		LayoutInflater inflater;

		public PhotoAdapter(Context context, int resource, List<UpdatePhoto> objects) {
			super(context, resource, objects);
			layoutResId = resource;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final UpdatePhoto photo = getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(layoutResId, parent, false);
			}

			final ImageView selectIcon = ViewHolder.get(convertView, R.id.isselected);
			final ImageView imageView = ViewHolder.get(convertView, com.peldavik.base.R.id.image);

			// Check icons appear only in select mode and reflect each photo's isSelect flag.
			if (selectMode) {
				if (photo.isSelect) {
					selectIcon.setImageResource(R.drawable.pictures_selected);
				} else {
					selectIcon.setImageResource(R.drawable.picture_unselected);
				}
				selectIcon.setVisibility(View.VISIBLE);
			} else {
				selectIcon.setVisibility(View.GONE);

			}

			if (!TextUtils.isEmpty(photo.logo)) {
				if (!TextUtils.isEmpty(photo.photo_id)) {
					ImageLoader.getInstance().displayImage(photo.logo, imageView, displayOptions);
				} else {
					ImageLoader.getInstance().displayImage("file://" + photo.logo, imageView, displayOptions);
				}

			}

			// Runs after the image load, so the placeholder always shows the add icon, has no
			// check icon and is hidden in select mode so it cannot be tapped.
			if ("-1".equals(photo.photo_id)) {
				imageView.setImageResource(R.drawable.icon_addtopic);
				selectIcon.setVisibility(View.GONE);
				if (selectMode) {
					imageView.setVisibility(View.GONE);
				} else {
					imageView.setVisibility(View.VISIBLE);
				}
			}

			// Set again on each bind, replacing the listener of a recycled view. It toggles the
			// bound photo's flag and icon directly, without redrawing the grid.
			selectIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (TextUtils.equals(photo.photo_id, "-1")) {
						return;
					}
					if (selectMode) {
						if (photo.isSelect) {
							photo.isSelect = false;
							selectIcon.setImageResource(R.drawable.picture_unselected);
						} else {
							photo.isSelect = true;
							selectIcon.setImageResource(R.drawable.pictures_selected);
						}
					}
				}
			});

			return convertView;
		}
	}
}
