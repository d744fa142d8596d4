/*
 * An about screen that shows the app version, a dial shortcut and three entries that open pages in
 * UrlFragmentActivity. On creation it posts a request through CommonController, and the handler
 * stores the parsed AboutUsResp in a static field. Each entry reads that field when clicked: while
 * it is null, a fixed title and URL are used; otherwise the entry uses its item from the response
 * list, at position 0, 1 or 2.
 */
package dy.job;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.bean.AboutUsResp;
import dy.controller.CommonController;
import dy.util.Common;

/**
 * 关于我们界面
 */
public class AboutUsActivity extends BaseActivity
{

    private TextView titleView;
    private ImageView backButton;
    /**
     * Static, so a response received by one instance stays available to later instances of this
     * screen.
     */
    private static AboutUsResp aboutUsResp;

    private TextView versionView;

    /**
     * Created during construction on the main thread, so handleMessage runs on that thread too.
     */
    private Handler aboutUsHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Overwrites any earlier response; msg.obj is cast directly to AboutUsResp.
            aboutUsResp = (AboutUsResp) msg.obj;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The reply comes back through aboutUsHandler. Until it is stored, clicks use the fixed
        // fallback URLs.
        CommonController.getInstance().post(
                "http://api.recruit.example/FastRecruit/getAboutUsList", map, this, aboutUsHandler,
                AboutUsResp.class);

    }

    @Override
    public void loadViewLayout()
    {
        setContentView(R.layout.about_us_activity);
    }

    @Override
    public void init()
    {
        String currentVersion = Common.getVersionName(this);
        versionView = (TextView) findViewById(R.id.tvVersion);
        // Shown with a v prefix, for example a version name of 2.1 displays as v2.1.
        versionView.setText("v" + currentVersion);

        titleView = (TextView) findViewById(R.id.tvTop);
        titleView.setText("关于我们");
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        findViewById(R.id.tvTel).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                // ACTION_DIAL opens the dialer with the number filled in; the user still has to
                // place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:4000000000"));
                startActivity(intent);
            }
        });

        findViewById(R.id.rlSimpleDes).setOnClickListener(
                new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        // Null means no response has been stored yet, so the built-in introduction
                        // page opens.
                        if (aboutUsResp == null)
                        {

                            Intent intent = new Intent(AboutUsActivity.this,
                                    UrlFragmentActivity.class);
                            intent.putExtra("title", "产品简介");
                            intent
                                    .putExtra("url_string",
                                            "http://www.recruit.example/Index/introduction");
                            startActivity(intent);
                        } else
                        {
                            // Uses list entry 0; with an empty list, the click does nothing.
                            if (aboutUsResp.list.size() >= 1)
                            {
                                Intent intent = new Intent(
                                        AboutUsActivity.this,
                                        UrlFragmentActivity.class);
                                intent
                                        .putExtra("title",
                                                aboutUsResp.list.get(0).title);
                                intent.putExtra("url_string",
                                        aboutUsResp.list.get(0).url);
                                startActivity(intent);
                            }
                        }
                    }
                });

        findViewById(R.id.rlHelp).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (aboutUsResp == null)
                {
                    Intent intent = new Intent(AboutUsActivity.this,
                            UrlFragmentActivity.class);
                    intent.putExtra("title", "使用帮助");
                    intent
                            .putExtra("url_string",
                                    "http://www.recruit.example/Index/userAgreementV2");
                    startActivity(intent);
                } else
                {
                    // Entry 1 needs at least two items. With a one-item list, this click does
                    // nothing while the introduction entry still opens.
                    if (aboutUsResp.list.size() >= 2)
                    {
                        Intent intent = new Intent(AboutUsActivity.this,
                                UrlFragmentActivity.class);
                        intent
                                .putExtra("title",
                                        aboutUsResp.list.get(1).title);
                        intent
                                .putExtra("url_string",
                                        aboutUsResp.list.get(1).url);
                        startActivity(intent);
                    }
                }
            }
        });

        findViewById(R.id.rlAboutUs).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (aboutUsResp == null)
                {
                    Intent intent = new Intent(AboutUsActivity.this,
                            UrlFragmentActivity.class);
                    intent.putExtra("title", "关于我们");
                    intent.putExtra("url_string",
                            "http://api.recruit.example/User/privacyPolicy");
                    startActivity(intent);
                } else
                {
                    // Entry 2 needs three items. For example, with two items the first two entries
                    // open their pages and this one does nothing, since the fallback URL is only
                    // used when there is no response at all.
                    if (aboutUsResp.list.size() >= 3)
                    {
                        Intent intent = new Intent(AboutUsActivity.this,
                                UrlFragmentActivity.class);
                        intent
                                .putExtra("title",
                                        aboutUsResp.list.get(2).title);
                        intent
                                .putExtra("url_string",
                                        aboutUsResp.list.get(2).url);
                        startActivity(intent);
                    }
                }
            }
        });
    }

}
