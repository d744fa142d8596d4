/*
 * Redraws a five-tab bottom navigation bar in the given activity so that the tab chosen by
 * currenState looks selected. It first sets the unread badge text from the bottomMessageCount
 * preference, then clears all five icons. For states 1 to 5 it then gives one tab its pressed icon
 * and current text color and the others their defaults; state 0 gives all five tabs the defaults.
 * Any exception, such as a missing view, is swallowed, so the bar can be left partly updated.
 */
package dy.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

public class CurrentBottomState_DY {

	public static int index = 1;

	@SuppressLint("ResourceAsColor")
	public static void changeBottomButtonsState_DY(Activity activity,
			int currenState) {
		try {
			TextView tvHomePin = (TextView) activity.findViewById(R.id.tvHomePin);
			TextView tvJob = (TextView) activity.findViewById(R.id.tvJob);
			TextView tvClassroom = (TextView) activity.findViewById(R.id.tvClassroom);
			TextView tvNews = (TextView) activity.findViewById(R.id.tvNews);
			TextView tvHomeDy = (TextView) activity.findViewById(R.id.tvHome_dy);


			ImageView ivHomePin=(ImageView)activity.findViewById(R.id.ivHomePin);
			ImageView ivJob=(ImageView)activity.findViewById(R.id.ivJob);
			ImageView ivClassroom=(ImageView)activity.findViewById(R.id.ivClassroom);
			ImageView ivNews=(ImageView)activity.findViewById(R.id.ivNews);
			ImageView ivHomeDy=(ImageView)activity.findViewById(R.id.ivHome_dy);

			TextView bottom_message_count = (TextView) activity
					.findViewById(R.id.tv_message_count);
			String bottomMessageCount = SharedPreferenceUtil.getInfoString(
					activity, "bottomMessageCount");
			// The count is stored as a string; a null, empty or "0" value takes the first branch
			// without being parsed. A non-numeric value makes Integer.valueOf throw
			// NumberFormatException, which the outer catch swallows, so no icons or colors change
			// on that call.
			if (TextUtils.isEmpty(bottomMessageCount)
					|| bottomMessageCount.equals("0")) {
				bottom_message_count.setVisibility(View.GONE);
			} else if (Integer.valueOf(bottomMessageCount) > 0
					&& Integer.valueOf(bottomMessageCount) < 100) {
				bottom_message_count.setVisibility(View.GONE);
				// Counts from 1 to 99 are used as given; for example, "42" becomes the text 42.
				bottom_message_count.setText("" + bottomMessageCount);
			} else {
				bottom_message_count.setVisibility(View.GONE);
				// Anything of 100 or more ends here; for example, "150" fails the < 100 test and
				// gets "99+".
				bottom_message_count.setText("99+");
			}
			// Resource id 0 removes each icon. A state outside 0 to 5 therefore leaves all five
			// icons blank while the text colors keep their previous values.
			ivHomePin.setImageResource(0);
			ivJob.setImageResource(0);
			ivClassroom.setImageResource(0);
			ivNews.setImageResource(0);
			ivHomeDy.setImageResource(0);
			// The states map 1 to the HomePin tab, 2 to Job, 3 to Classroom, 4 to News and 5 to
			// HomeDy. Each case sets all five icons and colors, so the result does not depend on
			// the earlier state.
			switch (currenState) {
			// With state 0 no tab is highlighted.
			case 0:
				// 默认显示
				ivHomePin.setImageResource(R.drawable.dy_bottom_one);
				ivJob.setImageResource(R.drawable.dy_bottom_two);
				ivClassroom.setImageResource(R.drawable.dy_bottom_three);
				ivNews.setImageResource(R.drawable.dy_bottom_four);
				ivHomeDy.setImageResource(R.drawable.dy_bottom_five);

				tvHomePin.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				tvJob.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				tvClassroom.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				tvNews.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				tvHomeDy.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				break;
			case 1:
				ivHomePin.setImageResource(R.drawable.dy_bottom_one_press);
				ivJob.setImageResource(R.drawable.dy_bottom_two);
				ivClassroom.setImageResource(R.drawable.dy_bottom_three);
				ivNews.setImageResource(R.drawable.dy_bottom_four);
				ivHomeDy.setImageResource(R.drawable.dy_bottom_five);

				tvHomePin.setTextColor(activity.getResources().getColor(R.color.navigation_current_font_color));
				tvJob.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				tvClassroom.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				tvNews.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				tvHomeDy.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				break;
			case 2:
				ivHomePin.setImageResource(R.drawable.dy_bottom_one);
				ivJob.setImageResource(R.drawable.dy_bottom_two_press);
				ivClassroom.setImageResource(R.drawable.dy_bottom_three);
				ivNews.setImageResource(R.drawable.dy_bottom_four);
				ivHomeDy.setImageResource(R.drawable.dy_bottom_five);

				tvHomePin.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				tvJob.setTextColor(activity.getResources().getColor(R.color.navigation_current_font_color));
				tvClassroom.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				tvNews.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				tvHomeDy.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				break;
			case 3:
				ivHomePin.setImageResource(R.drawable.dy_bottom_one);
				ivJob.setImageResource(R.drawable.dy_bottom_two);
				ivClassroom.setImageResource(R.drawable.dy_bottom_three_press);
				ivNews.setImageResource(R.drawable.dy_bottom_four);
				ivHomeDy.setImageResource(R.drawable.dy_bottom_five);

				tvHomePin.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				tvJob.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				tvClassroom.setTextColor(activity.getResources().getColor(R.color.navigation_current_font_color));
				tvNews.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				tvHomeDy.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				break;
			case 4:
				ivHomePin.setImageResource(R.drawable.dy_bottom_one);
				ivJob.setImageResource(R.drawable.dy_bottom_two);
				ivClassroom.setImageResource(R.drawable.dy_bottom_three);
				ivNews.setImageResource(R.drawable.dy_bottom_four_press);
				ivHomeDy.setImageResource(R.drawable.dy_bottom_five);

				tvHomePin.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				tvJob.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				tvClassroom.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				tvNews.setTextColor(activity.getResources().getColor(R.color.navigation_current_font_color));
				tvHomeDy.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				break;
			case 5:
				ivHomePin.setImageResource(R.drawable.dy_bottom_one);
				ivJob.setImageResource(R.drawable.dy_bottom_two);
				ivClassroom.setImageResource(R.drawable.dy_bottom_three);
				ivNews.setImageResource(R.drawable.dy_bottom_four);
				ivHomeDy.setImageResource(R.drawable.dy_bottom_five_press);

				tvHomePin.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				tvJob.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				tvClassroom.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				tvNews.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				tvHomeDy.setTextColor(activity.getResources().getColor(R.color.navigation_current_font_color));
				break;
			// Unknown states end here after the icons have already been cleared.
			default:
				break;
			}
		} catch (Exception e) {

		}

	}
}
