/*
 * Base for list pages with pull-to-refresh, paging and empty or error screens; subclasses supply
 * the adapter, an Observable of one page, the page size and the empty texts. onCreateView inflates
 * once, and initView wires the refresh header, RecyclerView, adapter and load-more footer before
 * refresh starts the first request. doRequest subscribes to getDataList on the main thread. Each
 * emitted list hides the loading state, updates pageNo through setDataStatus, and then replaces or
 * appends rows in showData. Pull-down calls refresh and reaching the end calls loadMore; both go
 * through doRequest with the shared pageNo.
 */
package dy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenroro.xiaomei.R;
import com.peldavik.base.ui.toast.ToastUtil;
import com.peldavik.base.ui.view.loadmore.LoadMoreContainer;
import com.peldavik.base.ui.view.loadmore.LoadMoreDefaultFooterView;
import com.peldavik.base.ui.view.loadmore.LoadMoreListViewContainer;
import com.peldavik.base.ui.view.loadmore.LoadMoreUIHandler;
import com.peldavik.base.ui.view.loadmore.PullToRefreshHeaderView;

import dy.adapter.BaseAdapter;
import dy.view.DefaultItemDecoration;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

public abstract class BaseRefreshFragment<T> extends Fragment implements AdapterView.OnItemLongClickListener,BaseAdapter.onItemClickListener<T>{

	/**
	 * Kept across view recreation, so onCreateView inflates and requests only the first time.
	 */
	private View rootView;

	/**
	 * 下拉刷新layout
	 */
	protected PtrFrameLayout mRefreshLayout;
	/**
	 * 列表
	 */
	protected RecyclerView mListView;
	protected TextView mTv_Retry;
	/**
	 * 空页面
	 */
	protected View emptyLayout;
	private TextView emptyMsgView;
	private TextView emptyHintView;
	private ImageView emptyIconView;
	protected LoadMoreListViewContainer mLoadMoreContainer;

	/**
	 * 每次请求pageNo
	 */
	protected int pageNo = 0;
	/**
	 * 最终配置的recycleview adapter
	 */
	protected BaseAdapter<T> adapter;
	/**
	 * The current subscription; it is disposed before each new request and in onDestroy, so only
	 * the latest response reaches the views.
	 */
	private Disposable request;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if(rootView == null){
			//获取根布局
			int layoutId = getLayoutId();
			if(layoutId != 0 ){
			 	// A nonzero getLayoutId from a subclass replaces the default layout, which must
			 	// still contain every view id that initView looks up.
			 	rootView = inflater.inflate(layoutId,null);
			}else{
				rootView = inflater.inflate(R.layout.refresh_list_layout,null);
			}
			//初始化根布局
			initView(rootView);
            refresh();
		}
		return rootView;
	}
	/**
	 * 初始化子布局
	 * @param root
	 */
	protected void initView(View root) {

		// hideLoadingLayout hides this toast again when the first list or error arrives.
		showLoadingToast();
		mRefreshLayout = (PtrFrameLayout) root.findViewById(R.id.refresh_layout);
		emptyLayout = root.findViewById(R.id.empty_layout);
		initEmptyLayout(root);
		PullToRefreshHeaderView header = new PullToRefreshHeaderView(getActivity());
		mRefreshLayout.setHeaderView(header);
		mRefreshLayout.addPtrUIHandler(header);
		mRefreshLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Pull-down starts only when the subclass allows it and the list is scrolled to
				// its top.
				return canRefresh() && PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
				refresh();
			}
		});

		mListView  = (RecyclerView) mRefreshLayout.findViewById(R.id.list_view);
		initRecyclerView(mListView);
		getHeaderView();

		adapter = getDataAdapter();
		mListView.setAdapter(adapter);
		adapter.setItemClickListener(this);

		mLoadMoreContainer = (LoadMoreListViewContainer) mRefreshLayout.findViewById(R.id.load_more_container);
		View footerView ;
		mLoadMoreContainer.useDefaultFooter();
		footerView = getFooterView();
		// A subclass footer of null falls back to the default; any footer used must implement
		// LoadMoreUIHandler, because it is cast below even when showFooter is false.
		if(footerView == null) footerView = new LoadMoreDefaultFooterView(getContext());
		footerView.setVisibility(View.GONE);
		if(showFooter())mLoadMoreContainer.setLoadMoreView(footerView);
		mLoadMoreContainer.setLoadMoreUIHandler((LoadMoreUIHandler) footerView);
		mLoadMoreContainer.setLoadMoreHandler((loadMoreContainer)->loadMore(loadMoreContainer));

	}
	private void loadMore(LoadMoreContainer loadMoreContainer) {
		// Sets adapter load state 5, then requests the page at the current pageNo, which
		// setDataStatus advanced after the last full page.
		adapter.setLoadState(5);
        doRequest();
	}


	private void showLoadingToast() {
	    ToastUtil.showToastLoading(getContext(),"加载中");
    }

	protected void hideLoading(){
	    ToastUtil.hideToast();
    }

	public void initRecyclerView(RecyclerView listView) {
		listView.setLayoutManager(new LinearLayoutManager(getContext()));
		listView.addItemDecoration(new DefaultItemDecoration());
	}

	protected abstract BaseAdapter<T> getDataAdapter();



	/**
	 * 设置请求不到数据时，按钮显示
	 * @return
	 */
	protected abstract String getEmptyActionMsg();

	/**
	 * 设置没有信息时，第一行空页面显示提示信息
	 * @return
	 */
	protected abstract String getEmptyMsg();

	/**
	 * 设置没有信息时，空页面显示的补充提示信息
	 * @return
	 */
	protected abstract String getEmptyHintMsg();

	protected void initEmptyLayout(View root){
		emptyMsgView = (TextView) root.findViewById(R.id.mtv_msg);
		emptyHintView = (TextView) root.findViewById(R.id.mtv__msg_remind);
		mTv_Retry = (TextView) root.findViewById(R.id.mtv_retry);
		emptyIconView = (ImageView) root.findViewById(R.id.icon_empty);
	}


	/**
	 * LoadMore的footerView如果想自己实现可以返回自己的footerView
	 * @return
	 */
	protected View getFooterView() {

	    return new LoadMoreDefaultFooterView(getContext());
	}

	/**
	 * 是否显示加载更多的FooterView
	 * @return
	 */
	protected boolean showFooter(){
		return true;
	}

	/**
	 * @return ScrollContentView 的LayoutId
	 */
	protected int getLayoutId() {
		return 0;
	}

	/**
	 * 下拉刷新布局的Header
	 * @return
	 */
	protected View getHeaderView(){
		return null;
	}

	/**
	 * 用户是否可以下拉刷新
	 * @return
	 */
	protected abstract boolean canRefresh();


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Disposing stops a pending response from updating the views of a destroyed fragment.
		if (request != null) request.dispose();
		super.onDestroy();
	}


	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return true;
	}

	public void refresh(){
		pageNo = 0;
        doRequest();

	}

    protected void doRequest() {
        // Read before subscribing because setDataStatus increments pageNo in doOnNext before the
        // subscriber runs; reading it later would treat a first page as an append.
        boolean isRefresh = pageNo == 0;
        // Disposing the old request means a slow earlier page cannot arrive after a newer one.
        if (request != null) request.dispose();
        // For each emission the order is: hide the loading state, update paging, then show the
        // rows.
        request = getDataList()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(list -> onBatchReceived(list))
                .doOnNext(list -> updateLoadStatus(list))
                .subscribe(list -> showFetchedData(isRefresh, list),
                        e -> onRequestError(e));
    }

    private void onBatchReceived(List list) {
		hideLoadingLayout();
    }

    private void updateLoadStatus(List list) {
		setDataStatus(list.size());

    }

    /**
     * A request error shows the full-page error layout while nothing is loaded; a load-more
     * failure keeps the loaded rows and shows the error in the load-more footer.
     */
    private void onRequestError(Throwable e) {
        showErrorLayout(adapter.mData == null || adapter.mData.isEmpty());
    }

    private void showFetchedData(boolean isRefresh, List list) {
        showData(list, isRefresh);
    }

    /**
     * On refresh the adapter's data is replaced, and a null or empty list shows the empty layout;
     * on load-more the rows are appended and the list stays visible, even for an empty batch.
     */
    protected void showData(List<T> data, boolean isRefresh)
	{
		if (isRefresh) {
			adapter.setData(data);
			if (data == null || data.isEmpty()) {
				showEmptyLayout();
			} else {
				showDataLayout();
			}
		} else {
			showDataLayout();
			adapter.addData(data);
		}
	}

	protected void showDataLayout() {
		mListView.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
	}

    protected abstract Observable<List<T>> getDataList();

    /**
	 * 设置本次请求得到了多少数据
	 * @param count
	 */
	protected void setDataStatus(int count) {
		// With a page size of 20: 20 rows set hasMorePage and move pageNo from 0 to 1, 7 rows end
		// paging without isEnd, and 0 rows set isEnd. pageNo moves only on a full page.
		boolean isEnd = count == 0;
		boolean hasMorePage = count == getPageDataSize();
		if(hasMorePage) {
			pageNo++;
		}
		mLoadMoreContainer.loadMoreFinish(isEnd,hasMorePage,false);
    }

	/**
	 * 接口返回的一页请求数目，用来判定是否有更多页数据
	 *
	 * @return
	 */
	protected abstract int getPageDataSize();

	protected void hideLoadingLayout(){
    	// Sets adapter load state 6, ends the pull-down animation and hides the toast; it runs for
    	// both data and errors.
    	adapter.setLoadState(6);
    	mRefreshLayout.refreshComplete();
    	hideLoading();
    }

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
	}
	/**
	 * The retry button repeats doRequest at the current pageNo, which is still 0 when no page has
	 * loaded.
	 */
	protected void showErrorLayout(boolean error){
		hideLoadingLayout();
		if(error) {
			emptyLayout.setVisibility(View.VISIBLE);
			isAdded();
			emptyMsgView.setText("数据加载失败");
			emptyHintView.setText("请检查你的手机是否联网");
			mTv_Retry.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			mTv_Retry.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doRequest();
				}
			});
		}else{
			mLoadMoreContainer.loadMoreError(-1,"加载失败");
		}
    }


    /**
     * Subclasses can override this to change the empty-page image, which Glide loads into the
     * icon.
     */
    protected int noContentRes(){
	    return R.drawable.default_no_data;
    }
	protected void showEmptyLayout() {
		emptyLayout.setVisibility(View.VISIBLE);
		Glide.with(this).load(noContentRes()).into(emptyIconView);
		emptyMsgView.setText(getEmptyMsg());
		emptyHintView.setText(getEmptyHintMsg());
		mListView.setVisibility(View.GONE);
		// A null action text hides the button; otherwise the button shows that text and calls
		// doEmptyAction, replacing any retry listener left by showErrorLayout.
		if (getEmptyActionMsg() == null) {
			mTv_Retry.setVisibility(View.GONE);
		} else {
			mTv_Retry.setVisibility(View.VISIBLE);
			mTv_Retry.setText(getEmptyActionMsg());
			mTv_Retry.setOnClickListener((v -> onEmptyActionClick(v)));
		}
	}

    private void onEmptyActionClick(View v) {
        doEmptyAction();
    }

    protected abstract void doEmptyAction();

    public void autoRefresh() {
        // Starts the pull-down animation from code; the PtrHandler's onRefreshBegin then calls
        // refresh.
        mRefreshLayout.autoRefresh(false);
    }

	/**
	 * The bundle is optional; when given, its extras are copied into the intent.
	 */
	protected void goToActivity(Class clazz, Bundle bundle) {
		Intent intent = new Intent(getContext(), clazz);
		if (bundle != null) intent.putExtras(bundle);
		startActivity(intent);
	}
}
