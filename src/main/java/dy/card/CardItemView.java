/*
 * Shows one person's summary on a swipeable card. The constructors chain into the three-argument
 * one, which inflates the card_item layout into this view and looks up its child views once.
 * fillData then copies a CardListItem into those views and loads the photo through Universal Image
 * Loader.
 */
package dy.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import dy.bean.CardListItem;

@SuppressLint("NewApi")
public class CardItemView extends LinearLayout {
	public ImageView ivUserPhoto,ivUserSex;
	private ImageView ivGps;
	private TextView tvAge,tvName,tvInfo,tvDistance;
	private DisplayImageOptions options;
	public View item_swipe_left_indicator, item_swipe_right_indicator; 
	public RelativeLayout rl_no_consider,rl_consider;
	public CardItemView(Context context) {
		this(context, null);
	}

	public CardItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * inflate attaches card_item under this view, so the findViewById lookups below search those
	 * inflated children and must come after it.
	 */
	public CardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflate(context, R.layout.card_item, this);
		ivUserPhoto = (ImageView) findViewById(R.id.ivUserPhoto);
		ivUserSex = (ImageView) findViewById(R.id.ivUserSex);
		ivGps = (ImageView) findViewById(R.id.ImagerView1);
		tvAge = (TextView) findViewById(R.id.tvUserAge);
		tvName = (TextView) findViewById(R.id.tvUserName);
		tvInfo = (TextView) findViewById(R.id.tvUserInfo);
		tvDistance = (TextView) findViewById(R.id.tvUserDistance);
		item_swipe_left_indicator=findViewById(R.id.item_swipe_left_indicator);
		item_swipe_right_indicator=findViewById(R.id.item_swipe_right_indicator);
		rl_no_consider = (RelativeLayout)findViewById(R.id.rl_no_consider);
		rl_consider = (RelativeLayout)findViewById(R.id.rl_consider);
	}

	public void fillData(CardListItem item) {
		// The same placeholder drawable shows while loading, for an empty URI and on failure;
		// results are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.topic_bg_default) 
		.showImageForEmptyUri(R.drawable.topic_bg_default)
		.showImageOnFail(R.drawable.topic_bg_default)
		.cacheInMemory(true).cacheOnDisk(true)
		.build();
		// The load is asynchronous, so the photo may appear after the text fields are set.
		ImageLoader.getInstance().displayImage(item.logo,ivUserPhoto,options);
		tvName.setText(item.true_name);
		// The age gets a 岁 suffix, so an age of 25 shows as "25岁".
		tvAge.setText(item.age+"岁");
		// Only an exact "男" shows the male icon; any other value, null included, shows the female
		// icon, and calling equals on the literal cannot throw on null.
		if("男".equals(item.gender)){
			ivUserSex.setImageDrawable(getResources().getDrawable(R.drawable.male));
		}else{
			ivUserSex.setImageDrawable(getResources().getDrawable(R.drawable.female));
		}
		tvInfo.setText(item.position_title);
		ivGps.setImageDrawable(getResources().getDrawable(R.drawable.topic_icon_gps_s));
		// Number and unit are joined with no space, so 3 and "km" show "3km".
		tvDistance.setText(item.dist_num+item.dist_unit);
	}
}
