/*
 * Shows the withdrawal screen used when there is no card: the back arrow just closes it, and the
 * add button opens AddCardActivity and finishes this screen. Because of that finish, leaving the
 * add-card screen does not come back here.
 */
package dy.dz;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.job.BaseActivity;

public class NoCardActivity extends BaseActivity{
    private BootstrapButton addButton;
    private TextView titleView;


    private ImageView backView;
    @Override
    public void init() {
        titleView=(TextView)findViewById(R.id.tvTop);
        titleView.setText("提现");
        backView=(ImageView)findViewById(R.id.ivBack);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        addButton=(BootstrapButton)findViewById(R.id.btnAdd);
        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent=new Intent(NoCardActivity.this, AddCardActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_no_card);
    }
}
