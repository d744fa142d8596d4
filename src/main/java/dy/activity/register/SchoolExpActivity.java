/*
 * An editor screen for one block of text. It loads the caller's text from the "exp" extra and
 * shows a live character count while the user types. On save it hides the keyboard and returns the
 * edited text under "exp" with RESULT_OK. editText is assigned in initView and is then used by the
 * listener, data and click code.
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

public class SchoolExpActivity extends MyBaseActivity {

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
        return R.layout.activity_school_exp;
    }

    @Override
    public void initView() {
        super.initView();
        editText = (FontEditText) findViewById(R.id.edit);
    }

    @Override
    public void initListener() {
        super.initListener();
        // This activity is the click listener, so the save tap reaches the onClick override below
        // after the base class handles it.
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
                // The count view is looked up again on each edit rather than cached.
                FontTextView countView = (FontTextView) findViewById(R.id.count);
                // The text is rebuilt after every change, including a setText made once this
                // watcher is attached. The length is passed into the R.string._0_500 format
                // resource.
                countView.setText(getResources().getString(R.string._0_500, s.length()));
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        Bundle extras = getIntent().getExtras();
        String exp = extras.getString("exp");
        // Text is filled in only when the caller sent it. Otherwise the editor starts empty and
        // the count is not refreshed here.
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
            // The caller receives the text in onActivityResult under the same "exp" key it sent,
            // so it can reopen the editor with the saved text.
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
