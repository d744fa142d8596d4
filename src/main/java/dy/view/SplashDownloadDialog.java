/*
 * Progress dialog that shows a bar and a percentage label.
 */
package dy.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

public class SplashDownloadDialog extends Dialog{
	
	Context context;
	ProgressBar progressBar;
	TextView progressText;
	
	public SplashDownloadDialog(Context ctx){
		super(ctx,R.style.MyDialog);
		this.context = ctx;
	}
	/**
	 * The views are looked up only in onCreate, so call this after the dialog is shown; 42 sets
	 * the bar to 42 and the label to 42%.
	 */
	public void setProgress(int progress){
		progressText.setText(progress+"%");
		progressBar.setProgress(progress);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_download_dialog);
		progressText = (TextView) findViewById(R.id.tvProgress);
		progressBar=(ProgressBar) findViewById(R.id.pb);
	}
}
