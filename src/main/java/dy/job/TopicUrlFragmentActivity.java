/*
 * Turns the serialized topic item in the "bundle" extra into url_string, title and type extras on
 * this activity's own intent, then runs the parent init. The item's web_url is used unless it is
 * empty, in which case the share link is used. The title is the share title when set, otherwise
 * the category. Without an item the intent is left as it came.
 */
package dy.job;

import android.os.Bundle;
import android.text.TextUtils;

import dy.bean.TopicListItem;

/**
 * 话题/课程的网页：从 bundle 中的 topiclistitem 取出网页地址和标题，按 UrlFragmentActivity 打开并可分享。
 */
public class TopicUrlFragmentActivity extends UrlFragmentActivity {

	@Override
	public void init() {
		Bundle bundle = getIntent().getBundleExtra("bundle");
		TopicListItem item = bundle == null ? null : (TopicListItem) bundle.getSerializable("topiclistitem");
		if (item != null) {
			String url = item.web_url;
			if (TextUtils.isEmpty(url) && item.shareList != null) {
				url = item.shareList.url;
			}
			getIntent().putExtra("url_string", url);
			getIntent().putExtra("title", item.shareList != null && !TextUtils.isEmpty(item.shareList.title)
					? item.shareList.title : item.category);
			getIntent().putExtra("type", "article");
		}
		super.init();
	}
}
