/*
 * Shows a themed dialog with a title, a subtitle and a round avatar loaded from a URL, plus an
 * open control and a close area whose click listeners the caller supplies. The constructor only
 * stores these values. onCreate, which Dialog runs when the dialog is first shown, inflates the
 * layout, attaches the listeners and fills the views.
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

public class MyLuckyMoneyDialog extends Dialog {

	CircleImageView avatarView;
	TextView titleView;
	TextView subtitleView;

	Context context;
	View.OnClickListener openClickListener;
	View.OnClickListener closeClickListener;
	String title;
	String subtitle;
	String imageUrl;

	public MyLuckyMoneyDialog(Context context,
			View.OnClickListener openClickListener,
			View.OnClickListener closeClickListener, String title, String subtitle,
			String imageUrl) {
		super(context, R.style.MyLuckMoneyDialog);
		this.context = context;
		this.openClickListener = openClickListener;
		this.closeClickListener = closeClickListener;
		this.title = title;
		this.subtitle = subtitle;
		this.imageUrl = imageUrl;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The lookups below find these ids only after this layout is set, so setContentView must
		// come first.
		setContentView(R.layout.my_luckymoney_dialog);
		this.findViewById(R.id.rlClose).setOnClickListener(closeClickListener);
		this.findViewById(R.id.ivOpen).setOnClickListener(openClickListener);
		avatarView = (CircleImageView) this.findViewById(R.id.ivHeadIcon);
		titleView = (TextView) this.findViewById(R.id.tvTitle);
		subtitleView = (TextView) this.findViewById(R.id.tvSubtitle);
		titleView.setText(title);
		subtitleView.setText(subtitle);

		// One default avatar covers loading, an empty URL and a failed load. The image is cached
		// in memory and on disk and rotated by its EXIF data. ImageLoader must already be
		// initialized when this runs.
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
