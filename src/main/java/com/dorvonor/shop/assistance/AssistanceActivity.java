/*
 * Screen showing guide statistics: totals, an on/off switch for guiding, and a ranked list of
 * guides that can be filtered by start and end date and sorted by one of three columns. Every data
 * load goes through requestEmit, which reads the two date texts and the current type sort code;
 * the refresh gesture, the sort headers, both date pickers and a RefreshMemberEventMsg on EventBus
 * all call it. The response also resets if_guide and the switch icon, so the field and the icon
 * end up matching what the server returned. initView must bind views before requestEmit and the
 * listeners run.
 */
package com.dorvonor.shop.assistance;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.assistance.vo.RefreshMemberEventMsg;
import com.dorvonor.shop.base.BaseTitleActivity;
import com.dorvonor.shop.entity.AssistanceInfoData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.ConfigManage;
import com.dorvonor.shop.http.retrofit.AssistanceHttpService;
import com.dorvonor.shop.http.retrofit.RetrofitUntils;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.ComputingTime;
import com.dorvonor.shop.widget.ReferLayout;
import com.dorvonor.shop.widget.bottom.WheelBornMenu;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssistanceActivity extends BaseTitleActivity {

	@BindView(R.id.dgcheckBox)
	ImageView dgcheckBox;
	@BindView(R.id.startTimeText)
	TextView startTimeText;
	@BindView(R.id.endTimeText)
	TextView endTimeText;
	@BindView(R.id.screenImg1)
	ImageView screenImg1;
	@BindView(R.id.screenImg2)
	ImageView screenImg2;
	@BindView(R.id.screenImg3)
	ImageView screenImg3;
	@BindView(R.id.allCountText)
	TextView allCountText;
	@BindView(R.id.memberText)
	TextView memberText;
	@BindView(R.id.orderAmountText)
	TextView orderAmountText;
	@BindView(R.id.commissionAmountText)
	TextView commissionAmountText;
	@BindView(R.id.listLayout)
	LinearLayout listLayout;
	@BindView(R.id.referLayout)
	ReferLayout referLayout;
	@BindView(R.id.specialSetLayout)
	LinearLayout specialSetLayout;
	@BindView(R.id.ruleLayout)
	LinearLayout ruleLayout;
	/**
	 * Created in initView; the switch handler below builds its own service instance instead of
	 * using this field.
	 */
	AssistanceHttpService assistanceHttpService;
	WheelBornMenu startMenu;
	WheelBornMenu endMenu;
	/**
	 * 1 means guiding is on and 0 off; it is set from the server response and flipped locally when
	 * the switch is tapped.
	 */
	int if_guide;
	/**
	 * Sort code sent with each request: 1 to 6, two codes per column; 2 is the first column with
	 * the bottom arrow, matching the default arrow state.
	 */
	int type = 2;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_assistance;
	}

	@Override
	protected void initView() {
		super.initView();
		// Registration happens here and is undone in onDestroy, so events are only delivered while
		// the screen exists.
		EventBus.getDefault().register(that);
		ButterKnife.bind(that);
		setActionTitle("导购管理");
		assistanceHttpService = RetrofitUntils.getInstance().retrofit
				.create(AssistanceHttpService.class);

		requestEmit();

		dgcheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new value is sent to the server; the icon changes only after a reply with
				// errcode 0.
				if (if_guide == 0) {
					if_guide = 1;
				} else {
					if_guide = 0;
				}
				RetrofitUntils.getInstance().retrofit.create(AssistanceHttpService.class)
						.guideopen(if_guide).enqueue(
						new Callback<BaseEntity>() {

							@Override
							public void onResponse(Call<BaseEntity> call,
									Response<BaseEntity> response) {
								// A null body, such as from an error status, leaves the icon as it
								// was.
								BaseEntity result = response.body();
								if (result == null) {
									return;
								}
								if (result.errcode != 0) {
									showMsg(result.errmsg);
									return;
								}
								dgcheckBox.setImageResource(if_guide == 1 ? R.drawable.open : R.drawable.close);

							}

							@Override
							public void onFailure(Call<BaseEntity> call,
									Throwable throwable) {

							}
						});
			}
		});

		((View) memberText.getParent())
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(that,
								AssistanceMemberActivity.class);
						// Request code 581 lets this screen recognise the result coming back from
						// the member screen.
						startActivityForResult(intent, 581);
					}
				});

		ruleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goTargetActivity(RuleActivity.class);
			}
		});
		specialSetLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goTargetActivity(SpecialGoodsActivity.class);
			}
		});
		
		referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
			@Override
			public void onRefresh() {
				requestEmit();
			}
		});
		// Each tag holds the arrow to apply on the next tap of that header: 0 gives the bottom
		// arrow, 1 the top arrow. Starting the first column at 1 makes its first tap switch away
		// from the default type 2.
		screenImg1.setTag(1);
		screenImg2.setTag(0);
		screenImg3.setTag(0);
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				screenImg1.setImageResource(R.drawable.guide_screen_normal);
				screenImg2.setImageResource(R.drawable.guide_screen_normal);
				screenImg3.setImageResource(R.drawable.guide_screen_normal);
				// The handler is attached to each image's parent, so the image must be the
				// parent's second child.
				ImageView imageView = (ImageView) ((ViewGroup) v).getChildAt(1);
				// the tag holds the sort direction applied on the next click
				int tag = (Integer) imageView.getTag();
				// Example: the first tap on column two finds tag 0, sets type 4 and stores tag 1;
				// a second tap finds 1, sets type 3 and stores 0. The last else branch only runs
				// for tag values other than 0 or 1.
				if (tag == 0) {
					imageView.setImageResource(R.drawable.guide_screen_bottom);
					if (imageView.getId() == screenImg1.getId()) {
						type = 2;
					}else if (imageView.getId() == screenImg2.getId()) {
						type = 4;
					}else {
						type = 6;
					}
				}else if (tag == 1) {
					imageView.setImageResource(R.drawable.guide_screen_top);
					if (imageView.getId() == screenImg1.getId()) {
						type = 1;
					}else if (imageView.getId() == screenImg2.getId()) {
						type = 3;
					}else {
						type = 5;
					}
				}else {
					imageView.setImageResource(R.drawable.guide_screen_bottom);
					if (imageView.getId() == screenImg1.getId()) {
						type = 2;
					}else if (imageView.getId() == screenImg2.getId()) {
						type = 4;
					}else {
						type = 6;
					}
				}
				// Resetting all tags makes any other column start from the bottom arrow when
				// tapped next.
				screenImg1.setTag(0);
				screenImg2.setTag(0);
				screenImg3.setTag(0);
				imageView.setTag(tag == 1 ? 0 : 1);
				requestEmit();
			}
		};
		((View) screenImg1.getParent()).setOnClickListener(onClickListener);
		((View) screenImg2.getParent()).setOnClickListener(onClickListener);
		((View) screenImg3.getParent()).setOnClickListener(onClickListener);
		
		initTimeMenu();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(that);
	}

	@Subscribe
	public void onEvent(RefreshMemberEventMsg msg) {
		requestEmit();
	}

	/**
	 * The current date texts are sent as they are, so the first load goes out with whatever the
	 * layout shows before a date is picked.
	 */
	private void requestEmit() {
		ConfigManage.getInstance().guidemanageinfo(
				startTimeText.getText().toString(),
				endTimeText.getText().toString(),
				type,
				new AbstractHttpRepsonse() {
					@Override
					public void onSucces(Object obj, boolean isCache) {
						// The refresh spinner stops before the errcode check, so it also stops
						// when the server reports an error.
						referLayout.setRefreshing(false);
						AssistanceInfoData result = (AssistanceInfoData) obj;
						if (result.errcode != 0) {
							showMsg(result.errmsg); 
							return;
						}
						if_guide = result.data.if_guide;
						dgcheckBox.setImageResource(if_guide == 1 ? R.drawable.open : R.drawable.close);
						allCountText.setText(String
								.valueOf(result.data.guide_member_num));
						orderAmountText.setText(String
								.valueOf(result.data.order_amount));
						commissionAmountText.setText(String
								.valueOf(result.data.commission_amount));
						memberText.setText(String.valueOf(result.data.guide_num));
						// The list is rebuilt from scratch on every response, so no rows from
						// earlier loads or sort orders remain.
						listLayout.removeAllViews();
						if (result.data.list != null) {
							for (final AssistanceInfoData.AssistanceListInfo info : result.data.list) {
								// The row's position comes from indexOf: positions 0 to 2 show a
								// rank badge, and later rows show the level text instead.
								int position = result.data.list.indexOf(info);
								View layout = getLayoutView(R.layout.item_assistance_layout);
								TextView sortText = layout.findViewById(R.id.sortText);
								TextView nameText = layout.findViewById(R.id.nameText);
								TextView tv_order_amount = layout.findViewById(R.id.tv_order_amount);
								TextView tv_guide_member_num = layout.findViewById(R.id.tv_guide_member_num);
								TextView tv_commission_amount = layout.findViewById(R.id.tv_commission_amount);
								ImageView rankImage = layout.findViewById(R.id.rankImage);
								if (position == 0) {
									rankImage.setVisibility(View.VISIBLE);
									sortText.setVisibility(View.GONE);
									rankImage.setImageResource(R.drawable.guide_rank_1);
								}else if (position == 1) {
									rankImage.setVisibility(View.VISIBLE);
									sortText.setVisibility(View.GONE);
									rankImage.setImageResource(R.drawable.guide_rank_2);
								}else if (position == 2) {
									rankImage.setVisibility(View.VISIBLE);
									sortText.setVisibility(View.GONE);
									rankImage.setImageResource(R.drawable.guide_rank_3);
								}else {
									rankImage.setVisibility(View.GONE);
									sortText.setVisibility(View.VISIBLE);
								}

								nameText.setText(String.valueOf(info.name));
								sortText.setText(String.valueOf(info.level));
								tv_order_amount.setText(String.valueOf(info.order_amount));
								tv_guide_member_num.setText(String.valueOf(info.guide_member_num));
								tv_commission_amount.setText(String.valueOf(info.commission_amount));
								listLayout.addView(layout);
							}
						}
					}
				});
	}
	/**
	 * Both pickers start at year 2020 and are given the current day and month from the system
	 * time, each minus one.
	 */
	private void initTimeMenu() {
		startMenu = new WheelBornMenu(that);
		startMenu.setMinYear(2020);
		startMenu.setDayNum(Integer.parseInt(ComputingTime.getInitTime("dd", AppUtils.getCurTimeBySystem()))-1);
		startMenu.setMonthNum(Integer.parseInt(ComputingTime.getInitTime("MM", AppUtils.getCurTimeBySystem()))-1);
		startMenu
				.setOnBornDateChangeListener(new WheelBornMenu.OnBornDateChangeListener() {
					@Override
					public void onBornChange(int year, int month, int day) {

					}

					@Override
					public void onConfimAge(int age, int year, int month,
											int day) {
						// Single-digit months and days get a leading zero, so month 3 and day 7
						// appear as 03 and 07; a new request goes out right after.
						startTimeText.setText(year + "-"
								+ (month > 9 ? "" : "0") + month + "-"
								+ (day > 9 ? "" : "0") + day);
						requestEmit();
					}
				});
		startMenu.create();
		endMenu = new WheelBornMenu(that);
		endMenu.setMinYear(2020);
		endMenu.setDayNum(Integer.parseInt(ComputingTime.getInitTime("dd", AppUtils.getCurTimeBySystem()))-1);
		endMenu.setMonthNum(Integer.parseInt(ComputingTime.getInitTime("MM", AppUtils.getCurTimeBySystem()))-1);
		endMenu.setOnBornDateChangeListener(new WheelBornMenu.OnBornDateChangeListener() {
			@Override
			public void onBornChange(int year, int month, int day) {

			}

			@Override
			public void onConfimAge(int age, int year, int month, int day) {
				endTimeText.setText(year + "-" + (month > 9 ? "" : "0")
						+ month + "-" + (day > 9 ? "" : "0") + day);
				requestEmit();
			}
		});
		endMenu.create();
		// The menus are created once here; each tap only shows the existing menu again.
		startTimeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startMenu.show();
			}
		});
		endTimeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				endMenu.show();
			}
		});
	}
}
