/*
 * Stand-in for the Hyphenate (Easemob) call SDK (absent from the served chat SDK; it needs a media
 * server). One process is one device and only one user is logged in on it, so whoever is called is
 * never online here: a call is connecting, then ends with ERROR_UNAVAILABLE. A call from another user
 * comes in through callFromServer (what the chat server does for his device).
 */
package com.hyphenate.chat;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.media.EMLocalSurfaceView;
import com.hyphenate.media.EMOppositeSurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMCallManager {

    /** Video recording of a call: there is no video here, so nothing is ever recorded. */
    public static class EMVideoCallHelper {

        public String stopVideoRecord() {
            return null;
        }
    }

    /** How long the call stays "connecting" before the other side is found offline. */
    private static final long CONNECT_TIME_MS = 1000;

    private final EMClient client;
    private final List<EMCallStateChangeListener> listeners = new CopyOnWriteArrayList<EMCallStateChangeListener>();
    private final EMVideoCallHelper videoCallHelper = new EMVideoCallHelper();
    private String activeCallTo;
    /** The active call came in and is not answered yet. */
    private boolean ringing;
    private EMLocalSurfaceView localSurface;
    private EMOppositeSurfaceView oppositeSurface;

    EMCallManager(EMClient client) {
        this.client = client;
    }

    public String getIncomingCallBroadcastAction() {
        return "com.hyphenate.action.incomingcall";
    }

    public void addCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.add(listener);
    }

    public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.remove(listener);
    }

    public void setSurfaceView(EMLocalSurfaceView localSurface, EMOppositeSurfaceView oppositeSurface) {
        this.localSurface = localSurface;
        this.oppositeSurface = oppositeSurface;
    }

    public EMVideoCallHelper getVideoCallHelper() {
        return videoCallHelper;
    }

    public void makeVoiceCall(String username) throws HyphenateException {
        makeCall(username);
    }

    public void makeVideoCall(String username) throws HyphenateException {
        makeCall(username);
    }

    private void makeCall(final String username) throws HyphenateException {
        if (client.getCurrentUser() == null) {
            throw new HyphenateException("not logged in");
        }
        if (username == null || username.equals(client.getCurrentUser())) {
            throw new HyphenateException("invalid callee");
        }
        synchronized (this) {
            if (activeCallTo != null) {
                throw new HyphenateException("a call is going on");
            }
            activeCallTo = username;
        }
        report(EMCallStateChangeListener.CallState.CONNECTING, EMCallStateChangeListener.CallError.ERROR_NONE);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (finishCall(username)) {
                    report(EMCallStateChangeListener.CallState.DISCONNECTED, EMCallStateChangeListener.CallError.ERROR_UNAVAILABLE);
                }
            }
        }, CONNECT_TIME_MS);
    }

    /**
     * What the chat server does when another user calls this one from his device (a test stands in for
     * it): the app's incoming-call receiver hears of the call (type "voice" or "video"), which rings
     * until it is answered or rejected here.
     */
    public void callFromServer(String from, String type) throws HyphenateException {
        String me = client.getCurrentUser();
        if (me == null || client.appContext == null) {
            throw new HyphenateException("not logged in");
        }
        synchronized (this) {
            if (activeCallTo != null) {
                throw new HyphenateException("a call is going on");
            }
            activeCallTo = from;
            ringing = true;
        }
        Intent intent = new Intent(getIncomingCallBroadcastAction()).setPackage(client.appContext.getPackageName());
        client.appContext.sendBroadcast(intent.putExtra("from", from).putExtra("type", type));
    }

    public void answerCall() throws HyphenateException {
        synchronized (this) {
            if (!ringing) {
                throw new HyphenateException("no incoming call");
            }
            ringing = false;
        }
        report(EMCallStateChangeListener.CallState.ACCEPTED, EMCallStateChangeListener.CallError.ERROR_NONE);
    }

    public void rejectCall() throws HyphenateException {
        String from;
        synchronized (this) {
            if (!ringing) {
                throw new HyphenateException("no incoming call");
            }
            from = activeCallTo;
        }
        finishCall(from);
        report(EMCallStateChangeListener.CallState.DISCONNECTED, EMCallStateChangeListener.CallError.ERROR_NONE);
    }

    public void endCall() throws HyphenateException {
        String to;
        synchronized (this) {
            to = activeCallTo;
        }
        if (to == null || !finishCall(to)) {
            throw new HyphenateException("no active call");
        }
        report(EMCallStateChangeListener.CallState.DISCONNECTED, EMCallStateChangeListener.CallError.ERROR_NONE);
    }

    /** At log-out a call going on ends. */
    void endActiveCall() {
        try {
            endCall();
        } catch (HyphenateException e) {
            // no call going on
        }
    }

    public void pauseVoiceTransfer() throws HyphenateException {
        checkActiveCall();
    }

    public void resumeVoiceTransfer() throws HyphenateException {
        checkActiveCall();
    }

    public void pauseVideoTransfer() throws HyphenateException {
        checkActiveCall();
    }

    public void resumeVideoTransfer() throws HyphenateException {
        checkActiveCall();
    }

    private synchronized void checkActiveCall() throws HyphenateException {
        if (activeCallTo == null) {
            throw new HyphenateException("no active call");
        }
    }

    private synchronized boolean finishCall(String username) {
        if (username.equals(activeCallTo)) {
            activeCallTo = null;
            ringing = false;
            localSurface = null;
            oppositeSurface = null;
            return true;
        }
        return false;
    }

    private void report(EMCallStateChangeListener.CallState state, EMCallStateChangeListener.CallError error) {
        for (EMCallStateChangeListener listener : listeners) {
            listener.onCallStateChanged(state, error);
        }
    }
}
