/*
 * Decides which update prompt to show by comparing the installed versionName with a stored server
 * update response, and reports one outcome code through UpdateClickEvent. isUpdate acts on the
 * response cached by the previous call, then posts a fresh check. The handler only caches that
 * fresh result, so a new server answer takes effect on the next call. handleUpdateResp chooses
 * between no prompt, offering an apk that is already downloaded, or asking for a download.
 */
package dy.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;

import com.zenroro.xiaomei.R;

import dy.bean.UpdateResp;
import dy.controller.CommonController;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * 用于自动升级
 * 
 */
public class ApkUpdate {
	private Context context;
	private String downloadUrl;
	private String versionName;
	private String updateMessage;
	private String apkPath;
	private PackageManager packageManager;
	private ConnectivityManager connectivityManager;
	private UpdateClickEvent clickEvent;
	private UpdateResp updateResp;

	/**
	 * Codes used here: 0 with empty strings; 1 or 3 with a file URI and the update message; 4 with
	 * the download URL and the server version.
	 */
	public interface UpdateClickEvent {
		abstract void eventType(int type, String apkPath, String versionName);
	}

	public ApkUpdate(Context context, UpdateClickEvent clickEvent,
			LayoutInflater inflater) {
		this.context = context;
		this.clickEvent = clickEvent;
	}

	/**
	 * versionName must be set here before handleUpdateResp runs, because its equality check reads
	 * it. Any exception is only printed and skips both the cached handling and the request.
	 */
	public void isUpdate() {
		try {
			packageManager = context.getPackageManager();
			versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("version", versionName);
			params.put("platform", "Android");
			params.put("app_id",context.getResources().getString(R.string.app_type));
			// With no cached response the listener gets code 0 right away.
			UpdateResp cachedResp = (UpdateResp) ACache.get(context).getAsObject("updateResp");
			if (cachedResp == null) {
				clickEvent.eventType(0, "", "");
			}else{
				handleUpdateResp(cachedResp);
				Log.i("aab", "updateResp != null");
			}
			CommonController.getInstance().postNoProgressDialog(
					"http://api.recruit-app.example/FastRecruit/checkUpdate",
					params, context, handler, UpdateResp.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores each reply under the key that isUpdate reads, without acting on it now.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			updateResp = (UpdateResp) msg.obj;
			ACache.get(context).put("updateResp", updateResp);
		};
	};

	public boolean checkNetWork(Context context) {
		boolean isWIFI = isWIFI(context);
		boolean isMobile = isMobile(context);
		return isWIFI || isMobile;
	}

	public boolean isWIFI(Context context) {
		connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (activeNetInfo != null) {
			return activeNetInfo.isConnected();
		}
		return false;
	}

	public boolean isMobile(Context context) {
		connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (activeNetInfo != null) {
			return activeNetInfo.isConnected();
		}
		return false;
	}

	private void handleUpdateResp(UpdateResp updateResp2) {

		// A response without list gives code 0, the same as having no cached response.
		if (updateResp2.list == null) {
			clickEvent.eventType(0, "", "");
		} else {
			updateMessage = updateResp2.list.whatsnew;
			// 如果服务端返回的说明中含有换行符则要替换成\n
			updateMessage = Common.newLine(updateMessage);
			Log.i("aab", "updateMessage = " + updateMessage);
			downloadUrl = updateResp2.list.url;
			try {
				// 说明本地已安装了最新的版本
				if (versionName.equals(updateResp2.list.version)) {
					String path = Environment.getExternalStorageDirectory()
							.getAbsolutePath();
					Log.i("aab", "has + path = " + path);
					apkPath = path + "/xiaomei/xiaomei_dy_apk/";
					File file = new File(apkPath);
					Log.i("aab", "has + file.exists() = " + file.exists());
					Log.i("aab", "has + file.length() = " + file.length());
					if (file.exists()) {
						File files[] = file.listFiles();
						for (File file2 : files) {
							boolean isDelete = file2.delete();
							Log.i("aab", "has + isDelete = " + isDelete);
						}
					}
					clickEvent.eventType(0, "", "");
				} else {
					// 说明本地没有安装最新的版本
					String path = Environment.getExternalStorageDirectory()
							.getAbsolutePath();
					Log.i("aab", "not + path = " + path);
					// The file name is the server version plus a fixed suffix, so version 2.1
					// gives a file named 2.1dy.apk.
					apkPath = path + "/xiaomei/xiaomei_dy_apk/"
							+ updateResp2.list.version + "dy.apk";
					File file = new File(apkPath);
					boolean isExist = file.exists();
					long size = updateResp2.list.size;
					Log.i("aab", "not + file.exists() = " + file.exists());
					Log.i("aab", "not + file.length() = " + file.length());
					// 如果已经下载了最新的apk更新包并且大小和服务端的一致则显示是否安装
					if (isExist && size == file.length() && isSignedLikeInstalled(apkPath)) {
						if ("0".equals(updateResp2.list.is_suport)) {
							clickEvent.eventType(3, "file://" + apkPath, updateMessage);
						} else {
							clickEvent.eventType(1, "file://" + apkPath, updateMessage);
						}
					} else if (isExist) {
						file.delete();
						if (!isWIFI(context)) {
							clickEvent.eventType(0, "", "");
						} else {
							clickEvent.eventType(4, downloadUrl,updateResp2.list.version);
						}
					} else {
						if (!isWIFI(context)) {
							clickEvent.eventType(0, "", "");
						} else {
							clickEvent.eventType(4, downloadUrl,updateResp2.list.version);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}  

	/**
	 * Returns true only when the archive parses, has a signature, has this app's package name, and
	 * its signature array equals the installed one in order. Any exception counts as a mismatch.
	 */
	private boolean isSignedLikeInstalled(String path) {
		try {
			android.content.pm.PackageInfo archive = packageManager.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
			android.content.pm.PackageInfo installed = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return archive != null && archive.signatures != null && archive.signatures.length > 0
					&& context.getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			return false;
		}
	}
}
