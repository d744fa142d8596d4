/*
 * Shows the background pictures the server returns and lets the user pick one. onCreate builds the
 * display options and margin shared by every row, then posts a request with responseHandler as the
 * receiver of the parsed UserBackgroundListResp. The handler creates the adapter once and attaches
 * it to the list. Each row loads its picture through imageLoader, shows a progress bar while
 * loading and resizes the image to the screen width. Tapping a picture records its address in
 * selectedPhoto and opens a confirmation dialog whose confirm button saves that address in shared
 * preferences and closes the screen.
 */
package dy.job;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import dy.bean.UserBackgroundListItem;
import dy.bean.UserBackgroundListResp;
import dy.controller.CommonController;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.ScreenInfo;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;
import dy.view.MyDialog;

import java.util.List;

public class UserBackgroundListActtivity extends BaseActivity {

    private ImageView backButton;
    private TextView titleView;
    private UserBackgroundListResp response;
    private ListView listView;
    private BackgroundListAdapter adapter;
    private DisplayImageOptions imageOptions;
    /**
     * 10 dp converted to pixels in onCreate; subtracted from the screen width when each loaded
     * picture's height is computed.
     */
    private int horizontalMargin;

    private String selectedPhoto;  //保存用户选中的图片地址

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading, empty-address and failed states all show the same default drawable, and
        // loaded pictures are cached both in memory and on disk.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        imageOptions =
                builder
                        .showImageOnLoading(R.drawable.topic_bg_default)
                        .showImageForEmptyUri(R.drawable.topic_bg_default)
                        .showImageOnFail(R.drawable.topic_bg_default)
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .build();
        horizontalMargin = Common.dip2px(this, 10);
        // Uses the inherited map as request parameters; the parsed reply is handed to
        // responseHandler.
        CommonController.getInstance().post("http://api.jobapp.example/User/getUserBackgroundList", map,
                this, responseHandler, UserBackgroundListResp.class);
    }

    @Override
    public void init() {
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.tvTop);
        titleView.setText("背景图");
        listView = (ListView) findViewById(R.id.lvUserBackground);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.user_background_list_activity);
    }

    private Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            response = (UserBackgroundListResp) msg.obj;
            // Only success equal to 1 fills the list; any other value shows response.error as a
            // toast. A null list leaves the list empty, and once the adapter exists a later reply
            // does not replace its data.
            if (response.success == 1) {
                if (response.list != null) {
                    if (adapter == null) {
                        adapter = new BackgroundListAdapter(UserBackgroundListActtivity.this, R.layout.user_background_list_item, response.list);
                        listView.setAdapter(adapter);
                    }
                }
            } else {
                MentionUtil.showToast(UserBackgroundListActtivity.this, response.error);
            }
        }
    };

    /**
     * Wraps the server's item list; rows are inflated from layoutResId and their child views are
     * looked up through ViewHolder.get.
     */
    class BackgroundListAdapter extends ArrayAdapter<UserBackgroundListItem> {

        int layoutResId;
        LayoutInflater inflater;

        public BackgroundListAdapter(Context context, int layoutResId,
                                    List<UserBackgroundListItem> objects) {
            super(context, layoutResId, objects);
            this.layoutResId = layoutResId;
            inflater = UserBackgroundListActtivity.this.getLayoutInflater();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final UserBackgroundListItem item = getItem(position);

            // Inflate only when no recycled row is offered; attachToRoot is false because the
            // ListView adds the row itself.
            if (convertView == null) {
                convertView = inflater.inflate(layoutResId, parent, false);
            }

            final ImageView ivPhoto = (ImageView) ViewHolder.get(convertView, R.id.ivInterviewerPhoto);
            final ImageView ivFlag = (ImageView) ViewHolder.get(convertView, R.id.ivFlag);
            final ProgressBar loadingView = (ProgressBar) ViewHolder.get(convertView, R.id.imageLoading);
            // A status of "0" hides the flag and any other value shows it; equals is called on
            // item.status, so it must not be null. Both branches set visibility because a recycled
            // row keeps the previous item's state.
            if (item.status.equals("0")) {
                ivFlag.setVisibility(View.GONE);
            } else {
                ivFlag.setVisibility(View.VISIBLE);
            }
            // The listener keeps the progress bar visible from the start of a load until it
            // completes, fails or is cancelled.
            imageLoader.displayImage(item.photo, ivPhoto, imageOptions,
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            loadingView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            loadingView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            // Keeps the bitmap's aspect ratio at the screen width less the margin:
                            // with a 1080 px screen, a 30 px margin and an 800x400 bitmap,
                            // 1050*400 = 420000, times 1.0 gives a double, and dividing by 800
                            // gives 525 px. The 1.0 keeps the division from truncating.
                            int picheight = (int) ((ScreenInfo.getScreenInfo(UserBackgroundListActtivity.this).widthPixels - horizontalMargin) *
                                    loadedImage.getHeight() * 1.0 / loadedImage.getWidth());
                            // Replacing the layout params on each completed load resizes a
                            // recycled row for its new picture.
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, picheight);
                            ivPhoto.setLayoutParams(layoutParams);
                            loadingView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            loadingView.setVisibility(View.GONE);
                        }
                    });

            ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView messageView = new TextView(UserBackgroundListActtivity.this);
                    messageView.setText("确认跟换该图片？");
                    messageView.setTextColor(getResources().getColor(com.peldavik.base.R.color.black));
                    // myDialog is inherited; its confirm callback reads selectedPhoto when pressed
                    // rather than capturing the item.
                    myDialog = new MyDialog(UserBackgroundListActtivity.this, "提示", "确认跟换该图片？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferenceUtil.putInfoString(UserBackgroundListActtivity.this,
                                    "", selectedPhoto);
                            finish();
                            myDialog.dismiss();
                        }
                    });
                    myDialog.show();
                    // Set right after show() within the same click, so it already holds this
                    // item's address before the confirm button can be pressed.
                    selectedPhoto = item.photo;
                }
            });

            return convertView;
        }
    }
}
