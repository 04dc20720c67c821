/*
 * Binds each goods record to a management row with three layouts, picked by the constructor's
 * type: 1, 2, or any other value. Every row action opens a dialog, a screen or an HTTP request
 * through GoodsHttpManager or Retrofit, and on success updates the bound GoodsInfo in place.
 * Deletion and on/off-sale toggling also remove the item from the shared list and redraw all rows.
 * The type field also picks which of three endpoints downUp calls. Callers set the edit flag, sale
 * flag and callback before binding for them to take effect on the rows drawn.
 */
package com.dorvonor.shop.goods;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.cate.CateGoodsListData;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.GoodsHttpManager;
import com.dorvonor.shop.http.retrofit.CateHttpService;
import com.dorvonor.shop.http.retrofit.RetrofitUntils;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.mark.ShopMarkInfoActivity;
import com.dorvonor.shop.utils.JumpUtils;
import com.dorvonor.shop.utils.MoneyUtil;
import com.dorvonor.shop.widget.TextDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Load-more support is declared through LoadMoreModule; paging itself is driven outside this
 * adapter.
 */
public class GoodsManageAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> implements LoadMoreModule {
    BaseActivity baseActivity;
    /**
     * Fixed at construction; selects both the row layout in convert and the endpoint in downUp.
     */
    int type;
    OnUpDownCallBack onUpDownCallBack;
    /**
     * Only controls whether editBtn is visible on each bound row.
     */
    boolean isShowEdit;
    /**
     * Read only in the type 1 branch, where a value of 1 hides the delete button and any other
     * value shows it.
     */
    int isSale;

    public void setOnUpDownCallBack(OnUpDownCallBack onUpDownCallBack) {
        this.onUpDownCallBack = onUpDownCallBack;
    }

    public void setShowEdit(boolean showEdit) {
        isShowEdit = showEdit;
    }

    public void setIsSale(int sale) {
        isSale = sale;
    }

    /**
     * Fired by downUp after the server accepts a state change, with the new state rather than the
     * old one.
     */
    public interface OnUpDownCallBack {
        void onUpDown(int state, GoodsInfo info);//1上架，0下架
    }


    /**
     * Kept as the same reference given to the base adapter, so delete and downUp can remove items
     * and then call notifyDataSetChanged.
     */
    List<GoodsInfo> data;

    public GoodsManageAdapter(BaseActivity baseActivity, List<GoodsInfo> data, int type) {
        super(R.layout.item_manage_goods_layout, data);
        this.baseActivity = baseActivity;
        this.data = data;
        this.type = type;
    }


    /**
     * Rows are recycled, so each binding sets visibility and text for the views it uses,
     * overwriting whatever the previous item left there.
     */
    @Override
    protected void convert(BaseViewHolder helper, GoodsInfo item) {
        View sortBtn = helper.getView(R.id.sortBtn);
        View editBtn = helper.getView(R.id.editBtn);
        View changeStockBtn = helper.getView(R.id.changeStockBtn);
        View shopInfoLayout = helper.getView(R.id.shopInfoLayout);
        View ghLayout = helper.getView(R.id.ghLayout);
        View fxLayout = helper.getView(R.id.fxLayout);
        TextView downSaleBtn = helper.getView(R.id.downSaleBtn);
        TextView lrText = helper.getView(R.id.lrText);
        TextView deleteBtn = helper.getView(R.id.deleteBtn);
        TextView changeCateBtn = helper.getView(R.id.changeCateBtn);
        ImageView imageView = helper.getView(R.id.imageView);

        helper.setText(R.id.titleText, item.title);
        // Placeholder text; every type branch below rewrites priceText and its colour.
        helper.setText(R.id.priceText, "售价￥" + item.sale_price);
        helper.setText(R.id.xlAndKcText, "销量" + item.csale + "  " + '|' + "  库存" + item.stock);

        // The same drawable is used as placeholder and error image, so a missing or failed URL
        // looks the same as loading.
        ImageLoader.getInstance().loadImage(imageView, new GlideImageConfig.Builder().imageView(imageView).placeholder(R.drawable.empty_image).errorPic(R.drawable.empty_image).url(item.img).setRoundEpt(5).build());

        if (isShowEdit) {
            editBtn.setVisibility(View.VISIBLE);
        } else {
            editBtn.setVisibility(View.GONE);
        }

        // The dialog's own positive and negative handlers are empty; the typed number is handled
        // only by the edit listener.
        sortBtn.setOnClickListener(v -> {
            new TextDialog.Builder(baseActivity).setTitle("排序(数字越小，排序越靠前)").setTitleGravity(Gravity.LEFT).setInputHeight(50).setInputType(InputType.TYPE_CLASS_NUMBER).setIsText(false).setHint("当前排序数字" + item.listorder).setInputGravite(Gravity.CENTER_VERTICAL).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).setPositiveBtnColor(baseActivity.getResources().getColor(R.color.colorAccent)).setOnEditListener(new TextDialog.Builder.OnEditListener() {
                @Override
                public void onEdit(String msg) {
                    // An empty input closes the dialog without a request.
                    if (TextUtils.isEmpty(msg)) return;
                    long size = Long.parseLong(msg);
                    // The value is parsed as a long and capped to the int range, so an input of
                    // 3000000000 is sent as 2147483647.
                    if (size > Integer.MAX_VALUE) {
                        size = Integer.MAX_VALUE;
                    }
                    GoodsHttpManager.getInstance().setGoodsSort(item.id, size, new AbstractHttpRepsonse() {
                        @Override
                        public void onSucces(Object vo, boolean fromCache) {
                            BaseEntity entity = (BaseEntity) vo;
                            if (entity.getErrcode() != 0) {
                                baseActivity.showMsg(entity.getErrmsg());
                                return;
                            }
                            baseActivity.showMsg("修改成功");
                            // Stored as the entered text so the hint shows it the next time the
                            // dialog opens.
                            item.listorder = msg;
                        }
                    });

                }
            }).create().show();
        });

        // Type 2 rows never get a stock button; types 1 and others always show it.
        if (type == 2) {
            changeStockBtn.setVisibility(View.GONE);
        } else {
            changeStockBtn.setVisibility(View.VISIBLE);
        }

        changeCateBtn.setOnClickListener(v -> {
            new TextDialog.Builder(baseActivity).setTitle("所在分类").setMessage(item.shop_goods_cat_name).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).setPositiveButton("变更", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The category list is fetched only after the user confirms, not when the row
                    // is bound.
                    RetrofitUntils.getInstance().retrofit.create(CateHttpService.class).cateList().enqueue(new Callback<CateGoodsListData>() {
                        @Override
                        public void onResponse(Call<CateGoodsListData> call, Response<CateGoodsListData> response) {
                            CateGoodsListData data = response.body();
                            // no body on HTTP error responses
                            if (data == null) {
                                return;
                            }
                            // A non-zero errcode is shown to the user and no picker is opened.
                            if (data.errcode != 0) {
                                baseActivity.showMsg(data.errmsg);
                                return;
                            }
                            ArrayList<CateInfo> cateInfos = new ArrayList<>();
                            // A synthetic entry with id 0 is put first, so the picker always
                            // offers this option ahead of the server's categories.
                            cateInfos.add(new CateInfo(0, "移至未分类"));
                            cateInfos.addAll(data.data.lists);
                            // The goods id is passed as a string built by concatenation.
                            SelectCateActivity.startActivity(baseActivity, cateInfos, "" + item.id);
                        }

                        @Override
                        public void onFailure(Call<CateGoodsListData> call, Throwable t) {
                            // Network failures are only logged; the user sees no message.
                            t.printStackTrace();
                        }
                    });

                }
            }).create().show();
        });

        // Type 1 hides every distribution, profit, supplier and shop section and shows the bare
        // price in the accent colour.
        if (type == 1) {
            fxLayout.setVisibility(View.GONE);
            lrText.setVisibility(View.GONE);
            ghLayout.setVisibility(View.GONE);
            shopInfoLayout.setVisibility(View.GONE);
            helper.setTextColor(R.id.priceText, baseActivity.getResources().getColor(R.color.colorAccent));
            helper.setText(R.id.priceText, "￥" + item.sale_price);
            if (isSale == 1) {
                deleteBtn.setVisibility(View.GONE);
            } else {
                deleteBtn.setVisibility(View.VISIBLE);
            }
        } else if (type == 2) {
            fxLayout.setVisibility(View.VISIBLE);
            lrText.setVisibility(View.VISIBLE);
            ghLayout.setVisibility(View.GONE);
            shopInfoLayout.setVisibility(View.VISIBLE);
            changeCateBtn.setVisibility(View.VISIBLE);
            deleteBtn.setVisibility(View.GONE);

            helper.setTextColor(R.id.priceText, baseActivity.getResources().getColor(R.color.text_deep_content));
            helper.setText(R.id.priceText, "售价￥" + item.sale_price);

            if (item.fx_info != null) {
                // SKU goods show the minimum value of each figure and a profit range from the
                // commission bounds; single-price goods use the flat fields and the min/max pair.
                if (item.is_sku == 1) {
                    helper.setText(R.id.salePriceText, MoneyUtil.initPriceDef(item.fx_info.agent_min, ""));
                    helper.setText(R.id.commission_firstText, MoneyUtil.initPrice(item.fx_info.first_min));
                    helper.setText(R.id.commission_secondText, MoneyUtil.initPrice(item.fx_info.second_min));
                    helper.setText(R.id.memberPriceText, MoneyUtil.initPrice(item.fx_info.buy_min));
                    helper.setText(R.id.lrText, "利润：" + MoneyUtil.initPrice(item.fx_info.commission_min, item.fx_info.commission_max));
                } else {
                    helper.setText(R.id.salePriceText, MoneyUtil.initPriceDef(item.fx_info.agent_price, ""));
                    helper.setText(R.id.commission_firstText, MoneyUtil.initPrice(item.fx_info.tk1_rate));
                    helper.setText(R.id.commission_secondText, MoneyUtil.initPrice(item.fx_info.tk2_rate));
                    helper.setText(R.id.memberPriceText, MoneyUtil.initPrice(item.fx_info.member_price));
                    helper.setText(R.id.lrText, "利润：" + MoneyUtil.initPrice(item.fx_info.min, item.fx_info.max));
                }
            }

            if (item.shop_info != null) {
                // The listener is set only when shop_info exists; it opens that shop's detail
                // screen with its id.
                shopInfoLayout.setOnClickListener(v -> {
                    Intent intent = new Intent(baseActivity, ShopMarkInfoActivity.class);
                    intent.putExtra("extraShopId", item.shop_info.id);
                    baseActivity.startActivity(intent);
                });
                helper.setText(R.id.nameText, item.shop_info.shop_name);
            } else {
                helper.setText(R.id.nameText, "");
            }
        } else {
            fxLayout.setVisibility(View.VISIBLE);
            lrText.setVisibility(View.VISIBLE);
            shopInfoLayout.setVisibility(View.GONE);
            ghLayout.setVisibility(View.VISIBLE);
            deleteBtn.setVisibility(View.GONE);

            helper.setTextColor(R.id.priceText, baseActivity.getResources().getColor(R.color.text_deep_content));
            helper.setText(R.id.priceText, "售价￥" + item.sale_price);

            if (item.fx_info != null) {
                if (item.is_sku == 1) {
                    helper.setText(R.id.salePriceText, MoneyUtil.initPriceDef(item.fx_info.agent_min, ""));
                    helper.setText(R.id.commission_firstText, MoneyUtil.initPrice(item.fx_info.first_min));
                    helper.setText(R.id.commission_secondText, MoneyUtil.initPrice(item.fx_info.second_min));
                    helper.setText(R.id.memberPriceText, MoneyUtil.initPrice(item.fx_info.buy_min));
                    helper.setText(R.id.lrText, "利润：" + MoneyUtil.initPrice(item.fx_info.commission_min, item.fx_info.commission_max));
                } else {
                    helper.setText(R.id.salePriceText, MoneyUtil.initPriceDef(item.fx_info.agent_price, ""));
                    helper.setText(R.id.commission_firstText, MoneyUtil.initPrice(item.fx_info.tk1_rate));
                    helper.setText(R.id.commission_secondText, MoneyUtil.initPrice(item.fx_info.tk2_rate));
                    helper.setText(R.id.memberPriceText, MoneyUtil.initPrice(item.fx_info.member_price));
                    helper.setText(R.id.lrText, "利润：" + MoneyUtil.initPrice(item.fx_info.min, item.fx_info.max));
                }
            }


            helper.setText(R.id.fxNumText, item.agent_count + "家供货商在售，已成交" + item.csale + "笔");
        }


        // SKU goods need per-variant stock, so they open a full screen with the whole item; single
        // goods use a quick dialog.
        changeStockBtn.setOnClickListener(v -> {
            if (item.is_sku == 1) {
                Intent stockIntent = new Intent(baseActivity, ChangeStockActivity.class);
                stockIntent.putExtra("extraGoodsInfo", item);
                baseActivity.startActivity(stockIntent);
            } else {
                new ChangeStockDialog.Builder(baseActivity).setOnChangeStockListener(new ChangeStockDialog.OnChangeStockListener() {
                    @Override
                    public void onChange(int type, int num) {
                        GoodsHttpManager.getInstance().changeGoodsStock(item.id, num, type, new AbstractHttpRepsonse() {
                            @Override
                            public void onSucces(Object vo, boolean fromCache) {
                                BaseEntity entity = (BaseEntity) vo;
                                if (entity.getErrcode() != 0) {
                                    baseActivity.showMsg(entity.getErrmsg());
                                    return;
                                }
                                // 1 adds num to stock; any other value subtracts it with a floor
                                // of zero, so stock 3 minus 5 becomes 0.
                                if (type == 1) {
                                    item.stock += num;
                                } else {
                                    item.stock = Math.max(0, item.stock - num);
                                }
                                // Redraws all rows so the sales and stock line shows the new
                                // count.
                                notifyDataSetChanged();
                            }
                        });

                    }
                }).create().show();
            }
        });

        // onsale_rel 1 labels the button 下架 (take down); any other value labels it 上架 (put on
        // sale).
        downSaleBtn.setText(item.onsale_rel == 1 ? "下架" : "上架");
        downSaleBtn.setOnClickListener(v -> {
            // No success listener is passed here; only onUpDownCallBack hears about the change.
            downUp(item, null);
        });


        editBtn.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putInt("extraGoodsId", item.id);
            // The goods id travels in the bundle, not in the URI.
            JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=createGoods"), bundle);
        });

        deleteBtn.setOnClickListener(v -> {
            new TextDialog.Builder(baseActivity).setTitle("提示!").setMessage("是否删除该商品？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).setPositiveButton("删除", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    GoodsHttpManager.getInstance().delete(item.id, new AbstractHttpRepsonse() {
                        @Override
                        public void onSucces(Object vo, boolean fromCache) {
                            BaseEntity entity = (BaseEntity) vo;
                            if (entity.getErrcode() != 0) {
                                baseActivity.showMsg(entity.errmsg);
                                return;
                            }
                            baseActivity.showMsg("删除成功");
                            // Removes the item from the shared list; notifyDataSetChanged then
                            // redraws every row rather than animating one removal.
                            data.remove(item);
                            notifyDataSetChanged();
                        }
                    });

                }
            }).create().show();
        });

    }

    /**
     * Flips the item's sale state on the server and, on success, locally. The request goes to
     * goodsDownup for type 1, downupmarket for type 2, and selfdownup for any other type.
     */
    private void downUp(GoodsInfo item, OnDownSuccListener onDownSuccListener) {
        // Captured before the request so the callback computes the new state from the value at
        // click time, even if the item changes while waiting.
        final int isDown = item.onsale_rel;
        AbstractHttpRepsonse callBack = new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object vo, boolean fromCache) {

                BaseEntity entity = (BaseEntity) vo;
                if (entity.getErrcode() != 0) {
                    baseActivity.showMsg(entity.getErrmsg());
                    return;
                }

                // 0 becomes 1; every other value, not only 1, becomes 0.
                item.onsale_rel = isDown == 0 ? 1 : 0;
                // The item leaves this list because its sale state no longer matches the list it
                // was shown in; a listener can use the callback below to place it elsewhere.
                data.remove(item);
                notifyDataSetChanged();

                // The adapter callback runs before the per-call listener, and both get the
                // already-updated item.
                if (onUpDownCallBack != null) {
                    onUpDownCallBack.onUpDown(isDown == 0 ? 1 : 0, item);
                }
                if (onDownSuccListener != null) {
                    onDownSuccListener.onSucc();
                }

            }
        };

        if (type == 1) {
            // All three endpoints receive the target state, not the current one.
            GoodsHttpManager.getInstance().goodsDownup(item.id, isDown == 0 ? 1 : 0, callBack);
        } else if (type == 2) {
            GoodsHttpManager.getInstance().downupmarket(item.id, isDown == 0 ? 1 : 0, baseActivity, callBack);
        } else {
            GoodsHttpManager.getInstance().selfdownup(item.id, isDown == 0 ? 1 : 0, callBack);
        }
    }


    /**
     * Optional per-call hook for downUp, run after the list update and the adapter-wide callback.
     */
    public interface OnDownSuccListener {
        void onSucc();
    }


}
