/*
 * Stand-in for the Hyphenate (Easemob) call SDK (absent from the served chat SDK; it needs a media
 * server). One process is one device and only one user is logged in on it, so whoever is called is
 * never online here: a call is connecting, then ends with ERROR_UNAVAILABLE. No call comes in.
 */
package com.hyphenate.chat;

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

    /** No call ever comes in here, so there is never one to answer. */
    public void answerCall() throws HyphenateException {
        throw new HyphenateException("no incoming call");
    }

    public void rejectCall() throws HyphenateException {
        throw new HyphenateException("no incoming call");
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
