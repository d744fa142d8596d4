/*
 * Shows the server's message list with page-by-page loading, opening and long-press deletion.
 * onCreate posts the first request and the handler passes each successful page to addData. addData
 * appends the page to allResumeListItems, the list the adapter wraps, and adds a placeholder row
 * with a null id while more pages remain. When the adapter draws that row it calls getData for the
 * next page, and the response comes back through the same handler. A deletion remembers the row
 * position in currentPosition, and handlerDel removes that row when the server reports success.
 */
package com.zenroro.xiaomei;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import dy.bean.BaseBean;
import dy.bean.MessageListItem;
import dy.bean.MessageListResp;
import dy.bean.ResumeListItem;
import dy.controller.CommonController;
import com.zenroro.xiaomei.util.ArgsKeyList;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.ViewHolder;
import dy.view.MyDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import dy.job.BaseActivity;
import dy.dz.CandidateDetailActivity;
import dy.job.UrlFragmentActivity;

public class MessageListActtivity extends BaseActivity {

    private TextView tvTop;
    private ImageView ivBack;
    private ListView lvMessage;
    /**
     * Most recent response; the handler overwrites it on every reply.
     */
    private MessageListResp resp;
    private DisplayImageOptions options;
    /**
     * Every loaded row plus at most one trailing placeholder; the adapter shows this exact list
     * object.
     */
    private List<MessageListItem> allResumeListItems;
    private DataAdapter dataAdapter;
    /**
     * Items of the latest page only, before they are appended to allResumeListItems.
     */
    private List<MessageListItem> resumeListItems;
    /**
     * Number of the next page to request; addData raises it after every page it appends.
     */
    private int pageIndex = 1;
    /**
     * Total page count, worked out from the first response whose pageCount is non-zero; zero means
     * not known yet.
     */
    private int pageSumNew = 0;
    private RelativeLayout rlDefault;
    private TextView tvDefaultMention;
    private BootstrapButton btnDefaultMention;
    private int WIDTHPIXELS;
    /**
     * Row position of the pending deletion, read by handlerDel when the reply arrives.
     */
    private int currentPosition;
    /**
     * Last page passed to getData, so one page is never requested twice.
     */
    private int requestedPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every image state uses the same default drawable, so an empty or failed logo still fills
        // the icon.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.topic_bg_default)
                .showImageForEmptyUri(R.drawable.topic_bg_default)
                .showImageOnFail(R.drawable.topic_bg_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        WIDTHPIXELS = Common.dip2px(this, 10);
        // First page request with the shared map; it sends no pageId and does not set
        // requestedPage.
        CommonController.getInstance().post("http://api.jobs.example/company/getCompanyMessage", map, this, handler, MessageListResp.class);
    }

    @Override
    public void init() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTop = (TextView) findViewById(R.id.tvTop);
        tvTop.setText("消息");
        lvMessage = (ListView) findViewById(R.id.lvMessage);
        rlDefault = (RelativeLayout) findViewById(R.id.rlDefault);
        tvDefaultMention = (TextView) findViewById(R.id.tvDefaultMention);
        btnDefaultMention = (BootstrapButton) findViewById(R.id.btnDefaultMention);
        tvDefaultMention.setText("暂无消息");
        btnDefaultMention.setVisibility(View.GONE);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.message_list_activity);
    }

    /**
     * Handles replies for the first page and for later pages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            resp = (MessageListResp) msg.obj;
            // The empty-state view is shown only while nothing has been loaded, so an empty or
            // failed later page leaves the rows already shown in place.
            if (resp.success == 1) {
                if (resp.list != null && resp.list.size() > 0) {
                    lvMessage.setVisibility(View.VISIBLE);
                    addData(resp);
                } else if (allResumeListItems == null || allResumeListItems.isEmpty()) {
                    lvMessage.setVisibility(View.GONE);
                    rlDefault.setVisibility(View.VISIBLE);
                }
            } else if (allResumeListItems == null || allResumeListItems.isEmpty()) {
                lvMessage.setVisibility(View.GONE);
                rlDefault.setVisibility(View.VISIBLE);
            }

        }
    };

    /**
     * 加载数据操作
     */
    private void addData(MessageListResp result) {
        // Both lists are created on the first page only, so later pages add to the same objects.
        if (resumeListItems == null) {
            resumeListItems = new ArrayList<MessageListItem>();
        }
        if (allResumeListItems == null) {
            allResumeListItems = new ArrayList<MessageListItem>();
        }
        // Assumes ten items per page: total 25 gives (25 - 1) / 10 + 1 = 3 pages, and total 10
        // gives 1.
        if (pageSumNew == 0 && result.pageInfo.pageCount != 0) {
            pageSumNew = (result.pageInfo.total - 1) / 10 + 1;
        }

        // Clears the previous page's list after its items were already copied into
        // allResumeListItems, then points the field at the new page.
        resumeListItems.clear();
        resumeListItems = result.list;
        // The adapter is created once around allResumeListItems, so later pages only need
        // notifyDataSetChanged.
        if (dataAdapter == null) {
            dataAdapter = new DataAdapter(this, R.layout.message_list_item, allResumeListItems);
            lvMessage.setAdapter(dataAdapter);
        }
        // While the page count is still zero, nothing from the response reaches the adapter.
        if (pageSumNew != 0) {
            // From page 2 on, the last row is the placeholder added by the previous call, so it is
            // removed before the new items are appended.
            if (pageIndex != 1) {
                dataAdapter.remove(dataAdapter.getItem(dataAdapter.getCount() - 1));
            }

            allResumeListItems.addAll(resumeListItems);
            // Compares first and then increments. With 3 pages the calls see pageIndex 1, 2 and 3,
            // so placeholders follow pages 1 and 2 but not page 3, and pageIndex ends at 4.
            if (pageSumNew > pageIndex++) {
                // 占位项，显示时加载下一页
                MessageListItem p = new MessageListItem();
                p.id = null;
                allResumeListItems.add(p);
            }
            dataAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Draws one message row per item and treats an item with a null id as the loading row.
     */
    class DataAdapter extends ArrayAdapter<MessageListItem> {
        int resourceId;
        LayoutInflater inflater;

        public DataAdapter(Context context, int resourceId, List<MessageListItem> objects) {
            super(context, resourceId, objects);
            this.resourceId = resourceId;
            inflater = getLayoutInflater();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are reused, so every branch below sets both visibility and listeners, and
            // reused views never keep stale state.
            final MessageListItem bean = getItem(position);
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, parent, false);
            }

            TextView tvContent = ViewHolder.get(convertView, R.id.tvContent);
            FrameLayout rlMessageListRoot = ViewHolder.get(convertView, R.id.rlMessageListRoot);
            TextView tTopicTitle = ViewHolder.get(convertView, R.id.tTopicTitle);
            TextView tvTime = ViewHolder.get(convertView, R.id.tvTime);
            ImageView ivUserHeadIcon = ViewHolder.get(convertView, R.id.ivUserHeadIcon);
            ImageView ivMessageFlag = ViewHolder.get(convertView, R.id.ivMessageFlag);

            tTopicTitle.setText(bean.title);
            tvContent.setText(bean.content);
            tvTime.setText(bean.add_time);
            // A read flag of "0" shows the unread marker; any other value, null included, hides
            // it.
            if ("0".equals(bean.is_read)) {
                ivMessageFlag.setVisibility(View.VISIBLE);
            } else {
                ivMessageFlag.setVisibility(View.GONE);
            }
            imageLoader.displayImage(bean.logo, ivUserHeadIcon, options);

            // The placeholder row becomes visible only when the list scrolls to its end, so
            // drawing it is the trigger for the next page. getView can run many times for one row,
            // and requestedPage keeps this to one request per page.
            if (bean.id == null) {
                getData();
                convertView.findViewById(R.id.llShowContent).setVisibility(View.GONE);
                convertView.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
                // Clears any click handler left on a reused view, so the loading row does nothing
                // when tapped.
                rlMessageListRoot.setOnClickListener(null);
            } else {
                convertView.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
                rlMessageListRoot.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ResumeListItem resumeListItem = new ResumeListItem();
                        // Link-type messages open a web page. All others open the candidate detail
                        // for the message's apply_id, with result request code 20.
                        if (bean.link_type.equals(ArgsKeyList.MessageType.LINK_TYPE_URL)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("title", bean.title);
                            bundle.putString("url_string", bean.url);
                            bundle.putInt("currentPosition", position);
                            openActivity(UrlFragmentActivity.class, bundle);
                        } else {
                            Intent intent = new Intent(MessageListActtivity.this, CandidateDetailActivity.class);
                            intent.putExtra("resumeListItem", resumeListItem);
                            resumeListItem.currentPosition = position;
                            resumeListItem.apply_id = bean.apply_id;
                            resumeListItem.rstatus = "1";
                            startActivityForResult(intent, 20);
                        }
                    }
                });

                if (bean.is_read.equals("1")) {
                    tTopicTitle.setTextColor(getResources().getColor(R.color.subtitle_font_news_color));
                    tvContent.setTextColor(getResources().getColor(R.color.default_page_tips_font_news_color));
                } else {
                    tTopicTitle.setTextColor(getResources().getColor(R.color.subtitle_font_news_color));
                    tvContent.setTextColor(getResources().getColor(R.color.default_page_tips_font_news_color));
                }

                //长按执行
                rlMessageListRoot.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        // Deletion asks for confirmation in a dialog first, and only the dialog's
                        // confirm button sends the request.
                        String message = "确认删除？";
                        TextView textView = new TextView(MessageListActtivity.this);
                        textView.setText(message);
                        textView.setTextColor(getResources().getColor(R.color.black));
                        myDialog = new MyDialog(MessageListActtivity.this, "提示", message, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Only one deletion is tracked at a time; a second confirmation
                                // before the first reply overwrites this position.
                                currentPosition = position;
                                LinkedHashMap<String, String> mapLinkedHashMap = new LinkedHashMap<String, String>();
                                mapLinkedHashMap.put("id", bean.id);
                                CommonController.getInstance().post("http://api.jobs.example/company/delCompanyMessage", mapLinkedHashMap, MessageListActtivity.this, handlerDel, BaseBean.class);
                                myDialog.dismiss();

                            }
                        });
                        myDialog.show();
                        // Returning true consumes the long press, so the normal click handler does
                        // not also open the message.
                        return true;
                    }
                });
            }

            return convertView;
        }

    }

    private void getData() {
        // pageIndex already points past the last loaded page, so this sends the page after the one
        // shown.
        if (requestedPage == pageIndex) {
            return;
        }
        // Recorded before the reply arrives, so repeated getView calls for the same placeholder
        // return early above.
        requestedPage = pageIndex;
        // Reuses the shared map from the first request and only sets pageId in it.
        map.put("pageId", pageIndex + "");
        CommonController.getInstance().post("http://api.jobs.example/company/getCompanyMessage", map, this, pageIndex, handler, MessageListResp.class);
    }

    /**
     * Handles delete replies and removes the row saved in currentPosition.
     */
    private Handler handlerDel = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseBean baseBean = (BaseBean) msg.obj;
            if (baseBean.success == 1) {
                // Removing from the wrapped list and then notifying updates the ListView without
                // rebuilding the adapter.
                allResumeListItems.remove(currentPosition);
                dataAdapter.notifyDataSetChanged();
                MentionUtil.showToast(MessageListActtivity.this, "删除成功");

                // The view falls back to the empty state once the last row is gone.
                if (allResumeListItems.size() <= 0) {
                    lvMessage.setVisibility(View.GONE);
                    rlDefault.setVisibility(View.VISIBLE);
                }
            } else {
                // On failure the server's error text is shown and the list is left as it was.
                MentionUtil.showToast(MessageListActtivity.this, baseBean.error);
            }
        }
    };
}
