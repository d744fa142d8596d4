/*
 * Runs a timed search animation for one order: the order id from the intent is posted to the
 * server, and the reply's people fill a one-item zoom carousel. When the reply succeeds with a
 * list, four timers start. Their tasks post to handlers on the main thread that step the carousel,
 * add radar points, count people up and finally show a send dialog. The intent's count picks
 * cycleFactor, which sets both the counting speed and the dialog delay. The scroll and radar
 * handlers share scrollPosition, so the radar stops once the carousel has passed the last person.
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

import dy.bean.LuckyMoneySuccessEvent;
import dy.bean.OrderData;
import dy.bean.OrderResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.view.RadarView;
import dy.view.SendPeopleDialog;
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

import org.greenrobot.eventbus.EventBus;

public class LuckyMoneyActivity extends BaseActivity {
    private RadarView radar;
    private DisplayImageOptions imageOptions;
    private RecyclerView list;
    private CarouselLayoutManager layoutManager;
    private List<GalleryEntity> items = new ArrayList<GalleryEntity>();
    private RadarAdapter adapter;
    /**
     * Each Timer runs its TimerTask on a background thread, and the task only sends an empty
     * message, so all view work happens in the handlers created with this activity on the main
     * thread.
     */
    private Timer scrollTimer, dialogTimer, pulseTimer, countTimer;
    private TimerTask scrollTask, dialogTask, pulseTask, countTask;
    /**
     * Written only by scrollHandler and read by radarHandler, so both see the same progress
     * through orderResp.list.
     */
    private int scrollPosition;
    private View touchMask;
    private OrderResp orderResp;
    private SendPeopleDialog sendDialog;
    private String countLimit;
    private int shownCount;
    private TextView countText;
    private String orderId;
    private boolean destroyed;
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Advances on every tick even past the end, so after the last scroll it keeps rising
            // while no further scroll is requested.
            scrollPosition++;
            if (scrollPosition < orderResp.list.size())
                layoutManager.smoothScrollToPosition(list, null, scrollPosition);
        }
    };
    private Handler radarHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Once the scroll position has passed the list, the next pulse stops the radar. With 4
            // people, scroll ticks at 100, 600, 1100 and 1600 ms reach position 4, and the pulse
            // at 2100 ms calls setSearching(false).
            if (scrollPosition >= orderResp.list.size()) {
                radar.setSearching(false);
            } else {
                radar.addPoint();
            }
        }
    };
    private Handler dialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Outside touches cannot dismiss the dialog, so its click listener is the only way on
            // from here; it closes this screen and posts LuckyMoneySuccessEvent to EventBus
            // subscribers.
            sendDialog = new SendPeopleDialog(LuckyMoneyActivity.this, countLimit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LuckyMoneyActivity.this.finish();
                    EventBus.getDefault().post(new LuckyMoneySuccessEvent());
                }
            });
            sendDialog.setCanceledOnTouchOutside(false);
            sendDialog.show();
        }
    };
    private Handler countHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The counter keeps ticking until onDestroy, but the text stops changing once it
            // reaches the requested count.
            shownCount++;
            if (shownCount <= Integer.valueOf(countLimit))
                countText.setText("" + shownCount);
        }
    };
    private Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // After onDestroy the timers are cancelled, and scheduling on a cancelled Timer throws
            // IllegalStateException, so a late reply must be ignored here.
            if (destroyed) {
                return;
            }
            orderResp = (OrderResp) msg.obj;
            // With no success or a null list, nothing is scheduled, so the radar keeps searching
            // and no dialog appears.
            if (orderResp.success == 1&&orderResp.list!=null) {
                adapter = new RadarAdapter((ArrayList)orderResp.list);
                list.setAdapter(adapter);
                scrollTimer.schedule(scrollTask, 100, 500);
                pulseTimer.schedule(pulseTask, 100, 1000);
                // seconds per counted person
                if (countLimit != null) {
                    // Spreads the count over cycleFactor seconds. For count 50 the factor is 8,
                    // giving a period of 0.16 s or 160 ms. For count 5 the factor is 3, giving 600
                    // ms.
                    double total = (double) cycleFactor / Integer.valueOf(countLimit);
                    countTimer.schedule(countTask, 100, (long) (total * 1000.0));
                }
                // Shows the dialog a little after the count should finish. With factor 8 the delay
                // is 8000 + 800 = 8800 ms.
                dialogTimer.schedule(dialogTask, cycleFactor * 1000L + cycleFactor * 100);
            }
        }
    };
    /**
     * Length of the counting phase in seconds. init replaces it from the count extra before the
     * reply is handled.
     */
    private int cycleFactor = 8;
    @Override
    public void init() {
        radar = (RadarView) findViewById(R.id.rd);
        radar.setSearching(true);
        list = (RecyclerView) findViewById(R.id.list_vertical);
        layoutManager = new CarouselLayoutManager(1, true);
        setupCarousel(list, layoutManager);
        touchMask = findViewById(R.id.view);
        countText = (TextView) findViewById(R.id.tvCount);
        // Returning true consumes every touch on this view, so the user cannot drag the carousel
        // that the timers scroll.
        touchMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        orderId = getIntent().getStringExtra("order_id");
        // The request is sent before the timers and cycleFactor below are set up. dataHandler
        // relies on all of them being ready by the time it handles the reply.
        getData();
        scrollTimer = new Timer();
        scrollTask = new TimerTask() {
            @Override
            public void run() {
                scrollHandler.sendEmptyMessage(0);
            }
        };
        dialogTimer = new Timer();
        dialogTask = new TimerTask() {
            @Override
            public void run() {
                dialogHandler.sendEmptyMessage(0);
            }
        };
        pulseTimer = new Timer();
        pulseTask = new TimerTask() {
            @Override
            public void run() {
                radarHandler.sendEmptyMessage(0);
            }
        };
        countTimer = new Timer();
        countTask = new TimerTask() {
            @Override
            public void run() {
                countHandler.sendEmptyMessage(0);
            }
        };
        countLimit = getIntent().getStringExtra("count");
        // Maps the count to a duration: up to 10 people gives 3 s, 11 to 1000 gives 8 s, and above
        // 1000 gives 12 s. A non-numeric count makes Integer.valueOf throw NumberFormatException.
        if (countLimit!=null){
            int i = Integer.valueOf(countLimit);
            if (i<=10){
                cycleFactor = 3;
            }else if (i > 10 && i <= 1000) {
                cycleFactor = 8;
            }else {
                cycleFactor = 12;
            }
        }


        Log.i("aab","contxt.getResources().getDisplayMetrics().density * 0.3f = "+getApplicationContext().getResources().getDisplayMetrics().density*0.3f);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_logo_default_big) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.user_logo_default_big)// 设置图片Uri为空或是错误的时候显示的图片
                .displayer(new RoundedBitmapDisplayer(10))
                .considerExifParams(true)
                .showImageOnFail(R.drawable.user_logo_default_big) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .build();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set first so a reply still queued for dataHandler becomes a no-op. The pending timer
        // work is then cancelled.
        destroyed = true;
        scrollTask.cancel();
        scrollTimer.cancel();
        dialogTimer.cancel();
        dialogTask.cancel();
        pulseTimer.cancel();
        pulseTask.cancel();
        countTimer.cancel();
        countTask.cancel();
    }

    public void getData() {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("order_id", orderId);
        // The order id is sent as a form field, and the reply comes back to dataHandler, which
        // casts msg.obj to OrderResp.
        CommonController.getInstance().postNoProgressDialog("http://api.recruit-app.example/FastRecruit/getUserListByOrder",
                params, this, dataHandler, OrderResp.class);
    }


    private void setupCarousel(RecyclerView list, CarouselLayoutManager layoutManager) {
        // enable zoom effect. this line can be customized
        layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());
        // Only the centred person is shown at a time, and CenterScrollListener settles manual
        // scrolls on an item.
        layoutManager.setMaxVisibleItems(1);
        list.setLayoutManager(layoutManager);
        // we expect only fixed sized item for now
        list.setHasFixedSize(true);
        list.setOnScrollListener(new CenterScrollListener());
        DefaultChildSelectionListener.initCenterItemListener(new DefaultChildSelectionListener.OnCenterItemClickListener() {
            @Override
            public void onCenterItemClicked(@NonNull final RecyclerView recyclerView,
                                            @NonNull final CarouselLayoutManager carouselLayoutManager,
                                            @NonNull final View v) {
                final int position = recyclerView.getChildPosition(v);
                final String msg = String.format(Locale.US, "Item %1$d was clicked", position);
            }
        }, list, layoutManager);
        layoutManager.addOnItemSelectionListener(new CarouselLayoutManager.OnCenterItemSelectionListener() {
            @Override
            public void onCenterItemChanged(final int adapterPosition) {
            }
        });
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.test_activity_rader);
    }

    /**
     * Caches the avatar, name and subtitle views of one carousel card.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {

        private ImageView headView;

        private TextView nameView;
        private TextView subtitleView;

        ItemHolder(View itemView) {
            super(itemView);
            headView = (ImageView) itemView.findViewById(R.id.ivHead);
            nameView = (TextView) itemView.findViewById(R.id.tvName);
            subtitleView = (TextView) itemView.findViewById(R.id.tvSubTitle);
        }



    }


    /**
     * Wraps the list from the server reply without copying it, so the item count follows
     * orderResp.list.
     */
    class RadarAdapter extends RecyclerView.Adapter<ItemHolder> {

        private ArrayList<OrderData> orders;

        public RadarAdapter(ArrayList<OrderData> data) {
            this.orders = data;
        }

        public ItemHolder createHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.radar_list_item, parent, false);
            return new ItemHolder(view);
        }

        public void bindHolder(ItemHolder holder, int position) {
            // Loads the avatar with the rounded, memory- and disk-cached options built in
            // onCreate. The subtitle shows the person's dist field.
            imageLoader.displayImage(orders.get(position).logo, holder.headView, imageOptions);
            holder.nameView.setText(orders.get(position).true_name);
            holder.subtitleView.setText(orders.get(position).dist);
        }

        @Override
        public int getItemCount() {
            return orders.size();
        }


        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
    }


}
