/*
 * Shows a long toast unless one was shown within the last 10 seconds. Each call, shown or not,
 * sets the flag and starts a new Timer that clears it after 10000 ms.
 */
package dy.util;

import android.content.Context;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class MentionUtil {

	private static boolean isShowing = false;
	
	public static void showToast(Context context,String info){
		try{
		
		if(!isShowing){
			Toast.makeText(context, info, Toast.LENGTH_LONG).show();
		}
		isShowing = true;
		Timer timer = new Timer();
		TimerTask tt = new TimerTask() {
			
			@Override
			public void run() {
				if(isShowing){
					isShowing = false;
				}
				
			}
		};
		timer.schedule(tt, 10000);
		}catch(Exception e){
			
		}
	}
	
}
