/*
 * Shows a screen where dragging a circular slider sets a headcount in multiples of 50, shown in
 * countText. init styles the slider with sizes converted from dip and maps each slider move to a
 * step count. Tapping the pay text opens a full-screen payment dialog built from pay_layout.
 */
package dy.dz;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.litesuits.http.log.HttpLog;
import com.zenroro.xiaomei.R;

import dy.job.BaseActivity;
import dy.util.Utility;
import dy.view.CircularSlider;
import dy.view.seekbar.DiscreteSeekBar;

public class SelectLuckyMoneyNumberCircleActivity extends BaseActivity {
    private TextView titleText;
    private ImageView backImage;
    private TextView countText;
    private TextView payText;
 	private DiscreteSeekBar salarySeekBar;
 	private CircularSlider circularSlider;
    /**
     * Binds the views, wires the back and pay taps, styles the slider, and turns each slider move
     * into the number shown in countText.
     */
    public void init() {
       
    	titleText = ((TextView) findViewById(R.id.tvTop));
        backImage = ((ImageView) findViewById(R.id.ivBack));
        circularSlider = (CircularSlider) findViewById(R.id.circular);
        countText = ((TextView)findViewById(R.id.tvCount));
        payText = (TextView)findViewById(R.id.tvPay);
        salarySeekBar = ((DiscreteSeekBar) findViewById(R.id.sb_salary));
        titleText.setText("红包招人");
        backImage.setVisibility(View.VISIBLE);
       

       
        backImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        payText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPayDialog();
			}
		});
        
        circularSlider.setBorderColor(getResources().getColor(R.color.circle_text_color));
        circularSlider.setBorderThickness(Utility.dip2px(this, 10.0F));
        circularSlider.setThumbImage(getResources().getDrawable(R.drawable.resume_point));
        circularSlider.setThumbSize(Utility.dip2px(this, 25.0F));
     
		// arc is multiplied by 360 to give innerArc, which the branches below treat as degrees.
		circularSlider.setOnSliderMovedListener(new CircularSlider.OnSliderMovedListener() {
			
			@Override
			public void onSliderMoved(double arc) {
				// Map the slider angle to a count in steps of 50
				double innerArc = arc*360f;
				HttpLog.i("aab", "x = " + innerArc);
				// Every branch below overwrites this starting value.
				int count = 50;
				// The three negative ranges share the formula |innerArc| / 9 + 1, so from 0 down
				// to -270 each 9 degrees adds one step: -90 gives 90 / 9 + 1 = 11. Values above 0
				// or below -270 use (360 - innerArc) / 9 + 1, so 30 gives 330 / 9 + 1 = 37 and
				// -300 gives 660 / 9 + 1 = 74.
				if(innerArc <= 0 && innerArc >= -90)
				{
					count = ((int)Math.abs(innerArc))/9+1;
				}
				else if (innerArc <= -90 && innerArc >= -180)
				{
					count = ((int)Math.abs(innerArc))/9+1;
				}
				else if (innerArc <= -180 && innerArc >= -270)
				{
					count =((int)Math.abs(innerArc))/9+1;
				}
				else
				{
					count = ((int)(360-innerArc))/9+1;
				}
				// Shows count times 50, so 11 steps read as 550 and 37 as 1850.
				countText.setText(count*50+""+"");
			}
		});
    }



	
	/**
	 * Opens the pay_layout dialog full screen with only its title set; taps on the root view or
	 * the back icon dismiss it.
	 */
	private void showPayDialog()
    {
      final View dialogView = getLayoutInflater().inflate(R.layout.pay_layout, null);
      final Dialog dialog = new Dialog(this, R.style.transparentFramePayStyle);
      ((TextView)dialogView.findViewById(R.id.tvTop)).setText("支付详情");
      ((RelativeLayout)dialogView.findViewById(R.id.rlMain)).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
          }
        });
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
        }
      });
      TextView countText = (TextView)dialogView.findViewById(R.id.tvCount);
      TextView payText = (TextView)dialogView.findViewById(R.id.tvPay);
      

      // The no-title feature has to be requested before setContentView adds content.
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      Window window = dialog.getWindow();
      window.setWindowAnimations(R.style.main_menu_animstyle);
      WindowManager.LayoutParams windowParams = window.getAttributes();
      windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
      windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
      dialog.onWindowAttributesChanged(windowParams);
      dialog.setCanceledOnTouchOutside(true);
      dialog.show();
    }
    /**
     * Sets the layout whose views init looks up.
     */
    public void loadViewLayout() {
        setContentView(R.layout.activity_selectlucky_number_circle_position);
    }
}
