/*
 * Drives a timed screen for grabbing red packets. On creation it fetches the user's hourly grab
 * allowance and chosen positions (getBrushRedInfo) and the pool totals (getRedPackInfo), and polls
 * the pool totals every five seconds. Each reply arrives on a main-thread Handler that updates the
 * views and may turn the grab button into an hourly countdown. A grab lowers the local allowance,
 * posts findRedPackV1 and shows a success or fail dialog once both the reply and a three-second
 * loading delay are done. Position picks return through onActivityResult and are posted back, and
 * onDestroy cancels every timer.
 */
package dy.job;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenroro.xiaomei.R;

import dy.bean.CheckChatResp;
import dy.bean.GetGrabLuckyMoneyResp;
import dy.bean.GrabLuckyMoneyInfoResp;
import dy.bean.GrabLuckyMoneyResp;
import dy.controller.CommonController;
import dy.dz.MorePositionAcitvity;
import dy.huanxin.ui.ChatActivity;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.view.GrabLuckyMoneyDialog;
import dy.view.GrabLuckyMoneyFailDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

public class GrabLuckyMoneyActivity extends BaseActivity {

    private RelativeLayout loadingLayout;
    private TextView topTitleView;
    private ImageView backButton;
    private TextView grabButton;
    private TextView titleView;
    private TextView subtitleView;
    private TextView headlineView;
    private TextView bottomContentView;
    private TextView countView;
    private TextView priceView;
    private TextView desiredPositionView;
    private TextView didPositionView;
    private String desiredPosition;
    private String didPosition;
    private String jobId;
    private String talkId;
    private String trueName;
    /**
     * Grabs left in the current hour. It is set from surplus_count and lowered by one on each tap,
     * and when it reaches zero the button becomes a countdown.
     */
    private int remainingCount = 0;
    /**
     * Total packets won, shown in the bottom line. It is loaded from user_redpack_count and raised
     * locally on each win, including a win delivered by a push.
     */
    private int grabbedCount = 0;
    private String desiredPositionId;
    private String didPositionId;
    private String desiredPositionIndexId;
    private String didPositionIndexId;
    private RelativeLayout desiredPositionLayout;
    private RelativeLayout didPositionLayout;
    private long currentTime;
    /**
     * Epoch millis at which the next round opens, one hour after the start of the current hour. It
     * is recomputed in init and on every brush-info reply.
     */
    private long endTime;
    private int minutesLeft;
    private int secondsLeft;
    private GrabLuckyMoneyDialog successDialog;
    private GrabLuckyMoneyFailDialog failDialog;
    /**
     * Latest findRedPackV1 reply. grabResultHandler sets it on the main thread, and it is cleared
     * before each new grab.
     */
    private GetGrabLuckyMoneyResp grabResult;
    /**
     * Set by the grab timer once three seconds have passed. Together with grabResult it lets
     * whichever side finishes last show the result. Example: a reply at 1 s waits for the timer at
     * 3 s, while a reply at 5 s is shown at once because the flag is already true.
     */
    private boolean resultReady = false;
    /**
     * Three separate Timers handle the five-second pool polling, the one-second countdown ticks
     * and the one-shot loading delay. Each runs its tasks on its own background thread, so the
     * tasks post to Handlers instead of touching views.
     */
    private Timer refreshTimer;
    private Timer countdownTimer;
    private Timer grabTimer;
    private TimerTask refreshTask;
    private TimerTask countdownTask;
    private TimerTask grabTask;
    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_grab_luckymoney);
    }

    @Override
    public void init() {
        topTitleView = (TextView) findViewById(R.id.tvTop);
        topTitleView.setText("抢红包");
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        grabButton = (TextView) findViewById(R.id.tvGrab);
        titleView = (TextView) findViewById(R.id.tvTitle);
        loadingLayout = (RelativeLayout)findViewById(R.id.rlLoading);
        desiredPositionLayout = (RelativeLayout) findViewById(R.id.rlPositionDesired);
        didPositionLayout = (RelativeLayout) findViewById(R.id.rlPositionDid);
        desiredPositionView = (TextView) findViewById(R.id.tvHopePosition);
        didPositionView = (TextView) findViewById(R.id.tvDidPosition);
        desiredPositionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GrabLuckyMoneyActivity.this, MorePositionAcitvity.class);
                intent.putExtra("index_id", desiredPositionIndexId);
                // Request code 0 tells onActivityResult to store the pick as the desired position.
                startActivityForResult(intent, 0);
            }
        });
        didPositionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GrabLuckyMoneyActivity.this, MorePositionAcitvity.class);
                intent.putExtra("index_id", didPositionIndexId);
                // Request code 1 stores the pick as the position already worked.
                startActivityForResult(intent, 1);
            }
        });

        grabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local count is the only guard here. When it is already zero, the tap only
                // rewrites the subtitle and sends no request.
                if (remainingCount > 0) {
                    remainingCount--;
                    // Taking the last grab starts the countdown at once, which disables the button
                    // while this request is still in flight.
                    if (remainingCount == 0) {
                        startCountdown();
                    }
                    subtitleView.setText("本时段还可抢"+remainingCount+"次");
                    resultReady = false;
                    grabResult = null;
                    // Show the result only after both the request and a minimum loading time have finished
                    grabTimer = new Timer();
                    grabTask = new TimerTask() {
                        @Override
                        public void run() {
                            // This runs on the timer thread, so the result is shown through
                            // loadingHandler, which handles it on the main thread. If the reply
                            // has not come yet, grabResultHandler shows it on arrival.
                            resultReady = true;
                            if (grabResult != null) {
                                loadingHandler.sendEmptyMessage(0);
                            }
                        }
                    };
                    loadingLayout.setVisibility(View.VISIBLE);
                    // Three-second minimum loading time, paired with the request sent just below.
                    grabTimer.schedule(grabTask, 3000);
                    LinkedHashMap<String, String> LinkedHashMap = new LinkedHashMap<String, String>();
                    // This request carries no parameters.
                    CommonController.getInstance().postNoProgressDialog("http://api.jobs.example/FastRecruit/findRedPackV1", LinkedHashMap, GrabLuckyMoneyActivity.this, grabResultHandler, GetGrabLuckyMoneyResp.class);
                } else {
                    subtitleView.setText("本时段还可抢0次");
                }
            }
        });
        subtitleView = (TextView) findViewById(R.id.tvSubtitle);
        headlineView = (TextView) findViewById(R.id.tvText);
        bottomContentView = (TextView) findViewById(R.id.tvBottomContent);
        countView = (TextView) findViewById(R.id.tvCount);
        priceView = (TextView) findViewById(R.id.tvPrice);
        findViewById(R.id.rlBottomContent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GrabLuckyMoneyActivity.this, GrabLuckyMoneyHistoryActivity.class);
                startActivity(intent);
            }
        });
        // The next round starts at the beginning of the next hour
        Calendar calendar = Calendar.getInstance();
        Date now = calendar.getTime();
        // Rebuilds today's date at the current hour with minute zero. Date counts years from 1900,
        // so 1900 is added back. Example: at 14:25 the calendar moves to minute 0 of hour 14, so
        // endTime lands one hour later, near 15:00.
        calendar.set(now.getYear()+1900, now.getMonth(), now.getDate(), now.getHours(), 0);
        Date nextStartTime = calendar.getTime();
        endTime = nextStartTime.getTime() + 60*60*1000;
    }

    /**
     * Fetches the pool totals, and the reply goes to redpackInfoHandler. It is called once on
     * creation and then by the polling task.
     */
    private void loadRedpackInfo() {
        LinkedHashMap<String, String> LinkedHashMap = new LinkedHashMap<String, String>();
        CommonController.getInstance().postNoProgressDialog("http://api.jobs.example/FastRecruit/getRedPackInfo", LinkedHashMap, GrabLuckyMoneyActivity.this, redpackInfoHandler, GrabLuckyMoneyInfoResp.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both requests go out at once. After that, only the pool info repeats, every five
        // seconds, starting five seconds in.
        loadBrushInfo();
        loadRedpackInfo();
        refreshTimer = new Timer();
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread. The reply still reaches redpackInfoHandler, which was
                // created on the main thread and so handles messages there.
                loadRedpackInfo();
            }
        };
        refreshTimer.schedule(refreshTask, 5000, 5000);
        // Opened from a push, the packet has already been won. So the success dialog is built
        // straight from the intent extras (title, subtitle, hb_id) and the won count is raised by
        // one without any grab request.
        if (TextUtils.equals(getIntent().getStringExtra("from"), "push")) {
            successDialog = new GrabLuckyMoneyDialog(GrabLuckyMoneyActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GrabLuckyMoneyActivity.this, GrabLuckyMoneySuccessActivity.class);
                    intent.putExtra("hb_id", getIntent().getStringExtra("hb_id"));
                    startActivity(intent);
                    successDialog.dismiss();
                }
            }, getIntent().getStringExtra("title"), getIntent().getStringExtra("subtitle"));
            successDialog.show();
            grabbedCount++;
            // The HTML spans give the count a different colour from the text around it. The same
            // markup is built in three places.
            String content = "<font color=\"#a9a9a9\">已抢到</font><font color=\"#FC3863\">"+grabbedCount+"</font><font color=\"#a9a9a9\">个红包";
            bottomContentView.setText(Html.fromHtml(content));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 在职位选择页按返回时没有数据
        if (data == null) {
            return;
        }
        // The request codes match the two position click listeners.
        if (requestCode == 0) {
            desiredPositionId = data.getStringExtra("positionid");
            desiredPosition = data.getStringExtra("title");
            desiredPositionIndexId = data.getStringExtra("index_id");
            desiredPositionView.setText(desiredPosition);
            // Every pick posts both positions, so the server always receives the full pair, with
            // the unchanged one at its last known values.
            saveBrushInfo();

        } else if (requestCode == 1) {
            didPositionId = data.getStringExtra("positionid");
            didPosition = data.getStringExtra("title");
            didPositionIndexId = data.getStringExtra("index_id");
            didPositionView.setText(didPosition);
            saveBrushInfo();
        }
    }

    /**
     * Sends all six position fields. The reply goes to an anonymous Handler that ignores it, so
     * the local values stay as picked whatever the server answers.
     */
    private void saveBrushInfo() {
        LinkedHashMap<String, String> LinkedHashMap = new LinkedHashMap<String, String>();
        LinkedHashMap.put("expected_job_position_id", desiredPositionId);
        LinkedHashMap.put("expected_job_position", desiredPosition);
        LinkedHashMap.put("expected_job_position_index_id", desiredPositionIndexId);
        LinkedHashMap.put("work_job_position_id", didPositionId);
        LinkedHashMap.put("work_job_position", didPosition);
        LinkedHashMap.put("work_job_position_index_id", didPositionIndexId);
        CommonController.getInstance().post("http://api.jobs.example/FastRecruit/updateBrushRedInfo", LinkedHashMap, GrabLuckyMoneyActivity.this, new Handler(), GrabLuckyMoneyResp.class);
    }

    /**
     * Handles the getBrushRedInfo reply. On success 1 it replaces both positions, the won count
     * and the allowance, recomputes endTime, then either starts the countdown or re-arms the
     * button. Any other success value leaves the screen unchanged.
     */
    private Handler brushInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            GrabLuckyMoneyResp result = (GrabLuckyMoneyResp) msg.obj;
            if (result.success == 1) {
                headlineView.setText(result.list.title);
                desiredPosition = result.list.expected_job_position;
                desiredPositionId = result.list.expected_job_position_id;
                desiredPositionIndexId = result.list.expected_job_position_index_id;
                didPosition = result.list.work_job_position;
                didPositionId = result.list.work_job_position_id;
                didPositionIndexId =result.list.work_job_position_index_id;
                desiredPositionView.setText(desiredPosition);
                didPositionView.setText(didPosition);
                if (!TextUtils.isEmpty(result.list.user_redpack_count)) {
                    // An empty count skips parsing, and a non-numeric one is logged. In both cases
                    // the previous value is kept.
                    try {
                        grabbedCount = Integer.valueOf(result.list.user_redpack_count);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                String content = "<font color=\"#a9a9a9\">已抢到</font><font color=\"#FC3863\">"+grabbedCount+"</font><font color=\"#a9a9a9\">个红包";
                bottomContentView.setText(Html.fromHtml(content));
                if (!TextUtils.isEmpty(result.list.surplus_count)) {
                    try {
                        remainingCount = Integer.valueOf(result.list.surplus_count);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                subtitleView.setText("本时段还可抢"+remainingCount+"次");
                Calendar calendar = Calendar.getInstance();
                Date now = calendar.getTime();
                calendar.set(now.getYear()+1900, now.getMonth(), now.getDate(), now.getHours(), 0);
                Date nextStartTime = calendar.getTime();
                endTime = nextStartTime.getTime() + 60*60*1000;
                // A new round reopens along this path: when the countdown expires it reloads this
                // info, and a positive surplus restores the pink, enabled button.
                if (remainingCount <= 0) {
                    startCountdown();
                } else {
                    grabButton.setEnabled(true);
                    grabButton.setText("抢红包");
                    grabButton.setTextSize(18);
                    grabButton.setBackgroundResource(R.drawable.shape_round_pink_6);
                }
            }
        }
    };

    /**
     * The pool reply shows redpack_count and money_count as the strings they arrive as. A count of
     * exactly "0" means the pool is empty and starts the countdown even if the user has grabs
     * left. Polling repeats, so startCountdown may run every five seconds, which is why it cancels
     * any earlier ticker.
     */
    private Handler redpackInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            GrabLuckyMoneyInfoResp result = (GrabLuckyMoneyInfoResp)msg.obj;
            if (result.success == 1) {
                countView.setText(result.list.redpack_count);
                priceView.setText(result.list.money_count);
                if (TextUtils.equals(result.list.redpack_count, "0")) {
                    startCountdown();
                }
            }
        }
    };

    /**
     * Handles the chat check. Success 1 opens the chat with the greeting from the server, success
     * 2 opens it with the error passed along, and any other value only shows the error as a toast.
     * talkId and trueName come from the last failed grab.
     */
    private Handler chatCheckHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CheckChatResp resp = (CheckChatResp) msg.obj;
            if (resp.success == 1) {
                Intent intent = new Intent(GrabLuckyMoneyActivity.this, ChatActivity.class);
                intent.putExtra("userId", talkId);
                intent.putExtra("nickName", trueName);
                intent.putExtra("extra_say_hello", resp.list.hello_msg);
                startActivity(intent);
            } else if (resp.success == 2) {
                Intent intent = new Intent(GrabLuckyMoneyActivity.this, ChatActivity.class);
                intent.putExtra("userId", talkId);
                intent.putExtra("nickName", trueName);
                intent.putExtra("error", resp.error);
                startActivity(intent);
            } else {
                MentionUtil.showToast(GrabLuckyMoneyActivity.this, resp.error);
            }
        }
    };

    /**
     * Main-thread side of the handshake. It stores the reply, and if the three seconds have
     * already passed it hides the loading layer and shows the result now. Otherwise the grab timer
     * does this later.
     */
    private Handler grabResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            grabResult = (GetGrabLuckyMoneyResp)msg.obj;
            if (resultReady) {
                loadingLayout.setVisibility(View.GONE);
                showGrabResult();
            }
        }
    };

    private Handler loadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadingLayout.setVisibility(View.GONE);
            showGrabResult();
        }
    };

    /**
     * Needs a non-null grabResult and is only reached after a reply has arrived. Success 1 with
     * is_find "1" means a packet was won. Success 1 with any other is_find shows the offered job,
     * with a button to contact its poster. Any other success value shows the server's error as a
     * toast.
     */
    private void showGrabResult() {
        if (grabResult.success == 1) {
            if (TextUtils.equals(grabResult.list.is_find, "1")) {
                successDialog = new GrabLuckyMoneyDialog(GrabLuckyMoneyActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GrabLuckyMoneyActivity.this, GrabLuckyMoneySuccessActivity.class);
                        intent.putExtra("hb_id", grabResult.list.redpack_info.hb_id);
                        startActivity(intent);
                        successDialog.dismiss();
                    }
                }, grabResult.list.redpack_info.title, grabResult.list.redpack_info.subtitle);
                successDialog.show();
                grabbedCount++;
                String content = "<font color=\"#a9a9a9\">已抢到</font><font color=\"#FC3863\">"+grabbedCount+"</font><font color=\"#a9a9a9\">个红包";
                bottomContentView.setText(Html.fromHtml(content));
            } else {
                jobId = grabResult.list.job_info.job_id;
                talkId = grabResult.list.job_info.talk_id;
                trueName = grabResult.list.job_info.true_name;
                failDialog = new GrabLuckyMoneyFailDialog(GrabLuckyMoneyActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkedHashMap<String, String> LinkedHashMap = new LinkedHashMap<String, String>();
                        // The sender id is the stored userId with "dy" in front, and the recipient
                        // is the job's talk_id.
                        LinkedHashMap.put("from_user_id", "dy"+ SharedPreferenceUtil.getInfoString(GrabLuckyMoneyActivity.this, "userId"));
                        LinkedHashMap.put("to_user_id", grabResult.list.job_info.talk_id);
                        LinkedHashMap.put("job_id", jobId);
                        CommonController.getInstance().post("http://api.jobs.example/FastRecruit/checkEasemobMsgByUSER", LinkedHashMap, GrabLuckyMoneyActivity.this, chatCheckHandler, CheckChatResp.class);
                    }
                }, grabResult.list.redpack_info.title, grabResult.list.redpack_info.subtitle, grabResult.list.redpack_info.tips, grabResult.list.job_info, imageLoader);
                failDialog.show();
            }
        } else {
            Toast.makeText(GrabLuckyMoneyActivity.this, grabResult.error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the minutes and seconds left until endTime and disables the button. If endTime has
     * already passed, it re-fetches the brush info instead, which recomputes endTime. Example:
     * 754,321 ms left gives 754 s, shown as 12分34秒.
     */
    private void startCountdown() {
        currentTime = System.currentTimeMillis();
        long timeLeft = endTime - currentTime;
        if (timeLeft < 0) {
            loadBrushInfo();
            return;
        }
        long seconds = timeLeft / 1000;
        minutesLeft = (int) (seconds / 60);
        secondsLeft = (int) (seconds % 60);

        grabButton.setText(minutesLeft+"分"+secondsLeft+"秒之后开启新一轮");
        grabButton.setTextSize(16);
        grabButton.setBackgroundResource(R.drawable.shape_round_gray_6);
        grabButton.setEnabled(false);
        // With one second or less left, no ticker is scheduled, and the button keeps the text set
        // above.
        if (timeLeft > 1000) {
            // Cancelling any earlier timer keeps a single ticker even when several callers start
            // the countdown.
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            countdownTimer = new Timer();
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    countdownHandler.sendEmptyMessage(0);
                }
            };
            countdownTimer.schedule(countdownTask, 1000, 1000);
        }
    }

    /**
     * Tick handler on the main thread. Each second it recomputes the time left from the clock
     * rather than counting down, so late ticks do not add up. At zero it stops ticking and reloads
     * the brush info, which may re-enable the button.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            currentTime = System.currentTimeMillis();
            long timeLeft = endTime - currentTime;
            if (timeLeft <= 0) {
                // Only the task is cancelled, and purge drops it from the timer's queue.
                countdownTask.cancel();
                countdownTimer.purge();
                loadBrushInfo();
            } else {
                long seconds = timeLeft / 1000;
                minutesLeft = (int) (seconds / 60);
                secondsLeft = (int) (seconds % 60);
                grabButton.setText(minutesLeft+"分"+secondsLeft+"秒之后开启新一轮");
            }
        }
    };

    @Override
    public void onDestroy() {
        // Cancelling all three timers and their tasks stops background threads from posting to the
        // handlers after the activity is gone. The null checks cover timers never created, such as
        // when no grab was made.
        super.onDestroy();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        if (refreshTask != null) {
            refreshTask.cancel();
        }
        if (grabTimer != null) {
            grabTimer.cancel();
        }
        if (grabTask != null) {
            grabTask.cancel();
        }

    }

    private boolean isPending = false;
    /**
     * Fetches the allowance and positions for the stored uid. It is called on creation, when a
     * countdown ends, and when startCountdown finds endTime already passed.
     */
    private void loadBrushInfo() {
        LinkedHashMap<String, String> LinkedHashMap = new LinkedHashMap<String, String>();
        LinkedHashMap.put("uid", SharedPreferenceUtil.getInfoString(GrabLuckyMoneyActivity.this, "uid"));
        CommonController.getInstance().post("http://api.jobs.example/FastRecruit/getBrushRedInfo", LinkedHashMap, GrabLuckyMoneyActivity.this, brushInfoHandler, GrabLuckyMoneyResp.class);
    }
}
