/*
 * Shows the shop verification screen. Three rows in listLayout each open AuthInfoActivity with
 * extraType 1, 2 or 3 and then close this screen. A request to shopinauthinfo fetches the current
 * verification info. When that answer has errcode 0 and a nonzero data.status, an
 * AuthStatusFragment goes into fragmentContent; its callbacks either hide the container or swap in
 * an AuthorizeFragment. The row handlers are then replaced so they also pass the fetched data.
 * BaseActivity.onCreate calls setContentView, which calls initView, so all of this starts inside
 * super.onCreate.
 */
package com.dorvonor.shop.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseTitleActivity;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.UserHttpManager;

/**
 * 店铺认证
 */
public class ShopNewAuthActivity extends BaseTitleActivity {
    /**
     * Each child index maps to an extraType: 0 gives 1, 1 gives 2 and 2 gives 3. A fourth child
     * would get a handler that sends no extraType.
     */
    @BindView(R.id.listLayout)
    LinearLayout listLayout;
    @BindView(R.id.fragmentContent)
    View fragmentContent;

    /**
     * Each answer adds an AuthStatusFragment made with its data and listener, so the one a
     * recreated screen would get back, without them, is not restored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must run before super.onCreate, because the fragment manager restores its state
        // from this bundle there. A recreated screen then starts with an empty fragmentContent
        // until the request answers again.
        dropSavedFragments(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("店铺认证");
        // Binding here, after BaseActivity has installed the wrapped layout, is what makes
        // listLayout and fragmentContent non-null for the loops below.
        ButterKnife.bind(that);
        for(int i = 0; i < listLayout.getChildCount(); i++) {
            // The index is copied into a final local so each anonymous listener keeps its own row
            // index.
            final int index = i;
            listLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(that, AuthInfoActivity.class);
                    if(index == 0) {
                        intent.putExtra("extraType", 1);
                    } else if(index == 1) {
                        intent.putExtra("extraType", 2);
                    } else if(index == 2) {
                        intent.putExtra("extraType", 3);
                    }
                    startActivity(intent);
                    // These first handlers pass no extraAuthData, so a tap before the response
                    // arrives opens the form without existing data. Finishing means this screen is
                    // not returned to.
                    finish();
                }
            });
        }

        // The spinner appears 200 ms later. hideLoadingProgressBar also waits 200 ms and is posted
        // later on the same Handler, so a dismissal from even an instant response runs after this
        // show.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoadingProgressBar();
            }
        }, 200);

        requestEmit();
    }

    /**
     * All three callbacks shown hide the spinner. Only an answer with errcode 0 changes the views
     * or the row handlers.
     */
    private void requestEmit() {
        UserHttpManager.getInstance().shopinauthinfo(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object object, boolean isCache) {
                hideLoadingProgressBar();
                // The cast relies on shopinauthinfo delivering an AuthInfoData. On a nonzero
                // errcode the server message is shown and the initView handlers stay in place.
                final AuthInfoData authInfoData = (AuthInfoData) object;
                if(authInfoData.errcode != 0) {
                    showMsg(authInfoData.errmsg);
                    return;
                }

                // A status of 0 keeps the container hidden. Any other value, such as 1 or 2, shows
                // it with a status fragment built from the data.
                if(authInfoData.data.status == 0) {
                    fragmentContent.setVisibility(View.GONE);
                } else {
                    fragmentContent.setVisibility(View.VISIBLE);
                    // commitAllowingStateLoss lets the transaction go through even if the response
                    // arrives after the activity saved its state, where a plain commit would
                    // throw.
                    getSupportFragmentManager().beginTransaction().add(R.id.fragmentContent, AuthStatusFragment.newInstance(authInfoData.data, new AuthStatusFragment.OnUpdateListener() {
                        @Override
                        public void onUpdate() {
                            fragmentContent.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAuth() {
                            System.out.println("onAuth");
                            // The AuthorizeFragment replaces the status fragment in the same
                            // container, built from the same data.
                            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContent, AuthorizeFragment.newInstance(authInfoData.data)).commitAllowingStateLoss();
                        }
                    })).commitAllowingStateLoss();
                }

                // Rebinding replaces the initView listeners, so each tap now also passes the
                // fetched data. The index-to-extraType mapping must match the one in initView.
                for(int i = 0; i < listLayout.getChildCount(); i++) {
                    final int index = i;
                    listLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(that, AuthInfoActivity.class);
                            if(index == 0) {
                                intent.putExtra("extraType", 1);
                            } else if(index == 1) {
                                intent.putExtra("extraType", 2);
                            } else if(index == 2) {
                                intent.putExtra("extraType", 3);
                            }
                            intent.putExtra("extraAuthData", authInfoData.data);
                            startActivity(intent);
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                hideLoadingProgressBar();
            }

            @Override
            public void onNetDisconnect() {
                super.onNetDisconnect();
                hideLoadingProgressBar();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_new_auth;
    }
}
