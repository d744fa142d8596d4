/*
 * Shows one image full screen and closes on any touch: init reads the image url from the
 * head_portrait extra and finds the view, and onCreate displays it with the inherited imageLoader,
 * relying on init having run during super.onCreate.
 */
package dy.job;

import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.zenroro.xiaomei.R;

public class TopicDetailBig extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader.displayImage(headUrl, headImage);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	private String headUrl;
	private ImageView headImage;

	@Override
	public void init() {
		headUrl = getIntent().getStringExtra("head_portrait");
		headImage = (ImageView) findViewById(R.id.ivUserHeadIcon);
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.head_topic_detail_big_activity);
	}

}
