/*
 * Lets the user pick one of four headcount tiers for a red-packet hiring post and then pay for it.
 * onCreate reads the position title and job id from the launching intent and posts a request whose
 * RedRulesResp reply arrives in responseHandler, which fills the four tier slots, preselects the
 * first and reveals the scroll view. Tapping a tier calls selectType, which restyles the slots and
 * rewrites peopleCount and priceText; the confirm button opens a payment dialog that forwards
 * those two values with the job id to PayDetailActivity. The screen finishes itself when a
 * LuckyMoneySuccessEvent is posted on the default EventBus.
 */
package dy.dz;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.activity.PayDetailActivity;
import dy.bean.LuckyMoneySuccessEvent;
import dy.bean.RedRulesResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.Common;
import dy.util.ScreenUtil;
import dy.view.ColorArcProgressBar;
import dy.view.seekbar.DiscreteSeekBar;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectLuckyMoneyNumberActivity extends BaseActivity {
    private TextView titleText;
    private ImageView backImage;
    private BootstrapButton confirmButton;
    private TextView hintText, peopleText1,
            peopleText2, peopleText3, peopleText4, moneyText, descriptionText, subtitleText1, subtitleText2, subtitleText3, subtitleText4, unitText1, unitText2, unitText3, unitText4
	;
    private DiscreteSeekBar salarySeekBar;
    private LinearLayout numberLayout, typeContainer;
    private ScrollView scrollView;
    private int contentWidth;
	private ImageView selectIcon1,selectIcon2,selectIcon3,selectIcon4;
    private RelativeLayout typeLayout1, typeLayout2, typeLayout3, typeLayout4;
    private ColorArcProgressBar progressBar;
    /**
     * Last reply from the rules request; it stays null until responseHandler runs, and selectType
     * reads tier data from it.
     */
    private RedRulesResp rulesResponse;
    /**
     * Headcount string and two-decimal price of the selected tier, set for tier one by
     * responseHandler and afterwards by selectType, then read by showPayDialog.
     */
    private String peopleCount, priceText;
    private String positionName, jobId;
    /**
     * Taken from the "count" extra, and 1 when the intent has no such extra.
     */
    private int defaultCount;
    /**
     * Built in onCreate with the pattern ######0.00, which always gives exactly two decimals and
     * at least one integer digit: 5 becomes 5.00 and 0.5 becomes 0.50.
     */
    private DecimalFormat priceFormat;

    /**
     * msg.obj is cast straight to RedRulesResp, so the controller must deliver that type here.
     * Only success == 1 changes anything, and the scroll view is made visible only on that path.
     */
    private Handler responseHandler = new Handler() {
        public void handleMessage(Message msg) {
            rulesResponse = ((RedRulesResp) msg.obj);
            if (rulesResponse.success == 1) {
                // Index of the last tier. The arc's maximum is the last tier's headcount and its
                // start is the first tier's, so tiers of 10, 20, 50 and 100 people start the bar
                // at 10 of 100. People strings go through Integer.valueOf, so a non-numeric value
                // throws NumberFormatException.
                int i = -1 + rulesResponse.list.ruls.size();
                progressBar.setMaxValues(Integer.valueOf(rulesResponse.list.ruls.get(i).people).intValue());
                progressBar.setCurrentValues(Integer.valueOf(rulesResponse.list.ruls.get(0).people).intValue());
                hintText.setText(rulesResponse.list.tips);
                // The four slots read rules 0 to 3 with no size check, so the reply must carry at
                // least four rules or get throws IndexOutOfBoundsException; rules beyond the
                // fourth only affect the arc maximum.
                peopleText1.setText(rulesResponse.list.ruls.get(0).people);
                subtitleText1.setText(rulesResponse.list.ruls.get(0).subtitle);
                peopleText2.setText(rulesResponse.list.ruls.get(1).people);
                subtitleText2.setText(rulesResponse.list.ruls.get(1).subtitle);
                peopleText3.setText(rulesResponse.list.ruls.get(2).people);
                subtitleText3.setText(rulesResponse.list.ruls.get(2).subtitle);
                peopleText4.setText(rulesResponse.list.ruls.get(3).people);
                subtitleText4.setText(rulesResponse.list.ruls.get(3).subtitle);
                
                // Marks tier one as the default choice, but only tier one's views are styled here;
                // selectType resets all four slots.
                peopleText1.setTextColor(getResources().getColor(R.color.top_bg));
                subtitleText1.setTextColor(getResources().getColor(R.color.top_bg));
                unitText1.setTextColor(getResources().getColor(R.color.top_bg));
                selectIcon1.setVisibility(View.VISIBLE);
                typeLayout2.setBackgroundResource(R.drawable.shape_round_pink_2);
                // moneyText shows the raw price string while priceText holds the formatted one, so
                // a price of "8" shows as 8 here but is passed on as 8.00.
                moneyText.setText(rulesResponse.list.ruls.get(0).price);
                descriptionText.setText(rulesResponse.list.ruls.get(0).description);
               double price =  Double.valueOf(rulesResponse.list.ruls.get(0).price)
                		;
               peopleCount=rulesResponse.list.ruls.get(0).people;
               priceText=priceFormat.format(price);
                scrollView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Looks up views in the layout set by loadViewLayout, so that layout must already be the
     * content view or findViewById returns null.
     */
    public void init() {
        titleText = ((TextView) findViewById(R.id.tvTop));
        backImage = ((ImageView) findViewById(R.id.ivBack));
        confirmButton = ((BootstrapButton) findViewById(R.id.btnConfirm));
        hintText = ((TextView) findViewById(R.id.tvHint));
        peopleText1 = ((TextView) findViewById(R.id.tvType1));
        subtitleText1 = ((TextView) findViewById(R.id.tvTypeHint1));
        peopleText2 = ((TextView) findViewById(R.id.tvType2));
        subtitleText2 = ((TextView) findViewById(R.id.tvTypeHint2));
        peopleText3 = ((TextView) findViewById(R.id.tvType3));
        subtitleText3 = ((TextView) findViewById(R.id.tvTypeHint3));
        peopleText4 = ((TextView) findViewById(R.id.tvType4));
        subtitleText4 = ((TextView) findViewById(R.id.tvTypeHint4));
        unitText1 = ((TextView) findViewById(R.id.tvTypeUnit1));
        unitText2 = ((TextView) findViewById(R.id.tvTypeUnit2));
        unitText3 = ((TextView) findViewById(R.id.tvTypeUnit3));
        unitText4 = ((TextView) findViewById(R.id.tvTypeUnit4));
        selectIcon1 = ((ImageView) findViewById(R.id.ivTypeSelect1));
        selectIcon2 = ((ImageView) findViewById(R.id.ivTypeSelect2));
        selectIcon3 = ((ImageView) findViewById(R.id.ivTypeSelect3));
        selectIcon4 = ((ImageView) findViewById(R.id.ivTypeSelect4));
        // Field names and ids cross here: typeLayout2 holds rlSelectType1 and typeLayout1 holds
        // rlSelectType2, so each click listener below passes the number of its view id, not of its
        // field.
        typeLayout2 = ((RelativeLayout) findViewById(R.id.rlSelectType1));
        typeLayout1 = ((RelativeLayout) findViewById(R.id.rlSelectType2));
        typeLayout3 = ((RelativeLayout) findViewById(R.id.rlSelectType3));
        typeLayout4 = ((RelativeLayout) findViewById(R.id.rlSelectType4));
        moneyText = ((TextView) findViewById(R.id.tvMoney));
        descriptionText = ((TextView) findViewById(R.id.tvDescription));
        salarySeekBar = ((DiscreteSeekBar) findViewById(R.id.sb_salary));
        numberLayout = (LinearLayout) findViewById(R.id.llNumber);
        typeContainer = (LinearLayout) findViewById(R.id.llType);
        scrollView = ((ScrollView) findViewById(R.id.sv));

        // Screen width in pixels minus 82dp converted to pixels.
        contentWidth = (ScreenUtil.instance(this).getScreenWidth() - Common.dip2px(this, 82.0F));
        progressBar = ((ColorArcProgressBar) findViewById(R.id.bar2));
        Typeface.createFromAsset(getAssets(), "fonts/DIN-REGULAR.TTF");
        typeLayout2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	selectType(1);
            }
        });
        typeLayout1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	selectType(2);
            }
        });
        typeLayout3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	selectType(3);
            }
        });
        typeLayout4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	selectType(4);
            }
        });
        titleText.setText("红包招人");
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        // Confirm only opens the dialog; the move to PayDetailActivity starts from the dialog's
        // own confirm button.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showPayDialog();
            }
        });
    }

  /**
   * Closes this screen when a LuckyMoneySuccessEvent is posted on the default bus; delivery
   * depends on the register call in onCreate.
   */
  @Subscribe
  public void onEventMainThread(LuckyMoneySuccessEvent event)
  {
	  finish();
  }

    /**
     * Registers with EventBus before anything else; onDestroy holds the matching unregister.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        this.positionName = getIntent().getStringExtra("title");
        this.jobId = getIntent().getStringExtra("jobId");
        this.defaultCount = getIntent().getIntExtra("count", 1);
        priceFormat =new  DecimalFormat("######0.00");
        // The request body is the inherited map field; the reply is parsed into RedRulesResp and
        // handed to responseHandler, the only place rulesResponse is assigned.
        CommonController.getInstance().post("http://api.recruit.example/FastRecruit/chooseRedRulsV2", map, this, responseHandler, RedRulesResp.class);
    }

    /**
     * Restyles the four slots so that only the tier at index, 1 to 4, gets top_bg text, a visible
     * select icon and the pink background, then copies rule index - 1 into the arc, money and
     * description views and into peopleCount and priceText. It depends on responseHandler having
     * already stored a reply with at least index rules. An index outside 1 to 4 skips the
     * restyling but still reaches get(index - 1).
     */
    private void selectType(int index){
    	switch (index) {
		case 1:
			peopleText1.setTextColor(getResources().getColor(R.color.top_bg));
			subtitleText1.setTextColor(getResources().getColor(R.color.top_bg));
			unitText1.setTextColor(getResources().getColor(R.color.top_bg));
			
			peopleText2.setTextColor(getResources().getColor(R.color.recommond_text));
			subtitleText2.setTextColor(getResources().getColor(R.color.recommond_text));
			unitText2.setTextColor(getResources().getColor(R.color.recommond_text));
			
			peopleText3.setTextColor(getResources().getColor(R.color.recommond_text));
			subtitleText3.setTextColor(getResources().getColor(R.color.recommond_text));
			unitText3.setTextColor(getResources().getColor(R.color.recommond_text));
			
			peopleText4.setTextColor(getResources().getColor(R.color.recommond_text));
			subtitleText4.setTextColor(getResources().getColor(R.color.recommond_text));
			unitText4.setTextColor(getResources().getColor(R.color.recommond_text));
			
			selectIcon1.setVisibility(View.VISIBLE);
			selectIcon2.setVisibility(View.GONE);
			selectIcon3.setVisibility(View.GONE);
			selectIcon4.setVisibility(View.GONE);
			
			// typeLayout2 is slot one's view (rlSelectType1), so its background is the one turned
			// pink for index 1.
			typeLayout2.setBackgroundResource(R.drawable.shape_round_pink_2);
			typeLayout1.setBackgroundResource(R.drawable.shape_round_gray_2);
			typeLayout3.setBackgroundResource(R.drawable.shape_round_gray_2);
			typeLayout4.setBackgroundResource(R.drawable.shape_round_gray_2);
			break;
		case 2:
			peopleText1.setTextColor(getResources().getColor(R.color.recommond_text));
			subtitleText1.setTextColor(getResources().getColor(R.color.recommond_text));
			unitText1.setTextColor(getResources().getColor(R.color.recommond_text));
			
			peopleText2.setTextColor(getResources().getColor(R.color.top_bg));
			subtitleText2.setTextColor(getResources().getColor(R.color.top_bg));
			unitText2.setTextColor(getResources().getColor(R.color.top_bg));
			
			peopleText3.setTextColor(getResources().getColor(R.color.recommond_text));
			subtitleText3.setTextColor(getResources().getColor(R.color.recommond_text));
			unitText3.setTextColor(getResources().getColor(R.color.recommond_text));
			
			peopleText4.setTextColor(getResources().getColor(R.color.recommond_text));
			subtitleText4.setTextColor(getResources().getColor(R.color.recommond_text));
			unitText4.setTextColor(getResources().getColor(R.color.recommond_text));
			
			selectIcon1.setVisibility(View.GONE);
			selectIcon2.setVisibility(View.VISIBLE);
			selectIcon3.setVisibility(View.GONE);
			selectIcon4.setVisibility(View.GONE);
			
			typeLayout2.setBackgroundResource(R.drawable.shape_round_gray_2);
			typeLayout1.setBackgroundResource(R.drawable.shape_round_pink_2);
			typeLayout3.setBackgroundResource(R.drawable.shape_round_gray_2);
			typeLayout4.setBackgroundResource(R.drawable.shape_round_gray_2);
			break;
			
		case 3:
			peopleText1.setTextColor(getResources().getColor(R.color.recommond_text));
			subtitleText1.setTextColor(getResources().getColor(R.color.recommond_text));
			unitText1.setTextColor(getResources().getColor(R.color.recommond_text));
			
			peopleText2.setTextColor(getResources().getColor(R.color.recommond_text));
			subtitleText2.setTextColor(getResources().getColor(R.color.recommond_text));
			unitText2.setTextColor(getResources().getColor(R.color.recommond_text));
			
			peopleText3.setTextColor(getResources().getColor(R.color.top_bg));
			subtitleText3.setTextColor(getResources().getColor(R.color.top_bg));
			unitText3.setTextColor(getResources().getColor(R.color.top_bg));
			
			peopleText4.setTextColor(getResources().getColor(R.color.recommond_text));
			subtitleText4.setTextColor(getResources().getColor(R.color.recommond_text));
			unitText4.setTextColor(getResources().getColor(R.color.recommond_text));
			
			selectIcon1.setVisibility(View.GONE);
			selectIcon2.setVisibility(View.GONE);
			selectIcon3.setVisibility(View.VISIBLE);
			selectIcon4.setVisibility(View.GONE);
			
			typeLayout2.setBackgroundResource(R.drawable.shape_round_gray_2);
			typeLayout1.setBackgroundResource(R.drawable.shape_round_gray_2);
			typeLayout3.setBackgroundResource(R.drawable.shape_round_pink_2);
			typeLayout4.setBackgroundResource(R.drawable.shape_round_gray_2);
			break;
			
		case 4:
			peopleText1.setTextColor(getResources().getColor(R.color.recommond_text));
			subtitleText1.setTextColor(getResources().getColor(R.color.recommond_text));
			unitText1.setTextColor(getResources().getColor(R.color.recommond_text));
			
			peopleText2.setTextColor(getResources().getColor(R.color.recommond_text));
			subtitleText2.setTextColor(getResources().getColor(R.color.recommond_text));
			unitText2.setTextColor(getResources().getColor(R.color.recommond_text));
			
			peopleText3.setTextColor(getResources().getColor(R.color.recommond_text));
			subtitleText3.setTextColor(getResources().getColor(R.color.recommond_text));
			unitText3.setTextColor(getResources().getColor(R.color.recommond_text));
			
			peopleText4.setTextColor(getResources().getColor(R.color.top_bg));
			subtitleText4.setTextColor(getResources().getColor(R.color.top_bg));
			unitText4.setTextColor(getResources().getColor(R.color.top_bg));
			
			selectIcon1.setVisibility(View.GONE);
			selectIcon2.setVisibility(View.GONE);
			selectIcon3.setVisibility(View.GONE);
			selectIcon4.setVisibility(View.VISIBLE);
			
			typeLayout2.setBackgroundResource(R.drawable.shape_round_gray_2);
			typeLayout1.setBackgroundResource(R.drawable.shape_round_gray_2);
			typeLayout3.setBackgroundResource(R.drawable.shape_round_gray_2);
			typeLayout4.setBackgroundResource(R.drawable.shape_round_pink_2);
			break;
		default:
			break;
		}
		// For example, index 3 reads ruls.get(2): the arc moves to that tier's headcount and a
		// price of "30" leaves priceText as 30.00.
		this.progressBar.setCurrentValues(Integer.valueOf(this.rulesResponse.list.ruls.get(index-1).people).intValue());
        this.moneyText.setText(this.rulesResponse.list.ruls.get(index-1).price);
        descriptionText.setText(rulesResponse.list.ruls.get(index-1).description);
        Double price =  Double.valueOf(rulesResponse.list.ruls.get(index-1).price)
        		;
        peopleCount=rulesResponse.list.ruls.get(index-1).people;
       priceText=priceFormat.format(price);
    }
    /**
     * Unregistering stops the bus from holding and calling into this activity after it is
     * destroyed.
     */
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets the content view that init's lookups rely on.
     */
    public void loadViewLayout() {
        setContentView(R.layout.activity_selectlucky_number_position);
    }

    

    /**
     * Builds a full-screen payment summary from pay_layout showing the position name, the chosen
     * headcount with a 人 suffix, and priceText. Its confirm button sends peopleCount, jobId and
     * priceText to PayDetailActivity as String extras and dismisses the dialog, while this
     * activity stays open until the success event finishes it.
     */
    private void showPayDialog()
    {
      final View dialogView = getLayoutInflater().inflate(R.layout.pay_layout, null);
      final Dialog dialog = new Dialog(this, R.style.transparentFramePayStyle);
      ((TextView)dialogView.findViewById(R.id.tvTop)).setText("支付详情");
      // A tap that reaches the root view dismisses the dialog, and so does the back icon below.
      dialogView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.dismiss();
        }
      });
      ((ImageView)dialogView.findViewById(R.id.ivDialogBack)).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.dismiss();
        }
      });
      ((BootstrapButton)dialogView.findViewById(R.id.btnConfirm)).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	Intent intent =new Intent(SelectLuckyMoneyNumberActivity.this,PayDetailActivity.class);
        	// count goes out as a String here, while the incoming intent's "count" extra was read
        	// as an int.
        	intent.putExtra("count", peopleCount);
        	intent.putExtra("jobId", jobId);
        	intent.putExtra("price", priceText);
        	startActivity(intent);
          dialog.dismiss();
        }
      });
      TextView countText = (TextView)dialogView.findViewById(R.id.tvCount);
      TextView payText = (TextView)dialogView.findViewById(R.id.tvPay);
      TextView positionText = (TextView)dialogView.findViewById(R.id.tvPosition);
      TextView payLabelText = (TextView)dialogView.findViewById(R.id.tvPayLabel);
      positionText .setText(positionName);
      countText .setText(peopleCount+"人");
      payText .setText(priceText);
      // The font is loaded from assets each time the dialog opens and is shared by the amount and
      // its label.
      Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/DIN-REGULAR.TTF");
      payText .setTypeface(typeface);
      payLabelText.setTypeface(typeface);
      payText .getPaint().setFakeBoldText(true);
      

      // requestWindowFeature must come before setContentView, because Android rejects feature
      // requests once content has been added.
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      Window window = dialog.getWindow();
      window.setWindowAnimations(R.style.main_menu_animstyle);
      WindowManager.LayoutParams windowParams = window.getAttributes();
      // MATCH_PARENT makes the dialog window fill the screen, and the transparent style shows
      // through around the content.
      windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
      windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
      // Reports the edited attributes to the dialog so the full-screen size applies to its window.
      dialog.onWindowAttributesChanged(windowParams);
      // Touches outside the dialog window cancel it as well.
      dialog.setCanceledOnTouchOutside(true);
      dialog.show();
    }
}
