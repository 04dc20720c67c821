/*
 * Base for list screens under BaseTitleActivity's header styling. It binds a refresh layout, a
 * RecyclerView and an empty view, and turns refresh and load-more gestures into calls to
 * requestEmit, which reads the shared page field. Subclasses supply the adapter, the request and
 * an init hook. init runs after binding and before any listener is set.
 */
package com.dorvonor.shop.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public abstract class BaseRedTitleListActivity extends BaseTitleActivity {
    @BindView(R.id.referLayout)
    public ReferLayout referLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    public View emptyView;
    /**
     * Page to request next: refresh resets it to 1 and each load-more adds 1, so one load-more
     * after a refresh asks for page 2.
     */
    public int page = 1;

    @Override
    protected void initView() {
        super.initView();
        // Fills the @BindView fields; this must come before init and the listeners below, which
        // use them.
        ButterKnife.bind(that);
        init();
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            public void onRefresh() {
                page = 1;
                requestEmit();
            }
        });
        recyclerView.setAdapter(getAdapter());
        // getAdapter is called once per check, so it must return the same instance each time, or
        // the load-more listener lands on an adapter the list does not show.
        if (null != getAdapter()) {
            if (getAdapter() instanceof LoadMoreModule) {
                getAdapter().getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        page += 1;
                        requestEmit();
                    }
                });
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_list_layout;
    }

    public abstract BaseQuickAdapter getAdapter();

    public abstract void requestEmit();

    public abstract void init();

}
