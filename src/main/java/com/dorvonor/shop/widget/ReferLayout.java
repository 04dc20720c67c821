/*
 * A SwipeRefreshLayout with a refresh timeout: each pull starts a Timer whose task posts message 1
 * to handler after time milliseconds, and handler then shows a toast and stops the spinner.
 * Calling setRefreshing(false) posts message 0, which cancels the timer, so finishing a refresh in
 * time stops the timeout. The Timer task runs on its own thread, and the Handler moves the toast
 * and the spinner change back to the thread that created this view.
 */
package com.dorvonor.shop.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Timer;
import java.util.TimerTask;

public class ReferLayout extends SwipeRefreshLayout{

    Context mContext;
    Timer timer;
    /**
     * Timeout in milliseconds, 10 seconds by default; it is read when a refresh starts, so
     * setTimeOut affects later refreshes only.
     */
    long time=10*1000;
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // On timeout, the setRefreshing(false) below also posts message 0, which cancels and
            // drops the finished timer.
            if (msg.what==1){
                Toast.makeText(mContext, "获取数据超时,请稍后重试", Toast.LENGTH_LONG).show();
                setRefreshing(false);
            }else {
                if (timer!=null){
                    timer.cancel();
                    timer=null;
                }
            }

        }
    };

    /**
     * 设置
     */
    private OnListScrollListener mOnListScrollListener;

    public void setOnListScrollListener(OnListScrollListener mOnListScrollListener) {
        this.mOnListScrollListener = mOnListScrollListener;
    }


    public ReferLayout(Context context) {
        super(context);
        this.mContext=context;
    }

    public ReferLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;
    }


    /**
     * 设置
     */
    public void setOnRefreshCallBack(final OnRefreshCallBack callBack){
        this.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Any previous timer is cancelled first, so a repeated pull does not leave two
                // timeouts pending.
                if (timer!=null){
                    timer.cancel();
                    timer=null;
                }

                timer=new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(1);
                    }
                }, time);
                if (callBack!=null){
                    callBack.onRefresh(); //开始刷新
                }
            }
        });
    }

    /**
     * 设置刷新超时时间
     * @param time
     */
    public void setTimeOut(long time){
        this.time=time;
    }

    /**
     * 设置完成
     * @param refreshing
     */
    @Override
    public void setRefreshing(boolean refreshing){
        super.setRefreshing(refreshing);
        // Any false, whether from the caller or from the timeout message, ends up cancelling the
        // timer through message 0; true leaves it running.
        if (refreshing==false){
            // 手动置false了，
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 监听下拉刷新, 并发送数据
     */
    public interface OnRefreshCallBack {
        public void onRefresh();
    }

    /**
     * 列表滚动监听
     */
    public interface OnListScrollListener {
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int mTotalItemCount);


    }
}
