/*
 * Collects an ID-card number and a name and submits them for identity verification. When the
 * confirm button's label reads 返回 ("back"), it just closes the screen. Otherwise it validates both
 * fields and posts them. The reply arrives in handler, which on success returns result code 21 and
 * finishes, and otherwise shows the server's error. The request reuses the map inherited from
 * BaseActivity.
 */
package dy.job;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.bean.BaseBean;
import dy.controller.CommonController;
import dy.util.MentionUtil;

public class IdentificationIDActivity extends BaseActivity {

    private ImageView backButton;

    private TextView titleView;

    private EditText numberEdit;

    private EditText nameEdit;

    private BootstrapButton confirmButton;

    /**
     * Bound to the looper of the creating thread, so the toast and finish run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseBean baseBean = (BaseBean) msg.obj;

            if(baseBean.success == 1){

                MentionUtil.showToast(IdentificationIDActivity.this, "提交成功");
                // Result code 21 with no data tells the caller that verification was accepted.
                setResult(21);
                finish();
            }else{
                MentionUtil.showToast(IdentificationIDActivity.this, baseBean.error);
            }
        }
    } ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        titleView.setText("身份验证");

        nameEdit = (EditText) findViewById(R.id.etIDCardName);
        numberEdit = (EditText) findViewById(R.id.etIDCardNumber);

        confirmButton = (BootstrapButton) findViewById(R.id.btnConfirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the button label to a fixed string, so the button's role depends on its
                // current text.
                if(confirmButton.getText().equals("返回")){
                    finish();
                }else{
                    // The number is checked before the name. The first field that is empty after
                    // trimming gets the toast and focus, and no request is sent.
                    String number = numberEdit.getText().toString().trim();
                    if(TextUtils.isEmpty(number)){
                        MentionUtil.showToast(IdentificationIDActivity.this,"请输入身份证号码");
                        numberEdit.requestFocus();
                        return;
                    }
                    String name = nameEdit.getText().toString().trim();
                    if(TextUtils.isEmpty(name)){
                        MentionUtil.showToast(IdentificationIDActivity.this,"请输入卡号");
                        nameEdit.requestFocus();
                        return;
                    }

                    // Both values are trimmed first, so whitespace-only input never reaches the
                    // server.
                    map.put("id_card", number);
                    map.put("true_name", name);
                    CommonController.getInstance().post("https://api.jobs.example/User/checkIdentification", map, IdentificationIDActivity.this, handler, BaseBean.class);
                }
            }
        });
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.identification_id_fragment);
    }
}
