/* Stand-in for the Hyphenate EaseUI kit: the group listener a chat screen extends to close when its group goes away. */
package com.hyphenate.easeui.ui;

import com.hyphenate.EMGroupChangeListener;

public abstract class EaseGroupRemoveListener implements EMGroupChangeListener {
}
