/*
 * Shows a body-detail form in which tapping the height or weight row opens a full-screen dialog
 * with a number wheel, and the confirmed value is written back into that row with its unit.
 * showNumberPicker builds the dialog for both fields; its type argument selects the unit and the
 * target view. The wheel reports positions as offsets from min, so min is added back before a
 * value is displayed. The scrolling and changing flags are activity fields, so every picker that
 * is opened shares them.
 */
package dy.dz;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.job.BaseActivity;
import dy.util.Common;
import dy.util.MentionUtil;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class DzSpecActivity extends BaseActivity {
    private ImageView backButton;
    private TextView titleView;
    private TextView heightView, weightView, measurementView, faceView, homeTownView, skillView;
    /**
     * scrolling is true while a wheel is being dragged or flung. onChanged skips updates during
     * that time, and onScrollingFinished writes the final value.
     */
    private boolean changing = false;
    private boolean scrolling = false;

    @Override
    public void init() {
        backButton = (ImageView) findViewById(R.id.ivBack);
        titleView = (TextView) findViewById(R.id.tvTop);
        heightView = (TextView) findViewById(R.id.tvBodyHeight);
        weightView = (TextView) findViewById(R.id.tvBodyWeight);
        measurementView = (TextView) findViewById(R.id.tvMeasurement);
        faceView = (TextView) findViewById(R.id.tvFace);
        homeTownView = (TextView) findViewById(R.id.tvHomeTown);
        skillView = (TextView) findViewById(R.id.tvSkill);


        titleView.setText("更多信息");
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.rlBodyHeight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty row opens the picker at a default of 160 within 150 to 210. Otherwise
                // the current number is parsed back out of the row's text.
                if (TextUtils.isEmpty(heightView.getText())) {
                    showNumberPicker(4, 150, 210, 160, "身高");

                } else {
                    // Strip the two-letter unit suffix ("cm")
                    String s = (String) heightView.getText();
                    // For example "172cm" becomes "172", which Integer.valueOf then turns into the
                    // picker's start value.
                    String currentNumber = s.substring(0, s.length() - 2);
                    showNumberPicker(4, 150, 210, Integer.valueOf(currentNumber), "身高");

                }

            }
        });
        findViewById(R.id.rlBodyWeight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(weightView.getText())) {
                    // Weight uses the range 30 to 100, with 40 as the start value while the row is
                    // empty.
                    showNumberPicker(5, 30, 100, 40, "体重");

                } else {
                    // Strip the two-letter unit suffix ("kg")
                    String s = (String) weightView.getText();
                    String currentNumber = s.substring(0, s.length() - 2);
                    showNumberPicker(5, 30, 100, Integer.valueOf(currentNumber), "体重");

                }

            }
        });

        findViewById(R.id.btnFinish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }
    @Override
    public void loadViewLayout() {
        setContentView(R.layout.dz_spec_activity);
    }

    // type 4 picks the body height in cm, type 5 the body weight in kg
    private void showNumberPicker(final int type, final int min, final int max, int select, String title) {

        View numberView = getLayoutInflater().inflate(R.layout.time_layout, null);
        final Dialog mDialog = new Dialog(DzSpecActivity.this, R.style.transparentFrameWindowStyle);
        TextView tvTop = (TextView) numberView.findViewById(R.id.tvTop);
        tvTop.setText(title);

        TextView tvMaxUnit = (TextView) numberView.findViewById(R.id.tvMaxUnit);
        if (type == 4) {
            tvMaxUnit.setText("cm");
        } else if (type == 5) {
            tvMaxUnit.setText("kg");
        }
        View rlDialogTop = numberView.findViewById(R.id.rlDialogTop);
        // Tapping the top area closes the dialog without writing anything back.
        rlDialogTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        final TextView tvMax = (TextView) numberView.findViewById(R.id.tvMax);

        tvTop.setText(title);
        tvMax.setTypeface(Common.getTypeFace(DzSpecActivity.this));
        // tvMax holds the value currently shown. The wheel listeners update it, and confirm copies
        // it into the form.
        tvMax.setText(select + "");
        View btnConfirm = numberView.findViewById(R.id.btnConfirm);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = tvMax.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    MentionUtil.showToast(DzSpecActivity.this, "信息为空");
                }
                // Appends the unit that matches type to the digits, so a reopened picker can strip
                // the unit again.
                if (type == 4) {
                    heightView.setText(s + "cm");
                } else if (type == 5) {
                    weightView.setText(s + "kg");
                }

                mDialog.cancel();
            }
        });

        final WheelView wheel = (WheelView) numberView.findViewById(R.id.mins);
        // The wheel lists min through max inclusive with two-digit formatting. Setting index
        // select - min starts it on the current value; for example 172 with min 150 is index 22.
        wheel.setViewAdapter(new NumericWheelAdapter(DzSpecActivity.this, min, max, "%02d"));
        wheel.setCurrentItem(select - min);
        addWheelListener(wheel, "min");
        wheel.addChangingListener(new OnWheelChangedListener() {

            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Ignores changes while scrolling. Otherwise it maps the index back to a value,
                // for example index 22 + 150 = 172.
                if (!scrolling) {
                    changing = true;

                    changing = false;
                    int s = wheel.getCurrentItem() + min;
                    tvMax.setText(s + "");

                }

            }
        });

        wheel.addClickingListener(new OnWheelClickedListener() {
            public void onItemClicked(WheelView wheel, int itemIndex) {
                // Tapping an item animates the wheel to that item, which in turn fires the
                // listeners above.
                wheel.setCurrentItem(itemIndex, true);
            }
        });
        wheel.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
                scrolling = true;
            }

            // When the wheel settles it clears the flag and writes the final value, covering the
            // changes skipped during the scroll.
            public void onScrollingFinished(WheelView wheel) {
                scrolling = false;

                changing = true;
                changing = false;
                int s = wheel.getCurrentItem() + min;
                tvMax.setText(s + "");
            }
        });

        // Android requires window features to be requested before setContentView, so this call
        // must stay above the next line.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mDialog.setContentView(numberView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Window dialogWindow = mDialog.getWindow();

        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Width and height are both set to fill the screen so that the dialog covers the whole
        // window.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

        mDialog.onWindowAttributesChanged(lp);

        // Touching outside the content cancels the dialog, again without writing back.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }


    private void addWheelListener(final WheelView wheel, final String label) {
        wheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

            }
        });
    }


}
