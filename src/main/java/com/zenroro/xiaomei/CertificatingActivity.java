/*
 * Shows the company certification status page, with a back button that closes it and one of two
 * status images picked by the boolean extra is_certificate_done.
 */
package com.zenroro.xiaomei;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import dy.job.BaseActivity;

public class CertificatingActivity extends BaseActivity {

	@Override
	public void init() {
        TextView tvTop = (TextView) findViewById(R.id.tvTop);
        tvTop.setText("企业认证");
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
        
        ImageView iv_certificate_done = (ImageView) findViewById(R.id.iv_certificate_done);
        ImageView iv_certificate_doing = (ImageView) findViewById(R.id.iv_certificate_doing);
        // A missing extra reads as false, so the in-progress image is shown unless the caller
        // passes true.
        if(getIntent().getBooleanExtra("is_certificate_done", false)){
        	iv_certificate_done.setVisibility(View.VISIBLE);
        	iv_certificate_doing.setVisibility(View.GONE);
        }else{
        	iv_certificate_done.setVisibility(View.GONE);
        	iv_certificate_doing.setVisibility(View.VISIBLE);
        }
        
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_certificating_old);
	}

}
