package dy.dz;

import android.text.TextUtils;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

/**
 * 职位选择（期望工作、工作经历等）：与 AllPositionAcitvity 相同的行业/职位表，
 * 传入 index_id 预选已选职位，确定后返回 positionid、title、index_id；
 * 调用方传入 title 时用作页面标题。
 */
public class MorePositionAcitvity extends AllPositionAcitvity {

	@Override
	public void init() {
		super.init();
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			((TextView) findViewById(R.id.tvTop)).setText(title);
		}
	}
}
