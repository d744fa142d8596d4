/*
 * Shows and hides the view with id loading in an Activity. It counts show requests per Activity
 * class name, so the view hides only after the same number of dismiss calls. Showing increments
 * the count and makes the overlay visible. Dismissing decrements the count and, at zero, posts the
 * shared runnable to hide the view after 500 ms. All state is static, and the runnable acts on
 * whichever context was passed most recently.
 */
package dy.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.zenroro.xiaomei.R;

import java.util.HashMap;

public class LoadingViewManager {
	static Context _context;
	private static Handler timeH = new Handler();
	
	/**
	 * Keys are Activity class names and values are the number of outstanding show calls; the map
	 * is created on the first show.
	 */
	static HashMap<String,Integer> lodingmap;
	
	static Runnable runnable = new Runnable() {
	    public void run() {
	            try {
	                ((Activity) _context).findViewById(R.id.loading).setVisibility(
	                        View.GONE);
	                timeH.removeCallbacks(runnable);
	            } catch (Exception e) {

	            }
	    }
	};

	
	private LoadingViewManager(){
		
	}
	/**
	 * 显示加载框
	 * @param context
	 */
	public static void getProgressDialog(Context context) {
		try{
	    _context = context;
	    if(lodingmap == null){
	    	lodingmap = new HashMap<String,Integer>();
	    }
	    String key = context.getClass().getName();
	    if(!lodingmap.containsKey(key)){
	    	lodingmap.put(key, 1);
	    }else{
	    	lodingmap.put(key, lodingmap.get(key)+1);
	    }

	    createProgressDialog(context);
		}catch(Exception e){
			
		}
	}
	/**
	 * 取消加载框
	 * @param context
	 */
	public static void dimissProgressDialog(Context context) {
		try{
		_context = context;
		if(lodingmap != null){
			String key = context.getClass().getName();
			// A dismiss that comes before any show for this class records 0 instead of going
			// negative.
			if(lodingmap.get(key) == null){
				lodingmap.put(key, 0);
			}else{
				lodingmap.put(key, lodingmap.get(key)-1);
				if(lodingmap.get(key) <= 0){
					timeH.postDelayed(runnable, 500);
					timeH.postAtTime(runnable, context, 500);
					lodingmap.put(key, 0);
					
				}
			}
		}
		
		}catch(Exception e){
			
		}
	}

	/**
	 * 创建加载框
	 * @param context
	 */
	private static void createProgressDialog(Context context) {

	        try {
	            	_context = context;
		            // Cancels a pending hide, so a show that arrives within the 500 ms delay keeps
		            // the view up.
		            timeH.removeCallbacks(runnable);
	            	int vs = ((Activity) context).findViewById(R.id.loading)
	                        .getVisibility();
	                if (vs != View.VISIBLE) {
	                    ((Activity) context).findViewById(R.id.loading)
	                            .setOnTouchListener(new View.OnTouchListener() {
	                                @Override
	                                public boolean onTouch(View v,
	                                        MotionEvent event) {
	                                    return true;
	                                }
	                            });
	                    ((Activity) context).findViewById(R.id.loading)
	                            .setVisibility(View.VISIBLE);
	                }

	        } catch (Exception e) {
	        }

	}

}
