/*
 * Collects a bank card for the signed-in account and sends it to the wallet service. The confirm
 * button checks the holder name, card number and reserved phone number in that order, and posts
 * them with the account id and type read from shared preferences. The server reply comes back on
 * resultHandler. A success opens GetCashActivity and closes this screen; any other reply shows the
 * server's message and keeps the form so the user can correct it.
 */
package dy.dz;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.bean.JavaBaseBean;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;

import java.util.LinkedHashMap;

public class AddCardActivity extends BaseActivity {

    private TextView titleView ;
    private ImageView backButton ;
    private BootstrapButton confirmButton ;
    private EditText realNameEdit ;
    private EditText cardNumberEdit ;
    private EditText idCardEdit ;
    private TextView bankNameView ;
    private View lineView ;
    private RelativeLayout bankNameLayout ;



    @Override
    public void init() {
        titleView =(TextView) findViewById(R.id.tvTop) ;
        backButton =(ImageView) findViewById(R.id.ivBack) ;
        confirmButton =(BootstrapButton) findViewById(R.id.btnConfirm) ;
        realNameEdit =(EditText) findViewById(R.id.etRealName);
        cardNumberEdit =(EditText) findViewById(R.id.etCardNumber) ;
        idCardEdit =(EditText) findViewById(R.id.etIdCard) ;
        bankNameView =(TextView) findViewById(R.id.tvBankName) ;
        lineView =findViewById(R.id.view_line) ;
        bankNameLayout =(RelativeLayout) findViewById(R.id.rlBankName) ;
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each check shows a toast and returns before any request is built, so an empty
                // field never reaches the server.
                String realname = realNameEdit.getText().toString().trim() ;
                if(TextUtils.isEmpty(realname)){
                    Toast.makeText(AddCardActivity.this,"请输入银行卡户名",Toast.LENGTH_SHORT).show();
                    return ;
                }
                String cardnumber = cardNumberEdit.getText().toString().trim() ;
                if(TextUtils.isEmpty(cardnumber)){
                    Toast.makeText(AddCardActivity.this,"请输入银行卡号",Toast.LENGTH_SHORT).show();
                    return ;
                }
                // Removes spaces that may have been typed or inserted into the card field, so
                // "6222 0200 1234" is sent as "622202001234".
                cardnumber = cardnumber.replace(" ", "");

                // Despite its name, this field holds the phone number reserved with the bank, and
                // its value is sent as bank_mobile.
                String idCard = idCardEdit.getText().toString().trim() ;
                if(TextUtils.isEmpty(idCard)){
                    Toast.makeText(AddCardActivity.this,"请填写银行预留的手机号",Toast.LENGTH_SHORT).show();
                    return ;
                }

                LinkedHashMap<String,String> map = new LinkedHashMap<>() ;
                // The is_dz flag chooses the account: when true, the company id is sent as a
                // company account; otherwise the user id is sent as a user account.
                if(SharedPreferenceUtil.getInfoBoolean(AddCardActivity.this, "is_dz", false)){
                    map.put("account_id" , SharedPreferenceUtil.getInfoString(AddCardActivity.this, "companyid" ));
                    map.put("account_type" , "company");
                }else{
                    map.put("account_id" , SharedPreferenceUtil.getInfoString(AddCardActivity.this, "userId"));
                    map.put("account_type" , "user");
                }
                map.put("account_name",realname);
                map.put("bank_card",cardnumber);
                map.put("bank_mobile",idCard);
                // The reply is parsed as JavaBaseBean and delivered to resultHandler, where the
                // next step is decided.
                CommonController.getInstance().postWithAK("https://jp.service.example/jp/v1/wallet/addBank", map,AddCardActivity.this, resultHandler, JavaBaseBean.class);


            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish() ;
            }
        });
        backButton.setVisibility(View.VISIBLE);
        titleView.setText("添加银行卡");
        // Attaches the card-number spacing helper to the card field together with the confirm
        // button.
        Utility.cardNumAddSpace(cardNumberEdit,confirmButton) ;
    }

    /**
     * Code 1 means the card was added. Finishing after starting GetCashActivity removes this form
     * from the back stack; any other code leaves the form filled and shows the server's msg.
     */
    private Handler resultHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            JavaBaseBean messageBean = (JavaBaseBean) msg.obj;
            if (messageBean.code == 1) {
                Intent i = new Intent(AddCardActivity.this , GetCashActivity.class) ;
                startActivity(i);
                finish();
            }else{
                Toast.makeText(AddCardActivity.this , messageBean.msg ,Toast.LENGTH_SHORT).show();
            }
        }
    };
    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_addcard);
    }
}
