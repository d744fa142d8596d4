/*
 * Lets the user edit a position introduction locally, reusing the company-introduction layout with
 * its own title and hint. The text comes in and goes back through the "selfIntroduce" extra, and a
 * live "n/200" counter tracks its length. Unlike the company screen, confirming makes no network
 * call: it returns the trimmed text straight away with result code 0 and closes.
 */
package dy.dz;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.job.BaseActivity;

public class EditPositionIntrduceActivity extends BaseActivity {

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
        // May be null, in which case the editor starts empty and the counter reads "0/200".
        introduce = getIntent().getStringExtra("selfIntroduce");

        tvTop = (TextView) findViewById(R.id.tvTop);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        et_main = (EditText) findViewById(R.id.et_main);
        tvNumber = (TextView) findViewById(R.id.tvNumber);
        btnConfirm = (BootstrapButton) findViewById(R.id.btnConfirm);

        tvTop.setText("职位介绍");
        et_main.setHint("完善职位介绍，让更多求职者了解你的职位");
        et_main.setText(introduce);
        if(!TextUtils.isEmpty(introduce)){
            // Places the cursor at the end of the preloaded text so typing continues it.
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
                // Counts every character of the current text, including leading and trailing
                // spaces that are trimmed on confirm.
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
                // No emptiness check is made here, so an empty or spaces-only entry is returned to
                // the caller as an empty string.
                Intent intent = new Intent();
                intent.putExtra("selfIntroduce",et_main.getText().toString().trim());
                setResult(0,intent);
                finish();
            }
        });
	}

}
