/*
 * Lets the user edit a company introduction and save it to the server. `init` fills the editor
 * from the "selfIntroduce" extra and keeps a live "n/200" length counter. The confirm button posts
 * the trimmed text with the "dz_uid" extra to the set-description endpoint. Only when
 * `resultHandler` sees success does it hand the text back through the same "selfIntroduce" extra
 * and close, so the caller gets text the server accepted.
 */
package dy.dz;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.bean.BaseBean;
import dy.controller.CommonController;
import dy.job.BaseActivity;

public class EditMerchantIntrduceActivity extends BaseActivity {

    private TextView tvTop, tvNumber;
    private EditText et_main;
    private BootstrapButton btnConfirm;
    private String introduce;
    private ImageView ivBack;
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_edit_merchant_introduce);
	}

	@Override
	public void init() {
        // May be null when the caller passes no extra; the empty check below then shows "0/200".
        introduce = getIntent().getStringExtra("selfIntroduce");

        tvTop = (TextView) findViewById(R.id.tvTop);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        et_main = (EditText) findViewById(R.id.et_main);
        tvNumber = (TextView) findViewById(R.id.tvNumber);
        btnConfirm = (BootstrapButton) findViewById(R.id.btnConfirm);

        tvTop.setText("企业介绍");
        et_main.setHint("完善企业介绍，让更多求职者了解你的企业");
        et_main.setText(introduce);
        if(!TextUtils.isEmpty(introduce)){
            // Puts the cursor after the existing text, e.g. 12 characters gives selection 12 and a
            // counter of "12/200".
            et_main.setSelection(introduce.length());
            tvNumber.setText(introduce.length() + "/200");
        }else{
            tvNumber.setText("0/200");
        }
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_main.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recounts the whole text on each edit, so paste and delete keep the counter
                // right; the length counts untrimmed characters, spaces included.
                if(s != null){
                    String str = s.toString();
                    tvNumber.setText(str.length() + "/200");
                }else{
                   tvNumber.setText("0/200");
                }

            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Trimming means input of only spaces counts as empty and is rejected with the
               // toast instead of being posted.
               String introduce =  et_main.getText().toString().trim();
                if (!TextUtils.isEmpty(introduce)) {
                    map.put("description", introduce);
                    map.put("uid",getIntent().getStringExtra("dz_uid"));
                    CommonController.getInstance().post("http://api.recruit.example/FastRecruit/setCompanyDescription", map, EditMerchantIntrduceActivity.this, resultHandler, BaseBean.class);
                }else{
                    Toast.makeText(EditMerchantIntrduceActivity.this, "请输入企业介绍",Toast.LENGTH_SHORT).show();
                }
            }
        });
	}

    /**
     * Runs when the post returns; `msg.obj` must be a `BaseBean`, as requested in the post call.
     */
    private Handler resultHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            BaseBean baseBean = (BaseBean)msg.obj;
            // On any other success value nothing happens, so the screen stays open with the user's
            // text intact.
            if(baseBean.success == 1){
                Intent intent = new Intent();
                // Rereads the editor rather than using the value that was sent, so edits made
                // while the request was pending would be returned.
                intent.putExtra("selfIntroduce",et_main.getText().toString().trim());
                setResult(0,intent);
                finish();
            }
        }
    };
}
