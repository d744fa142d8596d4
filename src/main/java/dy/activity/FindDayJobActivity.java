/*
 * Hosts a fragment from FindDayFragment.newInstance in the container view and makes no request of
 * its own.
 */
package dy.activity;

import com.peldavik.base.R;

import dy.bean.JobResponse;
import dy.fragment.FindDayFragment;

import io.reactivex.Observable;

public class FindDayJobActivity extends MyBaseActivity{
    @Override
    protected int setBaseView() {
        return com.zenroro.xiaomei.R.layout.activity_find_day;
    }

    @Override
    protected void initView() {
        super.initView();

        // Added once, after the base initView has set up navigation and the status bar.
        getSupportFragmentManager().beginTransaction().add(R.id.container, FindDayFragment.newInstance()).commit();
    }

    @Override
    protected Observable<JobResponse> doRequest() {
        return null;
    }

    @Override
    protected void showData(Object data) {

    }
}
