/*
 * Shows a radar animation over a one-item carousel and steps through the users returned for an
 * order. getData posts the order request, and handler2 receives the reply on the main thread,
 * builds the adapter and starts the timer. Every 500 ms the timer thread only sends an empty
 * message; handler then adds a radar point and scrolls the carousel one item forward, so all view
 * work stays on the main thread. orderResp and currentPosition are shared by the two handlers.
 * onDestroy sets destroyed and cancels the timer, so a late reply starts nothing.
 */
package dy.dz;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import dy.bean.OrderData;
import dy.bean.OrderResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.view.RadarView;
import dy.view.carouselManageLayout.CarouselLayoutManager;
import dy.view.carouselManageLayout.CarouselZoomPostLayoutListener;
import dy.view.carouselManageLayout.CenterScrollListener;
import dy.view.carouselManageLayout.DefaultChildSelectionListener;
import dy.view.vGallery.GalleryEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 雷达测试
 */
public class TestRarderActivity extends BaseActivity {
    private RadarView radarView;
    private RecyclerView recyclerView;
    private CarouselLayoutManager layoutManager;
    private List<GalleryEntity> galleries = new ArrayList<>();
    /**
     * Image options for the row avatars, built in onCreate and read by the adapter each time a row
     * is bound.
     */
    private DisplayImageOptions options;
    private OrderAdapter adapter;
    /**
     * Index of the carousel item currently centred. It starts at 0, so the first tick moves to
     * item 1.
     */
    private int currentPosition;
    private TextView tvCount;
    /**
     * Created with the activity, so it is bound to the main thread's looper and each timer tick's
     * view work runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            radarView.addPoint();
            // For a list of 3, ticks one and two show "1" and "2" and scroll to items 1 and 2. The
            // third tick makes this 3, fails the size check and only adds a point, as does every
            // later tick.
            currentPosition++;
            if(currentPosition<orderResp.list.size()) {
                tvCount.setText(currentPosition+"");
                layoutManager.smoothScrollToPosition(recyclerView, null, currentPosition);
            }
        }
    };
    private Timer timer;
    private TimerTask task;
    /**
     * True once onDestroy has run; only handler2 reads it.
     */
    private boolean destroyed;
    /**
     * Overlay view whose touch listener consumes every event that reaches it.
     */
    private View view;

    /**
     * Runs on the main thread with the order reply. The adapter is set and ticking starts only
     * when the screen is not destroyed, success is 1 and list is non-null. Otherwise no adapter
     * is set and no ticks start.
     */
    private Handler handler2 = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Stored before the check so that handler reads this same reply when it bounds its
            // steps.
            orderResp = (OrderResp) msg.obj;
            if(!destroyed && orderResp.success == 1 && orderResp.list!=null){
                adapter = new OrderAdapter((ArrayList<OrderData>) orderResp.list);
                recyclerView.setAdapter(adapter);
                // The first tick comes after 100 ms, then one every 500 ms. A TimerTask may be
                // scheduled only once; scheduling it again throws IllegalStateException.
                timer.schedule(task,100,500);
            }
        }
    };

    @Override
    public void init() {
        radarView = (RadarView) findViewById(R.id.rd);
        radarView.setSearching(true);



        recyclerView = (RecyclerView) findViewById(R.id.list_vertical);
        layoutManager = new CarouselLayoutManager(1, true);
        setupCarousel(recyclerView, layoutManager);
        view = findViewById(R.id.view);
        tvCount = (TextView) findViewById(R.id.tvCount);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true marks each touch on this view as consumed, so it never reaches
                // the view's own touch handling.
                return true;
            }
        });
        // The reply goes to handler2, which schedules timer and task; both are created just below.
        getData();
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };

        // Logs the display density scaled by 0.3; the value is not used for layout.
        Log.i("aab", "contxt.getResources().getDisplayMetrics().density * 0.3f = " + 0.3F * getApplicationContext().getResources().getDisplayMetrics().density);
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_logo_default_big) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.user_logo_default_big) // 设置图片Uri为空或是错误的时候显示的图片
                .displayer(new RoundedBitmapDisplayer(10)) // 设置成圆角图片
                .considerExifParams(true)
                .showImageOnFail(R.drawable.user_logo_default_big) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .build(); // 创建配置过的DisplayImageOption对象
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before cancelling so that handler2 ignores a reply arriving after destruction
        // instead of scheduling on a cancelled Timer, which throws IllegalStateException.
        destroyed = true;
        task.cancel();
        // Cancelling discards ticks not yet run, but messages already queued on handler may still
        // be delivered.
        timer.cancel();
    }




    @Override
    public void loadViewLayout() {
        setContentView(R.layout.test_activity_rader);

    }

    // holds the views of a list item
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;
        private TextView nameView;
        private TextView subtitleView;

        ItemViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.ivHead);
            nameView = (TextView) itemView.findViewById(R.id.tvName);
            subtitleView = (TextView) itemView.findViewById(R.id.tvSubTitle);
        }
    }


    // create the adapter for the recyclerview
    class OrderAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        /**
         * The reply's list as passed in; its size drives getItemCount and each bound position
         * indexes into it.
         */
        private ArrayList<OrderData> items;
        // constructor for the adapter
        public OrderAdapter(ArrayList<OrderData> items) {
            this.items = items;
        }

        // create a view holder from the item layout
        public ItemViewHolder createHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent for its layout params but not attached, because
            // RecyclerView attaches the holder's view itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.radar_list_item, parent, false);
            ItemViewHolder itemViewHolder = new ItemViewHolder(itemView);
            return itemViewHolder;
        }

        // bind the viewholder with a view
        public void bindHolder(ItemViewHolder holder, int position)  {
            // bind the views in the holder to the data
            imageLoader.displayImage(
                    items.get(position).logo,
                    holder.avatarView,
                    options);
            holder.nameView.setText(items.get(position).true_name);
            holder.subtitleView.setText(items.get(position).dist);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Both overrides only forward to bindHolder and createHolder.
         */
        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            bindHolder(holder,position);
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent,viewType);
        }
    }




    private void setupCarousel(RecyclerView recyclerView, CarouselLayoutManager layoutManager) {
        // Zooms items after each layout; with one visible item, the carousel shows a single
        // centred card at a time.
        layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());
        layoutManager.setMaxVisibleItems(1);
        recyclerView.setLayoutManager(layoutManager);
        // we expect only fixed sized item for now
        recyclerView.setHasFixedSize(true);
        recyclerView.setOnScrollListener(new CenterScrollListener());
        DefaultChildSelectionListener.initCenterItemListener(new DefaultChildSelectionListener.OnCenterItemClickListener() {
            @Override
            public void onCenterItemClicked(@NonNull final RecyclerView recyclerView,
                                            @NonNull final CarouselLayoutManager carouselLayoutManager,
                                            @NonNull final View v) {
                final int position = recyclerView.getChildPosition(v);
                final String msg = String.format(Locale.US, "Item %1$d was clicked", position);
            }
        }, recyclerView, layoutManager);
        layoutManager.addOnItemSelectionListener(new CarouselLayoutManager.OnCenterItemSelectionListener() {
            @Override
            public void onCenterItemChanged(final int adapterPosition) {
            }
        });
    }

    /**
     * Posts a fixed order_id with no progress dialog; the parsed OrderResp comes back to handler2
     * as msg.obj.
     */
    public void getData(){
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("order_id","4662");
        CommonController.getInstance().postNoProgressDialog("http://api.recruit.example/FastRecruit/getUserListByOrder",
                map, this,
                handler2, OrderResp.class);
    }
    /**
     * Written by handler2 and read by handler on each tick. It is null until the reply arrives,
     * and ticks start only after it is set.
     */
    private OrderResp orderResp;




    private String[] imageUrls = {
            "http://awb.img1.xmtbang.com/wechatmsg2015/article201505/20150525/thumb/9b65bb01da504a12807f50324fe01e3b.jpg",
            "http://img.gaonengfun.com/attach/img/2015/12/11/1449820178464698.gif",
            "http://p3.gexing.com/G1/M00/B0/E2/rBACE1IaEE2iXDJcAAAY2UyOZcc821_200x200_3.jpg",
            "http://img4.imgtn.bdimg.com/it/u=665141257,1340555319&fm=21&gp=0.jpg"};
    private String[] labels = {"这是一个简单的测试",
            "这是一个gif",
            "必有小新",
            "Tracy McGrady"};
}
