/*
 * Shows the user's system messages as a paged list, loaded from one of two server endpoints picked
 * by the stored is_dz flag. onCreate asks for the first page, and listHandler hands each reply to
 * showMessages, which appends the rows to displayItems. While more pages remain, it adds a row
 * whose id is null. When the adapter draws that row, it calls loadNextPage, whose reply comes back
 * through listHandler again. Tapping a row routes by link_type, and a chat check replies through
 * chatHandler. A long press posts a delete that deleteHandler applies using the shared
 * deletePosition.
 */
package dy.dz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.BaseBean;
import dy.bean.CheckChatResp;
import dy.bean.MessageListItem;
import dy.bean.MessageListResp;
import dy.controller.CommonController;
import dy.huanxin.ui.ChatActivity;
import dy.job.BaseActivity;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;
import dy.view.MyDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Relies on inherited members for the shared request map, the image loader and the dialog field.
 */
public class DzSystemMessageActivity extends BaseActivity {
    private ImageView backButton;
    private TextView titleView;
    private ListView messageList;
    private RelativeLayout emptyLayout;
    private TextView emptyText;
    private BootstrapButton emptyButton;

    /**
     * Page number expected next; it starts at 1 and showMessages raises it by one on each reply
     * that carries a page count.
     */
    private int pageIndex = 1;
    /**
     * Total pages, taken once from the first reply whose pageInfo.num is nonzero; while it stays
     * 0, showMessages adds no rows.
     */
    private int pageCount = 0;
    /**
     * Last page number loadNextPage asked for; 0 means none yet. It stops the null-id row from
     * requesting the same page each time it is redrawn.
     */
    private int requestedPage = 0;
    private DisplayImageOptions imageOptions;
    private MessageAdapter adapter;
    private int padding;
	private int deletePosition;
    /**
     * items holds only the latest reply's list; displayItems is everything shown, backs the
     * adapter, and may end with one null-id row.
     */
    private List<MessageListItem> items,displayItems;
    private String peerId;
    private String peerNickName;
    private boolean isCompany=false;//dz还是dy

    /**
     * Handles every list reply, the first page and later ones alike; the reply is also kept in the
     * response field.
     */
    private Handler listHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message message) {
            response = (MessageListResp) message.obj;

            // A failed or empty reply shows the empty layout only when nothing is listed yet, so a
            // bad later page leaves the shown rows in place.
            if (response.success == 1) {
            	if (response.list!=null&&response.list.size()>0){
            		messageList.setVisibility(View.VISIBLE);
            		showMessages(response);
            	}else if (displayItems == null || displayItems.isEmpty()){
            		messageList.setVisibility(View.GONE);
            		emptyLayout.setVisibility(View.VISIBLE);
            	}
            } else if (displayItems == null || displayItems.isEmpty()) {
            	messageList.setVisibility(View.GONE);
        		emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    private Handler deleteHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            BaseBean response = (BaseBean) msg.obj;
            if (response.success == 1) {
            	// deletePosition was set in the confirm click just before the delete was posted,
            	// so this removes the row that was long-pressed.
            	displayItems.remove(deletePosition);
				adapter.notifyDataSetChanged();
				MentionUtil.showToast(DzSystemMessageActivity.this, "删除成功");
				// Once the last row is gone, the list is swapped for the empty layout, the same
				// view the first load shows when no messages arrive.
				if (displayItems.size()<=0){
					messageList.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}
				
            } else {
                MentionUtil.showToast(DzSystemMessageActivity.this, response.error);
            }
        }
    };
    /**
     * Opens the chat screen after the server's check; the peer id and nickname come from fields
     * the row click set before posting.
     */
    private Handler chatHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message message) {

            CheckChatResp response = (CheckChatResp) message.obj;

            // success 1 opens the chat with the server's greeting text and an empty error, while
            // success 2 opens it with the server's error text instead; any other value only shows
            // a toast.
            if (response.success == 1) {
            	if (isCompany){
            		Intent intent = new Intent(DzSystemMessageActivity.this, ChatActivity.class);
                    // The prefix names the other side, so a company user talks to a "dy" id and
                    // other users to a "dz" id, matching to_user_id in the check request.
                    intent.putExtra("userId", "dy" + peerId);
                    intent.putExtra("nickName", peerNickName);
                    intent.putExtra("extra_say_hello", response.list.hello_msg);
                    intent.putExtra("error", "");
                    startActivity(intent);
            	}else{
            		Intent intent = new Intent(DzSystemMessageActivity.this, ChatActivity.class);
                    intent.putExtra("userId", "dz" + peerId);
                    intent.putExtra("nickName", peerNickName);
                    intent.putExtra("extra_say_hello", response.list.hello_msg);
                    intent.putExtra("error", "");
                    startActivity(intent);
            	}
            } else if (response.success == 2) {
                if (isCompany){
                	Intent intent = new Intent(DzSystemMessageActivity.this, ChatActivity.class);
                    intent.putExtra("userId", "dy" + peerId);
                    intent.putExtra("nickName", peerNickName);
                    intent.putExtra("error", response.error);
                    startActivity(intent);
            	}else{
            		Intent intent = new Intent(DzSystemMessageActivity.this, ChatActivity.class);
                    intent.putExtra("userId", "dz" + peerId);
                    intent.putExtra("nickName", peerNickName);
                    intent.putExtra("error", response.error);
                    startActivity(intent);
            	}
            }else {
                MentionUtil.showToast(DzSystemMessageActivity.this, response.error);
            }
        }
    };


    @Override
    public void init() {
    	// This boolean chooses the list endpoint, the chat id prefixes and which stored id is sent
    	// as the sender.
    	isCompany = SharedPreferenceUtil.getInfoBoolean(this, "is_dz", false);
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.tvTop);
        titleView.setText("系统消息");
        messageList = (ListView) findViewById(R.id.lvMessage);
        emptyLayout = (RelativeLayout) findViewById(R.id.rlDefault);
        emptyText = (TextView) findViewById(R.id.tvDefaultMention);
        emptyButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
        emptyText.setText("暂无消息");
        emptyButton.setVisibility(View.GONE);
    }


    @Override
    public void loadViewLayout() {
        setContentView(R.layout.message_list_activity);
    }


   

    @Override
    public void onResume() {
        // A row tap sets is_read to "1" in memory without redrawing, so this refresh on return
        // from the opened screen hides the unread marker.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }
   
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.topic_bg_default) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.topic_bg_default)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.topic_bg_default)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
                .build();
        padding = Common.dip2px(this, 10);
        // No page_id is put into the shared map here, so this first request fetches whatever page
        // the server returns by default; later pages go through loadNextPage.
        if (isCompany){
        	CommonController.getInstance().post("http://api.jobs.example/FastRecruit/getSystemMessageDZ", map, this,
                    listHandler,
                    MessageListResp.class);
        }else{
        	CommonController.getInstance().post("http://api.jobs.example/FastRecruit/getSystemMessageDY", map, this,
                    listHandler,
                    MessageListResp.class);
        }
    }

    /**
     * Holds the latest list reply, written by listHandler before it checks success.
     */
    private MessageListResp response;


    /**
     * Appends one reply to the list. For example, with pageCount 3, the first call adds page 1 and
     * a null-id row and sets pageIndex to 2. The next reply removes that row, adds page 2, adds a
     * new null-id row and sets pageIndex to 3. The third reply adds page 3, adds no null-id row,
     * and leaves pageIndex at 4.
     */
    private void showMessages(final MessageListResp response) {
        if (items == null) {
            items = new ArrayList<MessageListItem>();
            
        }
        if (displayItems == null) {
        	displayItems = new ArrayList<MessageListItem>();
        }
                
        
        // pageCount is read only once, so later replies cannot change the total.
        if (pageCount == 0&&response.pageInfo.num!=0) {
            pageCount = response.pageInfo.pageCount;
        }
        items.clear();
        items = response.list;

        if (adapter == null) {
            adapter = new MessageAdapter(this, R.layout.message_list_item, displayItems);
            messageList.setAdapter(adapter);
        }
        // If no reply has given a page count, nothing is added, even when the list had rows.
        if (pageCount != 0) {
            // From the second page on, the last row is the null-id row added by the previous call,
            // and it is removed before the new rows.
            if (pageIndex != 1) {
                adapter.remove(adapter.getItem(adapter.getCount() - 1));
            }
            displayItems.addAll(items);
            // The post-increment runs even when the test fails, which is why pageIndex ends one
            // past pageCount after the last page.
            if (pageCount > pageIndex++) {//页面数还没加载完，将loading布局加进列表中
                MessageListItem loading = new MessageListItem();
                loading.id=null;
                displayItems.add(loading);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Draws the rows of displayItems. The null-id row shows a loading view and triggers the next
     * page, while real rows get click and long-click handlers.
     */
    class MessageAdapter extends ArrayAdapter<MessageListItem> {
        int layoutId;
        LayoutInflater inflater;
    
        
        public MessageAdapter(Context context, int resource, List<MessageListItem> objects) {
            super(context, resource, objects);
            this.layoutId = resource;
            inflater = getLayoutInflater();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // position indexes displayItems, so deletePosition, which is set from it, matches what
            // deleteHandler removes.
            final MessageListItem item = getItem(position);

            if (convertView == null) {
                convertView = this.inflater.inflate(layoutId, parent, false);

            }
                TextView tvContent = ViewHolder.get(convertView, R.id.tvContent);
            	FrameLayout rl = ViewHolder.get(convertView, R.id.rlMessageListRoot);
            	TextView tTopicTitle = ViewHolder.get(convertView, R.id.tTopicTitle);
            	tTopicTitle.setText(item.title);
            	tvContent.setText(item.content);
            	TextView tvTime = ViewHolder.get(convertView, R.id.tvTime);
                tvTime.setText(item.is_show_time);
                ImageView ivUserHeadIcon = ViewHolder.get(convertView, R.id.ivUserHeadIcon);
                ImageView ivMessageFlag = ViewHolder.get(convertView, R.id.ivMessageFlag);
                
                // Only the string "0" shows the unread marker; any other value hides it.
                if ("0".equals(item.is_read)) {
                    ivMessageFlag.setVisibility(View.VISIBLE);
                } else {
                    ivMessageFlag.setVisibility(View.GONE);
                }
                imageLoader.displayImage(item.logo, ivUserHeadIcon, imageOptions);
                
            
            
            // Drawing the null-id row is what starts the next page load; the requestedPage guard
            // in loadNextPage keeps redraws from sending it again.
            if (item.id == null) {//加载下一页
                loadNextPage();
                convertView.findViewById(R.id.llShowContent).setVisibility(View.GONE);
                convertView.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
                rl.setOnClickListener(new OnClickListener() {
                    

                    @Override
                    public void onClick(View v) {
                        // Marks the row read in memory before routing; the change shows on the
                        // next redraw, such as in onResume.
                        item.is_read = "1";
                        if ("xms".equals(item.link_type)) {
                            // A message whose sender is the signed-in user only shows a toast;
                            // every other sender leads to a chat check.
                            if (SharedPreferenceUtil.getInfoString(DzSystemMessageActivity.this, "userId").equals(item.from_user_id)) {
                                Toast.makeText(DzSystemMessageActivity.this, "点击自己头像", Toast.LENGTH_SHORT).show();
                            } else {
                            	peerId  = item.from_user_id;
                            	peerNickName = item.title;
                                // The sender is sent as "dz" plus the stored company id for
                                // company users, or as "dy" plus the stored user id otherwise; the
                                // peer gets the opposite prefix.
                                if (isCompany) {
                                    //式对方dy
                                    LinkedHashMap<String, String> cmap = new LinkedHashMap<String, String>();
                                    cmap.put("from_user_id", "dz" + SharedPreferenceUtil.getInfoString(DzSystemMessageActivity.this, "companyid"));
                                    cmap.put("to_user_id", "dy" + peerId);
                                    CommonController.getInstance().post("http://api.jobs.example/FastRecruit/checkEasemobMsg", cmap, DzSystemMessageActivity.this,
                                            DzSystemMessageActivity.this.chatHandler,
                                            CheckChatResp.class);

                                } else {
                                    //式对方dz
                                    LinkedHashMap<String, String> cmap = new LinkedHashMap<String, String>();
                                    cmap.put("from_user_id", "dy" + SharedPreferenceUtil.getInfoString(DzSystemMessageActivity.this, "userId"));
                                    cmap.put("to_user_id", "dz" + peerId);
                                    CommonController.getInstance().post("http://api.jobs.example/FastRecruit/checkEasemobMsg", cmap, DzSystemMessageActivity.this,
                                            DzSystemMessageActivity.this.chatHandler,
                                            CheckChatResp.class);
                                }
                            }
                        } else if ("myCompany".equals(item.link_type)) {//企业认证
                            Intent intent = new Intent(DzSystemMessageActivity.this, AuthenticationActivity.class);
                            startActivity(intent);
                        } else if ("sys_xtkb_msg01".equals(item.link_type)) {
                            Intent intent = new Intent(DzSystemMessageActivity.this, DzSystemMessagerListActivity.class);
                            intent.putExtra("ext",item.ext);
                            startActivity(intent);

                        } else if ("sys_xtkb_msg03".equals(item.link_type)) {
                            Intent intent = new Intent(DzSystemMessageActivity.this, DzSystemMessagerListActivity.class);
                            intent.putExtra("ext",item.ext);
                            startActivity(intent);
                        } else if ("txsh".equals(item.link_type)) {
                        	Intent intent = new Intent(DzSystemMessageActivity.this, MyWalletActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                if (item.is_read.equals("1")) {
                    tTopicTitle.setTextColor(getResources().getColor(R.color.subtitle_font_news_color));
                    tvContent.setTextColor(getResources().getColor(R.color.default_page_tips_font_news_color));
                } else {
                    tTopicTitle.setTextColor(getResources().getColor(R.color.subtitle_font_news_color));
                    tvContent.setTextColor(getResources().getColor(R.color.default_page_tips_font_news_color));
                }
                
                // A long press asks for confirmation; only the dialog's confirm button posts the
                // delete, and returning true marks the long press as handled.
                rl.setOnLongClickListener(new OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						TextView textView = new TextView(DzSystemMessageActivity.this);
						textView.setText("确认删除？");
						textView.setTextColor(getResources().getColor(com.peldavik.base.R.color.black));
						myDialog = new MyDialog(DzSystemMessageActivity.this, "提示", "确认删除？", new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Stored in a shared field that deleteHandler reads once the reply
								// arrives.
								deletePosition=position;
								LinkedHashMap<String, String> delMap = new LinkedHashMap<String, String>();
								delMap.put("id", item.id);
								CommonController.getInstance().post(
										"http://api.jobs.example/company/delCompanyMessage",
										delMap,
										DzSystemMessageActivity.this,
										deleteHandler, BaseBean.class);
								myDialog.dismiss();
							}
						});
						myDialog.show();
						return true;
					}
				});
            }
          
            return convertView;
        }


    }

    /**
     * Requests the page numbered pageIndex, and returns at once if that page was already asked
     * for.
     */
    private void loadNextPage() {
        if (requestedPage == pageIndex) {
            return;
        }
        requestedPage = pageIndex;
        // page_id is written into the shared request map, so it stays in the map for any later
        // request that uses it.
        map.put("page_id", pageIndex + "");
        if (isCompany){
        	CommonController.getInstance().post("http://api.jobs.example/FastRecruit/getSystemMessageDZ", map, this,pageIndex,
                    listHandler,
                    MessageListResp.class);
        }else{
        	CommonController.getInstance().post("http://api.jobs.example/FastRecruit/getSystemMessageDY", map, this,pageIndex,
                    listHandler,
                    MessageListResp.class);
	    }
    }

}
