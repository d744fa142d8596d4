/*
 * When this screen starts the chat screen, it sets result code 21 with the positionid it was
 * opened with (0 if that extra is absent), then starts the activity as usual. Only intents with an
 * explicit component naming ChatActivity set the result; all other starts pass straight through.
 */
package dy.job;

import android.content.Intent;

import dy.huanxin.ui.ChatActivity;

/**
 * 职位详情入口：列表、商家、消息等处点击职位时打开此页。
 * 页面内容与 JobDetailActivityNewSecond 相同（按 jobId / merchant_id 加载职位详情、收藏、分享、聊一聊）；
 * 发起聊天即视为已投递，此时以 resultCode 21 把传入的 positionid 交还给列表页，列表页据此标记该行已投递。
 */
public class JobDetailActivityNewFrist extends JobDetailActivityNewSecond {

    @Override
    public void startActivity(Intent intent) {
        if (intent.getComponent() != null
                && ChatActivity.class.getName().equals(intent.getComponent().getClassName())) {
            Intent data = new Intent();
            data.putExtra("positionid", getIntent().getIntExtra("positionid", 0));
            setResult(21, data);
        }
        super.startActivity(intent);
    }
}
