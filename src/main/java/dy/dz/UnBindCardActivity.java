/*
 * Shows a bank card detail screen with a back button and a row that asks for confirmation before
 * unbinding the card; the dialog's confirm listener only dismisses the dialog.
 */
package dy.dz;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.job.BaseActivity;
import dy.view.MyDialog;

public class UnBindCardActivity extends BaseActivity {
    private TextView titleView;
    private ImageView backIcon;
    private RelativeLayout addLayout;
    /**
     * Kept as a field so the confirm listener can reach the dialog it belongs to.
     */
    private MyDialog dialog;
    @Override
    public void init() {
        titleView=(TextView) findViewById(R.id.tvTop);
        backIcon=(ImageView)findViewById(R.id.ivBack);
        addLayout=(RelativeLayout)findViewById(R.id.rlAdd) ;
        backIcon.setVisibility(View.VISIBLE);
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnbindDialog();

            }
        });
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setText("银行卡详情");
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_unbindcard);
    }

    /**
     * A new dialog is built on each tap and replaces the field; the listener reads the field when
     * clicked, so it dismisses the latest one.
     */
    private void showUnbindDialog() {
            dialog = new MyDialog(UnBindCardActivity.this, "提示",
                    "确定要解除绑定该银行卡吗？",new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        dialog.show();
    }
}
