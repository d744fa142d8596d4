/*
 * Shows a themed dialog with a title, a subtitle, an extra info line and a round avatar loaded
 * from a URL, with caller-supplied click listeners on an open control and a close area. The
 * constructor only keeps the arguments. All view work waits for onCreate, which Dialog runs when
 * the dialog is first shown, so changing these fields afterwards does not change the text on
 * screen.
 */
package dy.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyNoLuckyMoneyDialog extends Dialog {

	CircleImageView avatarView;
	TextView titleView;
	TextView subtitleView;

	Context context;
	View.OnClickListener openClickListener;
	View.OnClickListener closeClickListener;
	String title;
	String subtitle;
	String imageUrl;
	TextView infoView;
	String info;

	public MyNoLuckyMoneyDialog(Context context,
			View.OnClickListener openClickListener,
			View.OnClickListener closeClickListener, String title, String subtitle,
			String imageUrl, String info) {
		super(context, R.style.MyLuckMoneyDialog);
		this.context = context;
		this.openClickListener = openClickListener;
		this.closeClickListener = closeClickListener;
		this.title = title;
		this.subtitle = subtitle;
		this.imageUrl = imageUrl;
		this.info = info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// findViewById searches only the content set here, so inflating this layout must precede
		// every lookup below.
		setContentView(R.layout.my_no_luckymoney_dialog);
		this.findViewById(R.id.rlClose).setOnClickListener(closeClickListener);
		this.findViewById(R.id.ivOpen).setOnClickListener(openClickListener);
		avatarView = (CircleImageView) this.findViewById(R.id.ivHeadIcon);
		titleView = (TextView) this.findViewById(R.id.tvTitle);
		subtitleView = (TextView) this.findViewById(R.id.tvSubtitle);
		infoView = (TextView) this.findViewById(R.id.tvInfo);
		titleView.setText(title);
		subtitleView.setText(subtitle);
		infoView.setText(info);

		// The default avatar stands in while loading, for an empty URL and on failure. Results are
		// cached in memory and on disk, and EXIF orientation is applied. ImageLoader must already
		// be initialized.
		ImageLoader imgLoder = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_logo_default_big)
				.showImageForEmptyUri(R.drawable.user_logo_default_big)
				.showImageOnFail(R.drawable.user_logo_default_big)
				.considerExifParams(true).cacheInMemory(true)
				.cacheOnDisc(true).build();
		imgLoder.displayImage(imageUrl, avatarView, options);
	}
}
