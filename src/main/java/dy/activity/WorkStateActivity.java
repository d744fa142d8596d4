/*
 * Edits a job seeker's state and earliest start time through one reusable dialog, then sends both
 * to the server. Each selection updates its label and stores a value in intentionParams. Confirm
 * posts that map through updateIntention and closes the screen when the reply reports success.
 */
package dy.activity;

import android.view.View;

import com.zenroro.xiaomei.R;
import com.peldavik.base.ui.view.font.FontTextView;

import dy.api.Api;
import dy.api.HttpError;
import dy.api.NetErrorAction;
import dy.bean.JobResponse;
import dy.view.dialog.Builder;
import dy.view.dialog.DefaultDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class WorkStateActivity extends MyBaseActivity {

  @Override
  protected Observable<JobResponse> doRequest() {
    return null;
  }
  private DefaultDialog dialog;
  @Override
  protected int setBaseView() {
    return R.layout.activity_work_state;
  }

  @Override
  protected void showData(Object data) {

  }

  @Override
  protected void initView() {
    super.initView();
    // One dialog is created here and reset with reBuild for each picker, so both pickers share it.
    dialog=new DefaultDialog(this,new Builder());
  }

  private Map<String,String>intentionParams=new HashMap<>();


  @Override
  public void onClick(View v) {
    super.onClick(v);
    int id=v.getId();
    switch (id){
      case R.id.ll_state:
        // The label's current text is handed to setCurrentSelect along with the job_state choices.
        dialog.reBuild(new Builder()
          .setData(Arrays.asList(getResources().getStringArray(R.array.job_state)))
          .setTitle("求职状态")
          .setBuildListener(this::onStateSelected)).setCurrentSelect(((FontTextView)findViewById(R.id.state)).getText().toString()).show();
        break;
      case R.id.ll_time:
        dialog.reBuild(new Builder()
          .setData(Arrays.asList(getResources().getStringArray(R.array.job_time)))
          .setTitle("最快到岗时间")
          .setBuildListener(this::onTimeSelected)).setCurrentSelect(((FontTextView)findViewById(com.peldavik.base.R.id.time)).getText().toString()).show();
        break;
      case R.id.confirm:
        Map<String,String> map=new HashMap<>();
        // The map holds only the keys the pickers have set so far; with no selection it is sent
        // empty.
        Api.getInstance().updateIntention(intentionParams)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(stringJobResponse -> convertResponse(stringJobResponse),new NetErrorAction(this::showError));
        break;

    }
  }

  private void onStateSelected(String data, String item, int pos) {

    FontTextView viewById = (FontTextView) findViewById(R.id.state);
    viewById.setText(item);
    // The state is stored as its displayed label, whereas onTimeSelected stores the data value;
    // the pos 0 branch writes "1" as that value directly.
    intentionParams.put("intention_status",item);

    // the first state also sets the entry time to "any time"
    if (pos==0){
      FontTextView time = (FontTextView) findViewById(com.peldavik.base.R.id.time);
      time.setText("随时");
      intentionParams.put("entry_time","1");
    }
  }

  private void onTimeSelected(String data, String item, int pos) {
    FontTextView viewById = (FontTextView) findViewById(com.peldavik.base.R.id.time);
    viewById.setText(item);
    intentionParams.put("entry_time",data);

  }

  private void convertResponse( JobResponse<String> response) {
    // Success is the integer 1; otherwise the error is shown and the screen stays open.
    if (response.getSuccess()==1){
      finish();
    }else{
      showError(new HttpError(response.getError()));
    }
  }
}
