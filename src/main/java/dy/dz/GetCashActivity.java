/*
 * Runs a withdrawal screen that sends a withdrawal request to the wallet service. On creation it
 * posts the account id and type to fetch the bank card list, and the reply arrives in
 * cardListHandler, which fills the card labels for selectedPosition. The amount field is limited
 * to the cached balance, two decimals and four integer digits. A card picker returns a new
 * position through onActivityResult. The confirm button checks the amount and the card, then posts
 * the withdrawal, and withdrawHandler either opens the success screen or shows the server message.
 */
package dy.dz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.bean.JavaBaseBean;
import dy.bean.MyCardListResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.SharedPreferenceUtil;
import dy.view.SplashMyDialogNew;

import java.util.LinkedHashMap;

public class GetCashActivity extends BaseActivity {

	private RelativeLayout cardLayout;
	private EditText moneyInput;
	private TextView getAllView;
	private BootstrapButton confirmButton;
	private ImageView backView;
	private TextView titleView;
	private TextView bankNameView;
	private TextView cardInfoView;
	/**
	 * Index into cardList.data for the card to withdraw to; it starts at 0, the first card, and
	 * the picker result replaces it.
	 */
	private int selectedPosition=0;
	private android.os.Handler cardListHandler;
	private MyCardListResp cardList;
	/**
	 * Upper bound for the amount, parsed in init from the cached "current_money" string; a missing
	 * or non-numeric value makes Double.valueOf throw there.
	 */
	private double maxMoney;
	private SplashMyDialogNew minAmountDialog;
	private android.os.Handler withdrawHandler;

	public GetCashActivity() {
		super();
		// A Handler built without a Looper binds to the constructing thread's looper, so network
		// replies posted to it run where views can be touched.
		cardListHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				cardList = (MyCardListResp) msg.obj;
				if (cardList.code==1) {
					// Needs at least selectedPosition+1 cards, so the get in showSelectedCard
					// stays in range; an empty list leaves the labels unchanged.
					if (cardList.data!=null&&cardList.data.size()>=selectedPosition+1) {
						showSelectedCard();
					}
				}else{
					Toast.makeText(GetCashActivity.this, cardList.msg, Toast.LENGTH_SHORT).show();
				}
			}
		};
		withdrawHandler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				JavaBaseBean resp=(JavaBaseBean) msg.obj;
				// A code of 1 counts as success; finish removes this screen so going back from the
				// success screen does not return here.
				if(resp.code==1){
					Intent intent=new Intent(GetCashActivity.this,GetCashSuccessActivity.class);
					startActivity(intent);
					finish();
				}else{
					Toast.makeText(GetCashActivity.this,resp.msg,Toast.LENGTH_SHORT).show();
				}	
			}
		};
	}

	@Override
	public void init() {

		titleView = (TextView) findViewById(R.id.tvTop);
		backView = (ImageView) findViewById(R.id.ivBack);
		cardLayout = (RelativeLayout) findViewById(R.id.rlCard);
		getAllView = (TextView) findViewById(R.id.tvGetAll);
		bankNameView=(TextView) findViewById(R.id.tvTitle);
		cardInfoView=(TextView) findViewById(R.id.tvSubTitle);
		moneyInput = (EditText) findViewById(R.id.etMoney);
		confirmButton = (BootstrapButton) findViewById(R.id.btnConfirm);
		maxMoney=Double.valueOf(mCache.getAsString("current_money"));;
		moneyInput.setHint("最多提现"+maxMoney+"元");
		moneyInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s!=null&&!TextUtils.equals(s,"") ){
					//如果开头是ten小数点，变成0.5这样，前面补零
					String inputText = s.toString();
					if(inputText.startsWith(".")){
						inputText="0"+inputText;
					}
					// Replacing the text runs this watcher again with the new value. For example,
					// with a balance of 250.5, typing 300 leaves "250.5". inputText is not
					// refreshed afterwards, so the decimal check below still sees the typed text.
					if (Double.valueOf(inputText) > maxMoney) {
						moneyInput.setText(maxMoney+"");
						Selection.setSelection(moneyInput.getText(), moneyInput.getText().length());
					}
					if(inputText.contains(".")){

						// Counts the digits after the point, for example "12.345": 6-1-2 = 3 > 2,
						// so it cuts to substring(0,5) = "12.34" and moves the cursor to the end.
						if(inputText.length()-1-inputText.indexOf(".")>2){
							inputText=inputText.substring(0,inputText.indexOf(".")+3);
							moneyInput.setText(inputText);
							moneyInput.setSelection(inputText.length());
						}
					}
				}				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String temp=s.toString();
				//如果开头是ten小数点，变成0.5这样，前面补零
				if(temp.startsWith(".")){
					temp="0"+temp;
				}
		        Log.i("aab", "temp = "+temp);
		        // Over 10000, only the first four integer digits are kept with any fraction:
		        // "12345.6" becomes "1234" + ".6" = "1234.6", and the cursor goes after the fourth
		        // digit. The new value is at most 10000, so the re-entered watcher stops there.
		        if (!temp.isEmpty()&&Double.valueOf(temp) > 10000) {
		        	Toast.makeText(GetCashActivity.this, "最多充值四位数金额", Toast.LENGTH_SHORT).show();
		        	if(temp.contains(".")){
		        		String substringBeforePtien = temp.substring(0,temp.indexOf("."));
		        		String substringPtienAfter = temp.substring(temp.indexOf("."),temp.length());
		        		String substring = substringBeforePtien.substring(0,4);
		        		String full=substring+substringPtienAfter;
		        		  moneyInput.setText(full);
		                  try {
		                      moneyInput.setSelection(substring.length());
		                  } catch (Exception e) {
		                      e.printStackTrace();
		                  }
		        	}else{
		        		String substring = temp.substring(0, 4);
		        		  moneyInput.setText(substring);
		                  try {
		                      moneyInput.setSelection(substring.length());
		                  } catch (Exception e) {
		                      e.printStackTrace();
		                  }
		        	}
		        }
			}
		});
		getAllView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fills in the balance as a double string, so 250 shows as "250.0", and puts the
				// cursor at the end.
				moneyInput.setText(maxMoney+"");
				Selection.setSelection(moneyInput.getText(), moneyInput.getText().length());
				
			}
		});


		cardLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(GetCashActivity.this,ChooseCardActivity.class);
				// Sends the whole list and the current position, so the picker can start from
				// them; its choice comes back in onActivityResult.
				intent.putExtra("bank_list_resp",cardList);
				intent.putExtra("position", selectedPosition);
				startActivityForResult(intent,0);
			}
		});
		backView.setVisibility(View.VISIBLE);

		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleView.setText("提现");
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(moneyInput.getText().toString().trim())) {
					Toast.makeText(GetCashActivity.this, "提出余额不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				String inputText = moneyInput.getText().toString().trim();
				//如果开头是ten小数点，变成0.5这样，前面补零
				if(inputText.startsWith(".")){
					inputText="0"+inputText;
				}
				Double money=Double.valueOf(inputText);
				// Amounts below 10, such as 9.99, only show the dialog and send no request.
				if(money<10){
					showMinAmountDialog();
					return;
				}
				LinkedHashMap<String,String> params=new LinkedHashMap<String, String>();
				// The "is_dz" flag chooses between the company id and the user id, in the same way
				// as getData.
				if(SharedPreferenceUtil.getInfoBoolean(GetCashActivity.this, "is_dz", false)) {
					params.put("account_id", SharedPreferenceUtil.getInfoString(GetCashActivity.this,"companyid"));
					params.put("account_type","company");

				}else {
					params.put("account_id", SharedPreferenceUtil.getInfoString(GetCashActivity.this,"userId"));
					params.put("account_type","user");
				}
				// Sent as Double's string form, so an input of "50" is sent as "50.0".
				params.put("amount",money+"");
				// The card check runs after the amount checks, so an amount problem is reported
				// first.
				if (cardList == null || cardList.data == null || cardList.data.size() <= selectedPosition) {
					Toast.makeText(GetCashActivity.this, "请先选择银行卡", Toast.LENGTH_SHORT).show();
					return;
				}
				params.put("card_id",cardList.data.get(selectedPosition).card_id);
				CommonController.getInstance().postWithAK("https://jp.jobapp.example/jp/v1/wallet/withdraw",params,GetCashActivity.this,withdrawHandler,JavaBaseBean.class);
			}
		});
	}

	/**
	 * Reads the card at selectedPosition and shows its bank name, then its last digits after the
	 * "尾号" label, then its card type.
	 */
	private void showSelectedCard() {
		bankNameView.setText(cardList.data.get(selectedPosition).bank_name);
		cardInfoView.setText("尾号"+cardList.data.get(selectedPosition).bank_card+" "+cardList.data.get(selectedPosition).card_type);
	}

	private void showMinAmountDialog() {
		// Each call builds a new dialog and keeps it in the field, so the button listener
		// dismisses that same instance.
		minAmountDialog=new SplashMyDialogNew(this, "提示", "提现金额不得小于10元！",new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				minAmountDialog.dismiss();
			}
		});
		minAmountDialog.show();
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_getcash);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// data is null when the picker closes without a result, and then the current card is kept.
		// A missing "position" extra falls back to 0, and requestCode and resultCode are not
		// checked.
		if(data!=null){
			selectedPosition=data.getIntExtra("position", 0);
			showSelectedCard();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getData();
	}

	/**
	 * Fetches the bank cards for the current account; the reply is parsed as MyCardListResp and
	 * passed to cardListHandler.
	 */
	public void getData(){
		LinkedHashMap<String,String> params=new LinkedHashMap<String, String>();
		if(SharedPreferenceUtil.getInfoBoolean(GetCashActivity.this, "is_dz", false)) {
			params.put("account_id", SharedPreferenceUtil.getInfoString(GetCashActivity.this,"companyid"));
			params.put("account_type","company");

		}else {
			params.put("account_id", SharedPreferenceUtil.getInfoString(GetCashActivity.this,"userId"));
			params.put("account_type","user");
		}
		CommonController.getInstance().postWithAK("https://jp.jobapp.example/jp/v1/wallet/getBankList", params, GetCashActivity.this, cardListHandler, MyCardListResp.class);

	}

}
