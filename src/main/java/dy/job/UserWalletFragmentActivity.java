/*
 * Shows the user's wallet: it requests the wallet data, displays the balance and reveals the
 * action buttons the reply lists. responseHandler fills in the balance and shows the invite button
 * when an invitation is present. For each button entry it shows the bank, phone-charge or lottery
 * button by its type, and it saves the bank entry's identification flag in shared preferences. The
 * bank button opens the withdrawal screen for a result when the total exceeds 99.99; otherwise it
 * shows a full-screen notice dialog. A returning screen with result code 21 makes the activity
 * request the wallet again, refreshing the balance and buttons.
 */
package dy.job;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.bean.UserWalletResp;
import dy.controller.CommonController;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;

public class UserWalletFragmentActivity extends BaseActivity {

    private ImageView backButton;
    private TextView titleView, balanceView;
    private UserWalletResp response;
    private BootstrapButton saveToBankButton, chargeCallButton, buyLotteryButton, inviteButton;
    /**
     * Kept as a field so the confirm button's listener can cancel it; each showMinBalanceDialog
     * call replaces it.
     */
    private Dialog dialog;

    private TextView rightTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parsed UserWalletResp is delivered to responseHandler; response stays null until
        // then.
        CommonController.getInstance().post("http://api.jobapp.example/User/getUserWalletV2", map,
                this, responseHandler, UserWalletResp.class);
    }

    @Override
    public void init() {
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        rightTextView = (TextView) findViewById(R.id.tvRight);
        rightTextView.setText("账单");
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserWalletFragmentActivity.this, BonusDetailsActivity.class);
                startActivity(intent);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.tvTop);
        balanceView = (TextView) findViewById(R.id.tvMoney);
        titleView.setText("小美钱包");
        saveToBankButton = (BootstrapButton) findViewById(R.id.btnSaveToBank);
        chargeCallButton = (BootstrapButton) findViewById(R.id.btnChargeCall);
        buyLotteryButton = (BootstrapButton) findViewById(R.id.btnBuyLottery);
        inviteButton = (BootstrapButton) findViewById(R.id.btnInvite);

        saveToBankButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparison is strict: a total of 99.99 shows the notice, while 100.00 opens
                // the withdrawal screen. Request code 20 is passed, but onActivityResult checks
                // only the result code.
                if(response.list.total>99.99) {
                    Intent intent = new Intent(UserWalletFragmentActivity.this, SaveToBankActivity.class);
                    startActivityForResult(intent, 20);
                } else {
                    showMinBalanceDialog();
                }
            }
        });

        chargeCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserWalletFragmentActivity.this, ChargeCallFragmentActivity.class);
                startActivity(intent);
            }
        });

        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserWalletFragmentActivity.this, InviteFragmentActivty.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.user_wallet_activity);
    }

    private Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only success equal to 1 updates the screen; any other value shows response.error as
            // a toast.
            response = (UserWalletResp) msg.obj;
            if (response.success == 1) {
                // Concatenation with an empty string turns balance into its text form.
                balanceView.setText(""+response.list.balance);
                if (response.list.invitation != null) {
                    inviteButton.setVisibility(View.VISIBLE);
                }
                // Every entry is tested against all three types, so their order does not matter; a
                // type not listed leaves its button's visibility unchanged.
                for (int i = 0; i < response.list.button.size(); i++) {
                    if (response.list.button.get(i).type.equals("bank_card")) {
                        saveToBankButton.setVisibility(View.VISIBLE);
                        // is_identification is stored as text; for example, 1 becomes "1".
                        SharedPreferenceUtil.putInfoString(UserWalletFragmentActivity.this,
                                "is_identification", "" + response.list.button.get(i).is_identification);
                    }
                    if (response.list.button.get(i).type.equals("mobile")) {
                        chargeCallButton.setVisibility(View.VISIBLE);
                    }
                    if (response.list.button.get(i).type.equals("ticket")) {
                        buyLotteryButton.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                MentionUtil.showToast(UserWalletFragmentActivity.this, response.error);
            }
        }
    };

    /**
     * Builds a new full-screen dialog on each call from select_position_mention_dialog, with a
     * title, the 100 minimum message and a single button that cancels it.
     */
    private void showMinBalanceDialog()
    {
        View v = getLayoutInflater().inflate(R.layout.select_position_mention_dialog, null);
        dialog = new Dialog(UserWalletFragmentActivity.this, R.style.transparentFrameWindowStyleSelectPosition);
        TextView textv = (TextView) v.findViewById(R.id.textv_title);
        textv.setText("提示");
        TextView mesv = (TextView) v.findViewById(R.id.tvMessage);
        mesv.setText("余额100元以上才能提现");
        BootstrapButton confirmButton = (BootstrapButton)v.findViewById(R.id.btnConfirm);
        confirmButton.setText("返回");
        v.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // Returning true consumes every key event while the dialog shows; only the back key
        // cancels it.
        dialog.setOnKeyListener(new Dialog.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    arg0.cancel();
                }
                return true;
            }
        });

        // Must run before setContentView, since the platform rejects window features requested
        // after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        Window w = dialog.getWindow();
        w.setWindowAnimations(R.style.select_position_menu_animstyle);
        // Width and height are set to MATCH_PARENT and pushed through onWindowAttributesChanged so
        // the dialog fills the screen; touching outside it also cancels it.
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any launched screen that returns 21 triggers a reload, whatever the request code.
        if (resultCode == 21) {
            CommonController.getInstance().post("http://api.jobapp.example/User/getUserWalletV2", map,
                    this, responseHandler, UserWalletResp.class);
        }
    }
}
