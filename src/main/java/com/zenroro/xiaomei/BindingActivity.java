/*
 * Shows the account's phone binding state from the intent extras user_phone and is_binding, and
 * leads to the change, bind or unbind screen. When is_binding is "1", the number and both buttons
 * are shown. Any other value shows a not-bound message, relabels btnChange as a bind button and
 * hides the unbind button. Each button starts its target screen and then finishes this one; only
 * the change and unbind screens receive user_phone.
 */
package com.zenroro.xiaomei;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.bean.CompanyIndexResp;
import com.zenroro.xiaomei.util.ScreenManager;

public class BindingActivity extends BaseActivity {
    private String Mobile;
    private BootstrapButton btnChange;
    private BootstrapButton btnUntie;
    private TextView textView1;
    private TextView tvPhone;
    private ImageView ivBack;
    private String is_binding;
    private CompanyIndexResp result;
    private TextView tvTop;
    private TextView tvPhoneItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager.getScreenManager().pushActivity(this);

    }

    @Override
    public void init() {
        // Both extras are read once here and reused by the click listeners below, which test
        // is_binding again at click time.
        Mobile = getIntent().getStringExtra("user_phone");
        is_binding = getIntent().getStringExtra("is_binding");
        textView1 = (TextView) findViewById(R.id.textView1);
        btnChange = (BootstrapButton) findViewById(R.id.btnChange);
        btnUntie = (BootstrapButton) findViewById(R.id.btnUntie);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvPhoneItem = (TextView) findViewById(R.id.tvPhoneItem);
        tvTop = (TextView) findViewById(R.id.tvTop);
        tvTop.setText("绑定手机号");
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only the exact string "1" counts as bound; any other value, such as "0" or "", takes the
        // unbound layout.
        if(is_binding.equals("1")){
            btnChange.setVisibility(View.VISIBLE);
            btnUntie.setVisibility(View.VISIBLE);
            tvPhoneItem.setVisibility(View.VISIBLE);
            tvPhone.setText(Mobile);
        }else{
            tvPhone.setText("您还没有绑定手机号");
            textView1.setVisibility(View.VISIBLE);
            btnChange.setVisibility(View.VISIBLE);
            btnChange.setText("绑定手机号");
            tvPhoneItem.setVisibility(View.GONE);
            btnUntie.setVisibility(View.GONE);
        }

        btnChange.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This is the same test as the layout choice above. Bound accounts go to
                // ChangeBindingActivity with the current number, and others go to
                // NewBindingActivity with no extras.
                if(is_binding.equals("1")){
                    Intent intent = new Intent(BindingActivity.this, ChangeBindingActivity.class);
                    intent.putExtra("user_phone", Mobile);
                    startActivity(intent);
                    finish();
                }else{
                    Intent intent = new Intent(BindingActivity.this, NewBindingActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        btnUntie.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(BindingActivity.this, RemoveBindingActivity.class);
                intent.putExtra("user_phone", Mobile);
                startActivity(intent);
                // Finishing after startActivity removes this screen from the back stack, so
                // pressing back on the unbind screen does not return here.
                finish();
            }
        });

    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.binding_activity);
    }

}
