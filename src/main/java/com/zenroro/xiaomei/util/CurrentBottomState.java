package com.zenroro.xiaomei.util;

import android.app.Activity;
import android.view.View;

import com.zenroro.xiaomei.R;

/**
 * Bottom bar of the old employer home (MainActivity): tabs 1 to 4 are home, recruit, interview
 * and select-person; the current one is shown selected.
 */
public class CurrentBottomState {

	private static final int[] TABS = { R.id.bottomItemCurrentBg1, R.id.bottomItemCurrentBg2,
			R.id.bottomItemCurrentBg3, R.id.bottomItemCurrentBg4 };

	/**
	 * currenState is 1-based. 0, or any value outside 1..4, leaves every tab unselected.
	 */
	public static void changeBottomButtonsState(Activity activity, int currenState) {
		if (activity == null) {
			return;
		}
		for (int i = 0; i < TABS.length; i++) {
			View tab = activity.findViewById(TABS[i]);
			// Fragments may also run inside another host that has no such bar.
			if (tab != null) {
				// Every tab is set, not only the new one, so the previously selected tab is
				// cleared.
				tab.setSelected(i + 1 == currenState);
			}
		}
	}
}
