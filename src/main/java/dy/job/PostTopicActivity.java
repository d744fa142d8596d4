/*
 * Lets the user write a topic with up to nine pictures and post it with a group id and the located
 * city as address. The picture grid is backed by imageList, which ends in an add item marked by
 * imageId "-1" while fewer than nine pictures are present. Tapping the add item stores the typed
 * text and imageList in mCache under "temp_edit" and "postList", opens PhotoSelectActivity and
 * finishes; onCreate then merges the cached pictures with the ones passed in the intent, and
 * onResume restores the text. Sending checks the text, blocks a second submit with the submitting
 * flag until submitHandler gets the reply, and uploads every picture that has a file path. Leaving
 * with nothing entered finishes at once, otherwise a dialog asks first; both ways out clear the
 * draft cache.
 */
package dy.job;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.album.BitmapCache;
import dy.album.ImageItem;
import dy.album.PostTopicImageGridNewAdapter;
import dy.bean.BaseBean;
import dy.bean.UploadImageInfo;
import dy.controller.CommonController;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.view.MyDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PostTopicActivity extends BaseActivity {
    private static int NO_SELECTION = -1;
    private ImageView backView;
    private DisplayImageOptions imageOptions;
    private TextView titleView;
    private TextView sendView;
    private GridView picGrid;

    private EditText contentEdit;
    private TextView postTargetView;
    private TextView userNameView;
    private String forumTitle;
    private String courseId;
    private TextView locateView;
    private ImageView userHeadView;
    private String city;
    private ImageItem addItem;
    private PostTopicImageGridNewAdapter picAdapter;
    private List<ImageItem> picList = new ArrayList<ImageItem>();  
    private MyDialog exitDialog;
    private List<ImageItem> imageList = new ArrayList<ImageItem>();//adapter的数据源//
    private int imageCount = 0;
    private ArrayList<View> views = new ArrayList<View>();//滑动的图片集合
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = null;
    private int pendingCount = 0;

    /* 上传提交过程 */
    private boolean submitting = false;
    /**
     * Both branches reset submitting so the send button works again; a failure shows the server's
     * error text and keeps the screen open.
     */
    private Handler submitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseBean resp = (BaseBean) msg.obj;
            if (resp.success == 1) {
                MentionUtil.showToast(PostTopicActivity.this, "发表成功");
                submitting = false;

                /* 通知发现列表刷新内容 */
                SharedPreferenceUtil.putInfoBoolean(PostTopicActivity.this, "isTopicListNeedRefresh", true);
                PostTopicActivity.this.setResult(23);// 通知发现界面更新
                PostTopicActivity.this.finish();
            } else {
                Log.e("aab", "12121");
                MentionUtil.showToast(PostTopicActivity.this, resp.error);
                submitting = false;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.logo_default_company)
                .showImageForEmptyUri(R.drawable.logo_default_company) // 不设置的话，url空就自动显示loading
                .showImageOnFail(R.drawable.logo_default_company) // 不设置的话加载失败就显示loading
                .cacheInMemory(true).cacheOnDisc(true).build();
        // The stored "image_count" is reset to 0 each time this screen is created.
        SharedPreferenceUtil.putIntInfo(this, "image_count", 0);
        // forumTitle comes from the "title" extra read in init.
        postTargetView.setText("发布到 " + forumTitle);

        // imageList starts as a new empty list, so the check passes and the pictures saved under
        // "postList" are restored; without a cache entry it stays empty.
        if (imageList.size() == 0) { // 恢复之前已添加的图片//
            imageList = (List<ImageItem>) mCache.getAsObject("postList");//从缓存拿数据//
            if (imageList == null) {
                imageList = new ArrayList<ImageItem>();
            }
        }

        Log.e("aab", "allDataList.size() = " + imageList.size());

        picList.clear(); // 装载回传图片的容器//
        // Pictures from the picker come as a "picList" list; otherwise a single "photo" item, if
        // present, is wrapped in a new list and marked selected.
        picList = (List<ImageItem>) getIntent().getSerializableExtra("picList");
        ImageItem imageItemReturn = (ImageItem) getIntent().getSerializableExtra("photo");
        if (picList == null) {
            picList = new ArrayList<ImageItem>();
            if (imageItemReturn != null) {
                imageItemReturn.isSelected = true;
                picList.add(imageItemReturn);
            }
        }

        // 显示添加按钮的功能实现
        Log.e("aab", "dataList.size() = " + picList.size());
        // Merges the new pictures into the restored ones by path and strips any old add item, so
        // the add item appended below is the only one.
        imageList = removeSame(imageList, picList);
        Log.e("aab", "allDataList.size() = " + imageList.size());
        addItem = new ImageItem(); // 添加按钮项//
        addItem.imageId = "-1";
        addItem.isSelected = false;
        // The add item is appended only while there are at most 8 pictures, so a full grid of 9
        // has none.
        if (imageList.size() <= 8) {
            imageList.add(addItem);
        }
        picAdapter = new PostTopicImageGridNewAdapter(this, imageList);
        picGrid.setAdapter(picAdapter);
        picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The add item opens the picker; any other cell removes its picture.
                if ("-1".equals(imageList.get(position).imageId)) {

                    Intent intent = new Intent(PostTopicActivity.this, PhotoSelectActivity.class);
                    // imageList.size() - 1 counts the pictures because the add item is the last
                    // entry.
                    if (imageList.size() - 1 >= 9) {
                        Toast.makeText(PostTopicActivity.this, "您已选择了9张", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 发布话题这块，在相机，相册间切换时，保存记录
                    String mEditing = contentEdit.getText().toString().trim(); // 保存编辑内容

                    if (!TextUtils.isEmpty(mEditing)) {
                        mCache.put("temp_edit", mEditing);// 保存编辑内容
                        Log.i("TAG", "这是个啥==============》" + mEditing);
                    }
                    mCache.put("postList", (Serializable) imageList);// 保存当前图片集合
                    // Passes how many more pictures may be picked: with 3 pictures plus the add
                    // item, size 4 gives 9 - 4 + 1 = 6.
                    intent.putExtra("total_count", 9 - imageList.size() + 1);
                    intent.putExtra("class_name", "PostTopicActivity");
                    startActivity(intent);
                    // This screen closes; the draft saved just above is what a new instance reads
                    // back in onCreate and onResume.
                    finish();
                } else {
                    // 末尾是添加按钮时先移除
                    if ("-1".equals(imageList.get(imageList.size() - 1).imageId)) {
                        imageList.remove(imageList.size() - 1);// 删掉添加多余的一个。
                    }
                    imageList.remove(position);
                    addItem.isSelected = false;
                    imageList.add(addItem);
                    picGrid.setFocusable(false);
                    picAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.post_topic_activity);

    }

    @Override
    public void init() {

        forumTitle = getIntent().getStringExtra("title");
        courseId = getIntent().getStringExtra("courseId");
        sendView = (TextView) findViewById(R.id.tvRight);

        sendView.setVisibility(View.VISIBLE);
        sendView.setText("发表");
        sendView.setTextSize(16);
        sendView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String content = contentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    MentionUtil.showToast(PostTopicActivity.this, "亲，输入你想说的话吧");
                    return;
                }

                if (content.length() < 6) {
                    MentionUtil.showToast(PostTopicActivity.this, "亲，请输入至少6个文字哦！");
                    return;
                }

                // Ignores taps while a post is pending; the flag is cleared only in submitHandler.
                if (submitting) {
                    return;
                }
                submitting = true;
                String labelid = SharedPreferenceUtil.getInfoString(PostTopicActivity.this, "label_id");
                // An empty or "0" label falls back to the course the screen was opened for, else the default group id.
                if (TextUtils.isEmpty(labelid) || "0".equals(labelid)) {
                    map.put("group_id", TextUtils.isEmpty(courseId) ? "100002" : courseId);
                } else {
                    map.put("group_id", labelid);

                }
                // 判断城市是否定位到。没定位到默认为北京
                if (TextUtils.isEmpty(city)) {
                    city = "北京";
                }
                if (SharedPreferenceUtil.getInfoString(PostTopicActivity.this, "user_phone").endsWith("9593")) {
                    city = "来自火星";
                }
                if (SharedPreferenceUtil.getInfoString(PostTopicActivity.this, "user_phone").endsWith("2166")) {
                    city = "来自海洋";
                }
                map.put("address", city);
                map.put("content", content);
                Log.i("aab", "allDataList =" + imageList.size());
                List<UploadImageInfo> uploadImageInfos = new ArrayList<UploadImageInfo>();
                for (int i = 0; i < imageList.size(); i++) {

                    // The add item and any entry without a file path are skipped, so only entries
                    // with a path are uploaded.
                    if (!TextUtils.isEmpty(imageList.get(i).imagePath)) {
                        File mFile = new File(imageList.get(i).imagePath);
                        // Integer division to whole kilobytes: a 20479-byte file gives 19 and
                        // triggers the warning, which only shows a toast; the picture is still
                        // added.
                        double fileLength = mFile.length() / 1024;
                        Log.i("aab", "file.length()　= " + fileLength);
                        Log.i("aab", "file.length()　= " + mFile.length());

                        if (fileLength < 20) {
                            MentionUtil.showToast(PostTopicActivity.this, "上传图片中含有小于20K的图片，请重新上传");
                        }
                        
                        // Each upload is named by its index in imageList, e.g. "0" and "1" for the
                        // first two pictures.
                        UploadImageInfo uff = new UploadImageInfo();
                        uff.imageName = i + "";
                        uff.imagePath = imageList.get(i).imagePath;
                        uploadImageInfos.add(uff);
                    }

                }
                Log.i("aab", "uploadImageInfos =" + uploadImageInfos.size());
                // The reply is handled by submitHandler; the draft cache below is cleared as soon
                // as the request is handed off, before the reply arrives.
                CommonController.getInstance().postTopic("http://api.app.example/UserV2/addCircleTopicV2",
                        PostTopicActivity.this, submitHandler, uploadImageInfos, map, BaseBean.class);
                /* 清空编辑缓存 */
                clearDraftCache();
            }
        });

        titleView = (TextView) findViewById(R.id.tvTop);
        postTargetView = (TextView) findViewById(R.id.tPostWhere);
        userNameView = (TextView) findViewById(R.id.tvUserName);

        titleView.setText("新话题");
        backView = (ImageView) findViewById(R.id.ivBack);

        userHeadView = (ImageView) findViewById(R.id.ivUserHeadIcon);
        backView.setVisibility(View.VISIBLE);
        // 退出按钮，出现退出对话框
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes at once only when the text is blank and the grid holds nothing but the
                // add item; otherwise asks for confirmation.
                if (TextUtils.isEmpty(contentEdit.getText().toString().trim()) && isAdditem()) {
                    clearDraftCache();// 清理缓存。不需要草稿
                    finish();
                } else {
                    showExitDialog();
                }
            }
        });
        picGrid = (GridView) findViewById(R.id.gvPic);
        contentEdit = (EditText) findViewById(R.id.betContent);
        locateView = (TextView) findViewById(R.id.tv_posttopic_locate);
        /***
         * 定位用
         */
        myListener = new MyLocationListener();
        // The listener stays registered until onDestroy unregisters it and stops the client.
        mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
        mLocationClient.registerLocationListener(myListener); // 注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("gcj02");// 设置坐标类型

        // A 5000 ms scan span asks for repeated fixes, each one refreshing city and the location
        // label.
        option.setScanSpan(5000);
        mLocationClient.setLocOption(option);

        mLocationClient.start();
        // 请求定位//
        mLocationClient.requestLocation();

    }

    /**
     * 地点定位监听器
     */
    public class MyLocationListener implements BDLocationListener {

        /**
         * Each fix overwrites city with city plus district, which the send button later posts as
         * the address; a null location is ignored.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            try {
                city = location.getCity() + location.getDistrict();
                Log.i("TAG", "地址======>" + location.getCity());
                Log.i("TAG", "地址======>" + location.getProvince());
                Log.i("TAG", "地址======>" + location.getDistrict());
                locateView.setText(city);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {

        }
    }

    /**
     * Confirming discards the draft cache before closing, so a later visit starts empty.
     */
    protected void showExitDialog() {
        exitDialog = new MyDialog(PostTopicActivity.this, "退出", "退出此次编辑？", new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                clearDraftCache();// 退出，移除缓存 ， 不保留之前编辑
                exitDialog.dismiss();
                PostTopicActivity.this.finish();
            }

        });
        exitDialog.show();
    }

    /**
     * True only when imageList holds just the add item; the size check runs first, so get(0) is
     * read only when there is at most one entry.
     */
    protected boolean isAdditem() {
        if (imageList.size() > 1 || !"-1".equals(imageList.get(0).imageId)) {
            return false;
        } else {
            return true;
        }

    }

    @Override
    public void onResume() {
        // Puts back text saved before the picker was opened; nothing is restored when the cache
        // holds no text.
        String temp_edit = mCache.getAsString("temp_edit");
        Log.i("TAG", "有没有东西" + temp_edit);

        if (!TextUtils.isEmpty(temp_edit)) {

            contentEdit.setText(temp_edit);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as the back button and is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (TextUtils.isEmpty(contentEdit.getText().toString().trim()) && isAdditem()) {
                clearDraftCache();// 清理缓存。不需要草稿
                finish();
            } else {
                showExitDialog();
            }
            return true;
        }
        // Only keys other than back are passed to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    private String pendingImagePath = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 with RESULT_OK adds the picture at pendingImagePath: it is copied to the
        // gallery, replaces the trailing entry, and the add item is re-appended while there are at
        // most 8 entries; any other result is only logged.
        if (requestCode == 0) {
            System.out.println("resultCode=" + resultCode);
            if (resultCode != RESULT_OK) {
                Log.e(logTag, "requestCode = " + requestCode);
                Log.e(logTag, "resultCode = " + resultCode);
                Log.e(logTag, "data = " + data);
                return;
            }

            ImageItem pendingImage = new ImageItem();
            pendingImage.imagePath = pendingImagePath;
            saveImageToGallery(this, pendingImagePath);// 保存到相册
            imageList.remove(imageList.size() - 1);
            pendingImage.isSelected = true;
            imageList.add(pendingImage);
            addItem.isSelected = false;
            if (imageList.size() <= 8) {
                imageList.add(addItem);
            }
            picAdapter.refreshData(imageList);
            picAdapter.notifyDataSetChanged();
            // Cleared so the next capture starts from an empty path.
            pendingImagePath = "";
        }
    }

    final String logTag = this.getClass().getSimpleName();

    /**
     * Sets the bitmap only when the view's tag still equals the path passed as the first
     * parameter, so a view reused for another picture keeps its own image.
     */
    BitmapCache.ImageCallback imageCallback = new BitmapCache.ImageCallback() {
        // 回调函数
        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
            if (imageView == null || bitmap == null) {
                Log.e(logTag, "callback, bmp null");
                return;
            }

            String imgPathTag = (String) params[0];
            if (imgPathTag != null && imgPathTag.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            } else {
                Log.e(logTag, "callback, bmp not match");
            }
        }
    };

    /**
     * insertImage adds the file to MediaStore; if the file is missing the exception is logged and
     * the scan broadcast is still sent.
     */
    public static void saveImageToGallery(Context context, String filePath) {
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), filePath, "image.jpg", null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
    }

    /**
     * Removing both keys means the next onCreate restores no pictures and onResume no text.
     */
    private void clearDraftCache() {

        mCache.remove("postList");
        mCache.remove("temp_edit");
    }

    /**
     * 去除相同的项
     */
    public List<ImageItem> removeSame(List<ImageItem> temp, List<ImageItem> newList) {// 两个参数，一个老的集合 ，
                                                                                      // 一个新的集合//
        if (temp.size() == 0) {
            // With nothing restored, the new list itself is returned and becomes imageList.
            return newList;
        }

        // Each new item is appended only when no restored item has the same path: with temp [A,
        // add] and new [A, B], A matches at once and B is appended on reaching the last index.
        for (int i = 0; i < newList.size(); i++) {
            String str = newList.get(i).imagePath;
            for (int j = 0; j < temp.size(); j++) {

                if (str.equals(temp.get(j).imagePath)) {
                    break;
                }
                if (j == temp.size() - 1) {
                    temp.add(newList.get(i));
                }
            }

        }
        // Removes add items carried in the restored list so the caller can append a single fresh
        // one.
        for (int i = 0; i < temp.size(); i++) {
            if ("-1".equals(temp.get(i).imageId)) {
                temp.remove(i);
            }
        }
        return temp;
    }

    /**
     * 格式化单位
     */
    public String FormetFileSize(long fileS) {// 转换文件大小

        // Units step at 1024, 1024² and 1024³ bytes, and only the number is returned with two
        // decimals: 1536 gives "1.50".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS);
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024);
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576);
        } else {
            fileSizeString = df.format((double) fileS / 1073741824);
        }
        return fileSizeString;

    }

}
