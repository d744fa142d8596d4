/*
 * Lets the user set height and weight by choosing a number on a wheel in a full-screen dialog.
 * Each row's click handler reads the number its text view already shows, if any, and passes it to
 * showPicker along with a range and a title. The dialog's label follows the wheel's selection, and
 * confirming writes that number with its unit back into the row's text view. The scrolling and
 * changing flags are activity fields, so every dialog opened from this screen shares them.
 */
package dy.job;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.util.Common;
import dy.util.MentionUtil;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class MoreInfoActivity extends BaseActivity {

	private ImageView backButton;
	private TextView titleText;
	private TextView heightText;
	private TextView weightText;
	private TextView measurementText;
	private TextView faceText;
	private TextView homeTownText;
	private TextView skillText;

	@Override
	public void init() {
		backButton = (ImageView) findViewById(R.id.ivBack);
		titleText = (TextView) findViewById(R.id.tvTop);
		heightText = (TextView) findViewById(R.id.tvBodyHeight);
		weightText = (TextView) findViewById(R.id.tvBodyWeight);
		measurementText = (TextView) findViewById(R.id.tvMeasurement);
		faceText = (TextView) findViewById(R.id.tvFace);
		homeTownText = (TextView) findViewById(R.id.tvHomeTown);
		skillText = (TextView) findViewById(R.id.tvSkill);

		titleText.setText("更多信息");
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MoreInfoActivity.this.finish();
			}
		});
		findViewById(R.id.rlBodyHeight).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// An empty field opens the wheel at a default; height uses the range 150
						// to 210 and starts at 160.
						if (TextUtils.isEmpty(heightText.getText())) {
							showPicker(4, 150, 210, 160, "身高");
						} else {
							// The field holds a number plus the two-letter unit written on
							// confirm, so dropping the last two characters leaves the number:
							// "175cm" gives 175, which the wheel shows at index 175 - 150 = 25.
							String str = (String) heightText.getText();
							String cur = str.substring(0,str.length()-2);
							showPicker(4, 150, 210, Integer.valueOf(cur),"身高");
						}
					}
				});
		findViewById(R.id.rlBodyWeight).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (TextUtils.isEmpty(weightText.getText())) {
							showPicker(5, 30, 100, 40,"体重");
						} else {
							// Weight is parsed the same way, e.g. "55kg" gives 55 within the range
							// 30 to 100.
							String str = (String) weightText.getText();
							String cur = str.substring(0,str.length()-2);
							showPicker(5, 30, 100, Integer.valueOf(cur),"体重");
						}

					}
				});
		findViewById(R.id.btnFinish).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					
					}
				});
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.more_info_activity);
	}

	/**
	 * True while the wheel is dragged or flung; the change listener skips updates then, and the
	 * scroll-finished callback writes the final value.
	 */
	private boolean scrolling = false;
	private boolean changing = false;

	/**
	 * type selects the unit and the target field (4 is height in cm, 5 is weight in kg); current
	 * must lie within min to max, because the wheel index is current - min.
	 */
	private void showPicker(int type, int min, int max, int current,String title) {
		View view = getLayoutInflater().inflate(R.layout.time_layout, null);
		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStyle);
		TextView titleText = (TextView) view.findViewById(R.id.tvTop);
		titleText.setText(title);
		TextView unit = (TextView) view.findViewById(R.id.tvMaxUnit);
		if (type == 4) {
			unit.setText("cm");
		} else if (type == 5) {
			unit.setText("kg");
		}
		// Tapping the top strip closes the dialog without writing any value.
		view.findViewById(R.id.rlDialogTop).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		final TextView maxView = (TextView) view.findViewById(R.id.tvMax);
		titleText.setText(title);
		maxView.setTypeface(Common.getTypeFace(this));
		// The confirm button reads this label, not the wheel, so the label must always mirror the
		// selection.
		maxView.setText("" + current);

		view.findViewById(R.id.btnConfirm).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String value = maxView.getText().toString().trim();
						if (TextUtils.isEmpty(value)) {
							MentionUtil.showToast(MoreInfoActivity.this, "信息为空");
						}
						// The unit appended here is exactly the two characters the row click
						// handlers strip off again.
						if(type==4){
							heightText.setText(value+"cm");
						}else if(type==5){
							weightText.setText(value+"kg");
						}
						
						dialog.cancel();
					}
				});

		final WheelView mins = (WheelView) view.findViewById(R.id.mins);
		// The wheel lists every integer from min to max inclusive, each formatted with at least
		// two digits.
		NumericWheelAdapter minAdapter = new NumericWheelAdapter(this, min, max,
				"%02d");
		mins.setViewAdapter(minAdapter);
		// Index 0 is min, so current 160 with min 150 selects index 10.
		mins.setCurrentItem(current - min);
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Changes made during a scroll are ignored here; onScrollingFinished sets the
				// label once the wheel stops.
				if (!scrolling) {
					changing = true;
					changing = false;
					int curMin = mins.getCurrentItem() + min;
					maxView.setText(curMin + "");
				}
			}
		};
		setupWheel(mins, "min");
		mins.addChangingListener(listener);

		mins.addClickingListener(new OnWheelClickedListener() {
			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				// A tapped item is scrolled to with animation rather than jumped to.
				wheel.setCurrentItem(itemIndex, true);
			}
		});
		mins.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;
				changing = true;
				changing = false;
				int curMin = mins.getCurrentItem() + min;
				maxView.setText(curMin + "");
			}
		});

		// Android requires window features to be requested before setContentView, so this call
		// comes first.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		// Match-parent width and height make the dialog fill the screen, and
		// onWindowAttributesChanged applies them to the window.
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Attaches a no-op change listener to the wheel.
	 */
	private void setupWheel(final WheelView wheel, String label) {
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		});
	}

}
