/*
 * Lets the user write a free-text description and returns the trimmed text to the caller as a
 * RESULT_OK result under "selfIntroduce", the same key it reads its starting text from. The "type"
 * extra selects one of three descriptions: a one-line self description, a project description or a
 * job description. init reads both extras and calls applyType to set the title, hint and
 * introTitle. It then fills the editor and wires the listeners. A TextWatcher keeps a counter that
 * asks for more characters until minLength is reached and then shows the length against maxLength.
 * Confirm refuses blank text with a toast that names introTitle.
 */
package dy.dz;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.bean.BaseBean;
import dy.job.BaseActivity;

public class CommonIntrduceActivity extends BaseActivity {

    /**
     * 公共页面，用以编辑项目描述\简单介绍
     */
    private TextView titleView; // 标题
    private ImageView backButton; // 返回按钮
    private EditText inputEdit; // 输入框
    private TextView countText; // 数量
    private TextView defaultMentionText; // 示例提示
    private BootstrapButton confirmButton; // 确定按钮
    private String selfIntroduce; // 获取传递的 简单自我介绍
    private String introType; // 介绍类型
    private String introTitle; // 介绍标题

    /**
     * Both limits are used only to build the counter text: with 12 characters it reads "至少再输入8个字"
     * (20 - 12 = 8), and with 25 characters it reads "25/200".
     */
    private int minLength = 20; // 最小输入长度
    private int maxLength = 200; // 最大输入长度

    /**
     * 提交成功后返回输入内容
     */
    private Handler submitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (((BaseBean) msg.obj).success == 1) {
                Intent brd = new Intent();
                brd.putExtra("selfIntroduce", inputEdit.getText().toString().trim());
                setResult(Activity.RESULT_OK, brd);
                finish();
            }
        }
    };

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_common_introduce);
    }

    @Override
    public void init() {
        // 获取传递的 简单自我介绍\项目描述
        selfIntroduce = getIntent().getStringExtra("selfIntroduce");
        // A missing extra gives null, which TextUtils.isEmpty treats as empty, so the empty branch
        // below runs.
        introType = getIntent().getStringExtra("type");
        titleView = (TextView) findViewById(R.id.tvTop);
        backButton = (ImageView) findViewById(R.id.ivBack);
        inputEdit = (EditText) findViewById(R.id.et_main);
        countText = (TextView) findViewById(R.id.tvNumber);
        defaultMentionText = (TextView) findViewById(R.id.tvUserMode);
        confirmButton = (BootstrapButton) findViewById(R.id.btnConfirm);
        // For a type other than the three known values, the title and hint keep their layout
        // values and introTitle stays null.
        applyType(introType);
        // The text is set before the TextWatcher is added further down, so the initial counter and
        // hint visibility must be computed here rather than by the watcher.
        inputEdit.setText(selfIntroduce);
        if (!TextUtils.isEmpty(selfIntroduce)) {
            // Puts the cursor after the passed-in text so typing continues at the end.
            inputEdit.setSelection(selfIntroduce.length());
            defaultMentionText.setVisibility(View.GONE);
            // Same counter rule as the watcher: below minLength it shows how many characters are
            // still needed, otherwise the length out of maxLength.
            if (selfIntroduce.length() >= minLength) {
                countText.setText(selfIntroduce.length() + "/" + maxLength);
            } else {
                int remain = minLength - selfIntroduce.length();
                countText.setText("至少再输入" + remain + "个字");
            }
        } else {
            defaultMentionText.setVisibility(View.VISIBLE);
            countText.setText("至少再输入" + minLength + "个字");
        }

        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        defaultMentionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the whole text with a fixed sample; the watcher then hides the hint and
                // recomputes the counter.
                inputEdit.setText("测试");
                inputEdit.setSelection("测试".length());
            }
        });
        inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    if (!TextUtils.isEmpty(s.toString())) {
                        defaultMentionText.setVisibility(View.GONE);
                        String sstr = s.toString();
                        // The counter uses the untrimmed length, while confirm checks the trimmed
                        // text, so surrounding spaces count toward the minimum here.
                        if (sstr.length() >= minLength) {
                            countText.setText(sstr.length() + "/" + maxLength);
                        } else {
                            int remain = minLength - sstr.length();
                            countText.setText("至少再输入" + remain + "个字");
                        }

                    } else {
                        defaultMentionText.setVisibility(View.VISIBLE);
                        countText.setText("至少再输入" + minLength + "个字");
                    }

                } else {
                    defaultMentionText.setVisibility(View.VISIBLE);
                    countText.setText("至少再输入" + minLength + "个字");
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 判断简单自我介绍是否为空
                if (!TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                    Intent brd = new Intent();
                    brd.putExtra("selfIntroduce", inputEdit.getText()
                            .toString().trim());

                    setResult(Activity.RESULT_OK, brd);
                    finish();
                } else {
                    Toast.makeText(CommonIntrduceActivity.this, "请输入" + introTitle, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 判断开启页面的操作，设置标题头内容
     */
    private void applyType(String type) {

        // TextUtils.equals is null-safe, so a missing type just falls through every branch.
        if (TextUtils.equals(type, "simpleIntr")) {
            introTitle = "一句话描述";
            titleView.setText(introTitle);
            inputEdit.setHint("用一句话简单描述自己，如\n \n严谨活泼是我的态度，勤奋好学是我的秉持。");

        } else if (TextUtils.equals(type, "projectDes")) {
            introTitle = "项目描述";
            titleView.setText(introTitle);
            inputEdit.setHint("1、项目概况：\n2、人员分工：\n3、我的职责：");
        } else if (TextUtils.equals(type,"postRecruit")) {
            introTitle = "职位描述";
            titleView.setText(introTitle);
            inputEdit.setHint("输入岗位职责、任职要求等，建议使用如下模板：\n \n岗位职责：\n1、\n2、\n任职要求：\n1、\n2、");
        }
    }
}
