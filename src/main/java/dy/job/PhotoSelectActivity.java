/*
 * Lets the user pick up to a set number of images from the device's MediaStore, or take a new
 * photo, and hands the result to MerchantPhotoActivity through the shared cache. onCreate reads
 * the limit, binds the views and starts a worker thread. That thread collects every distinct
 * JPEG/PNG/GIF path and one ImageFloder per parent directory, and takes the directory with the
 * most files as currentDir. A Handler on the main thread then shows the "Camera" folder and builds
 * the folder popup. The grid adapters draw each path, with the string "0" as a camera tile, and
 * toggle paths in mSelectedImage. The Done button and a camera result both append UpdatePhoto
 * entries to a cached list whose key depends on the "type" extra.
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
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenroro.xiaomei.R;

import dy.album.ImageItem;
import dy.bean.UpdatePhoto;
import dy.dz.MerchantPhotoActivity;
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
import java.util.List;

public class PhotoSelectActivity extends BaseActivity implements ListImageDirPopupWindow.OnImageDirSelected {
    /**
     * Upper bound on selections, read from the "total_count" extra with 9 as the default; both
     * click handlers check it before adding a path.
     */
    private int maxSelectCount;
    /**
     * Directory whose images are on screen. The scan sets it to the directory with the largest
     * file count, so it stays null when no directory listed any matching file, and both show
     * methods then only toast.
     */
    private File currentDir;
    /**
     * Largest per-directory file count seen so far in the scan; a directory replaces currentDir
     * only when strictly larger, so on a tie the earlier one stays.
     */
    private int maxFolderCount;
    private ProgressDialog progressDialog;
    /**
     * Paths for the folder now shown, newest first, with "0" at index 0 whenever a camera tile is
     * wanted.
     */
    private List<String> currentImages;
    private TextView titleView;
    private TextView rightView;
    private ImageView backView;
    private GridView gridView;
    private MyAdapterForAll allImagesAdapter;
    private MyAdapterForAll folderImagesAdapter;

    private RelativeLayout bottomLayout;
    private TextView chooseDirView, totalCountView;

    private int screenHeight;

    private ListImageDirPopupWindow dirPopupWindow;
    /**
     * Paths the user has picked, in pick order. It is shared by both adapters and the Preview and
     * Done buttons, and it is never rebuilt when the grid switches folders, so picks carry over
     * between folders.
     */
    public ArrayList<String> mSelectedImage = new ArrayList<>();

    private List<ImageItem> imageItems = new ArrayList<>();
    /**
     * Target file of the latest camera launch; saved in onSaveInstanceState and restored in
     * onCreate so it is still known if the activity is recreated while the camera app is in front.
     */
    private String cameraImagePath = "";


    /**
     * Parent directories already turned into ImageFloder entries, so each directory is listed and
     * counted once per scan.
     */
    private HashSet<String> scannedDirs = new HashSet<>();
    /**
     * Every distinct path from the MediaStore query, oldest first as sorted by DATE_MODIFIED. The
     * worker thread fills it, and the main thread reads it only after the handler message.
     */
    private ArrayList<String> allImagePaths = new ArrayList<>();
    /**
     * Entries for the folder popup; after the scan, index 0 holds the "/所有图片" entry that carries
     * the overall total.
     */
    private List<ImageFloder> imageFolders = new ArrayList<>();
    /**
     * Sum of per-directory listing counts, so it counts matching files on disk rather than cursor
     * rows.
     */
    private int totalImageCount = 0;
    /**
     * Built on the main thread, so handleMessage runs there; this is the point where the scan
     * results reach the views. The message code is not checked.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismiss();
            // The popup is built only after the scan, so it receives a complete folder list;
            // bottom-bar taps before this point are ignored.
            showFolderImages("Camera");
            initDirPopup();
        }
    };

    //显示指定相册文件夹的图片
    private void showFolderImages(String folderName) {
        // With no folder chosen there is nothing to filter, so the user gets a toast and the grid
        // stays empty.
        if (currentDir == null) {
            Toast.makeText(getApplicationContext(), "擦，一张图片没扫描到", Toast.LENGTH_SHORT).show();
            return;
        }
        // The first folder whose path ends with folderName becomes currentDir and is marked as
        // chosen. For example, "/storage/emulated/0/DCIM/Camera" matches "Camera". If nothing
        // matches, currentDir keeps the largest folder found by the scan.
        for (int i = 0; i < imageFolders.size(); i++) {
            Log.e("aab", "mImageFloders.get(i).getDir() = " + imageFolders.get(i).getDir());
            if (imageFolders.get(i).getDir().endsWith(folderName)) {
                currentDir = new File(imageFolders.get(i).getDir());
                imageFolders.get(i).setIsChoosed(true);
                break;
            }
        }
        // Re-checks the result because the loop may have matched nothing; in that case the grid
        // shows every image instead.
        if (currentDir.getAbsolutePath().endsWith(folderName)) {
            Log.e("aab", "mImgDir.getAbsolutePath() = " + currentDir.getAbsolutePath());

            chooseDirView.setText(folderName);
            currentImages = new ArrayList<>();
            for (int i = 0; i < allImagePaths.size(); i++) {
                // A path is kept when folderName appears anywhere in its full text, not only as
                // its parent directory's name.
                if (allImagePaths.get(i).contains(folderName)) {
                    currentImages.add(allImagePaths.get(i));
                }
            }
            // The cursor is sorted oldest first, so reversing puts the newest photo right after
            // the camera tile.
            Collections.reverse(currentImages);
            // The adapters draw "0" as the camera tile rather than as an image path.
            currentImages.add(0, "0");
            folderImagesAdapter = new MyAdapterForAll(getApplicationContext(), currentImages, R.layout.grid_item, null);
            gridView.setAdapter(folderImagesAdapter);
        } else {
            showAllImages();
        }
    }

    /**
     * Shows every scanned image with a camera tile in front, using allImagePaths itself as the
     * adapter data.
     */
    private void showAllImages() {
        if (currentDir == null) {
            Toast.makeText(getApplicationContext(), "擦，一张图片没扫描到", Toast.LENGTH_SHORT).show();
            return;
        }
        currentImages = new ArrayList<>();
        // Reverses and prefixes the shared list in place, so it now begins with "0"; selected()
        // checks for that before doing it again.
        Collections.reverse(allImagePaths);
        allImagePaths.add(0, "0");
        allImagesAdapter = new MyAdapterForAll(getApplicationContext(), allImagePaths, R.layout.grid_item, null);
        gridView.setAdapter(allImagesAdapter);
    }

    /**
     * The popup is full width and 70% of the screen tall; for example, a 1920 px screen gives
     * (int)(1920 * 0.7) = 1344 px.
     */
    private void initDirPopup() {
        dirPopupWindow = new ListImageDirPopupWindow(WindowManager.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.7), imageFolders, LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_dir, null), imageLoader);

        dirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.3 dimming that initPopupClick applies while the popup is open.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        // Folder picks from the popup come back through selected().
        dirPopupWindow.setOnImageDirSelected(this);
    }


    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_photo_select);
    }

    @Override
    public void init() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the camera target so that onActivityResult can still name the captured file
            // after recreation.
            cameraImagePath = savedInstanceState.getString("camera_image_path", "");
        }

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Screen height is used only to size the folder popup.
        screenHeight = outMetrics.heightPixels;
        maxSelectCount = getIntent().getIntExtra("total_count", 9);
        initViews();


        // Must follow initViews, because the handler fired at the end of the scan writes to
        // chooseDirView and gridView.
        loadImagesFromStorage();

        initPopupClick();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camera_image_path", cameraImagePath);
    }

    private void loadImagesFromStorage() {
        // Without mounted external storage, no dialog is shown and no message is sent, so the grid
        // stays empty and the popup stays null.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stays on screen until the handler dismisses it after the scan.
        progressDialog = ProgressDialog.show(this, null, "正在加载...");

        // This thread writes allImagePaths, imageFolders, currentDir and the counters; the main
        // thread reads them only after the message sent at the end.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ImageFloder allImageFloder = new ImageFloder();
                allImageFloder.setDir("/所有图片");
                //从内存卡加载
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = PhotoSelectActivity.this.getContentResolver();
                // Keeps rows whose MIME type is one of the three listed, sorted by DATE_MODIFIED
                // ascending.
                Cursor mCursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png", "image/gif"},
                        MediaStore.Images.Media.DATE_MODIFIED);
                Log.e("TAG", mCursor.getCount() + "");
                String allImageFloderFirstImagePath = null;
                String firstImagePath = null;


                while (mCursor.moveToNext()) {
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    // Skips repeated DATA paths; contains() scans the whole list, so each check
                    // grows with the number of images.
                    if (allImagePaths.contains(path)) {
                        continue;
                    }
                    allImagePaths.add(path);
                    Log.e("TAG", path);
                    // Both locals end up holding the first path from the cursor; only
                    // firstImagePath is passed to the all-images entry.
                    if (allImageFloderFirstImagePath == null) {
                        allImageFloderFirstImagePath = path;
                    }
                    if (firstImagePath == null) {
                        firstImagePath = path;
                    }
                    File files = new File(path);
                    File parentFile = files.getParentFile();
                    if (parentFile == null) {
                        continue;
                    }
                    String dirPath = parentFile.getAbsolutePath();
                    ImageFloder imageFloder = null;
                    // Only the first image seen in a directory creates its entry; later images
                    // from the same directory are recorded in allImagePaths but skip the listing
                    // and counting.
                    if (scannedDirs.contains(dirPath)) {
                        continue;
                    } else {
                        scannedDirs.add(dirPath);
                        imageFloder = new ImageFloder();
                        imageFloder.setDir(dirPath);
                        imageFloder.setFirstImagePath(path);
                    }
                    int picSize = 0;

                    String[] list = null;
                    try {
                        // The count comes from listing the directory with a case-sensitive
                        // extension check, so it can differ from the cursor rows. For example, a
                        // folder with a.jpg, b.JPG and c.webp counts 1.
                        list = parentFile.list(new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String filename) {
                                if (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".gif") || filename.endsWith(".jpeg")) {
                                    return true;
                                }
                                return false;
                            }
                        });
                        picSize = list.length;
                    } catch (Exception e) {
                        Log.e("aab", e.toString());
                        picSize = 0;
                    }


                    totalImageCount += picSize;
                    imageFloder.setCount(picSize);
                    imageFolders.add(imageFloder);

                    // For example, counts 12, 40 and 40 in that order make the first folder with
                    // 40 the current one.
                    if (picSize > maxFolderCount) {
                        maxFolderCount = picSize;
                        currentDir = parentFile;
                    }
                }
                mCursor.close();
                // The directory set is only needed while scanning.
                scannedDirs = null;
                allImageFloder.setFirstImagePath(firstImagePath);
                allImageFloder.setCount(totalImageCount);
                // The all-images entry goes in front so it is listed first in the popup.
                imageFolders.add(0, allImageFloder);
                // 通知handler扫描图片完成
                handler.sendEmptyMessage(0x0110);
            }
        }).start();
    }

    /**
     * Finds the views and wires the Preview, Done and back buttons; both count buttons start
     * disabled until the first pick.
     */
    private void initViews() {
        gridView = (GridView) findViewById(R.id.id_gridView);
        chooseDirView = (TextView) findViewById(R.id.id_choose_dir);
        // 底部
        totalCountView = (TextView) findViewById(R.id.id_total_count);
        totalCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //这里写预览按钮里面的内容
                Intent i = new Intent(PhotoSelectActivity.this, ShowImages.class);
                // The preview screen receives the current picks and the "from" value "loc".
                i.putExtra("topiclist_photos", mSelectedImage);
                i.putExtra("from", "loc");
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        totalCountView.setTextColor(getResources().getColor(R.color.default_sure_color));
        // The adapter click handlers turn this back on when at least one image is picked.
        totalCountView.setClickable(false);
        bottomLayout = (RelativeLayout) findViewById(R.id.id_bottom_ly);

        titleView = (TextView) findViewById(R.id.tvTop);
        titleView.setText("相册");
        // The title depends on the "type" extra, "merchant" or "job"; any other value keeps the
        // default title.
        if (TextUtils.equals(getIntent().getStringExtra("type"), "merchant")) {
            titleView.setText("前台图");
        } else if (TextUtils.equals(getIntent().getStringExtra("type"), "job")) {
            titleView.setText("环境图");
        }

        rightView = (TextView) findViewById(R.id.tvRight);
        rightView.setText("完成");
        rightView.setVisibility(View.VISIBLE);
        rightView.setTextColor(getResources().getColor(R.color.default_sure_color));
        rightView.setClickable(false);
        rightView.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {
                // Taps with nothing picked do nothing, although the button is also made
                // unclickable in that state.
                if (mSelectedImage.size() == 0)
                    return;
                // Appends to the cached list rather than replacing it, so photos cached earlier
                // under "merchantphoto" stay and the new picks follow in pick order.
                if (TextUtils.equals(getIntent().getStringExtra("type"), "merchant")) {
                    ArrayList<UpdatePhoto> photoList = (ArrayList<UpdatePhoto>) mCache.getAsObject("merchantphoto");
                    if (photoList == null) {
                        photoList = new ArrayList<UpdatePhoto>();
                    }
                    for (int i = 0; i < mSelectedImage.size(); i++) {
                        UpdatePhoto photo = new UpdatePhoto();
                        photo.logo = mSelectedImage.get(i);
                        photoList.add(photo);
                    }
                    mCache.put("merchantphoto", photoList);
                } else if (TextUtils.equals(getIntent().getStringExtra("type"), "job")) {
                    // Same append for the "job" type under the "jobphoto" key.
                    ArrayList<UpdatePhoto> photoList = (ArrayList<UpdatePhoto>) mCache.getAsObject("jobphoto");
                    if (photoList == null) {
                        photoList = new ArrayList<UpdatePhoto>();
                    }
                    for (int i = 0; i < mSelectedImage.size(); i++) {
                        UpdatePhoto photo = new UpdatePhoto();
                        photo.logo = mSelectedImage.get(i);
                        photoList.add(photo);
                    }
                    mCache.put("jobphoto", photoList);
                }
                // Opens MerchantPhotoActivity with the same type and closes this screen, including
                // for types where nothing was cached.
                Intent intent = new Intent(
                        PhotoSelectActivity.this,
                        MerchantPhotoActivity.class);
                intent.putExtra("type", getIntent().getStringExtra("type"));
                startActivity(intent);
                finish();
            }
        });
        backView = (ImageView) findViewById(R.id.ivBack);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initPopupClick() {
        bottomLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is null until the scan finishes (or for good when storage is missing),
                // so early taps are ignored.
                if (dirPopupWindow == null) {
                    return;
                }
                dirPopupWindow.setAnimationStyle(R.style.main_menu_animstyle);
                dirPopupWindow.showAsDropDown(bottomLayout, 0, 0);
                // 设置背景颜色渐变
                WindowManager.LayoutParams params = getWindow().getAttributes();
                // Dims the window behind the popup; the popup's dismiss listener sets alpha back
                // to 1.0.
                params.alpha = 0.3f;
                getWindow().setAttributes(params);
            }
        });

    }

    @Override
    public void selected(ImageFloder folder) {
        if (!"/所有图片".equals(folder.getDir())) {
            for (int i = 0; i < imageFolders.size(); i++) {
                Log.e("aab", "mImageFloders.get(i).getDir() = " + imageFolders.get(i).getDir());
                // Finds the stored entry for the chosen directory; folder.getDir() comes from the
                // same list, so an entry normally matches itself.
                if (imageFolders.get(i).getDir().endsWith(folder.getDir())) {
                    currentDir = new File(imageFolders.get(i).getDir());
                    break;
                }
            }
            currentImages = new ArrayList<>();
            for (int i = 0; i < allImagePaths.size(); i++) {
                // Keeps paths whose Common.diverEnd value ends with the chosen directory, rather
                // than matching by substring as showFolderImages does.
                String temp = Common.diverEnd(allImagePaths.get(i));
                Log.e("aab", "temp = " + temp);
                if (temp.endsWith(folder.getDir())) {
                    currentImages.add(allImagePaths.get(i));
                }
            }
            Collections.reverse(currentImages);
            // Only a folder ending in "Camera" gets the camera tile; other folders show photos
            // alone.
            if (folder.getDir().endsWith("Camera")) {
                currentImages.add(0, "0");
            }
            folderImagesAdapter = new MyAdapterForAll(getApplicationContext(), currentImages, R.layout.grid_item, null);
            gridView.setAdapter(folderImagesAdapter);
        } else {
            // Adds the sentinel only when it is not already first, so picking "all" again neither
            // stacks extra "0" entries nor flips the order back. An empty list becomes just ["0"],
            // a lone camera tile.
            if (allImagePaths.isEmpty() || !TextUtils.equals(allImagePaths.get(0), "0")) {
                Collections.reverse(allImagePaths);
                allImagePaths.add(0, "0");
            }
            allImagesAdapter = new MyAdapterForAll(getApplicationContext(), allImagePaths, R.layout.grid_item, null);
            gridView.setAdapter(allImagesAdapter);
        }
        // Drops the first character of the folder's name before showing it as the label.
        chooseDirView.setText(folder.getName().substring(1));
        dirPopupWindow.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            ImageItem item = new ImageItem();
            item.imagePath = cameraImagePath;
            // Adds the photo to the gallery before caching it, so it also appears in the
            // MediaStore.
            saveImageToGallery(this, cameraImagePath);
            // Appends one UpdatePhoto for the captured file to the cached list for this type, as
            // the Done button does for picks.
            if (TextUtils.equals(getIntent().getStringExtra("type"), "merchant")) {
                @SuppressWarnings("unchecked")
                ArrayList<UpdatePhoto> photoList = (ArrayList<UpdatePhoto>) mCache.getAsObject("merchantphoto");
                if (photoList == null) {
                    photoList = new ArrayList<UpdatePhoto>();
                }
                UpdatePhoto photo = new UpdatePhoto();
                photo.logo = cameraImagePath;
                photoList.add(photo);
                mCache.put("merchantphoto", photoList);
            } else if (TextUtils.equals(getIntent().getStringExtra("type"), "job")) {
                @SuppressWarnings("unchecked")
                ArrayList<UpdatePhoto> photoList = (ArrayList<UpdatePhoto>) mCache.getAsObject("jobphoto");
                if (photoList == null) {
                    photoList = new ArrayList<UpdatePhoto>();
                }
                UpdatePhoto photo = new UpdatePhoto();
                photo.logo = cameraImagePath;
                photoList.add(photo);
                mCache.put("jobphoto", photoList);
            }
            // As with Done, a capture goes straight on to MerchantPhotoActivity without returning
            // to the grid.
            Intent intent = new Intent(
                    PhotoSelectActivity.this,
                    MerchantPhotoActivity.class);
            intent.putExtra("type", getIntent().getStringExtra("type"));
            startActivity(intent);
            finish();
        }
    }

    /**
     * Inserts the image into MediaStore under the title "image.jpg", then broadcasts a media scan
     * for its file URI. If the insert throws FileNotFoundException, the trace is printed and the
     * broadcast is still sent.
     */
    public static void saveImageToGallery(Context context, String pathToImage) {
        try {
            String strUrl = MediaStore.Images.Media.insertImage(context.getContentResolver(), pathToImage, "image.jpg", null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 更新相册
        context.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + pathToImage)));

    }

    /**
     * all images
     */
    public class MyAdapterForAll extends CommonAdapter<String> {

        private Context context;

        public MyAdapterForAll(Context context, List<String> mDatas, int itemLayoutId, String dirPath) {
            super(context, mDatas, itemLayoutId);

            this.context = context;
        }

        /**
         * Draws one cell; a "0" item becomes the camera tile, and any other item is an image that
         * toggles selection on tap.
         */
        @Override
        public void convert(ViewHolder viewHolder, final String item) {
            // Camera tile: camera drawable and caption shown, selection marker hidden.
            if ("0".equals(item)) {
                viewHolder.setImageResource(R.id.id_item_image, R.drawable.photo_select_camera);
                viewHolder.setImageResource(R.id.id_item_select, R.drawable.picture_unselected);
                final ImageView mImageView = viewHolder.getView(R.id.id_item_image);
                final ImageView mSelect = viewHolder.getView(R.id.id_item_select);
                final TextView mCamera = viewHolder.getView(R.id.tv_item_camera);
                mCamera.setVisibility(View.VISIBLE);
                imageLoader.displayImage("drawable://2131231718", mImageView);
                mSelect.setVisibility(View.GONE);
                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Each capture writes to its own file in the root of external storage,
                        // so earlier photos are kept.
                        File file = new File(Environment.getExternalStorageDirectory(), "image_" + System.currentTimeMillis() + ".jpg");
                        // Stored before the camera starts, so onActivityResult and
                        // onSaveInstanceState can refer to the file.
                        cameraImagePath = file.getPath();
                        Uri imageUri = Uri.fromFile(file);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        // Request code 0; the result is handled by onActivityResult.
                        startActivityForResult(intent, 0);
                    }
                });
            } else {
                // Grid cells are reused, so this branch resets the caption, marker visibility and
                // color filter that an earlier camera tile or selected image may have set.
                viewHolder.setImageResource(R.id.id_item_select, R.drawable.picture_unselected);
                viewHolder.setImageByUrl(R.id.id_item_image, item, imageLoader);
                Log.i("aab", "item = " + item);

                final ImageView mImageView = viewHolder.getView(R.id.id_item_image);
                final ImageView mSelect = viewHolder.getView(R.id.id_item_select);
                final TextView mCamera = viewHolder.getView(R.id.tv_item_camera);
                mCamera.setVisibility(View.GONE);
                mSelect.setVisibility(View.VISIBLE);
                mImageView.setColorFilter(null);
                //设置ImageView的点击事件
                mImageView.setOnClickListener(new View.OnClickListener() {
                    //选择，则将图片变暗，反之则反之
                    @Override
                    public void onClick(View v) {
                        // A second tap on a picked path removes it. The buttons then show the new
                        // count against the limit, or return to disabled plain labels when the
                        // count reaches zero.
                        if (mSelectedImage.contains(item)) {
                            mSelectedImage.remove(item);
                            mSelect.setImageResource(R.drawable.picture_unselected);
                            mImageView.setColorFilter(null);
                            if (mSelectedImage.size() == 0) {
                                rightView.setTextColor(getResources().getColor(R.color.default_sure_color));
                                rightView.setClickable(false);
                                rightView.setText("完成");
                                totalCountView.setTextColor(getResources().getColor(R.color.default_sure_color));
                                totalCountView.setClickable(false);
                                totalCountView.setText("预览");
                            } else {
                                rightView.setTextColor(getResources().getColor(R.color.white));
                                rightView.setClickable(true);
                                // For example, 3 picks with a limit of 9 read "完成(3/9)".
                                rightView.setText("完成(" + mSelectedImage.size() + "/" + maxSelectCount + ")");
                                totalCountView.setTextColor(getResources().getColor(R.color.white));
                                totalCountView.setClickable(true);
                                totalCountView.setText("预览(" + mSelectedImage.size() + "/" + maxSelectCount + ")");
                            }
                        } else {
                            // 判断选择数量问题
                            if (mSelectedImage.size() >= maxSelectCount) {
                                MentionUtil.showToast(PhotoSelectActivity.this, "您已选择了" + maxSelectCount + "张");
                                return;
                            }

                            mSelectedImage.add(item);
                            mSelect.setImageResource(R.drawable.pictures_selected);
                            // Darkens the picked image with a translucent black filter.
                            mImageView.setColorFilter(Color.parseColor("#77000000"));
                            rightView.setTextColor(getResources().getColor(R.color.white));
                            rightView.setClickable(true);
                            rightView.setText("完成(" + mSelectedImage.size() + "/" + maxSelectCount + ")");
                            totalCountView.setTextColor(getResources().getColor(R.color.white));
                            totalCountView.setClickable(true);
                            totalCountView.setText("预览(" + mSelectedImage.size() + "/" + maxSelectCount + ")");
                        }
                    }
                });
                /**
                 * 已经选择过的图片，显示出选择过的效果
                 */
                if (mSelectedImage.contains(item)) {
                    // Selection is kept by path in mSelectedImage rather than in the views, so
                    // every rebind re-applies the picked look.
                    mSelect.setImageResource(R.drawable.pictures_selected);
                    mImageView.setColorFilter(Color.parseColor("#77000000"));
                }
            }
        }
    }

    /**
     * * 为GridView提供数据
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
        public void convert(ViewHolder viewHolder, final String item) {
            if ("0".equals(item)) {
                viewHolder.setImageResource(R.id.id_item_image, R.drawable.photo_select_camera);
                viewHolder.setImageResource(R.id.id_item_select, R.drawable.picture_unselected);
                final ImageView mImageView = viewHolder.getView(R.id.id_item_image);
                final ImageView mSelect = viewHolder.getView(R.id.id_item_select);
                final TextView mCamera = viewHolder.getView(R.id.tv_item_camera);
                mCamera.setVisibility(View.VISIBLE);
                mSelect.setVisibility(View.GONE);
                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Every capture from this tile writes to the same "image.jpg" in the root
                        // of external storage, so a new capture replaces the file left by the
                        // previous one.
                        File file = new File(Environment.getExternalStorageDirectory(), "image.jpg");
                        cameraImagePath = file.getPath();
                        Uri imageUri = Uri.fromFile(file);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intent, 0);
                    }
                });
            } else {
                // A placeholder image is set before the real image is requested for the cell.
                viewHolder.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
                viewHolder.setImageResource(R.id.id_item_select, R.drawable.picture_unselected);
                viewHolder.setImageByUrl(R.id.id_item_image, dirPath + "/" + item, imageLoader);
                Log.i("aab", "mDirPath = " + dirPath);

                final ImageView mImageView = viewHolder.getView(R.id.id_item_image);
                final ImageView mSelect = viewHolder.getView(R.id.id_item_select);
                final TextView mCamera = viewHolder.getView(R.id.tv_item_camera);
                mCamera.setVisibility(View.GONE);
                mSelect.setVisibility(View.VISIBLE);
                mImageView.setColorFilter(null);
                //设置ImageView的点击事件
                mImageView.setOnClickListener(new View.OnClickListener() {
                    //选择，则将图片变暗，反之则反之
                    @Override
                    public void onClick(View v) {
                        // Selection is keyed by the joined full path, so a file picked here shows
                        // as picked in any grid that lists the same path.
                        if (mSelectedImage.contains(dirPath + "/" + item)) {
                            mSelectedImage.remove(dirPath + "/" + item);
                            mSelect.setImageResource(R.drawable.picture_unselected);
                            mImageView.setColorFilter(null);
                            if (mSelectedImage.size() == 0) {
                                rightView.setTextColor(getResources().getColor(R.color.default_sure_color));
                                rightView.setClickable(false);
                                rightView.setText("完成");
                                totalCountView.setTextColor(getResources().getColor(R.color.default_sure_color));
                                totalCountView.setClickable(false);
                                totalCountView.setText("预览");
                            } else {
                                rightView.setTextColor(getResources().getColor(R.color.white));
                                rightView.setClickable(true);
                                rightView.setText("完成(" + mSelectedImage.size() + "/" + maxSelectCount + ")");
                                totalCountView.setTextColor(getResources().getColor(R.color.white));
                                totalCountView.setClickable(true);
                                totalCountView.setText("预览(" + mSelectedImage.size() + "/" + maxSelectCount + ")");
                            }
                        } else {
                            // 判断选择数量问题
                            if (mSelectedImage.size() >= maxSelectCount) {
                                MentionUtil.showToast(PhotoSelectActivity.this, "您已选择了" + maxSelectCount + "张");
                                return;
                            }

                            mSelectedImage.add(dirPath + "/" + item);
                            mSelect.setImageResource(R.drawable.pictures_selected);
                            mImageView.setColorFilter(Color.parseColor("#77000000"));
                            rightView.setTextColor(getResources().getColor(R.color.white));
                            rightView.setClickable(true);
                            rightView.setText("完成(" + mSelectedImage.size() + "/" + maxSelectCount + ")");
                            totalCountView.setTextColor(getResources().getColor(R.color.white));
                            totalCountView.setClickable(true);
                            totalCountView.setText("预览(" + mSelectedImage.size() + "/" + maxSelectCount + ")");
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
}
