/*
 * Shows a shop's current authentication state from one AuthInfoData.Data. initView labels the
 * subject type and name and wires four section buttons that open AuthInfoActivity at a given step.
 * It then picks the status text and the action button from data.status. Editing after rejection
 * and binding go out through OnUpdateListener. The upgrade choice instead launches
 * AuthInfoActivity directly and finishes the current activity. initView depends on initialize
 * having bound the views first.
 */
package com.dorvonor.shop.auth;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.widget.bottom.ScreenMenu;
import com.dorvonor.shop.widget.bottom.SelectAdapter;

public class AuthStatusFragment extends BaseMainFragment {

    @BindView(R.id.saveBtn)
    TextView saveBtn;
    @BindView(R.id.statusText)
    TextView statusText;
    @BindView(R.id.ztTypeText)
    TextView ztTypeText;
    @BindView(R.id.nameText)
    TextView nameText;
    @BindView(R.id.companyInfoBtn)
    View companyInfoBtn;
    @BindView(R.id.managerInfoBtn)
    View managerInfoBtn;
    @BindView(R.id.shopInfoBtn)
    View shopInfoBtn;
    @BindView(R.id.cardInfoBtn)
    View cardInfoBtn;
    @BindView(R.id.infoLayout)
    View infoLayout;
    @BindView(R.id.tipMessageText)
    View tipMessageText;

    AuthInfoData.Data data;
    OnUpdateListener onUpdateListener;//更新
    /**
     * Stores both arguments straight into fields rather than a Bundle; the listener may be null,
     * because every call on it is guarded.
     */
    public static AuthStatusFragment newInstance(AuthInfoData.Data data, OnUpdateListener onUpdateListener){
        AuthStatusFragment fragment = new AuthStatusFragment();
        fragment.data = data;
        fragment.onUpdateListener = onUpdateListener;
        return fragment;
    }
    @Override
    protected void initialize() {
        ButterKnife.bind(this, fragmentView);
    }

    @Override
    protected void initView() {
        // auth_type picks both the label and the field that names the subject: 1 uses shop_name,
        // while 2 and 3 use company.
        if (data.auth_type == 1){
            ztTypeText.setText("小微认证");
            nameText.setText(data.shop_name);
        }else if (data.auth_type == 2){
            ztTypeText.setText("个体工商户认证");
            nameText.setText(data.company);
        }else if (data.auth_type == 3){
            ztTypeText.setText("公司认证");
            nameText.setText(data.company);
        }

        // Each button passes its own step number, 1 to 4 in this order, to AuthInfoActivity.
        companyInfoBtn.setOnClickListener(new OnClick(1));
        managerInfoBtn.setOnClickListener(new OnClick(2));
        shopInfoBtn.setOnClickListener(new OnClick(3));
        cardInfoBtn.setOnClickListener(new OnClick(4));

        if (data.auth_type == 1){
            companyInfoBtn.setVisibility(View.GONE);
        }

        // For status 0 no branch sets the button's text or click handler, so both come from the
        // layout.
        if (data.status == 0){
            saveBtn.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.GONE);
        }else if (data.status == 1){
            statusText.setVisibility(View.VISIBLE);
            saveBtn.setVisibility(View.GONE);
            statusText.setText(data.status_str);//状态

            if (data.auth_type == 1){//小微
                saveBtn.setVisibility(View.GONE);
                saveBtn.setText("升级主体");
                saveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ScreenMenu menu = new ScreenMenu(baseActivity);

                        SelectAdapter adapter = new SelectAdapter(baseActivity, new String[]{"个体工商户认证", "公司认证"}, true);
                        menu.setAdapter(adapter);
                        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                Intent intent = new Intent(baseActivity, AuthInfoActivity.class);
                                // Menu position 0 selects auth_type 2 and position 1 selects 3;
                                // any other position returns before anything is launched.
                                if (i == 0){
                                    intent.putExtra("extraType", 2);
                                }else if (i == 1){
                                    intent.putExtra("extraType", 3);
                                }else {
                                    return;
                                }
                                // The new activity starts at step 1 with the existing data, and
                                // finishing the host removes the current screen.
                                intent.putExtra("extraAuthData", data);
                                intent.putExtra("extraStep", 1);
                                startActivity(intent);
                                baseActivity.finish();
                            }
                        });
                        menu.create();
                        menu.show();
                    }
                });
            }
        }else if (data.status == 3){
            saveBtn.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            // With status_str "X" and remark "Y" this reads "X(Y)"; the button then hands off to
            // the host through onUpdate.
            statusText.setText(data.status_str+"(" + data.remark +")");//状态
            saveBtn.setText("去修改");
            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onUpdateListener != null) onUpdateListener.onUpdate();
                }
            });
        }else if (data.status == 4){
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(data.status_str);//状态
            saveBtn.setVisibility(View.GONE);
        }else if (data.status == 10){//待授权
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("待授权");
            statusText.setTextColor(getResources().getColor(R.color.colorAccent));
            saveBtn.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
            tipMessageText.setVisibility(View.VISIBLE);
            saveBtn.setText("去绑定");
            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onUpdateListener != null) onUpdateListener.onAuth();
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_auth_status;
    }

    /**
     * Each instance remembers one step; a click sends the data, its auth_type, extraHideAction 1
     * and that step to AuthInfoActivity without finishing this screen.
     */
    class OnClick implements View.OnClickListener{

        int step;

        public OnClick(int step) {
            this.step = step;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(baseActivity, AuthInfoActivity.class);
            intent.putExtra("extraAuthData", data);
            intent.putExtra("extraType", data.auth_type);
            intent.putExtra("extraHideAction", 1);
            intent.putExtra("extraStep", step);
            startActivity(intent);
        }
    }

    /**
     * Implemented by the host: onUpdate fires from the status 3 button and onAuth from the status
     * 10 button.
     */
    public interface OnUpdateListener{
        void onUpdate();
        void onAuth();
    }
}
