/*
 * Shows the interview invitations for a user and company passed in through the launching intent.
 * onCreate posts both ids to the interview-list endpoint. The reply arrives in responseHandler,
 * which either fills the ListView through InterviewListAdapter or shows the default "no
 * information" layout. The views the handler uses are assigned in init, so they must exist before
 * a response is delivered. onResume only redraws rows after an adapter has been created.
 */
package dy.dz;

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

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.bean.ChatInterviewListItem;
import dy.bean.ChatInterviewListResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.ViewHolder;

import java.util.List;

public class ChatInterviewListActivity extends BaseActivity {

    private ListView listView;
    private RelativeLayout defaultLayout;
    private TextView titleView;
    private ImageView backButton;
    private TextView defaultMentionView;
    private BootstrapButton defaultButton;
    /**
     * Holds the last response received; it is replaced on every delivery to responseHandler.
     */
    private ChatInterviewListResp resp;

    /**
     * Stays null until a successful response with at least one item arrives, which is what
     * onResume checks before refreshing.
     */
    private InterviewListAdapter adapter;

    @Override
    public void onResume() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both extras go into the shared request map under the server's key names, user_id and
        // company_id.
        String userId = getIntent().getStringExtra("userId");
        String companyid = getIntent().getStringExtra("companyid");
        map.put("user_id", userId);
        map.put("company_id", companyid);
        // The request runs through CommonController, and its result comes back to responseHandler
        // as a ChatInterviewListResp in msg.obj.
        CommonController.getInstance().post("http://api.service.example/FastRecruit/showInterviewList",
                map, this, responseHandler,
                ChatInterviewListResp.class);

    }

    private Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            resp = (ChatInterviewListResp) msg.obj;
            // Two cases end in the empty state: success with a null or empty list, and any success
            // value other than 1. Only success with at least one item shows the list, and each
            // such response builds a new adapter.
            if (resp.success == 1) {
                if (resp.list != null && resp.list.size() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    adapter = new InterviewListAdapter(ChatInterviewListActivity.this,
                            R.layout.chat_interview_list_item, resp.list);
                    listView.setAdapter(adapter);
                } else {
                    listView.setVisibility(View.GONE);
                    defaultLayout.setVisibility(View.VISIBLE);
                }
            } else {
                listView.setVisibility(View.GONE);
                defaultLayout.setVisibility(View.VISIBLE);
            }
        };
    };

    @Override
    public void init() {

        backButton = (ImageView) this.findViewById(R.id.ivBack);
        // The back arrow is made visible here and simply closes the activity.
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ChatInterviewListActivity.this.finish();
            }
        });
        titleView = (TextView) this.findViewById(R.id.tvTop);
        // The title reads "面试信息" (interview information) and the empty message "暂无信息" (no
        // information yet); hiding the default button leaves the empty state as the message alone.
        titleView.setText("面试信息");
        listView = (ListView) findViewById(R.id.lvMessage);
        defaultLayout = (RelativeLayout) findViewById(R.id.rlDefault);
        defaultMentionView = (TextView) findViewById(R.id.tvDefaultMention);
        defaultButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
        defaultMentionView.setText("暂无信息");
        defaultButton.setVisibility(View.GONE);
    }

    @Override
    public void loadViewLayout() {
        // init's findViewById calls depend on this layout having been set as the content view.
        setContentView(R.layout.chat_interview_list_activity);
    }

    /**
     * Binds each ChatInterviewListItem to one row of R.layout.chat_interview_list_item.
     */
    class InterviewListAdapter extends ArrayAdapter<ChatInterviewListItem> {
        int layoutId;
        LayoutInflater inflater;

        public InterviewListAdapter(Context context, int textViewResourceId,
                List<ChatInterviewListItem> objects) {
            super(context, textViewResourceId, objects);
            layoutId = textViewResourceId;
            inflater = getLayoutInflater();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChatInterviewListItem item = getItem(position);
            // A recycled row is reused as it is. All six text fields are set on every call, so no
            // value from the previous item survives.
            if (convertView == null) {
                convertView = inflater.inflate(layoutId, parent, false);
            }
            TextView titleView = ViewHolder.get(convertView, R.id.tvTitle);
            TextView baseTreatmentView = ViewHolder.get(convertView, R.id.tvBaseTreatment);
            TextView contactNameView = ViewHolder.get(convertView, R.id.tvContactName);
            TextView interviewAddressView = ViewHolder.get(convertView,
                    R.id.tvInterviewAddress);
            TextView contactMobileView = ViewHolder.get(convertView, R.id.tvContactMobile);
            TextView inviteTimeView = ViewHolder.get(convertView, R.id.tvInviteTime);

            titleView.setText(item.title);
            baseTreatmentView.setText(item.first_salary);
            contactNameView.setText(item.contact);
            interviewAddressView.setText(item.address);
            contactMobileView.setText(item.phone_number);
            inviteTimeView.setText(item.interview_time);

            return convertView;
        }
    }

}
