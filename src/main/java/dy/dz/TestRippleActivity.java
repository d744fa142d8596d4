/*
 * Shows a circle ripple animation and fills a circle view group with the users returned for an
 * order. The request is sent from onCreate, and its reply reaches handler on the main thread. When
 * success is 1, handler passes the list and the inherited image loader to the group.
 */
package dy.dz;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenroro.xiaomei.R;

import dy.bean.OrderResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.view.ripple.CircleViewGroup;
import dy.view.ripple.ShapeRipple;
import dy.view.ripple.model.Circle;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 涟漪测试类
 */
public class TestRippleActivity extends BaseActivity {
    private ShapeRipple ripple;
    private CircleViewGroup circleGroup;

    @Override
    public void init() {
        ripple = (ShapeRipple) findViewById(R.id.ripple);
        ripple.setRippleShape(new Circle());
        ripple.setRippleInterval(1f);
        ripple.setRippleDuration(4000);

        circleGroup = (CircleViewGroup) findViewById(R.id.viewGroup);

    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            OrderResp resp = (OrderResp) msg.obj;
            // Any other success value leaves the group without data; no message is shown.
            if(resp.success == 1)
                circleGroup.setDatas((ArrayList) resp.list,imageLoader);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getData();
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.test_activity_ripple);
    }

    public void getData(){
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // Uses the same fixed order_id as the radar test screen; the parsed OrderResp arrives as
        // msg.obj.
        map.put("order_id","4662");
        CommonController.getInstance().postNoProgressDialog("http://api.recruit.example/FastRecruit/getUserListByOrder",
                map, this,
                handler, OrderResp.class);
    }


}
