/*
 * Redraws a four-tab bottom navigation bar in the given activity for the selected state. It first
 * clears all four icons; then each state from 1 to 4 gives one tab its pressed icon and current
 * text color and the others their defaults, while state 0 shows all four tabs in their default
 * form. There is no unread badge, unlike the five-tab version. Any exception, such as a missing
 * view, is swallowed, which can leave the bar partly updated.
 */
package dy.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

public class CurrentBottomState_DZ {

	public static int index = 1;

	@SuppressLint("ResourceAsColor")
	public static void changeBottomButtonsState_DZ(Activity activity,
			int currenState) {
		try {

			TextView tvHomeDz = (TextView) activity.findViewById(R.id.tvHome_dz);
			TextView tvRecruit = (TextView) activity.findViewById(R.id.tvRecruit);
			TextView tvMessage = (TextView) activity.findViewById(R.id.tvMessage);
			TextView tvSelect = (TextView) activity.findViewById(R.id.tvSelect);

			ImageView ivHomeDz=(ImageView)activity.findViewById(R.id.ivHome_dz);
			ImageView ivRecruit=(ImageView)activity.findViewById(R.id.ivRecruit);
			ImageView ivMessage=(ImageView)activity.findViewById(R.id.ivMessage);
			ImageView ivSelect=(ImageView)activity.findViewById(R.id.ivSelect);

			// Clearing with resource id 0 first means that a state outside 0 to 4 leaves every
			// icon blank and keeps the old text colors.
			ivRecruit.setImageResource(0);
			ivMessage.setImageResource(0);
			ivSelect.setImageResource(0);
			ivHomeDz.setImageResource(0);
			// State numbers do not follow the order in which the views are looked up: 1 is
			// Recruit, 2 is Select, 3 is Message and 4 is HomeDz. For example, passing 4
			// highlights the home tab.
			switch (currenState) {
			case 0:
				// 默认显示
				ivRecruit.setImageResource(R.drawable.dz_bottom_two);
				ivSelect.setImageResource(R.drawable.dz_bottom_four);
				ivMessage.setImageResource(R.drawable.dz_bottom_three);
				ivHomeDz.setImageResource(R.drawable.dz_bottom_one);

				tvHomeDz.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				tvRecruit.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				tvMessage.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				tvSelect.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				break;
			case 1:
				// Each case sets all four icons and colors, so the result does not depend on the
				// earlier state.
				ivRecruit.setImageResource(R.drawable.dz_bottom_two_press);
				ivSelect.setImageResource(R.drawable.dz_bottom_four);
				ivMessage.setImageResource(R.drawable.dz_bottom_three);
				ivHomeDz.setImageResource(R.drawable.dz_bottom_one);

				tvHomeDz.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				tvRecruit.setTextColor(activity.getResources().getColor(R.color.navigation_current_font_color));
				tvMessage.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				tvSelect.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				break;
			case 2:
				ivRecruit.setImageResource(R.drawable.dz_bottom_two);
				ivSelect.setImageResource(R.drawable.dz_bottom_four_press);
				ivMessage.setImageResource(R.drawable.dz_bottom_three);
				ivHomeDz.setImageResource(R.drawable.dz_bottom_one);

				tvHomeDz.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				tvRecruit.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				tvMessage.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				tvSelect.setTextColor(activity.getResources().getColor(R.color.navigation_current_font_color));
				break;
			case 3:
				ivRecruit.setImageResource(R.drawable.dz_bottom_two);
				ivSelect.setImageResource(R.drawable.dz_bottom_four);
				ivMessage.setImageResource(R.drawable.dz_bottom_three_press);
				ivHomeDz.setImageResource(R.drawable.dz_bottom_one);

				tvHomeDz.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				tvRecruit.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				tvMessage.setTextColor(activity.getResources().getColor(R.color.navigation_current_font_color));
				tvSelect.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				break;
			case 4:
				ivRecruit.setImageResource(R.drawable.dz_bottom_two);
				ivSelect.setImageResource(R.drawable.dz_bottom_four);
				ivMessage.setImageResource(R.drawable.dz_bottom_three);
				ivHomeDz.setImageResource(R.drawable.dz_bottom_one_press);

				tvHomeDz.setTextColor(activity.getResources().getColor(R.color.navigation_current_font_color));
				tvRecruit.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				tvMessage.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));
				tvSelect.setTextColor(activity.getResources().getColor(R.color.navigation_default_font_color));

				break;
			// Unknown states end here after the icons have already been cleared.
			default:
				break;
			}
		} catch (Exception e) {

		}

	}
}
