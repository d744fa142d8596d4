/*
 * Shows the failed-grab dialog. The constructor stores the texts, a recommended job and an
 * optional ImageLoader, and onCreate fills the layout from them. The header texts and both buttons
 * are always set, but the job card fields and the two logos are filled only when jobInfo is given.
 * Chat taps go to the caller's listener, and the close area dismisses the dialog.
 */
package dy.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import dy.bean.GetGrabLuckyMoneyJobInfo;

/**
 * 没抢到红包的弹窗：标题、副标题和提示，下面是推荐的职位（职位、薪资、城市/经验/学历、
 * 公司和招聘人）；"立即沟通"交给调用方处理，关闭按钮关掉弹窗
 */
public class GrabLuckyMoneyFailDialog extends Dialog {

	View.OnClickListener chatClickListener;
	String title;
	String subtitle;
	String tips;
	GetGrabLuckyMoneyJobInfo jobInfo;
	ImageLoader imageLoader;

	public GrabLuckyMoneyFailDialog(Context context, View.OnClickListener chatClickListener, String title,
			String subtitle, String tips, GetGrabLuckyMoneyJobInfo jobInfo, ImageLoader imageLoader) {
		super(context, R.style.MyLuckMoneyDialog);
		this.chatClickListener = chatClickListener;
		this.title = title;
		this.subtitle = subtitle;
		this.tips = tips;
		this.jobInfo = jobInfo;
		this.imageLoader = imageLoader;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grab_lucky_money_fail_dialog);
		((TextView) this.findViewById(R.id.tvTitle)).setText(title);
		((TextView) this.findViewById(R.id.tvSubtitle)).setText(subtitle);
		((TextView) this.findViewById(R.id.tvTips)).setText(tips);
		TextView chatView = (TextView) this.findViewById(R.id.tvChat);
		chatView.setText("立即沟通");
		chatView.setOnClickListener(chatClickListener);
		this.findViewById(R.id.rlClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// Without a job the card keeps what the layout shows by default, and returning here also
		// skips the image loads that read jobInfo.
		if (jobInfo == null) {
			return;
		}
		((TextView) this.findViewById(R.id.tvJobTitle)).setText(jobInfo.job_title);
		((TextView) this.findViewById(R.id.tvSalary)).setText(jobInfo.base_treatment);
		((TextView) this.findViewById(R.id.tvJobInfo)).setText(join(jobInfo.city_name, jobInfo.work_experience,
				jobInfo.education));
		((TextView) this.findViewById(R.id.tvCompany)).setText(jobInfo.company_true_name);
		((TextView) this.findViewById(R.id.tvName)).setText(jobInfo.true_name);

		// Empty, loading and failed logo URLs show the default picture.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_logo_default_big)
				.showImageForEmptyUri(R.drawable.user_logo_default_big)
				.showImageOnFail(R.drawable.user_logo_default_big)
				.cacheInMemory(true).cacheOnDisc(true).build();
		// A null loader falls back to the shared ImageLoader instance, which must already be
		// configured when the dialog is shown.
		ImageLoader loader = imageLoader != null ? imageLoader : ImageLoader.getInstance();
		loader.displayImage(jobInfo.job_logo, (ImageView) this.findViewById(R.id.ivJobLogo), options);
		// Both logos use the same options, so a missing avatar also shows the default picture.
		loader.displayImage(jobInfo.user_logo, (CircleImageView) this.findViewById(R.id.ivHeadIcon), options);
	}

	/**
	 * "城市 | 经验 | 学历", leaving out the empty parts.
	 */
	private static String join(String... parts) {
		StringBuilder builder = new StringBuilder();
		for (String part : parts) {
			if (TextUtils.isEmpty(part)) {
				continue;
			}
			// The separator goes before every kept part except the first. For example, ("A", null,
			// "B") gives "A | B", and all-empty parts give an empty string.
			if (builder.length() > 0) {
				builder.append(" | ");
			}
			builder.append(part);
		}
		return builder.toString();
	}
}
