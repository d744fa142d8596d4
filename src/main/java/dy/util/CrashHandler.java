/*
 * Installs a process-wide handler for uncaught exceptions. On a crash it logs the exception and
 * shows an error toast on a new looper thread, which also closes every activity except
 * SplashActivity. It records the package version and each Build field into deviceInfo, then waits
 * three seconds and kills the process. init must run before any crash, because the handler reads
 * the context it stores. Separately, sendPreviousReportsToServer uploads each .txt file in the app
 * files directory through Api and deletes only the files the server reports as sent.
 */
package dy.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import dy.activity.SplashActivity;
import dy.api.Api;
import dy.bean.JobResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Properties;
import java.util.TreeSet;

public class CrashHandler implements Thread.UncaughtExceptionHandler{
	/** Debug Log */
	public static final boolean DEBUG = true;
	public static final String TAG = "CrashHandler";
	/**
	 * The handler that was installed before init, kept so that a crash can still be passed on to
	 * it.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * ensure only one CrashHandler instance
	 */
	private static CrashHandler instance;
	/**
	 * Context of the program
	 */
	private Context context;
	/**
	 * used to store device information
	 */
	private Properties deviceInfo = new Properties();

	private CrashHandler(){
	}

	public static CrashHandler getInstance(){
		// single instance mode
		if(instance == null)
			instance = new CrashHandler();
		return instance;
	}

	/**
	 * The previous default is read before this instance replaces it; in the reverse order the
	 * saved handler would be this instance itself.
	 */
	public void init(Context context){
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// set this instance as system default exceiption handler
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex){
		if(!handleException(ex) && defaultHandler != null){
			// let android system process
			defaultHandler.uncaughtException(thread, ex);
		}else{
			// let self process
			try{
				// The pause gives the toast thread time to show its message before the process
				// ends.
				Thread.sleep(3000);
			}catch(InterruptedException e){
				Log.e(TAG, "Error : ", e);
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(10);
		}

	}

	/**
	 * handle exception customized
	 * @param ex
	 * @return true : error has been handled
	 */
	private boolean handleException(Throwable ex){
		if(ex == null){
			return true;
		}
		ex.getLocalizedMessage();
		Log.e(TAG, "Uncaught exception", ex);
		// using Toast to display some information
		new Thread(){
			@Override
			public void run(){
				// A Toast needs a Looper on the thread that shows it, so this thread prepares one
				// and then loops, blocking until the process is killed.
				Looper.prepare();
				MentionUtil.showToast(context,
				                      "程序出错啦,即将退出");
				try {
					// Failures while closing activities are caught, so the thread still reaches
					// Looper.loop and the toast stays on screen.
					ScreenManager.getScreenManager().popAllActivityExceptOne(SplashActivity.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Looper.loop();
			}
		}.start();
		// collect device info
		collectCrashDeviceInfo(context);
		return true;
	}

	/**
	 * collect device info
	 * @param context
	 */
	public void collectCrashDeviceInfo(Context context){
		try{
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			if(packageInfo != null){
				String versionName = packageInfo.versionName == null ? "not set" : packageInfo.versionName;
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", packageInfo.versionCode);
			}
		}catch(PackageManager.NameNotFoundException e){
			Log.e(TAG, "Error while collect package info", e);
		}
		// using reflection collection
		Field[] fields = Build.class.getDeclaredFields();
		for(Field field:fields){
			try{
				field.setAccessible(true);
				// Properties is a Hashtable, so a field whose value is null throws
				// NullPointerException here; the catch only logs it, and that field is left out.
				deviceInfo.put(field.getName(), field.get(null));
				if (DEBUG) {
					Log.d(TAG, field.getName() + " : " + field.get(null));
				}
			}catch(Exception e){
				Log.e(TAG, "Error while collect crash info", e);
			}
		}
	}
	private void uploadLogFiles(final Context context) {
		final String[] logFileNames = listLogFiles(context);
		// File.list returns null when the directory cannot be read, and that case is treated the
		// same as finding no files.
		if (logFileNames == null || logFileNames.length <= 0) {
			return;
		}
		// The TreeSet sorts the names and drops duplicates, so uploads start in name order, for
		// example a.txt before b.txt.
		final TreeSet<String> fileNames = new TreeSet<>();
		fileNames.addAll(Arrays.asList(logFileNames));
		for (final String fileName : fileNames) {
			uploadLogFile(new File(context.getFilesDir(), fileName));
		}
	}
	private String[] listLogFiles(final Context context) {
		return context.getFilesDir().list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				return filename.endsWith(".txt");
			}
		});
	}
	private void uploadLogFile(final File logFile) {
		// Each upload runs asynchronously, and its result is delivered on the main thread.
		Api.getInstance()
				.uploadErrorLog(logFile)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(response -> onUploadResult(logFile, response),
						throwable -> logUploadError(throwable));
	}
	private static void onUploadResult(File logFile, JobResponse response) {
		// Only a success value of 1 deletes the file. Any other result leaves it on disk, so the
		// next call sends it again.
		if (response.getSuccess() == 1) {
			Log.d("upload log", "success");
			logFile.delete();
		} else {
			Log.d("upload log", "error");
		}
	}
	private static void logUploadError(Throwable throwable) {
		// String.valueOf turns a null message into the text "null" instead of failing.
		Log.d("upload log error", String.valueOf(throwable.getMessage()), throwable);
	}
	public void sendPreviousReportsToServer() {
		uploadLogFiles(this.context);
	}
}
