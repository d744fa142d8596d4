/*
 * Runs a sticky Android service that keeps a push connection alive. onCreate sets up a
 * PushHandler, a MessageThread and a repeating alarm, and onStartCommand matches each intent's
 * action against stringTable entries and forwards the work. Connections run as a ConnectTask on a
 * single-thread executor that startConnection replaces each time. The static callbacks onLoggedIn,
 * onConnected, onDisconnected and the heartbeat ones update the shared sessionId, connected,
 * failureCount and reconnectAttempts fields. Handler codes link the steps: 1005 is re-posted
 * around heartbeats, 1011 is the pending reconnect, and 1022 is posted after a heartbeat is sent
 * and cleared by a matching response.
 */
package cn.jpush.android.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;

import cn.jpush.android.PushSettings;
import cn.jpush.android.PushState;
import cn.jpush.android.helpers.ChannelReporter;
import cn.jpush.android.helpers.ConnectingHelper;
import cn.jpush.android.util.AndroidUtil;
import cn.jpush.android.util.DataCleaner;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.PeriodicReporter;
import cn.jpush.android.util.StatusReporter;
import cn.jpush.android.util.StringUtils;
import cn.jpush.proto.common.commands.Command;
import cn.jpush.proto.common.commands.JsonCommand;
import cn.jpush.proto.common.imcommands.ImCommands;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends Service {
	public static boolean reportEnabled;
	public static boolean verboseEnabled;
	public static String pushChannel;
	public static long mainThreadId;
	private boolean pushEnabled = false;
	/**
	 * Zero means no logged-in session; onLoggedIn sets it, while onDisconnected and
	 * handleConnectFailure put it back to zero.
	 */
	long sessionId = 0;
	/**
	 * Becomes true only in onConnected, so a nonzero sessionId with this false means login
	 * finished but the connection is not yet confirmed.
	 */
	boolean connected = false;
	/**
	 * Exponent of the reconnect backoff; onConnected resets it and onDisconnected adds one after
	 * scheduling.
	 */
	int reconnectAttempts = 0;
	/**
	 * Counts heartbeat timeouts since the last response or connect; any value above 1 counts as
	 * too many.
	 */
	int failureCount = 0;
	/**
	 * Stamped when a heartbeat response arrives; sendHeartbeat uses it to skip non-forced
	 * heartbeats for 30 seconds.
	 */
	long lastConnectTime = 0;
	ExecutorService executor;
	PushHandler handler;
	MessageThread protocolThread;
	ConnectTask connectTask;

	/**
	 * Does nothing while a login awaits confirmation, or while connected with at most one
	 * heartbeat timeout; otherwise it starts over.
	 */
	final void reconnect() {
		Logger.v(stringTable[2], stringTable[5]);
		if (this.isWaitingForResponse()) {
			Logger.d(stringTable[2], stringTable[6]);
			return;
		}
		if (this.connected && !this.hasExceededRetries()) {
			Logger.d(stringTable[2], stringTable[4]);
			return;
		}
		// Drops a queued reconnect and heartbeat message so they cannot fire again once the new
		// connection starts.
		this.handler.removeMessages(1011);
		this.handler.removeMessages(1005);
		this.startConnection();
	}

	/**
	 * The try block only builds log text and swallows its own exceptions; the finally block does
	 * the teardown even if logging fails.
	 */
	private void handleConnectFailure(String string2, String string3) {
		try {
			new StringBuilder().append(stringTable[66]).append(string3);
			Logger.d();
			if (StringUtils.isEmpty(string2) || StringUtils.isEmpty(string3)) {
				String.format(stringTable[65], string2, string3);
				Logger.e();
			}
		}
		catch (Exception ignored) {}
		finally {
			// Broadcasts state b, closes the task for the current session, resets the protocol
			// thread and sessionId, then stops the service.
			ConnectingHelper.sendConnectionChanged((Context)this.getApplicationContext(), ConnectionState.b);
			if (this.connectTask == null) {
				Logger.w();
			} else {
				this.connectTask.close(this.sessionId);
			}
			this.protocolThread.onDisconnected();
			this.sessionId = 0;
			this.stopSelf();
		}
	}

	/**
	 * Returning null makes the service start-only; every request reaches it through
	 * onStartCommand.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Logger.i();
		new StringBuilder().append(stringTable[52]).append(Thread.currentThread().getId());
		Logger.v();
		// Marks the service running and records the main thread before any init work, so other
		// code sees these even if init fails.
		PushState.serviceRunning = true;
		PushService.mainThreadId = Thread.currentThread().getId();
		ServiceInterface.setServiceAlive((Context)this.getApplicationContext(), (boolean)true);
		super.onCreate();
		// The handler is created unconditionally, but protocolThread is only created when push is
		// enabled; onStartCommand returns before using it when push is off.
		this.handler = new PushHandler(this);
		Logger.d();
		if (PushState.init(this.getApplicationContext())) {
			this.pushEnabled = AndroidUtil.isPushEnabled((Context)this.getApplicationContext());
			if (this.pushEnabled) {
				this.protocolThread = new MessageThread((Context)this.getApplicationContext(), this.handler);
				Context application = this.getApplicationContext();
				String appKey = PushSettings.getStoredAppKey();
				// A stored key that is non-empty, differs from stringTable[55] and does not match
				// the current key (ignoring case) triggers clearing registration and local data.
				if (!StringUtils.isEmpty(appKey) && !stringTable[55].equals(appKey) && !PushState.appKey.equalsIgnoreCase(appKey)) {
					Logger.d(stringTable[54], stringTable[56]);
					PushSettings.clearRegistration();
					DataCleaner.clear((Context)application);
				}
				AndroidUtil.onServiceCreated((Context)this.getApplicationContext());
			}
		}
		Logger.v();
		// The interval is multiplied by 1000 to get milliseconds; for example 280 gives a 280000
		// ms period, with the first alarm about that long from now.
		long l = 1000L * PushSettings.getHeartbeatInterval();
		long l2 = l + System.currentTimeMillis();
		// Request code 0 and flags 0 mean repeated creates reuse the same broadcast to
		// AlarmReceiver, and type 0 (RTC_WAKEUP) wakes the device.
		PendingIntent pendingIntent = PendingIntent.getBroadcast((Context)this, (int)0, (Intent)new Intent((Context)this, AlarmReceiver.class), (int)0);
		((AlarmManager)this.getSystemService((String)stringTable[53])).setInexactRepeating(0, l2, l, pendingIntent);
		if (PushState.delayedStartEnabled) {
			this.startBackgroundTask(0L);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		new StringBuilder().append(stringTable[70]).append(Process.myPid());
		Logger.d();
		PushState.serviceRunning = false;
		if (this.handler != null) {
			// Clearing every pending message stops scheduled heartbeats or reconnects from running
			// after the service is gone.
			this.handler.removeCallbacksAndMessages(null);
		}
		AndroidUtil.onServiceDestroyed((Context)this.getApplicationContext());
		if (this.protocolThread != null) {
			MessageThread messageThread = this.protocolThread;
			// quitSafely exists only from API 18; it lets messages that are already due finish,
			// while quit drops them.
			if (Build.VERSION.SDK_INT >= 18) {
				messageThread.quitSafely();
			} else {
				messageThread.quit();
			}
		}
		if (this.connectTask != null) {
			this.connectTask.close(this.sessionId);
		}
		if (this.executor != null && !this.executor.isShutdown()) {
			// This can block the main thread for up to about four seconds while the executor
			// drains.
			PushService.shutdownExecutor(this.executor);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String string2;
		String string3;
		String string4;

		Logger.d(stringTable[2], stringTable[35] + intent + stringTable[45] + PushState.packageName + stringTable[36] + this.sessionId);
		// With push disabled, every start posts message 1003 after 100 ms and ignores the intent.
		if (!this.pushEnabled) {
			Logger.d(stringTable[2], stringTable[14]);
			handler.sendEmptyMessageDelayed(1003, 100L);
			return START_STICKY;
		}
		Bundle bundle = null;
		String string = null;
		// START_STICKY restarts can deliver a null intent, so action and extras are read only when
		// one is present.
		if (intent != null){
			string = intent.getAction();
			bundle = intent.getExtras();
		}
		if (bundle != null) {
			new StringBuilder().append(stringTable[16]).append(bundle.toString());
			Logger.v();
		}
		if (string == null || bundle == null) {
			return START_STICKY;
		}
		Logger.d(stringTable[2], stringTable[24] + string);
		if (stringTable[31].equals(string)) {
			string2 = bundle.getString(stringTable[37]);
			int n = bundle.getInt(stringTable[17]);
			// A missing payload or a type of 0 only logs; control then falls to the final return.
			if (string2 == null || n == 0) {
				Logger.e(stringTable[2], stringTable[30]);
			} else {
				Command imCommand =
					ImCommands.create(string2, n).build(PushState.appKey);

				// Commands wait 60 s for a reply by default; types 3 and 4 get 300 s.
				int timeout = 60000;
				if (n == 3 || n == 4) {
					timeout = 300000;
				}

				// For type 1, a permitted login sets the IM flag, clears the stopped flag and
				// starts a connection before the command goes to protocolThread; otherwise the
				// flag is cleared.
				if (n == 1) {
					boolean loggedIn = ServiceInterface.canLogin(
						(Context)this.getApplicationContext());

					if (loggedIn) {
						PushSettings.setIMLoginFlag(
							(Context)this.getApplicationContext(), true);
						PushSettings.setPushStopped(
							(Context)this.getApplicationContext(), 0);
						this.startConnection();
					} else {
						PushSettings.setIMLoginFlag(
							(Context)this.getApplicationContext(), false);
					}
				}
				this.protocolThread.sendCommand(imCommand, timeout);
				return START_STICKY;
			}
		} else if (stringTable[8].equals(string)) {
			// The wake lock is held only while messages are posted; the messages themselves run
			// later on the handler.
			AndroidUtil.acquireWakeLock((Context)this);
			if (this.sessionId != 0) {
				int n = bundle.getInt(stringTable[10], 0);
				String string5 = bundle.getString(stringTable[15]);
				if (StringUtils.isEmpty(string5)) {
					this.handler.sendEmptyMessage(1005);
				} else {
					// A nonzero delay replaces pending 1005 and 1004 with one 1004 after n ms;
					// with no delay, 1005 is sent only if no 1004 is pending.
					if (n != 0) {
						this.handler.removeMessages(1005);
						this.handler.removeMessages(1004);
						this.handler.sendEmptyMessageDelayed(1004, (long)n);
					} else {
						this.handler.removeMessages(1005);
						if (!this.handler.hasMessages(1004)) {
							this.handler.sendEmptyMessage(1005);
						}
					}
				}
			} else {
				this.reconnect();
			}
			AndroidUtil.releaseWakeLock();
		} else if (stringTable[26].equals(string)) {
			AndroidUtil.acquireWakeLock((Context)this);
			if (this.sessionId != 0) {
				String string5 = bundle.getString(stringTable[32]);
				if (StringUtils.isEmpty(string5)) {
					Logger.d();
				} else if (string5.equals(ConnectionState.a.name())) {
					Logger.d();
					handler.sendEmptyMessage(1006);
				} else if (string5.equals(ConnectionState.b.name())) {
					Logger.d();
					handler.sendEmptyMessage(1007);
				}
			} else {
				this.reconnect();
			}
			AndroidUtil.releaseWakeLock();
		} else if (stringTable[25].equals(string)) {
			PushSettings.setPushStopped((Context)this.getApplicationContext(), 0);
			if (this.sessionId == 0) {
				this.startConnection();
			} else {
				Logger.d();
			}
		} else if (stringTable[47].equals(string)) {
			// The stopped flag is set before teardown, and handleConnectFailure ends by stopping
			// the service.
			PushSettings.setPushStopped((Context)this.getApplicationContext(), 1);
			this.handleConnectFailure(bundle.getString(stringTable[28]), PushState.appKey);
		} else if (stringTable[23].equals(string)) {
			bundle.getString(stringTable[12]);
		} else if (stringTable[21].equals(string)) {
			int result = bundle.getInt(stringTable[13], -1);
			if (result != -1) {
				Logger.d();
			} else {
				return START_STICKY;
			}
		} else if (stringTable[43].equals(string)) {
			string2 = bundle.getString(stringTable[19]);
			string3 = bundle.getString(stringTable[44]);
			long long1 = bundle.getLong(stringTable[11], 0);
			// With neither field present, nothing is sent; otherwise the JSON holds whichever
			// fields exist.
			if (string2 == null && string3 == null) {
				return START_STICKY;
			}
			JSONObject jSONObject = new JSONObject();
			try {
				if (string2 != null) {
					jSONObject.put(stringTable[19], (Object)string2);
				}
				if (string3 != null) {
					jSONObject.put(stringTable[44], (Object)string3);
				}
				string4 = jSONObject.toString();
				// The id defaults to 0 when the extra is absent, and the reply wait is 20 s; a
				// JSONException falls through to the warning.
				JsonCommand pushCommand = new JsonCommand(long1, PushState.appKey, string4);
				MessageThread protocolThread = this.protocolThread;
				protocolThread.sendCommand(pushCommand, 20000);
				return START_STICKY;

			}
			catch (JSONException exception) {
				new StringBuilder().append(stringTable[20]).append(exception.getMessage());
			}
			Logger.w();
		} else if (stringTable[39].equals(string)) {
			PushSettings.setPushStopped((Context)this.getApplicationContext(), 0);
			if (this.sessionId == 0) {
				this.startConnection();
			} else {
				Logger.d();
			}
		} else if (stringTable[42].equals(string) ||  stringTable[40].equals(string)) {
		} else if (stringTable[22].equals(string)) {
			string2 = bundle.getString(stringTable[46]);
			string3 = bundle.getString(stringTable[51]);
			PushSettings.setOptions((Context)this.getApplicationContext(), string2, string3);
		} else if (stringTable[49].equals(string)) {
			int n = bundle.getInt(stringTable[29]);
			PushSettings.setIntOption((Context)this.getApplicationContext(), n);
		} else if (stringTable[33].equals(string)) {
			string2 = bundle.getString(stringTable[48]);
			new StringBuilder().append(stringTable[41]).append(string2);
			Logger.d();
			PushSettings.setStringPreference((Context)this.getApplicationContext(), string2);
		} else if (stringTable[50].equals(string)) {
			string2 = bundle.getString(stringTable[18]);
			new StringBuilder().append(stringTable[9]).append(string2);
			Logger.d();
			PushSettings.setStringOption((Context)this.getApplicationContext(), string2);
		} else if (stringTable[34].equals(string)) {
			boolean bl = bundle.getBoolean(stringTable[7]);
			new StringBuilder().append(stringTable[27]).append(bl);
			Logger.d();
			PushSettings.setIMLoginFlag((Context)this.getApplicationContext(), bl);
		} else {
			new StringBuilder().append(stringTable[38]).append(string);
			Logger.w();
		}
		return START_STICKY;
	}

	final void scheduleReconnect() {
		Logger.d(stringTable[2], stringTable[63] + this.reconnectAttempts);
		int connectionType = AndroidUtil.getNetworkType((Context)this.getApplicationContext());
		// The backoff is 3000 × 2^attempts ms, capped at half the heartbeat interval; attempts 0,
		// 1 and 3 give 3000, 6000 and 24000, and with an interval of 280 attempt 6 (192000) is
		// capped to 140000.
		int d = (int) (Math.pow(2.0, this.reconnectAttempts) * 3.0 * 1000.0);
		int n = PushSettings.getHeartbeatInterval() * 1000 / 2;
		if (d > n) {
			d = n;
		}
		// From the fifth attempt on, retries stop unless the network type is 1.
		if (this.reconnectAttempts >= 5 && connectionType != 1) {
			Logger.d();
			return;
		}
		// At most one reconnect message is pending; a second request while one is queued only
		// logs.
		if (!this.handler.hasMessages(1011)) {
			Logger.d(stringTable[2], stringTable[62] + d);
			handler.sendEmptyMessageDelayed(1011, d);
		} else {
			Logger.d();
		}
	}

	final boolean hasExceededRetries() {
		// True from the second consecutive heartbeat timeout.
		return this.failureCount > 1;
	}

	final boolean isWaitingForResponse() {
		if (this.sessionId > 0 && !this.connected) {
			return true;
		}
		return false;
	}

	private void startBackgroundTask(long n) {
		Logger.d();
		// Each call starts a new thread outside the executor, so it is not cancelled by
		// shutdownExecutor.
		Thread thread = new Thread(new DelayedStartTask(this, n));
		thread.start();
	}

	private static void shutdownExecutor(ExecutorService executor) {
		Logger.v();
		if (executor == null) {
			return;
		}
		// Shutdown runs in two phases: wait 2 s for tasks to finish, then force them to stop and
		// wait 2 s more.
		executor.shutdown();
		try {
			if (!executor.awaitTermination(2, TimeUnit.SECONDS)) {
				executor.shutdownNow();
				if (!executor.awaitTermination(2, TimeUnit.SECONDS)) {
					Logger.e();
				}
			}
		}
		catch (InterruptedException exception) {
			executor.shutdownNow();
			// Restores the interrupt flag so the caller can still see the interrupt after the
			// forced shutdown.
			Thread.currentThread().interrupt();
		}
		Logger.v();
	}

	/**
	 * Synchronized so two callers cannot each build an executor and ConnectTask at once.
	 */
	private synchronized void startConnection() {
		Logger.d(stringTable[2], stringTable[0] + Process.myPid());
		// Without a network it returns at once and schedules no retry; callers such as
		// onDisconnected only schedule one when the network is up.
		if (!AndroidUtil.isNetworkConnected((Context)this.getApplicationContext())) {
			Logger.i(stringTable[2], stringTable[1]);
			return;
		}
		if (this.executor == null || this.executor.isShutdown()) {
			// no-op
		} else {
			Logger.d();
			PushService.shutdownExecutor(this.executor);
		}
		// A fresh executor and task are created each time, because the old one may already be shut
		// down.
		this.executor = Executors.newSingleThreadExecutor();
		this.connectTask = new ConnectTask((Context)this.getApplicationContext(), this.handler, false);
		this.executor.execute(this.connectTask);
	}

	static void onConnected(PushService service, long id) {
		Logger.d(stringTable[2], stringTable[3] + id);
		service.connected = true;
		service.reconnectAttempts = 0;
		service.failureCount = 0;
		ConnectingHelper.sendConnectionChanged(service.getApplicationContext(), ConnectionState.a);
		// The first heartbeat message is posted 15 s after the connection is confirmed.
		service.handler.sendEmptyMessageDelayed(1005, 15000L);
		service.protocolThread.onConnected();
	}

	static void onConnectError(PushService service, long id, int code) {
		Logger.d(stringTable[2], stringTable[68] + id + stringTable[67] + code);
	}

	static void stopExecutor(PushService service, ExecutorService executor) {
		shutdownExecutor(executor);
	}

	static void sendHeartbeat(PushService service, boolean force) {
		// A non-forced call within 30 s of the last response is skipped; with a response at time
		// t, a call at t+20 s returns and one at t+31 s sends.
		if (!force && System.currentTimeMillis() - service.lastConnectTime < 30000L) {
			Logger.v();
			return;
		}
		Logger.d(stringTable[2], stringTable[61]);
		service.handler.removeMessages(1005);
		// The heartbeat goes out only when no close is in progress and the connection is
		// confirmed, and one 1022 follows 10 s later if none is queued.
		if (!ConnectTask.closing.get() && service.connected) {
			Long uid = PushSettings.getUid();
			int sid = PushSettings.getSid();
			long timestamp = PushSettings.getHeartbeatTimestamp();
			PushProtocol.HbJPush(service.sessionId, uid, sid, timestamp, ConnectingHelper.getIMLoginFlag());
			if (!service.handler.hasMessages(1022)) {
				service.handler.sendEmptyMessageDelayed(1022, 10000L);
			}
		}
	}

	static void onDisconnected(PushService service, long id) {
		Logger.d(stringTable[2], stringTable[69] + id);
		// Events for an older session id are ignored, so a late disconnect cannot tear down a
		// newer session.
		if (id != service.sessionId) {
			Logger.d();
			return;
		}
		service.protocolThread.onDisconnected();
		service.sessionId = 0L;
		service.connected = false;
		service.failureCount = 0;
		ConnectingHelper.sendConnectionChanged(service.getApplicationContext(), ConnectionState.b);
		shutdownExecutor(service.executor);
		// scheduleReconnect reads reconnectAttempts before the increment below, so the first
		// disconnect waits 3000 ms.
		if (AndroidUtil.isNetworkConnected(service.getApplicationContext())) {
			service.scheduleReconnect();
		}
		service.reconnectAttempts++;
	}

	static void onHeartbeatResponse(PushService service, long id) {
		Logger.d(stringTable[2], stringTable[71] + id);
		// Responses for a stale session are dropped without resetting any counters.
		if (id != service.sessionId) {
			Logger.d();
			return;
		}
		if (service.handler.hasMessages(1022)) {
			service.handler.removeMessages(1022);
		}
		// Recording the time and clearing failureCount here feeds the 30-second skip in
		// sendHeartbeat and the retry limit in onHeartbeatTimeout.
		service.lastConnectTime = System.currentTimeMillis();
		service.failureCount = 0;
		HeartbeatTasks.getInstance(service.getApplicationContext()).onHeartbeat(service.getApplicationContext());
		if (PushSettings.isPeriodicReportEnabled()) {
			PeriodicReporter.report(service.getApplicationContext());
		}
		if (PushSettings.isStatusReportEnabled()) {
			StatusReporter.report(service.getApplicationContext());
		}
		if (PushSettings.isChannelReportEnabled()) {
			ChannelReporter.report(service.getApplicationContext(), true, pushChannel, verboseEnabled, reportEnabled);
		}
		if (PushState.delayedStartEnabled) {
			// Unlike the zero-delay start in onCreate, this passes 3600 to DelayedStartTask.
			service.startBackgroundTask(3600L);
		}
	}

	static void onHeartbeatTimeout(PushService service) {
		// The count is raised before the checks, so a first timeout while connected gives 1 and
		// another 5 s try, and a second gives 2 and a reconnect.
		service.failureCount++;
		Logger.d(stringTable[2], stringTable[58] + service.failureCount);
		Logger.v(stringTable[2], stringTable[57]);
		PushHandler handler;
		long delay;
		// While login awaits confirmation, it only retries after 10 s and never schedules a
		// reconnect.
		if (service.isWaitingForResponse()) {
			Logger.d(stringTable[2], stringTable[59]);
			handler = service.handler;
			delay = 10000L;
		} else {
			if (!service.connected || service.hasExceededRetries()) {
				if (service.connectTask != null) {
					service.connectTask.close(service.sessionId);
				}
				service.scheduleReconnect();
				return;
			}
			Logger.d(stringTable[2], stringTable[60]);
			handler = service.handler;
			delay = 5000L;
		}
		handler.sendEmptyMessageDelayed(1005, delay);
	}

	static void onLoggedIn(PushService service, long id) {
		Logger.d(stringTable[2], stringTable[64] + id);
		// Setting the id without setting connected puts the service in the waiting state until
		// onConnected runs.
		service.sessionId = id;
		service.protocolThread.onLoggedIn(id);
	}

	/**
	 * Holds the 72 strings indexed by the log and action lookups above; it is filled once in the
	 * static initializer.
	 */
	static final String[] stringTable;

	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", ""
		};
		String[] stringArray = new String[72];
		// Every entry goes through decodeString, so the table indices match the encoded array
		// positions.
		for (int index = 0; index < 72; index++) {
			stringArray[index] = decodeString(encoded[index]);
		}
		stringTable = stringArray;
		pushChannel = decodeString("");
		reportEnabled = false;
		verboseEnabled = false;
	}

	// XOR-decodes a string with the repeating key 31, 63, 68, 15, 52; the first character is always touched
	private static String decodeString(String decodedString) {
		char[] charArray = decodedString.toCharArray();
		int length = charArray.length;
		int j = 0;
		do {
			int mask;
			// The default case covers j % 5 == 4.
			switch (j % 5) {
				default: {
					mask = 52;
					break;
				}
				case 0: {
					mask = 31;
					break;
				}
				case 1: {
					mask = 63;
					break;
				}
				case 2: {
					mask = 68;
					break;
				}
				case 3: {
					mask = 15;
					break;
				}
			}
			charArray[j] = (char) (charArray[j] ^ mask);
			j++;
		} while (j < length);
		// Interning makes equal decoded strings share one instance.
		return new String(charArray).intern();
	}
}
