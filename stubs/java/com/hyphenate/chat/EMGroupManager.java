/* Stand-in for the Hyphenate (Easemob) chat SDK: groups. The app creates and joins none, so none is ever found. */
package com.hyphenate.chat;

import com.hyphenate.EMGroupChangeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {

    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<EMGroupChangeListener>();

    public EMGroup getGroup(String groupId) {
        return null;
    }

    public void loadAllGroups() {
        // nothing to load: there are no groups
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        listeners.add(listener);
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }
}
