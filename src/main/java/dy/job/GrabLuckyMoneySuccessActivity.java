/*
 * Shows one grabbed red packet, identified by the hb_id intent extra, together with the job it
 * advertises and the other people who grabbed it. onCreate builds the image options, reads hb_id
 * and calls requestDetail. detailHandler stores the reply in detailResp, fills the header and job
 * views, binds the grabber list and makes the company row open the job detail. The thanks button
 * posts a request to thanksMsg, and thanksHandler opens ChatActivity with the returned message.
 * The chat target comes from detailResp, so thanking does nothing until the detail has loaded.
 */
package dy.job;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.FriendInfo;
import dy.bean.GrabLuckyMoneyDetailResp;
import dy.bean.ThanksMsgResp;
import dy.controller.CommonController;
import dy.huanxin.ui.ChatActivity;
import dy.util.Utility;
import dy.view.CircleImageView;

import java.util.LinkedHashMap;
import java.util.List;

public class GrabLuckyMoneySuccessActivity extends BaseActivity {

    private TextView titleView, thanksButton, nameView,
            moneyView, infoView;
    private TextView companyView, jobTitleView, salaryView, cityView, experienceView, subTitleView;
    private CircleImageView avatarView;
    private ImageView backButton, jobLogoView;
    private ListView listView;
    private String hbId;
    /**
     * Shared by both handlers. It is written by detailHandler and read by thanksHandler and the
     * company-row click.
     */
    private GrabLuckyMoneyDetailResp detailResp;
    private DisplayImageOptions displayOptions;

    @SuppressLint("HandlerLeak")
    private Handler thanksHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ThanksMsgResp thanksMsgResp = (ThanksMsgResp) msg.obj;
            // The handler returns silently if either reply is missing, because the chat needs the
            // thanks message and also the talk_id and company name from the detail.
            if (thanksMsgResp == null || thanksMsgResp.list == null || detailResp == null || detailResp.list == null) {
                return;
            }

            Intent intent = new Intent(GrabLuckyMoneySuccessActivity.this, ChatActivity.class);
            // The chat goes to the job's talk_id, and the company name is shown as the nickname.
            intent.putExtra("userId", detailResp.list.job_info.talk_id);
            intent.putExtra("nickName", detailResp.list.job_info.company_true_name);
            intent.putExtra("extra_say_hello", thanksMsgResp.list.message);
            startActivity(intent);
        }
    };
    @SuppressLint("HandlerLeak")
    private Handler detailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            detailResp = (GrabLuckyMoneyDetailResp) msg.obj;
            // Any success value other than 1 leaves the layout as inflated, with no list and no
            // company-row click.
            if (detailResp.success == 1) {
                imageLoader.displayImage(detailResp.list.logo, avatarView);
                imageLoader.displayImage(detailResp.list.job_info.job_logo, jobLogoView);
                nameView.setText(detailResp.list.true_name);
                moneyView.setText(detailResp.list.amount);
                companyView.setText(detailResp.list.job_info.company_true_name + "正在急聘");
                jobTitleView.setText(detailResp.list.job_info.job_title);
                salaryView.setText(detailResp.list.job_info.base_treatment);
                cityView.setText(detailResp.list.job_info.city_name);
                experienceView.setText(detailResp.list.job_info.work_experience);
                subTitleView.setText(detailResp.list.job_info.sub_title);

                // Friend rows come straight from detailResp.list.userlist. The adapter is built
                // fresh on each successful reply.
                FriendAdapter friendAdapter = new FriendAdapter(GrabLuckyMoneySuccessActivity.this, R.layout.grab_luckymoney_detail_item, detailResp.list.userlist);
                listView.setAdapter(friendAdapter);
                Utility.setListViewHeightBasedOnChildren(listView);
                // The listener is attached only after a successful load, so the company row does
                // nothing before that.
                findViewById(R.id.rlCompany).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GrabLuckyMoneySuccessActivity.this, JobDetailActivityNewFrist.class);
                        intent.putExtra("jobId", detailResp.list.job_info.job_id);
                        startActivity(intent);
                    }
                });
            }

        }
    };

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_luckymoney_grab_success);
    }

    @Override
    public void init() {
        titleView = findViewById(R.id.tvTop);
        backButton = findViewById(R.id.ivBack);
        avatarView = findViewById(R.id.ivPhoto);
        nameView = findViewById(R.id.tvTitle);
        moneyView = findViewById(R.id.tvMoney);
        infoView = findViewById(R.id.tvInfo);
        thanksButton = findViewById(R.id.tvChat);
        companyView = findViewById(R.id.tvCompanyInfoHead);
        jobLogoView = findViewById(R.id.ivPositionPhoto);
        jobTitleView = findViewById(R.id.tvJobTitle);
        salaryView = findViewById(R.id.tvSalary);
        cityView = findViewById(R.id.tvCity);
        experienceView = findViewById(R.id.tvExperience);
        subTitleView = findViewById(R.id.tvSubTitle);
        listView = findViewById(R.id.lvPeopleList);

        thanksButton.setText("谢谢TA！");
        titleView.setText("领取红包");
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        thanksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                // hb_id is read again from the intent. It is the same value requestDetail sends.
                map.put("hb_id", getIntent().getStringExtra("hb_id"));
                CommonController.getInstance().postNoProgressDialog("http://api.recruit.example/FastRecruit/thanksMsg", map, GrabLuckyMoneySuccessActivity.this, thanksHandler, ThanksMsgResp.class);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_logo_default_big) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.user_logo_default_big)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.user_logo_default_big) // 设置图片加载或解码过程中发生错误显示的图片
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .build();

        // hbId must be read before requestDetail, which sends it as the only parameter.
        hbId = getIntent().getStringExtra("hb_id");
        requestDetail();
    }

    private void requestDetail() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("hb_id", hbId);
        CommonController.getInstance().post("http://api.recruit.example/FastRecruit/getHbDetailV2", map, this, detailHandler, GrabLuckyMoneyDetailResp.class);
    }

    /**
     * Binds the grabbers of this packet. The list is not paged, so every row shows its content and
     * the loading footer stays hidden.
     */
    class FriendAdapter extends ArrayAdapter<FriendInfo> {
        int layoutRes;
        LayoutInflater inflater;

        public FriendAdapter(Context context, int resource,
                             List<FriendInfo> objects) {
            super(context, resource, objects);
            layoutRes = resource;
            inflater = getLayoutInflater();
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            final FriendInfo item = getItem(position);
            if (convertView == null) {
                convertView = inflater.inflate(layoutRes, parent, false);
            }
            // Views are looked up on every bind, and recycled rows are rebound the same way.
            CircleImageView ivLogo = (CircleImageView) convertView.findViewById(R.id.ivUserHeadIcon);
            TextView tvTitle = (TextView) convertView.findViewById(R.id.tvName);
            TextView tvCompany = (TextView) convertView.findViewById(R.id.tvCompany);
            TextView tvSubTitle = (TextView) convertView.findViewById(R.id.tvSubTitle);
            TextView tvMoney = (TextView) convertView.findViewById(R.id.tvMoney);
            RelativeLayout rlFriend = convertView.findViewById(R.id.rlLabel);

            convertView.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);

            imageLoader.displayImage(item.user_logo, ivLogo);
            tvTitle.setText(item.true_name);
            tvSubTitle.setText(item.subtitle);
            // The amount gets a yuan suffix, so "1.5" shows as "1.5元".
            tvMoney.setText(item.money + "元");
            // The label is shown only when is_hot is exactly "1". Any other value, including null,
            // hides it. It is set both ways so recycled rows do not keep a stale label.
            if (TextUtils.equals(item.is_hot, "1")) {
                rlFriend.setVisibility(View.VISIBLE);
            } else {
                rlFriend.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
