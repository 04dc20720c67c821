/*
 * Builds the agent dashboard screen. It sizes the header and card to the screen width and shows
 * the logged-in account's avatar and name. It then sends three requests, and each callback fills
 * its own part of the screen. The scAgent response is stored in serviceCenterData and turned into
 * four earnings cards by createItemView, some of which may be hidden; each card reads the period
 * row chosen by the highlighted menu tab. Menu clicks clear listLayout and rebuild every card for
 * the new row, and they do nothing until that response has arrived. The level response fills a
 * ViewPager whose pages render HTML, with images fetched through URLImageParser and URLDrawable.
 */
package com.dorvonor.shop.serviceCenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.base.BasePageAdapter;
import com.dorvonor.shop.brand.BrandInviteActivity;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.entity.LevelData;
import com.dorvonor.shop.entity.NameCardInfoData;
import com.dorvonor.shop.entity.ServiceCenterData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.LmHttpManager;
import com.dorvonor.shop.http.ShopHttpManager;
import com.dorvonor.shop.http.UserHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.JumpUtils;
import com.dorvonor.shop.wallet.NewIncomeActivity;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务中心
 */
public class ServiceCenterActivity extends BaseActivity {
    @BindView(R.id.scBgImage)
    ImageView scBgImage;
    @BindView(R.id.userHeadImage)
    ImageView userHeadImage;
    @BindView(R.id.cardBgImage)
    View cardBgImage;
    @BindView(R.id.qyLayout)
    View qyLayout;
    @BindView(R.id.qyBtn)
    View qyBtn;
    @BindView(R.id.withDrawBtn)
    View withDrawBtn;
    @BindView(R.id.incomeBtn)
    View incomeBtn;
    @BindView(R.id.statusView)
    View statusView;
    @BindView(R.id.nameText)
    TextView nameText;
    @BindView(R.id.incomeText)
    TextView incomeText;
    @BindView(R.id.qyTitleText)
    TextView qyTitleText;
    @BindView(R.id.balanceText)
    TextView balanceText;

    @BindView(R.id.menuLayout)
    ViewGroup menuLayout;
    @BindView(R.id.listLayout)
    ViewGroup listLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;


    /**
     * Holds the last successful scAgent response. It stays null until then, and the menu and
     * withdraw handlers check for that before reading it.
     */
    ServiceCenterData serviceCenterData;
    /**
     * Index of the highlighted menu child and of the period row each card shows. It starts at 0,
     * matching the child given the checked background before the listeners are set, and a click
     * moves the checked background from this index to the new one.
     */
    int tempSelectIndex = 0;



    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_center;
    }

    @Override
    protected void initView() {

        hideStatusBarView();
        setLightStatusBar();
        setActionTitle("代理中心");
        // Fills the @BindView fields through the matching _ViewBinding class. Every bound field is
        // null until this runs, so it must come before the sizing below.
        ButterKnife.bind(that);
        // On API 19 and up the placeholder view takes the status bar's height so the content
        // starts below it; on older versions it keeps its layout height.
        if (Build.VERSION.SDK_INT >= 19) {
            int top = AppUtils.getStatusBarHeight(that);
            statusView.getLayoutParams().height = top;
        }
        // The header height follows the screen width at a 2.19 ratio, and the card follows it at
        // 1.89 after 10dp side margins. For example, w = 1080 gives h = 493, and if 20dp is 60px
        // the card is (1080 - 60) / 1.89 = 539 tall.
        int w = getScreenWidth();
        int h = (int)(w / 2.19f);
        scBgImage.getLayoutParams().height = h;
        int ch = (int)((w-AppUtils.dp2px(that,20)) / 1.89f);
        cardBgImage.getLayoutParams().height = ch;
        // The cast requires the card's parent to be a RelativeLayout. A top margin of h/2 plus
        // 20dp puts the card over the lower half of the header, e.g. 246 + 60 = 306px in the
        // example above.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)cardBgImage.getLayoutParams();
        lp.setMargins(AppUtils.dp2px(that,10),h/2+AppUtils.dp2px(that,20),AppUtils.dp2px(that,10),0);
        // Shows the locally stored logo at once, falling back to the empty-logo drawable on error;
        // the name-card response below may replace it.
        ImageLoader.getInstance().loadImage(userHeadImage,new GlideImageConfig.Builder()
                .url(AppConfig.getLoginAccount().logo)
                .errorPic(R.drawable.empty_logo_icon)
                .imageView(userHeadImage).build());
        nameText.setText(AppConfig.getLoginAccount().getShop_name());

        // Asks for this merchant's name card. On success it replaces the avatar and name taken
        // from the login account; on a nonzero errcode it shows the message and keeps the local
        // ones.
        LmHttpManager.getInstance().nameCardInfo(AppConfig.getLoginAccount().merchant_id, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object object, boolean isCache) {
                NameCardInfoData data = (NameCardInfoData) object;
                if(data.errcode != 0) {
                    showMsg(data.errmsg);
                    return;
                }
                ImageLoader.getInstance().loadImage(userHeadImage,new GlideImageConfig.Builder()
                        .imageView(userHeadImage).url(data.data.avatar).build());
                nameText.setText(data.data.name);
            }
        });

        ((TextView)menuLayout.getChildAt(tempSelectIndex)).setBackgroundResource(R.drawable.s_c_check_true);
        // Each menu child stores its own position as its tag, so one listener shape serves every
        // tab and reads the index back on click. Clicked children are cast to TextView, so every
        // child must be one.
        for(int i=0;i<menuLayout.getChildCount();i++) {
            menuLayout.getChildAt(i).setTag(i);
            menuLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int selectIndex = (int)v.getTag();
                    // Clicks that come before the scAgent response are ignored, and the highlight
                    // stays unchanged.
                    if(serviceCenterData == null) {
                        return;
                    }
                    ((TextView)menuLayout.getChildAt(tempSelectIndex)).setBackgroundResource(R.drawable.s_c_check_false);
                    ((TextView)menuLayout.getChildAt(selectIndex)).setBackgroundResource(R.drawable.s_c_check_true);
                    tempSelectIndex = selectIndex;
                    // Cards are rebuilt from scratch for the new row. Removing the old views first
                    // keeps each click from stacking a second set under the first.
                    listLayout.removeAllViews();
                    // The shopkeeper card is forced visible, as in initData(ServiceCenterData);
                    // the other three follow the server's is_show flag.
                    serviceCenterData.data.shoper.is_show = 1;
                    createItemView("店主",1,1,tempSelectIndex,serviceCenterData.data.shoper);
                    createItemView("服务商",0,2,tempSelectIndex,serviceCenterData.data.team);
                    createItemView("城市运营商",0,3,tempSelectIndex,serviceCenterData.data.area);
                    createItemView("发起人",0,4,tempSelectIndex,serviceCenterData.data.sponsor);
                }
            });
        }
        // The rights overlay opens from qyBtn and closes on any tap on the overlay itself.
        qyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                qyLayout.setVisibility(View.VISIBLE);
            }
        });
        qyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                qyLayout.setVisibility(View.GONE);
            }
        });

        withDrawBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(serviceCenterData == null) {
                    return;
                }
                // The balance string is passed under extraMoney to the withdraw page opened
                // through the rrds deep link.
                Bundle bundle = new Bundle();
                bundle.putString("extraMoney",serviceCenterData.data.shop.balance);
                JumpUtils.jump(that,Uri.parse("rrds://rrds.com?res=user&page=withDraw"),bundle);

            }
        });
        incomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.jump(that,Uri.parse("rrds://rrds.com?res=user&page=walletIncome"));
            }
        });

        // Loads the level list. Its names become the overlay title, and each level becomes one
        // pager page of HTML rights text.
        UserHttpManager.getInstance().levelDes(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object object, boolean isCache) {
                LevelData data = (LevelData)object;
                if(data.getErrcode() != 0) {
                    showMsg(data.errmsg);
                    return;
                }
                // The adapter gets its own copy of level_list.
                List<LevelData.LevelList> levels = new ArrayList<>();
                levels.addAll(data.data.level_list);
                // Names are joined with spaces, trimmed, and then each space becomes 、. For
                // example, levels A and B give "A B " → "A B" → "A、B".
                String str = "";
                for(LevelData.LevelList levelList : data.data.level_list) {
                    str = str + levelList.name+" ";
                }
                qyTitleText.setText(str.trim().replaceAll(" ","、"));
                // Each page is built from item_sc_img_qy_layout and renders the level's
                // rights_explain HTML. Its img tags are resolved by a new URLImageParser bound to
                // that page's TextView.
                viewPager.setAdapter(new BasePageAdapter<LevelData.LevelList>(levels) {
                    @Override
                    public View createItemView(LevelData.LevelList title) {
                        View view = ServiceCenterActivity.this.getLayoutView(R.layout.item_sc_img_qy_layout);
                        ImageView imageView = view.findViewById(R.id.imageView);
                        TextView htmlText = view.findViewById(R.id.htmlText);
                        URLImageParser p = new URLImageParser(htmlText);
                        htmlText.setText(Html.fromHtml(title.rights_explain,p,null));
                        return view;
                    }
                });
                // A limit equal to the page count keeps every level page, and the images loaded
                // into it, alive as the user swipes, instead of recreating them.
                viewPager.setOffscreenPageLimit(levels.size());
            }
        });
        // Requests the dashboard data last. Its callback calls initData, which stores the data and
        // builds the cards.
        requestEmit();
    }

    /**
     * Runs only on a successful scAgent response. It shows income and balance with a ￥ prefix and
     * builds the four cards from row 0. That matches tempSelectIndex, because menu clicks are
     * ignored until serviceCenterData is set here.
     */
    private void initData(ServiceCenterData data) {
        serviceCenterData = data;
        incomeText.setText("￥"+data.data.shop.income);
        balanceText.setText("￥"+data.data.shop.balance);
        data.data.shoper.is_show = 1;
        createItemView("店主",1,1,0,data.data.shoper);
        createItemView("服务商",0,2,0,data.data.team);
        createItemView("城市运营商",0,3,0,data.data.area);
        createItemView("发起人",0,4,0,data.data.sponsor);
    }

    //列表下标 0累计 1昨日 2今日 3本周 4本月
    private List<List<String>> initData(ServiceCenterData.InfoData data,int type) {
        // Builds one row per period in the order the comment above gives, so tabIndex picks a row
        // directly. Type 4 rows hold three strings; the other types hold two.
        List<List<String>> list = new ArrayList<>();
        List<String> strList;
        // Types 1 to 3 read the same shop_sum fields. Each row holds first a value shown without
        // ￥, then one shown with ￥.
        if(type != 4) {
            strList = new ArrayList<>();
            strList.add(data.shop_sum_total);
            strList.add(data.shop_sum_amount);
            list.add(strList);
            strList = new ArrayList<>();
            strList.add(data.shop_sum_yestoday_total);
            strList.add(data.shop_sum_yestoday_amount);
            list.add(strList);
            strList = new ArrayList<>();
            strList.add(data.shop_sum_today_total);
            strList.add(data.shop_sum_today_amount);
            list.add(strList);
            strList = new ArrayList<>();
            strList.add(data.shop_sum_week_total);
            strList.add(data.shop_sum_week_amount);
            list.add(strList);
            strList = new ArrayList<>();
            strList.add(data.shop_sum_month_total);
            strList.add(data.shop_sum_month_amount);
            list.add(strList);
        }else{
            // Type 4 rows start with a ratio against give_shop_sum; e.g. shop_return_total 3 and
            // give_shop_sum 10 give 3/10. That is followed by the two amounts shown in desText1
            // and desText2.
            strList = new ArrayList<>();
            strList.add(data.shop_return_total+"/"+data.give_shop_sum);
            strList.add(data.shop_return_service_amount);
            strList.add(data.shop_return_amount);
            list.add(strList);
            strList = new ArrayList<>();
            strList.add(data.shop_return_yestoday_total+"/"+data.give_shop_sum);
            strList.add(data.shop_return_service_yestoday_amount);
            strList.add(data.shop_return_yestoday_amount);
            list.add(strList);
            strList = new ArrayList<>();
            strList.add(data.shop_return_today_total+"/"+data.give_shop_sum);
            strList.add(data.shop_return_service_today_amount);
            strList.add(data.shop_return_today_amount);
            list.add(strList);
            strList = new ArrayList<>();
            strList.add(data.shop_return_week_total+"/"+data.give_shop_sum);
            strList.add(data.shop_return_service_week_amount);
            strList.add(data.shop_return_week_amount);
            list.add(strList);
            strList = new ArrayList<>();
            strList.add(data.shop_return_month_total+"/"+data.give_shop_sum);
            strList.add(data.shop_return_service_month_amount);
            strList.add(data.shop_return_month_amount);
            list.add(strList);
        }
        return list;
    }

    List<List<TextView>> dataTitleViews = new ArrayList<>();
    List<List<TextView>> dataDesViews = new ArrayList<>();
    //type1店主 2服务商 3城市运营商 4发起人
    private void createItemView(String title,int showRightMenu, int type,int tabIndex ,ServiceCenterData.InfoData data) {
        // Builds one earnings card and always appends it to listLayout, hidden or not, so a full
        // rebuild must clear listLayout first. showRightMenu 1 shows the invite button, and
        // tabIndex selects the period row from initData.
        View view = getLayoutView(R.layout.item_s_c_money_layout);
        TextView titleText = view.findViewById(R.id.titleText);
        View rightMenuBtn = view.findViewById(R.id.rightMenuBtn);
        View layout0 = view.findViewById(R.id.layout0);
        View layout1 = view.findViewById(R.id.layout1);
        View layout2 = view.findViewById(R.id.layout2);
        TextView titleText0 = view.findViewById(R.id.titleText0);
        TextView titleText1 = view.findViewById(R.id.titleText1);
        TextView titleText2 = view.findViewById(R.id.titleText2);
        TextView desText0 = view.findViewById(R.id.desText0);
        TextView desText1 = view.findViewById(R.id.desText1);
        TextView desText2 = view.findViewById(R.id.desText2);
        List<TextView> titleViews = new ArrayList<>();
        titleViews.add(titleText1);
        titleViews.add(titleText2);
        dataTitleViews.add(titleViews);
        List<TextView> desViews = new ArrayList<>();
        desViews.add(desText1);
        desViews.add(desText2);
        dataDesViews.add(desViews);
        // A card with is_show 0 is still added, but it is left GONE and unfilled, so its data is
        // never read.
        if(data.is_show == 0) {
            view.setVisibility(View.GONE);
        }else{
            List<List<String>> mList = initData(data,type);
            // Only the shopkeeper card is created with showRightMenu 1, so the brand-invite button
            // appears on that card alone.
            rightMenuBtn.setVisibility(showRightMenu == 1 ? View.VISIBLE : View.GONE);
            // layout0 holds the third figure and is shown only on the type 4 card.
            layout0.setVisibility(type == 4 ? View.VISIBLE : View.GONE);
            rightMenuBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goTargetActivity(BrandInviteActivity.class);
                }
            });
            // Type 4 fills all three slots. layout0 opens the team list with extraType 1, and
            // layout1 and layout2 open the income page at tab 1 with child tabs 4 and 3.
            if(type == 4) {
                titleText0.setText("全额返店数 >");
                desText0.setText(data.upgrade_day);
                titleText1.setText("服务津贴 >");
                titleText2.setText("平台津贴 >");
                layout0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(that,TeamActivity.class);
                        intent.putExtra("extraType",1);
                        startActivity(intent);
                    }
                });
                layout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(that,NewIncomeActivity.class);
                        intent.putExtra("extraSelectIndex",1);
                        intent.putExtra("extraSelectChildIndex",4);
                        startActivity(intent);
                    }
                });
                layout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(that,NewIncomeActivity.class);
                        intent.putExtra("extraSelectIndex",1);
                        intent.putExtra("extraSelectChildIndex",3);
                        startActivity(intent);
                    }
                });

                // Row entries 0 to 2 map to desText0 to desText2. Only type 4 rows have an index
                // 2, so the other branches read just 0 and 1.
                desText0.setText(mList.get(tabIndex).get(0));
                desText1.setText("￥"+mList.get(tabIndex).get(1));
                desText2.setText("￥"+mList.get(tabIndex).get(2));
            }else if(type == 3) {
                // Type 3: layout1 gets no click target here, and layout2 opens the income page at
                // child tab 2.
                titleText1.setText("区域店铺");
                titleText2.setText("区域服务津贴 >");
                layout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(that,NewIncomeActivity.class);
                        intent.putExtra("extraSelectIndex",1);
                        intent.putExtra("extraSelectChildIndex",2);
                        startActivity(intent);
                    }
                });

                desText1.setText(mList.get(tabIndex).get(0));
                desText2.setText("￥"+mList.get(tabIndex).get(1));
            }else if(type == 2) {
                // Type 2: layout1 opens the team list with extraType 0, and layout2 opens the
                // income page at child tab 1.
                titleText1.setText("服务人数 >");
                titleText2.setText("服务津贴 >");
                layout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(that,TeamActivity.class);
                        intent.putExtra("extraType",0);
                        startActivity(intent);
                    }
                });
                layout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(that,NewIncomeActivity.class);
                        intent.putExtra("extraSelectIndex",1);
                        intent.putExtra("extraSelectChildIndex",1);
                        startActivity(intent);
                    }
                });
                desText1.setText(mList.get(tabIndex).get(0));
                desText2.setText("￥"+mList.get(tabIndex).get(1));
            }else if(type == 1) {
                // Type 1: layout1 opens the team list with extraType 1, and layout2 opens the
                // income page at child tab 0. Across the four types, each of child tabs 0 to 4 is
                // reached from exactly one slot.
                titleText1.setText("累计推荐人 >");
                titleText2.setText("推荐店铺收益 >");
                layout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(that,TeamActivity.class);
                        intent.putExtra("extraType",1);
                        startActivity(intent);
                    }
                });
                layout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(that,NewIncomeActivity.class);
                        intent.putExtra("extraSelectIndex",1);
                        intent.putExtra("extraSelectChildIndex",0);
                        startActivity(intent);
                    }
                });
                desText1.setText(mList.get(tabIndex).get(0));
                desText2.setText("￥"+mList.get(tabIndex).get(1));
            }
            // The card title is set only on visible cards.
            titleText.setText(title);
        }

        listLayout.addView(view);
    }

    /**
     * Loads the dashboard. A nonzero errcode shows the message and leaves serviceCenterData null,
     * so menu and withdraw taps keep doing nothing.
     */
    private void requestEmit() {
        ShopHttpManager.getInstance().scAgent(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object object, boolean isCache) {
                ServiceCenterData data = (ServiceCenterData)object;
                if(data.errcode != 0) {
                    showMsg(data.errmsg);
                    return;
                }
                initData(data);
            }
        });
    }

    /**
     * Image getter for Html.fromHtml. It returns an empty placeholder at once, loads the image
     * asynchronously with Universal Image Loader, and keeps the TextView so it can refresh when
     * the bitmap arrives.
     */
    class URLImageParser implements Html.ImageGetter {
        TextView mTextView;
        public URLImageParser(TextView t) {
            this.mTextView = t;
        }
        @Override
        public Drawable getDrawable(String source) {
            URLDrawable urlDrawable = new URLDrawable();
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(source,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // The placeholder starts with empty bounds, so its span takes no
                            // space. Once the bitmap arrives, its bounds become the bitmap size,
                            // and setting the same text again makes the TextView measure the span
                            // anew, which invalidate alone does not do.
                            urlDrawable.bitmap = loadedImage;
                            urlDrawable.setBounds(0, 0, loadedImage.getWidth(), loadedImage.getHeight());
                            mTextView.invalidate();
                            mTextView.setText(mTextView.getText());
                        }
                    });
            return urlDrawable;
        }
    }

    /**
     * Placeholder drawable. It draws the bitmap field at its own top-left using the drawable's
     * paint, and draws nothing until the loader sets that field.
     */
    class URLDrawable extends BitmapDrawable {
        protected Bitmap bitmap;
        @Override
        public void draw(Canvas canvas) {
            if(bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, getPaint());
            }
        }
    }
}
