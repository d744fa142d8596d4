/*
 * Shows a grid of merchant photos, either front-desk ("merchant") or environment ("job") pictures,
 * chosen by the "type" extra. `onResume` fetches the list on every return to the screen, and
 * `bindPhotoList` fills the shared `photos` list and appends a placeholder whose `photo_id` is
 * "-1". That placeholder is always the last cell and opens `EditPhotoSelectActivity`. Select mode,
 * toggled by the select and cancel buttons, lets `PhotoAdapter` mark photos for deletion; the
 * delete button posts one request per marked photo and drops them from the list at once. The
 * handlers run in response to the posts and read `photos`, `photoAdapter` and `selectMode` shared
 * with the click listeners.
 */
package dy.dz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import dy.bean.BaseBean;
import dy.bean.GetPhotoListResp;
import dy.bean.UpdatePhoto;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.job.EditPhotoSelectActivity;
import dy.util.MentionUtil;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class EditMerchantPhotoActivity extends BaseActivity {

    /**
     * Backs the adapter directly, so every change to this list is followed by
     * `notifyDataSetChanged`; when loaded it ends with the "-1" add placeholder.
     */
    private ArrayList<UpdatePhoto> photos = new ArrayList<>();
    private GetPhotoListResp photoListResp;
    private GridView photoGrid;
    private PhotoAdapter photoAdapter;

    private DisplayImageOptions imageOptions;
    private String photoType;
    private TextView titleText;
    private ImageView backButton;
    private TextView finishButton;
    private TextView selectButton;
    private TextView deleteButton;
    private TextView cancelButton;
    /**
     * Read by `PhotoAdapter.getView` to decide whether checkmarks show and whether the add cell is
     * hidden.
     */
    private boolean selectMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built once here and used by every `displayImage` call in the adapter; the same default
        // image covers loading, empty URL and failure.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_logo_default_big) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.user_logo_default_big)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.user_logo_default_big) // 设置图片加载/解码过程中错误时候显示的图片
                .considerExifParams(true)
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .build();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list each time the screen becomes visible, so returning from another screen
        // shows the current server list.
        map.put("merchant_id",getIntent().getStringExtra("merchant_id"));
        CommonController.getInstance().post("http://api.recruit.example/FastRecruit/getMerchantPhotoList", map, EditMerchantPhotoActivity.this, photoListHandler, GetPhotoListResp.class);
    }

    @Override
	public void loadViewLayout() {
		setContentView(R.layout.resume_upload_pic_activity);
	}

	@Override
	public void init() {
        photoType = getIntent().getStringExtra("type");
        titleText = (TextView) findViewById(R.id.tvTop);
        titleText.setText("相册");
        // Any type other than the two below keeps the generic title and adds no upload or delete
        // behaviour later.
        if(TextUtils.equals(photoType, "merchant")){
            titleText.setText("上传前台图");
        }else if(TextUtils.equals(photoType, "job")){
            titleText.setText("上传环境图");
        }
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        finishButton = (TextView) findViewById(R.id.tvFinish);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        selectButton = (TextView) findViewById(R.id.tvRight);
        deleteButton = (TextView) findViewById(R.id.tvDelete);
        cancelButton = (TextView) findViewById(R.id.tvCancel);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the first list response has created the adapter.
                if (photoAdapter == null) {
                    return;
                }
                selectMode = true;
                selectButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                photoAdapter.notifyDataSetChanged();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends one delete request per selected photo; both type branches post the same
                // endpoint with the same fields.
                for (UpdatePhoto photo:photos){
                    if(photo.isSelect){
                        if(TextUtils.equals(photoType, "merchant")){
                            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                            map.put("photo_id",photo.photo_id);
                            map.put("merchant_id",getIntent().getStringExtra("merchant_id"));
                            CommonController.getInstance().post("http://api.recruit.example/FastRecruit/delMerchanPhotos", map, EditMerchantPhotoActivity.this, deleteHandler, BaseBean.class);
                        }else if(TextUtils.equals(photoType, "job")){
                            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                            map.put("photo_id",photo.photo_id);
                            map.put("merchant_id",getIntent().getStringExtra("merchant_id"));
                            CommonController.getInstance().post("http://api.recruit.example/FastRecruit/delMerchanPhotos", map, EditMerchantPhotoActivity.this, deleteHandler, BaseBean.class);
                        }
                    }
                }
                // Keeps only the unselected items, which always includes the placeholder because
                // it can never be selected; the list changes without waiting for the delete
                // responses.
                List<UpdatePhoto> itemList = new ArrayList<> ();
                for(UpdatePhoto photo:photos) {
                    if (!photo.isSelect) {
                        itemList.add(photo);
                    }
                }
                photos.clear();
                photos.addAll(itemList);
                photoAdapter.notifyDataSetChanged();
            }

        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMode = false;
                selectButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                // Clears every mark so a later select mode starts with nothing chosen.
                for (UpdatePhoto photo:photos){
                    photo.isSelect = false;
                }
                photoAdapter.notifyDataSetChanged();
            }
        });
        photoGrid = (GridView) findViewById(R.id.gvPic);
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last cell, which is the add placeholder, reacts to taps; photo cells do
                // nothing here.
                if(position == parent.getCount()-1){
                    Intent intent = new Intent(EditMerchantPhotoActivity.this,EditPhotoSelectActivity.class);
                    if(TextUtils.equals(photoType, "merchant")){
                        intent.putExtra("type","merchant");
                        intent.putExtra("merchant_id",getIntent().getStringExtra("merchant_id"));
                        if(photos != null && photos.size() > 0){
                            // The size includes the placeholder, so the limit works out to 3 real
                            // photos: 2 real plus placeholder is 3, giving 4 - 3 = 1 more allowed;
                            // 3 real gives 0 and the toast.
                            int total_count = 4 - photos.size();
                            if(total_count<=0){
                                Toast.makeText(EditMerchantPhotoActivity.this,"最多上传3张前台图",Toast.LENGTH_SHORT).show();
                                return;
                            }else{
                                intent.putExtra("total_count", total_count);
                            }
                        }else{
                            intent.putExtra("total_count", 3);
                        }
                        // Drops the trailing placeholder so it is not counted as a photo, before
                        // this screen closes.
                        if (TextUtils.equals(photos.get(photos.size() - 1).photo_id, "-1")) {
                            photos.remove(photos.size() - 1);
                        }
                    }else if(TextUtils.equals(photoType, "job")){
                        //还有可以上传的数量
                        if(photos != null && photos.size() > 0){
                            // Same arithmetic with a limit of 9: 5 real plus placeholder is 6,
                            // giving 10 - 6 = 4 more uploads.
                            int total_count = 10 - photos.size();
                            if(total_count<=0){
                                Toast.makeText(EditMerchantPhotoActivity.this,"最多上传9张环境图",Toast.LENGTH_SHORT).show();
                                return;
                            }else{
                                intent.putExtra("total_count",total_count);
                            }
                        }else{
                            intent.putExtra("total_count", 9);
                        }
                        intent.putExtra("type","job");
                        intent.putExtra("merchant_id",getIntent().getStringExtra("merchant_id"));
                        if (TextUtils.equals(photos.get(photos.size() - 1).photo_id, "-1")) {
                            photos.remove(photos.size() - 1);
                        }
                    }
                    // This screen finishes after starting the selector, so the selector decides
                    // where the user goes next.
                    startActivity(intent);
                    finish();
                }
            }
        });
	}

    private Handler photoListHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            photoListResp = (GetPhotoListResp)msg.obj;
            // A successful response must carry the list for the current type; `bindPhotoList`
            // reads `info.list.merchant.list` or `info.list.job.list`.
            if(photoListResp.success == 1 && photoListResp.list != null){
                bindPhotoList(photoListResp);
            }else{
                // On failure the grid still gets a usable add cell: a new adapter over a list that
                // holds only the placeholder, then the server's error text is shown.
                UpdatePhoto photo = new UpdatePhoto();
                photo.photo_id = "-1";
                photos.clear();
                photos.add(photo);
                photoAdapter = new PhotoAdapter(EditMerchantPhotoActivity.this, R.layout.post_topic_list_item, photos);
                photoGrid.setAdapter(photoAdapter);
                MentionUtil.showToast(EditMerchantPhotoActivity.this, photoListResp.error);
            }
        }
    };


    private Handler deleteHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            BaseBean baseBean = (BaseBean)msg.obj;
            int success = baseBean.success;
        }
    };
    private void bindPhotoList(GetPhotoListResp info) {
        if(TextUtils.equals(photoType, "merchant")){
            // photos is refilled in place from the server's list, so the adapter made on first
            // load keeps showing the current list on later loads.
            photos.clear();
            photos.addAll(info.list.merchant.list);
        }else if(TextUtils.equals(photoType, "job")){
            photos.clear();
            photos.addAll(info.list.job.list);
        }
        // Created only on the first successful load; later loads reuse it because `photos` is the
        // same list object.
        if(photoAdapter == null){
            photoAdapter = new PhotoAdapter(this, R.layout.post_topic_list_item, photos);
            photoGrid.setAdapter(photoAdapter);
        }
        // Appended after the server items so the placeholder is always the last cell, which the
        // grid click listener relies on.
        UpdatePhoto photo = new UpdatePhoto();
        photo.photo_id = "-1";
        photos.add(photo);
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Binds `UpdatePhoto` items to cells and handles the checkmark taps that mark photos for
     * deletion, reading the outer activity's `selectMode`, `photos` and `photoType`.
     */
    class PhotoAdapter extends ArrayAdapter<UpdatePhoto> {
        int layoutResId;
        LayoutInflater inflater;
        public PhotoAdapter(Context context, int resource, List<UpdatePhoto> data) {
            super(context, resource, data);
            layoutResId = resource;
            inflater = getLayoutInflater();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are reused, so every branch below sets the checkmark's visibility and image
            // again instead of relying on what a recycled view last showed.
            final UpdatePhoto item = getItem(position);
            if(convertView == null){
                convertView = inflater.inflate(layoutResId, parent, false);
            }
            final ImageView selectView = ViewHolder.get(convertView, R.id.isselected);
            final ImageView entry = ViewHolder.get(convertView, com.peldavik.base.R.id.image);
            if(selectMode){
                if(item.isSelect){
                    selectView.setImageResource(R.drawable.pictures_selected);
                }else{
                    selectView.setImageResource(R.drawable.picture_unselected);
                }
                selectView.setVisibility(View.VISIBLE);
            }else{
                selectView.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(item.url)){
                Log.i("aab", "item.url = " + item.url);
                if(!TextUtils.isEmpty(item.photo_id)){
                    ImageLoader.getInstance().displayImage(item.url, entry, imageOptions);
                }else{
                    ImageLoader.getInstance().displayImage("file://"+item.url, entry, imageOptions);
                }
            }
            // The placeholder gets the add icon and never shows a checkmark; in select mode its
            // image is hidden so it cannot be mistaken for a photo.
            if("-1".equals(item.photo_id)) {
                entry.setImageResource(R.drawable.icon_addtopic);
                selectView.setVisibility(View.GONE);
                if(selectMode){
                    entry.setVisibility(View.GONE);
                }else{
                    entry.setVisibility(View.VISIBLE);
                }
            }
            selectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored outside select mode and on the placeholder.
                    if(!TextUtils.equals(item.photo_id,"-1") && selectMode) {
                        if(TextUtils.equals(photoType,"merchant")){
                            // Counts how many items are already marked before deciding whether one
                            // more may be marked.
                            int count = 0;
                            for(UpdatePhoto photo:photos){
                                if(photo.isSelect){
                                    count ++;
                                }
                            }
                            if (item.isSelect) {
                                item.isSelect = false;
                                selectView.setImageResource(R.drawable.picture_unselected);
                            } else {
                                // The size includes the placeholder, so at least one real photo
                                // stays unmarked: with 3 real photos the size is 4, so a first and
                                // a second mark pass (4 - 0 and 4 - 1 are above 2) but a third is
                                // refused (4 - 2 = 2).
                                if(photos.size()-count > 2){
                                    item.isSelect = true;
                                    selectView.setImageResource(R.drawable.pictures_selected);
                                }else{
                                    Toast.makeText(EditMerchantPhotoActivity.this,"至少保留一张前台图",Toast.LENGTH_SHORT).show();
                                }
                            }
                        }else{
                            // Environment photos have no minimum, so any or all may be marked.
                            if (item.isSelect) {
                                item.isSelect = false;
                                selectView.setImageResource(R.drawable.picture_unselected);
                            } else {
                                item.isSelect = true;
                                selectView.setImageResource(R.drawable.pictures_selected);
                            }
                        }

                    }

                }
            });
            return convertView;
        }
    }


}
