/* Stand-in for the Hyphenate EaseUI kit: records a voice message while the talk button is held (MediaRecorder, AMR file) and shows the slide-to-cancel hint. */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.util.PathUtil;

import java.io.File;

public class EaseVoiceRecorderView extends RelativeLayout {

    public interface EaseVoiceRecorderCallback {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }

    private TextView hintText;
    private MediaRecorder recorder;
    private File voiceFile;
    private long startTime;

    public EaseVoiceRecorderView(Context context) {
        super(context);
        build(context);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        build(context);
    }

    /**
     * Only a hint text is shown while recording. The kit also shows a microphone image that
     * follows the sound level.
     */
    private void build(Context context) {
        hintText = new TextView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(hintText, params);
        setVisibility(INVISIBLE);
    }

    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback callback) {
        switch (event.getAction()) {
            // Unlike the kit, a press here does not first stop a voice message that is playing.
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                hintText.setText(event.getY() < 0 ? "松开手指，取消发送" : "手指上滑，取消发送");
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                int length = stopRecording();
                if (event.getY() < 0 || voiceFile == null) {
                    discard();
                } else if (length < 1) {
                    discard();
                    Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
                } else {
                    callback.onVoiceRecordComplete(voiceFile.getAbsolutePath(), length);
                }
                return true;
            default:
                v.setPressed(false);
                stopRecording();
                discard();
                return false;
        }
    }

    /**
     * Unlike the kit, this starts without checking that external storage is mounted and without
     * holding a wake lock while recording.
     */
    private void startRecording() {
        voiceFile = new File(PathUtil.getInstance().getVoicePath(), EMClient.getInstance().getCurrentUser() + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            voiceFile = null;
            Toast.makeText(getContext(), "录音失败", Toast.LENGTH_SHORT).show();
            return;
        }
        startTime = System.currentTimeMillis();
        hintText.setText("手指上滑，取消发送");
        setVisibility(VISIBLE);
    }

    /** @return the length of the recording in seconds */
    private int stopRecording() {
        setVisibility(INVISIBLE);
        if (recorder == null) {
            return 0;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any sound was taken
        }
        recorder.release();
        recorder = null;
        return (int) ((System.currentTimeMillis() - startTime) / 1000);
    }

    private void discard() {
        if (voiceFile != null) {
            voiceFile.delete();
            voiceFile = null;
        }
    }
}
