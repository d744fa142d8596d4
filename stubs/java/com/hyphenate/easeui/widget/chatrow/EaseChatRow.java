/*
 * Stand-in for the Hyphenate EaseUI kit: one row of the message list. It shows the time above the
 * content that the subclass inflates (onInflatView, when the row is first set up) and, for a sent
 * message, its send state under it (a spinner while sending, a resend mark on failure); it hands
 * clicks on the content to the list's listener or to the row.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.MessageListItemClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class EaseChatRow extends LinearLayout {

    /** A new time line shows when a message comes this long after the one above it. */
    private static final long TIME_GAP_MS = 5 * 60 * 1000;

    protected LayoutInflater inflater;
    protected Context context;
    protected BaseAdapter adapter;
    protected EMMessage message;
    protected int position;
    protected Activity activity;

    protected TextView timeStampView;
    protected View bubbleLayout;
    protected ProgressBar progressBar;
    protected ImageView statusView;
    protected MessageListItemClickListener itemClickListener;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        timeStampView = new TextView(context);
        timeStampView.setTextSize(12);
        timeStampView.setTextColor(Color.GRAY);
        timeStampView.setGravity(Gravity.CENTER);
        addView(timeStampView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Inflates the content and finds its views when the row is first set up, after the subclass's
     * constructor has run (so its own fields are ready).
     */
    private void initView() {
        int before = getChildCount();
        onInflatView();
        bubbleLayout = getChildCount() > before ? getChildAt(before) : null;

        LinearLayout statusLine = new LinearLayout(context);
        statusLine.setGravity(Gravity.END);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        statusLine.addView(progressBar);
        statusView = new ImageView(context);
        statusView.setImageResource(android.R.drawable.stat_notify_error);
        statusLine.addView(statusView);
        progressBar.setVisibility(GONE);
        statusView.setVisibility(GONE);
        addView(statusLine, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        onFindViewById();
    }

    public void setUpView(EMMessage message, int position, MessageListItemClickListener itemClickListener) {
        this.message = message;
        this.position = position;
        this.itemClickListener = itemClickListener;
        // Unlike the kit's row, which builds its content in its constructor, this row inflates it
        // on the first setUpView call. Until then bubbleLayout, progressBar, statusView and the
        // subclass's found views are null.
        if (progressBar == null) {
            initView();
        }
        setUpBaseView();
        onSetUpView();
        setClickListener();
    }

    private void setUpBaseView() {
        EMMessage previous = position > 0 ? (EMMessage) adapter.getItem(position - 1) : null;
        if (previous == null || message.getMsgTime() - previous.getMsgTime() > TIME_GAP_MS) {
            timeStampView.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(message.getMsgTime())));
            timeStampView.setVisibility(VISIBLE);
        } else {
            timeStampView.setVisibility(GONE);
        }
        if (message.direct() == EMMessage.Direct.SEND) {
            EMMessage.Status status = message.status();
            progressBar.setVisibility(status == EMMessage.Status.INPROGRESS ? VISIBLE : GONE);
            statusView.setVisibility(status == EMMessage.Status.FAIL ? VISIBLE : GONE);
        } else {
            progressBar.setVisibility(GONE);
            statusView.setVisibility(GONE);
        }
    }

    private void setClickListener() {
        if (bubbleLayout != null) {
            bubbleLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener == null || !itemClickListener.onBubbleClick(message)) {
                        onBubbleClick();
                    }
                }
            });
            bubbleLayout.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onBubbleLongClick(message);
                    }
                    return true;
                }
            });
        }
        statusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onResendClick(message);
                }
            }
        });
    }

    /** Redraws the row when the message has been sent or has failed. */
    protected void setMessageSendCallback() {
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                updateView();
            }

            @Override
            public void onError(int code, String error) {
                updateView();
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    private void updateView() {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onUpdateView();
            }
        });
    }

    /** Inflates the content of the row into it. */
    protected abstract void onInflatView();

    protected abstract void onFindViewById();

    protected abstract void onUpdateView();

    protected abstract void onSetUpView();

    protected abstract void onBubbleClick();
}
