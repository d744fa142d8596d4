/*
 * Lets the user pick up to a capped number of local images, or take a new photo, and upload them
 * as merchant or job pictures. onCreate reads the cap, wires the views and starts a background
 * MediaStore scan that fills allImagePaths and imageFolders. When the scan finishes it posts to
 * scanFinishedHandler on the UI thread, which shows the Camera folder and builds the folder popup.
 * Grid cells toggle paths in the shared mSelectedImage list and refresh the counters; the "完成"
 * button or a camera result posts images to the upload endpoint, whose reply reaches
 * uploadHandler. A list entry equal to "0" is a sentinel that renders the camera tile.
 */
package dy.job;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenroro.xiaomei.R;

import dy.album.ImageItem;
import dy.bean.BaseBean;
import dy.bean.UploadImageInfo;
import dy.controller.CommonController;
import dy.dz.EditMerchantPhotoActivity;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.view.CommonAdapter;
import dy.view.ImageFloder;
import dy.view.ListImageDirPopupWindow;
import dy.view.ViewHolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Also serves as the folder popup's selection callback through selected(), so choosing a folder in
 * the popup swaps the grid's adapter here.
 */
public class EditPhotoSelectActivity extends BaseActivity implements ListImageDirPopupWindow.OnImageDirSelected {


    /**
     * Selected images in the order they were tapped. Both adapters add and remove entries here,
     * the preview screen receives the list, and the upload names files "logo0", "logo1"… in this
     * order.
     */
    public ArrayList<String> mSelectedImage = new ArrayList<String>();

    private GridView gridView;
    private List<ImageItem> imageItems;
    /**
     * Path the camera was told to write to; it is kept in the saved instance state so it survives
     * the activity being recreated while the camera app is in front.
     */
    private String cameraImagePath = "";
    private TextView chooseDirText;
    private TextView previewText;

    /**
     * Full screen height in pixels, read once in onCreate and used to size the folder popup.
     */
    private int screenHeight;
    /**
     * Stays null until the scan has finished, so the bottom bar's click handler checks for null
     * before showing it.
     */
    private ListImageDirPopupWindow dirPopupWindow;

    /**临时的辅助类，用于防止同一个文件夹的多次扫描**/
    private HashSet<String> scannedDirs = new HashSet<String>();

    private TextView titleText;
    private ImageView backButton;
    private TextView rightText;

    /**
     * 最多可选择的图片数量
     */
    private int maxSelectCount;
    /**
     * 图片数量最多的文件夹中的图片数量
     */
    private int maxFolderCount;

    /**
     * Folder the grid starts on. The scan sets it to the parent folder with the most image files
     * on disk; it stays null if no folder has at least one image, and both display methods then
     * show a toast and stop.
     */
    private File currentDir;
    /**
     * Full path of every image returned by the scan, oldest first as queried. The display methods
     * reverse it so the newest come first and may insert the "0" camera sentinel at index 0.
     */
    private ArrayList<String> allImagePaths = new ArrayList<String>();
    /**
     * One entry per distinct parent folder, plus a synthetic "/所有图片" entry that the scan inserts
     * at index 0 for the all-images view.
     */
    private List<ImageFloder> imageFolders = new ArrayList<ImageFloder>();

    private ProgressDialog progressDialog;

    private MyAdapterForAll dirAdapter;
    private MyAdapterForAll allImagesAdapter;
    /**
     * The list currently bound to the grid when a single folder is shown; rebuilt on every folder
     * change.
     */
    private List<String> currentImagePaths;
    /**
     * Sum of the per-folder file counts found on disk. It can differ from the number of MediaStore
     * rows, because it counts files by extension in each directory.
     */
    private int totalImageCount = 0;

    private RelativeLayout bottomLayout;

    /**
     * Created on the main thread, so handleMessage runs on the UI thread, where the views can be
     * touched after the worker thread's scan.
     */
    private Handler scanFinishedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is shown before the worker thread starts, so it exists by the time this
            // message arrives.
            progressDialog.dismiss();
            // The grid opens on the folder whose path ends with "Camera"; if none matches,
            // showFolderImages falls back to all images.
            showFolderImages("Camera");
            // The popup is built only after imageFolders is complete, because it receives that
            // list when constructed.
            initPopupWindow();
        }
    };
    /**
     * Guards against sending the same selection twice while a multi-image upload is in progress;
     * it is cleared only on failure, since success leaves the screen.
     */
    private boolean uploading = false;

    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The reply is the parsed BaseBean; success == 1 counts as success, and any other
            // value is reported as a network error.
            final BaseBean result = (BaseBean) msg.obj;
            if (result.success == 1) {
                Intent intent = new Intent(EditPhotoSelectActivity.this, EditMerchantPhotoActivity.class);
                // Passes the same type and merchant_id this screen was opened with, so the next
                // screen edits the same merchant's photos.
                intent.putExtra("type",getIntent().getStringExtra("type"));
                intent.putExtra("merchant_id", getIntent().getStringExtra("merchant_id"));
                startActivity(intent);
                EditPhotoSelectActivity.this.finish();
            } else {
                // Re-enables the "完成" button so the user can retry after a failed upload.
                uploading = false;
                Toast.makeText(EditPhotoSelectActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 为View绑定数据
     */
    private void showFolderImages(String dir) {

        // currentDir is null when the scan found no folder with any image file, or when the scan
        // never ran for lack of external storage.
        if (currentDir == null) {
            Toast.makeText(getApplicationContext(), "擦，一张图片没扫描到", Toast.LENGTH_SHORT).show();
            return;
        }
        // Takes the first folder whose path ends with the given name and marks it as chosen so the
        // popup can highlight it. Index 0 is the synthetic all-images folder, whose dir "/所有图片"
        // does not end with "Camera".
        for (int i = 0; i < imageFolders.size(); i++) {
            Log.e("aab", "mImageFloders.get(i).getDir() = " + imageFolders.get(i).getDir());
            if (imageFolders.get(i).getDir().endsWith(dir)) {
                currentDir = new File(imageFolders.get(i).getDir());
                imageFolders.get(i).setIsChoosed(true);
                break;
            }
        }
        // If no folder matched, currentDir is still the largest folder, and its path ends with the
        // name only by coincidence, so the else branch shows every image instead.
        if (currentDir.getAbsolutePath().endsWith(dir)) {
            Log.e("aab", "mImgDir.getAbsolutePath() = " + currentDir.getAbsolutePath());
            chooseDirText.setText(dir);
            currentImagePaths = new ArrayList<String>();
            for (int i = 0; i < allImagePaths.size(); i++) {
                // Matches by substring anywhere in the path, so with "Camera" an image in any
                // directory whose path contains that text is included.
                if(allImagePaths.get(i).contains(dir))
                    currentImagePaths.add(allImagePaths.get(i));
            }
            // The scan queried in ascending modification date, so reversing shows the newest
            // pictures first.
            Collections.reverse(currentImagePaths);

            // The "0" sentinel at the head becomes the camera tile in MyAdapterForAll.convert.
            currentImagePaths.add(0, "0");
            dirAdapter = new MyAdapterForAll(getApplicationContext(), currentImagePaths,
                    R.layout.grid_item,null);
            gridView.setAdapter(dirAdapter);
        } else {
            showAllImages();
        }
    }

    /**
     * Shows every scanned path with the camera tile first. It reverses and prepends to
     * allImagePaths itself rather than to a copy, so the shared list changes order each time this
     * runs.
     */
    private void showAllImages() {
        if (currentDir == null) {
            Toast.makeText(getApplicationContext(), "擦，一张图片没扫描到", Toast.LENGTH_SHORT).show();
            return;
        }

        currentImagePaths = new ArrayList<String>();
        Collections.reverse(allImagePaths);
        allImagePaths.add(0, "0");
        allImagesAdapter = new MyAdapterForAll(getApplicationContext(), allImagePaths,
                R.layout.grid_item,null);
        gridView.setAdapter(allImagesAdapter);
    }

    /**
     * 初始化展示文件夹的popupWindw
     */
    private void initPopupWindow() {
        // The popup fills the width and 70% of the screen height, for example 1344 px on a 1920 px
        // screen, and lists imageFolders, including the all-images entry at index 0.
        dirPopupWindow = new ListImageDirPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (screenHeight * 0.7), imageFolders,
                LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_dir, null),imageLoader);

        dirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores full window opacity, undoing the dimming applied when the popup was
                // shown from the bottom bar.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        // 设置选择文件夹的回调
        dirPopupWindow.setOnImageDirSelected(this);
    }


    /**
     * Left empty; the setup work is done in onCreate.
     */
    @Override
    public void init() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output path, since the camera result can arrive in a newly created
        // instance of this activity.
        if (savedInstanceState != null) {
            cameraImagePath = savedInstanceState.getString("camera_image_path", "");
        }
        imageItems = new ArrayList<ImageItem>();

// 获取手机屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;

        // Cap on how many images may be selected, taken from the caller; it defaults to 9 when the
        // extra is absent.
        maxSelectCount = getIntent().getIntExtra("total_count", 9);
        // initViews looks up views by id, so the layout from loadViewLayout must already be set by
        // the time it runs; the scan is started after the views exist because its completion
        // handler uses chooseDirText and gridView.
        initViews();
        scanImages();
        initBottomClick();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camera_image_path", cameraImagePath);
    }

    /**
     * 利用ContentProvider扫描手机中的图片，此方法在运行在子线程中，且完成后会调用handler发送消息
     */
    private void scanImages() {
        // Without mounted external storage no scan runs, so the progress dialog, the popup and
        // currentDir all stay unset.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }

        //显示进度条
        progressDialog = ProgressDialog.show(this,null,"正在加载...");
        // The MediaStore query and the directory listings run off the UI thread; the results are
        // handed back through scanFinishedHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Synthetic folder entry that stands for all images; selected() recognises it by
                // its dir value "/所有图片".
                ImageFloder mostImageFloder = new ImageFloder();
                mostImageFloder.setDir("/所有图片");
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver cr = EditPhotoSelectActivity.this.getContentResolver();
                // Selects JPEG, PNG and GIF rows only, sorted by DATE_MODIFIED with no direction
                // given, which is ascending, so the oldest rows come first.
                Cursor cursor = cr.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[] {
                        "image/jpeg", "image/png", "image/gif" }, MediaStore.Images.Media.DATE_MODIFIED);

                // getCount is called without a null check on the cursor returned by the query.
                Log.e("TAG", cursor.getCount() + "");

                String firstImage = null;
                String firstImage1 = null;
                while (cursor.moveToNext()) {
                    //获取图片的路径
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    // Skips a path already collected. The check scans the whole list, so the cost
                    // grows with the number of images.
                    if (allImagePaths.contains(path))
                        continue;
                    allImagePaths.add(path);
                    Log.e("TAG", path);
                    // Both variables end up holding the first, and therefore oldest, path seen;
                    // firstImage becomes the cover of the all-images entry.
                    if (firstImage1 == null) {
                        firstImage1 = path;
                    }
                    if (firstImage == null) {
                        firstImage = path;
                    }
                    // 获取该图片的父路径名
                    File parentFile = new File(path).getParentFile();
                    // A bare file name has no parent; such a path stays in allImagePaths but adds
                    // no folder.
                    if (parentFile == null)
                        continue;
                    String dirPath = parentFile.getAbsolutePath();
                    ImageFloder imageFloder = null;
                    // 利用一个HashSet防止多次扫描同一个文件夹
                    if (scannedDirs.contains(dirPath)) {
                        continue;
                    } else {
                        scannedDirs.add(dirPath);
                        imageFloder = new ImageFloder();
                        imageFloder.setDir(dirPath);
                        imageFloder.setFirstImagePath(path);
                    }

                    int picSize;
                    try {
                        // Counts the files on disk with a .jpg, .png, .gif or .jpeg suffix; the
                        // match is case-sensitive, so ".JPG" files are not counted. If list()
                        // returns null, for example on an unreadable directory, the resulting
                        // exception is caught below and the count is 0.
                        picSize = parentFile.list(new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String filename) {
                                if (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".gif")
                                        || filename.endsWith(".jpeg"))
                                    return true;
                                return false;
                            }
                        }).length;
                    }catch (Exception e){
                        Log.e("aab",e.toString());
                        picSize = 0;
                    }

                    // Summed across folders to become the count shown for the all-images entry.
                    totalImageCount += picSize;

                    imageFloder.setCount(picSize);
                    imageFolders.add(imageFloder);

                    // Strictly greater, so among equal-sized folders the first one scanned keeps
                    // currentDir. maxFolderCount starts at 0, so a folder is chosen only if it
                    // holds at least one counted image.
                    if (picSize > maxFolderCount) {
                        maxFolderCount = picSize;
                        currentDir = parentFile;
                    }
                }
                cursor.close();
                // The set is no longer needed once the cursor is exhausted.
                scannedDirs = null;


                // 通知Handler扫描图片完成
                mostImageFloder.setFirstImagePath(firstImage);
                mostImageFloder.setCount(totalImageCount);
                // Inserted at index 0 so the popup lists the all-images entry first.
                imageFolders.add(0, mostImageFloder);

                // Only the arrival of the message matters; scanFinishedHandler ignores its what
                // value.
                scanFinishedHandler.sendEmptyMessage(0x110);
            }
        }).start();

    }

    /**
     * 初始化视图
     */
    private void initViews() {
        gridView = (GridView) findViewById(R.id.id_gridView);
        chooseDirText = (TextView) findViewById(R.id.id_choose_dir);
        previewText = (TextView) findViewById(R.id.id_total_count);
        // Opens the preview screen with the current selection. The listener stays attached, and
        // clickability is switched by the selection handlers.
        previewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EditPhotoSelectActivity.this, ShowImages.class);
                intent.putExtra("topiclist_photos", mSelectedImage);
                intent.putExtra("from", "loc");
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);// 淡入浅出的效果

            }
        });
        previewText.setTextColor(getResources().getColor(R.color.default_sure_color));
        // Starts disabled and greyed, because nothing is selected yet; the adapters enable it once
        // the first image is chosen.
        previewText.setClickable(false);
        bottomLayout = (RelativeLayout) findViewById(R.id.id_bottom_ly);

        titleText = (TextView) findViewById(R.id.tvTop);
        titleText.setText("相册");
        // The title depends on the caller's type extra: "merchant" gives "前台图", "job" gives "环境图",
        // and anything else keeps "相册".
        String type = getIntent().getStringExtra("type");
        if (TextUtils.equals(type, "merchant")){
            titleText.setText("前台图");
        } else if (TextUtils.equals(type, "job")){
            titleText.setText("环境图");
        }

        rightText = (TextView) findViewById(R.id.tvRight);
        rightText.setText("完成");
        rightText.setVisibility(View.VISIBLE);
        rightText.setTextColor(getResources().getColor(R.color.default_sure_color));
        rightText.setClickable(false);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // Ignores taps during an upload or with an empty selection.
                if (uploading)
                    return;
                if(mSelectedImage.size() == 0)
                    return;

                // The merchant and job branches differ only in the type parameter; any other type
                // value sends nothing.
                if (TextUtils.equals(getIntent().getStringExtra("type"), "merchant")){
                    LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                    params.put("type", "merchant");
                    params.put("merchant_id", getIntent().getStringExtra("merchant_id"));

                    List<UploadImageInfo> uploadImageInfos = new ArrayList<UploadImageInfo>();
                    for (int i = 0; i < mSelectedImage.size(); i++){
                        UploadImageInfo uploadImageInfo = new UploadImageInfo();
                        // Each part is named by its position in mSelectedImage, e.g. three
                        // selections upload as logo0, logo1 and logo2.
                        uploadImageInfo.imageName = "logo" + i;
                        uploadImageInfo.imagePath = mSelectedImage.get(i);
                        uploadImageInfos.add(uploadImageInfo);
                    }
                    Log.i("aab", "uploadImageInfos.size() = "+uploadImageInfos.size());

                    // Set before the request is sent so a second tap in the meantime is ignored;
                    // uploadHandler clears it again on failure.
                    uploading = true;
                    Toast.makeText(EditPhotoSelectActivity.this, "上传中", Toast.LENGTH_SHORT).show();
                    // The response is parsed into BaseBean and delivered to uploadHandler, which
                    // either moves on to the photo editing screen or shows an error.
                    CommonController.getInstance().postTopic("http://api.photo-upload.example/FastRecruit/addMerchantPhotos", EditPhotoSelectActivity.this,
                            uploadHandler,uploadImageInfos,params,  BaseBean.class);
                } else if (TextUtils.equals(getIntent().getStringExtra("type"), "job")){
                    LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                    params.put("type", "job");
                    params.put("merchant_id", getIntent().getStringExtra("merchant_id"));

                    List<UploadImageInfo> uploadImageInfos = new ArrayList<UploadImageInfo>();
                    for (int i = 0; i < mSelectedImage.size(); i++){
                        UploadImageInfo uploadImageInfo = new UploadImageInfo();
                        uploadImageInfo.imageName = "logo" + i;
                        uploadImageInfo.imagePath = mSelectedImage.get(i);
                        uploadImageInfos.add(uploadImageInfo);
                    }
                    Log.i("aab", "uploadImageInfos.size() = "+uploadImageInfos.size());

                    uploading = true;
                    Toast.makeText(EditPhotoSelectActivity.this, "上传中", Toast.LENGTH_SHORT).show();
                    CommonController.getInstance().postTopic("http://api.photo-upload.example/FastRecruit/addMerchantPhotos", EditPhotoSelectActivity.this,
                            uploadHandler,uploadImageInfos,params,  BaseBean.class);
                }
            }
        });
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditPhotoSelectActivity.this.finish();
            }
        });
    }

    /**
     * 点击底部栏时弹出文件夹选择窗口
     */
    private void initBottomClick() {
        bottomLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup exists only after the scan has finished, so taps before then, or when
                // no scan ran, do nothing.
                if (dirPopupWindow == null)
                    return;
                dirPopupWindow
                        .setAnimationStyle(R.style.main_menu_animstyle);
                dirPopupWindow.showAsDropDown(bottomLayout, 0, 0);

                // 设置背景颜色变暗
                WindowManager.LayoutParams lp = getWindow()
                        .getAttributes();
                // Dims the window behind the popup; the popup's dismiss listener sets alpha back
                // to 1.0.
                lp.alpha = 0.3f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 选择文件夹的回调
     */
    @Override
    public void selected(ImageFloder floder) {
        // The all-images entry is recognised by its dir string; every other entry filters
        // allImagePaths to one folder.
        if (!"/所有图片".equals(floder.getDir())) {
            for (int i = 0; i < imageFolders.size(); i++) {
                Log.e("aab", "mImageFloders.get(i).getDir() = " + imageFolders.get(i).getDir());
                // Switches currentDir to the first folder whose path ends with the chosen dir.
                if (imageFolders.get(i).getDir().endsWith(floder.getDir())) {
                    currentDir = new File(imageFolders.get(i).getDir());
                    break;
                }
            }
            currentImagePaths = new ArrayList<String>();
            for (int i = 0; i < allImagePaths.size(); i++) {
                // The path as changed by Common.diverEnd must end with the chosen folder's dir for
                // the image to belong to this folder's list.
                String temp = Common.diverEnd(allImagePaths.get(i));
                Log.e("aab", "temp = " + temp);
                if(temp.endsWith(floder.getDir()))
                    currentImagePaths.add(allImagePaths.get(i));
            }
            Collections.reverse(currentImagePaths);
            // The camera tile is offered only when the chosen folder's path ends with "Camera";
            // other folders show only their images.
            if (floder.getDir().endsWith("Camera"))
                currentImagePaths.add(0, "0");
            dirAdapter = new MyAdapterForAll(getApplicationContext(), currentImagePaths,
                    R.layout.grid_item,null);
            gridView.setAdapter(dirAdapter);
        } else {
            // allImagePaths may already have been reversed with the sentinel added by an earlier
            // display; the reverse and insert run only when index 0 is not yet "0", so the
            // sentinel is not added twice.
            if (allImagePaths.isEmpty() || !TextUtils.equals(allImagePaths.get(0), "0")) {
                Collections.reverse(allImagePaths);
                allImagePaths.add(0, "0");
            }
            allImagesAdapter = new MyAdapterForAll(getApplicationContext(), allImagePaths,
                    R.layout.grid_item,null);
            gridView.setAdapter(allImagesAdapter);
        }
        // Drops the first character of the folder name before showing it in the bottom bar.
        chooseDirText.setText(floder.getName().substring(1));
        dirPopupWindow.dismiss();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result is treated as a camera capture; the request code is not checked,
        // and 0 is the only one this class starts.
        if (resultCode == Activity.RESULT_OK) {
            ImageItem item = new ImageItem();
            item.imagePath = cameraImagePath;
            // Adds the captured file to the system gallery before uploading it, so it also shows
            // up in later scans.
            saveImageToGallery(EditPhotoSelectActivity.this, cameraImagePath);
            if (TextUtils.equals(getIntent().getStringExtra("type"), "merchant")){
                LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                params.put("type", "merchant");
                params.put("merchant_id", getIntent().getStringExtra("merchant_id"));

                List<UploadImageInfo> uploadImageInfos = new ArrayList<UploadImageInfo>();
                UploadImageInfo uploadImageInfo = new UploadImageInfo();
                // A camera capture is uploaded on its own as a single part named "logo", through
                // the same endpoint and handler as a gallery selection.
                uploadImageInfo.imageName = "logo";
                uploadImageInfo.imagePath = cameraImagePath;
                uploadImageInfos.add(uploadImageInfo);
                Log.i("aab", "uploadImageInfos.size() = "+uploadImageInfos.size());

                Toast.makeText(EditPhotoSelectActivity.this,"上传中",Toast.LENGTH_SHORT).show();
                CommonController.getInstance().postTopic("http://api.photo-upload.example/FastRecruit/addMerchantPhotos", EditPhotoSelectActivity.this,
                        uploadHandler,uploadImageInfos,params,  BaseBean.class);
            } else if (TextUtils.equals(getIntent().getStringExtra("type"), "job")){
                LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                params.put("type", "job");
                params.put("merchant_id", getIntent().getStringExtra("merchant_id"));

                List<UploadImageInfo> uploadImageInfos = new ArrayList<UploadImageInfo>();
                UploadImageInfo uploadImageInfo = new UploadImageInfo();
                uploadImageInfo.imageName = "logo";
                uploadImageInfo.imagePath = cameraImagePath;
                uploadImageInfos.add(uploadImageInfo);
                Log.i("aab", "uploadImageInfos.size() = "+uploadImageInfos.size());

                Toast.makeText(EditPhotoSelectActivity.this,"上传中",Toast.LENGTH_SHORT).show();
                CommonController.getInstance().postTopic("http://api.photo-upload.example/FastRecruit/addMerchantPhotos", EditPhotoSelectActivity.this,
                        uploadHandler,uploadImageInfos,params,  BaseBean.class);
            }
        }
    }

    /**
     * 将图片加入系统相册
     */
    public static void saveImageToGallery(Context context, String bitmap) {
        // insertImage copies the file at the given path into the MediaStore under the title
        // "image.jpg"; a missing file is only logged.
        try{
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    bitmap, "image.jpg", null);
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                .parse("file://" + bitmap)));
    }


    /**
     * 以文件夹路径拼接图片地址的adapter
     *
     */
    public class MyAdapter extends CommonAdapter<String> {

        private String dirPath;
        private Context context;

        public MyAdapter(Context context, List<String> mDatas, int itemLayoutId, String dirPath) {
            super(context, mDatas, itemLayoutId);
            this.dirPath = dirPath;
            this.context = context;
        }

        @Override
        public void convert(final ViewHolder helper, final String item) {
            // The "0" sentinel binds as the camera tile: the selection marker is hidden and the
            // camera label shown.
            if("0".equals(item)){
                // 拍照入口

                helper.setImageResource(R.id.id_item_image, R.drawable.photo_select_camera);
                //设置no_selected
                helper.setImageResource(R.id.id_item_select,
                        R.drawable.picture_unselected);
                final ImageView mImageView = helper.getView(R.id.id_item_image);
                final ImageView mSelect = helper.getView(R.id.id_item_select);
                TextView mCamera = helper.getView(R.id.tv_item_camera);
                mCamera.setVisibility(View.VISIBLE);
                mSelect.setVisibility(View.GONE);


                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes to a fixed "image.jpg" in the root of external
                        // storage, so each capture overwrites the previous one; the path is stored
                        // before launching so onActivityResult can find the file.
                        File file = new File(Environment.getExternalStorageDirectory(), "image.jpg");
                        cameraImagePath = file.getPath();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                        startActivityForResult(intent, 0);
                    }
                });
            }else {
                //设置no_pic
                helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
                //设置no_selected
                helper.setImageResource(R.id.id_item_select,
                        R.drawable.picture_unselected);
                //设置图片
                helper.setImageByUrl(R.id.id_item_image, dirPath + "/" + item, imageLoader);
                Log.i("aab", "mDirPath = " + dirPath);
                final ImageView mImageView = helper.getView(R.id.id_item_image);
                final ImageView mSelect = helper.getView(R.id.id_item_select);
                TextView mCamera = helper.getView(R.id.tv_item_camera);
                mCamera.setVisibility(View.GONE);


                // The cell may still show the camera tile's hidden marker or an old dark filter
                // from a previous binding, so both are reset before the selection state is
                // applied.
                mSelect.setVisibility(View.VISIBLE);
                //重置颜色
                mImageView.setColorFilter(null);
                //设置ImageView的点击事件
                mImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 已经选择过该图片
                        if (mSelectedImage.contains(dirPath + "/" + item)) {
                            mSelectedImage.remove(dirPath + "/" + item);
                            mSelect.setImageResource(R.drawable.picture_unselected);
                            mImageView.setColorFilter(null);
                            // With the last selection removed, both buttons go back to their
                            // disabled, greyed state and plain labels.
                            if(mSelectedImage.size()== 0) {
                                rightText.setTextColor(getResources().getColor(R.color.default_sure_color));
                                rightText.setClickable(false);
                                rightText.setText("完成");

                                previewText.setTextColor(getResources().getColor(R.color.default_sure_color));
                                previewText.setClickable(false);
                                previewText.setText("预览");
                            }else{
                                rightText.setTextColor(getResources().getColor(R.color.white));
                                rightText.setClickable(true);
                                // Shows the count against the cap, e.g. "完成(3/9)" with three of
                                // nine selected.
                                rightText.setText("完成(" + mSelectedImage.size() + "/" + maxSelectCount + ")");

                                previewText.setTextColor(getResources().getColor(R.color.white));
                                previewText.setClickable(true);
                                previewText.setText("预览(" + mSelectedImage.size() + "/" + maxSelectCount + ")");
                            }
                        } else {
                            // 未选择该图片
                            if (mSelectedImage.size() >= maxSelectCount){
                                MentionUtil.showToast(EditPhotoSelectActivity.this,"您已选择了" + maxSelectCount + "张");
                                return;
                            }
                            mSelectedImage.add(dirPath + "/" + item);
                            mSelect.setImageResource(R.drawable.pictures_selected);
                            // A translucent dark filter marks the image as selected; it is cleared
                            // with setColorFilter(null) when the image is deselected.
                            mImageView.setColorFilter(Color.parseColor("#77000000"));
                            rightText.setTextColor(getResources().getColor(R.color.white));
                            rightText.setClickable(true);
                            rightText.setText("完成(" + mSelectedImage.size() + "/" + maxSelectCount + ")");
                            previewText.setTextColor(getResources().getColor(R.color.white));
                            previewText.setClickable(true);
                            previewText.setText("预览(" + mSelectedImage.size() + "/" + maxSelectCount + ")");
                        }

                    }
                });
                /**
                 * 已经选择过的图片，显示出选择过的效果
                 */
                if (mSelectedImage.contains(dirPath + "/" + item)) {
                    mSelect.setImageResource(R.drawable.pictures_selected);
                    mImageView.setColorFilter(Color.parseColor("#77000000"));
                }
            }
        }
    }


    /**
     * 使用完整图片路径的adapter
     *
     */
    public class MyAdapterForAll extends CommonAdapter<String> {

        private Context context;

        public MyAdapterForAll(Context context, List<String> mDatas, int itemLayoutId, String path) {
            super(context, mDatas, itemLayoutId);
            this.context = context;
        }

        @Override
        public void convert(final ViewHolder helper, final String item) {
            if("0".equals(item)){
                // 拍照入口

                helper.setImageResource(R.id.id_item_image, R.drawable.photo_select_camera);
                //设置no_selected
                helper.setImageResource(R.id.id_item_select,
                        R.drawable.picture_unselected);
                final ImageView mImageView = helper.getView(R.id.id_item_image);
                final ImageView mSelect = helper.getView(R.id.id_item_select);
                TextView mCamera = helper.getView(R.id.tv_item_camera);
                mCamera.setVisibility(View.VISIBLE);
                // Loads the camera tile's picture through imageLoader by a drawable URI, after the
                // resource set just above.
                imageLoader.displayImage("drawable://2131231718", mImageView);
                mSelect.setVisibility(View.GONE);


                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File file = new File(Environment.getExternalStorageDirectory(), "image.jpg");
                        // Same fixed capture target as in MyAdapter; cameraImagePath must be set
                        // before the camera launches, because onActivityResult uploads from it.
                        cameraImagePath = file.getPath();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                        startActivityForResult(intent, 0);
                    }
                });
            }else {
                //设置no_selected
                helper.setImageResource(R.id.id_item_select,
                        R.drawable.picture_unselected);
                //设置图片
                helper.setImageByUrl(R.id.id_item_image, item, imageLoader);
                Log.i("aab", "item = " + item);
                final ImageView mImageView = helper.getView(R.id.id_item_image);
                final ImageView mSelect = helper.getView(R.id.id_item_select);
                TextView mCamera = helper.getView(R.id.tv_item_camera);
                mCamera.setVisibility(View.GONE);


                // The marker and filter are reset on every bind, so a cell last used for the
                // camera tile or for a selected image starts out clean.
                mSelect.setVisibility(View.VISIBLE);
                //重置颜色
                mImageView.setColorFilter(null);
                //设置ImageView的点击事件
                mImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 已经选择过该图片
                        if (mSelectedImage.contains(item)) {
                            mSelectedImage.remove(item);
                            mSelect.setImageResource(R.drawable.picture_unselected);
                            mImageView.setColorFilter(null);
                            if(mSelectedImage.size()== 0) {
                                rightText.setTextColor(getResources().getColor(R.color.default_sure_color));
                                rightText.setClickable(false);
                                rightText.setText("完成");

                                previewText.setTextColor(getResources().getColor(R.color.default_sure_color));
                                previewText.setClickable(false);
                                previewText.setText("预览");
                            }else{
                                rightText.setTextColor(getResources().getColor(R.color.white));
                                rightText.setClickable(true);
                                rightText.setText("完成(" + mSelectedImage.size() + "/" + maxSelectCount + ")");

                                previewText.setTextColor(getResources().getColor(R.color.white));
                                previewText.setClickable(true);
                                previewText.setText("预览(" + mSelectedImage.size() + "/" + maxSelectCount + ")");
                            }
                        } else {
                            // 未选择该图片
                            if (mSelectedImage.size() >= maxSelectCount){
                                MentionUtil.showToast(EditPhotoSelectActivity.this,"您已选择了" + maxSelectCount + "张");
                                return;
                            }
                            mSelectedImage.add(item);
                            mSelect.setImageResource(R.drawable.pictures_selected);
                            mImageView.setColorFilter(Color.parseColor("#77000000"));
                            rightText.setTextColor(getResources().getColor(R.color.white));
                            rightText.setClickable(true);
                            // The label shows the selection count over the cap, for example
                            // "完成(1/9)" after the first pick with the default cap.
                            rightText.setText("完成(" + mSelectedImage.size() + "/" + maxSelectCount + ")");
                            previewText.setTextColor(getResources().getColor(R.color.white));
                            previewText.setClickable(true);
                            previewText.setText("预览(" + mSelectedImage.size() + "/" + maxSelectCount + ")");
                        }

                    }
                });
                /**
                 * 已经选择过的图片，显示出选择过的效果
                 */
                if (mSelectedImage.contains(item)) {
                    mSelect.setImageResource(R.drawable.pictures_selected);
                    mImageView.setColorFilter(Color.parseColor("#77000000"));
                }
            }
        }
    }

    @Override
    public void loadViewLayout() {
        // Sets the layout that initViews later queries with findViewById; it must be in place
        // before those lookups run.
        setContentView(R.layout.activity_photo_select);
    }

}
