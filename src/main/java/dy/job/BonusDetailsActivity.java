/*
 * Shows the user's bill entries. onCreate posts to the BillDetails endpoint with the inherited
 * map, which this class never fills, and the handler receives the parsed BonusDetails. On success
 * a non-empty list is shown through the inner adapter and an empty one swaps in the default
 * layout, while a failure shows the server's error text as a toast. The views the handler touches
 * are found in init, which BaseActivity.onCreate runs before the request is posted, so they exist
 * when the reply arrives.
 */
package dy.job;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.bean.BonusDetails;
import dy.bean.BonusDetailsData;
import dy.controller.CommonController;
import dy.util.MentionUtil;
import dy.util.ViewHolder;

import java.util.List;

public class BonusDetailsActivity extends BaseActivity {
    private ListView listView;
    private RelativeLayout defaultLayout;
    private ImageView backButton;
    private TextView titleView;
    private BonusDetailsAdapter adapter;
    private BonusDetails bonusDetails;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posted after super.onCreate so that init has already bound listView and defaultLayout,
        // which the handler uses.
        CommonController.getInstance().post("http://api.recruit.example/User/BillDetails", map, BonusDetailsActivity.this,
                handler, BonusDetails.class);
    }

    /**
     * Runs on the main thread's looper, so it can change views directly; it casts msg.obj to
     * BonusDetails with no null check.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            bonusDetails = (BonusDetails) msg.obj;
            // Only a success value of 1 counts as success; any other value shows the error text
            // and leaves the views as they were.
            if (bonusDetails.success == 1) {
                if (bonusDetails.list != null && bonusDetails.list.size() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    defaultLayout.setVisibility(View.GONE);
                    // A fresh adapter is built for each reply, replacing any earlier one rather
                    // than appending to it.
                    adapter = new BonusDetailsAdapter(BonusDetailsActivity.this, R.layout.bonusdetails_activity_item,
                            bonusDetails.list);
                    listView.setAdapter(adapter);
                } else {
                    listView.setVisibility(View.GONE);
                    defaultLayout.setVisibility(View.VISIBLE);
                }

            } else {
                MentionUtil.showToast(BonusDetailsActivity.this, bonusDetails.error);
            }
        }
    };

    @Override
    public void init() {
        listView = (ListView) findViewById(R.id.lvDetail);
        defaultLayout = (RelativeLayout) findViewById(R.id.rlDefault);
        backButton = (ImageView) findViewById(R.id.ivBack);
        titleView = (TextView) findViewById(R.id.tvTop);
        titleView.setText("账单明细");
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BonusDetailsActivity.this.finish();
            }
        });
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.bonusdetails_activity);
    }

    public void Add(String phone) {

    }

    /**
     * Binds each BonusDetailsData entry to the given row layout, reusing recycled row views.
     */
    class BonusDetailsAdapter extends ArrayAdapter<BonusDetailsData> {
        int layoutResId;
        LayoutInflater inflater;

        public BonusDetailsAdapter(Context context, int resource, List<BonusDetailsData> objects) {
            super(context, resource, objects);
            this.layoutResId = resource;
            // Takes the inflater from the enclosing activity, which this inner class can reach
            // directly.
            inflater = getLayoutInflater();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            final BonusDetailsData item = getItem(position);
            // A row is inflated only when no recycled view is offered; recycled rows keep old
            // text, so every field is set again below.
            if (convertView == null) {
                view = inflater.inflate(layoutResId, parent, false);
            } else {
                view = convertView;
            }
            TextView tvTitle = (TextView) ViewHolder.get(view, R.id.tvTitle);
            TextView tvTime = (TextView) ViewHolder.get(view, R.id.tvTime);
            TextView tvMoney = (TextView) ViewHolder.get(view, R.id.tvMoney);
            TextView tvResidue = (TextView) ViewHolder.get(view, R.id.tvResidue);
            tvTitle.setText(item.type_names);
            tvTime.setText(item.add_time);
            tvMoney.setText(item.at_name);
            // String concatenation prints a null balance as the word null after the label.
            tvResidue.setText("余额: " + item.balance);

            return view;
        }

    }


}
