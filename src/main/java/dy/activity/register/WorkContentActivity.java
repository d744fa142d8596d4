/*
 * An editor for the job description text, used by WorkExpActivity with request code 2. It receives
 * the current text under "exp", shows a live character count, and on save returns the text under
 * "exp" with RESULT_OK. editText is assigned in initView and is then used by the listener, data
 * and click code.
 */
package dy.activity.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zenroro.xiaomei.R;
import com.peldavik.base.ui.view.font.FontEditText;
import com.peldavik.base.ui.view.font.FontTextView;

import dy.activity.MyBaseActivity;
import dy.bean.JobResponse;

import io.reactivex.Observable;

public class WorkContentActivity extends MyBaseActivity {

    private FontEditText editText;

    @Override
    public void showData(Object data) {

    }

    @Override
    public Observable<JobResponse> doRequest() {
        return null;
    }

    @Override
    public int setBaseView() {
        return R.layout.activity_work_content;
    }

    @Override
    public void initView() {
        super.initView();
        editText = (FontEditText) findViewById(R.id.edit);
    }

    @Override
    public void initListener() {
        super.initListener();
        // The activity handles the save click itself through its onClick override.
        findViewById(R.id.save).setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                FontTextView countView = (FontTextView) findViewById(R.id.count);
                // The count is refreshed after every change, including a setText once this watcher
                // is attached, using the R.string._0_500 format with the length.
                countView.setText(getResources().getString(R.string._0_500, s.length()));
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        Bundle extras = getIntent().getExtras();
        String exp = extras.getString("exp");
        // WorkExpActivity always sends its current content text. An empty string still passes this
        // check and is set as empty text.
        if (exp != null) {
            editText.setText(exp);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.save) {
            hideSoftWindow(editText);
            Intent data = new Intent();
            String content = editText.getText().toString();
            data.putExtra("exp", content);
            // WorkExpActivity reads this under request code 2 and copies it into its content view.
            // The submit step later reads it back from that view.
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
