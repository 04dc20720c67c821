package api;

import static api.HomeRoutes.text;
import static api.HomeRoutes.number;
import static api.HomeRoutes.money;
import static api.HomeRoutes.now;
import static api.HomeRoutes.day;

import api.ApiServer.ApiError;
import api.ApiServer.Req;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import javax.imageio.ImageIO;

/**
 * Part of the API stand-in: the routes of the wallet (figures, withdrawal account, withdrawals,
 * income and trade lists), of coupons and of group buys.
 * <p>
 * What customers and the platform make comes from seed/ptwallet.json: income entries
 * (wallet_order_income, wallet_rec_income, wallet_bounty, wallet_alliance_income,
 * wallet_merchant_income), withdrawals the platform already handled (wallet_withdraw), the
 * withdrawal setting and banks (wallet_setting, wallet_bank), customers of group buys (pt_open,
 * pt_join) and coupon claims (coupon_claim). A shop's id is only known once its owner logs in, so
 * seeded rows name their shop by its owner's mobile in "shop_mobile": a number, or a prefix ending
 * in "*" for every shop whose owner's number starts with it. Rows the app makes carry "shop_id".
 * Seeded customers of group buys and coupons belong to the shop's n-th group buy ("act_no") or
 * coupon ("coupon_no"), and show once it has started. Seed strings "@today[-N] HH:mm:ss" are
 * dates relative to the day the stand-in starts.
 * <p>
 * Tables the app's calls make: wallet_account (a ledger's withdrawal account), wallet_withdraw
 * (also the app's withdrawals: status 1 pending, 2 paying, 3 paid, 4 refused, 5 cancelled, 6
 * failed), coupon, pt (a group buy: status 1 on, 3 ended early, -1 deleted), pt_item (its tiers)
 * and pt_sku (its prices and stock per goods spec). Read from the goods area: goods, goods_sku,
 * goods_sku_value; and shop, where the counts of coupons and group buys made are kept (and the
 * team and area shops the wallet's figures count). Read from the alliance and activity areas:
 * alliance, alliance_member, activity and activity_sign (an alliance's fees and tickets).
 * <p>
 * Each shop has two ledgers: "shop" (paths /shop/trade/..., UserInfo.balance) and "merchant"
 * (paths /shop/trade/merchant/..., UserInfo.mer_balance). A balance is an opening balance (the
 * shop row's balance; the mer_balance other areas' /shop/my/index shows) plus the ledger's income,
 * less the withdrawals that are not cancelled, refused or failed.
 * Withdrawing moves no money: it makes a pending record that waits for the platform.
 */
class PtCouponWalletRoutes {

    static final String[] PERIODS = {"yesterday", "today", "week", "month", "total"};

    static void register(ApiServer api) {
        registerWallet(api);
        registerCoupons(api);
        registerGroupBuys(api);
    }

    // ---- wallet -------------------------------------------------------------------------------

    static void registerWallet(ApiServer api) {
        // The user data and the home figures are other areas' routes; the wallet adds its balances
        // and figures to their answers (or answers with the account alone while they are not there).
        // The merchant balance they show (mer_balance, 0.00 when none) is the merchant ledger's
        // opening balance.
        addFields(api, "/shop/my/index", (req, answer) -> {
            answer.put("balance", money(balance(api, req.account)));
            answer.put("mer_balance", money(number(answer.get("mer_balance")) + income(api, req.account, "merchant")
                    - withdrawn(api, req.account, "merchant")));
        });
        addFields(api, "/shop/stat/index", (req, answer) -> answer.putAll(walletStat(api, req)));
        api.route("/shop/trade/withset", req -> {
            Map<String, Object> setting = setting(api);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("bank_list", api.table("wallet_bank"));
            data.put("fee", number(setting.get("fee")));
            data.put("min_amount", number(setting.get("min_amount")));
            return data;
        });
        for (String ledger : new String[]{"shop", "merchant"}) {
            String path = ledger.equals("shop") ? "/shop/trade" : "/shop/trade/merchant";
            api.route(path + "/accinfo", req -> accountInfo(api, req, ledger));
            api.route(path + "/accedit", req -> editAccount(api, req, ledger));
            api.route(path + "/withpay", req -> withdraw(api, req, ledger));
            api.route(path + "/withlist", req -> {
                int status = req.intParam("status", 0);
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> row : withdrawals(api, req.account, ledger)) {
                    if (status == 0 || ApiServer.same(row.get("status"), status)) {
                        rows.add(withdrawalRow(row));
                    }
                }
                Map<String, Object> page = api.page(req, rows);
                page.put("amount_total", money(withdrawn(api, req.account, ledger)));
                page.put("shop_amount", money(available(api, req, ledger)));
                return page;
            });
            api.route(path + "/withcancle", req -> {
                Map<String, Object> row = null;
                for (Map<String, Object> mine : withdrawals(api, req.account, ledger)) {
                    if (ApiServer.same(mine.get("id"), req.required("id")) && mine.containsKey("shop_id")) {
                        row = mine;
                    }
                }
                if (row == null) {
                    throw new ApiError(1, "提现记录不存在");
                }
                if (!ApiServer.same(row.get("status"), 1)) {
                    throw new ApiError(1, "该提现已在处理，不能取消");
                }
                row.put("status", 5);
                return null;
            });
        }
        api.route("/shop/shop/account/order", req -> {
            int types = req.intParam("types", 1);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> entry : mine(api, "wallet_order_income", req.account)) {
                if (ApiServer.same(entry.get("types"), types)) {
                    Map<String, Object> row = pick(entry, "id", "order_sn", "remark", "c_time", "types");
                    row.put("amount", money(number(entry.get("commission"))));
                    rows.add(row);
                }
            }
            return api.page(req, rows);
        });
        api.route("/shop/shop/account/rec", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> entry : mine(api, "wallet_rec_income", req.account)) {
                rows.add(incomeRow(entry));
            }
            return api.page(req, rows);
        });
        api.route("/shop/shop/bountylist", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> entry : mine(api, "wallet_bounty", req.account)) {
                if (ApiServer.same(entry.get("type"), req.intParam("type", 1))) {
                    Map<String, Object> row = incomeRow(entry);
                    row.put("title", entry.get("title"));
                    row.put("type", entry.get("type"));
                    rows.add(row);
                }
            }
            return api.page(req, rows);
        });
        api.route("/shop/shop/account/total", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> entry : mine(api, "wallet_alliance_income", req.account)) {
                if (ApiServer.same(entry.get("bill_type"), req.intParam("types", 6))) {
                    Map<String, Object> row = pick(entry, "id", "order_sn", "bill_type", "bill_type_name", "remark", "c_time");
                    row.put("change_amount", money(number(entry.get("change_amount"))));
                    rows.add(row);
                }
            }
            return api.page(req, rows);
        });
        api.route("/shop/shop/account/trade", req -> {
            // 1: my sales (own goods, and others' goods I distribute); 2: my goods sold by others.
            boolean supply = req.intParam("order_type", 1) == 2;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> entry : mine(api, "wallet_order_income", req.account)) {
                int types = (int) number(entry.get("types"));
                if ((types == 2) == supply) {
                    Map<String, Object> row = pick(entry, "id", "order_sn", "c_time");
                    row.put("amount", money(number(entry.get("amount"))));
                    row.put("from_shop_id", types == 1 ? 0 : types == 3 ? req.account.get("shop_id") : entry.get("from_shop_id"));
                    rows.add(row);
                }
            }
            return api.page(req, rows);
        });
    }

    @SuppressWarnings("unchecked")
    static void addFields(ApiServer api, String path, BiConsumer<Req, Map<String, Object>> fields) {
        ApiServer.Route other = api.routes.get(path);
        ApiServer.Route route = req -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            if (other != null) {
                answer.putAll((Map<String, Object>) other.handle(req));
            } else if (path.equals("/shop/my/index")) {
                answer.putAll(AccountRoutes.userInfo(api, req.account, null));
                answer.remove("access_token");
            }
            fields.accept(req, answer);
            return answer;
        };
        if (other == null) {
            api.route(path, route);
        } else {
            api.routes.put(path, route);
        }
    }

    /** The wallet figures of /shop/stat/index (entity WalletData), per period and in total. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> walletStat(ApiServer api, Req req) {
        Map<String, Object> account = req.account;
        Map<String, Object> stat = new LinkedHashMap<>();
        String[][] kinds = {{"1", "order_count_", "order_commission_", "order_amount_"},
                {"3", "order_count_fx_", "order_fx_", "order_amount_fx_"},
                {"2", "order_count_market_", "order_market_", "order_amount_market_"}};
        double tradeTotal = 0;
        for (String[] kind : kinds) {
            for (String period : PERIODS) {
                int count = 0;
                double commission = 0, amount = 0;
                for (Map<String, Object> entry : mine(api, "wallet_order_income", account)) {
                    if (ApiServer.same(entry.get("types"), kind[0]) && in(period, entry.get("c_time"))) {
                        count++;
                        commission += number(entry.get("commission"));
                        amount += number(entry.get("amount"));
                    }
                }
                stat.put(kind[1] + period, String.valueOf(count));
                stat.put(kind[2] + period, money(commission));
                stat.put(kind[3] + period, money(amount));
                tradeTotal += period.equals("total") ? amount : 0;
            }
        }
        // Recommended shops (推荐店铺) and what they brought; the allowances by type (wallet_bounty: 1
        // the team's, 2 the area's, 3 and 4 the sponsor's) with the shops that opened in the team and
        // in the area and stayed, as the service center counts them; and the alliance's fees (paid
        // joins of my alliances) and tickets (paid sign-ups of my activities).
        List<Map<String, Object>> fees = new ArrayList<>();
        List<Map<String, Object>> alliances = api.where("alliance", "merchant_id", account.get("id"));
        for (Map<String, Object> alliance : alliances) {
            for (Map<String, Object> join : api.where("alliance_member", "alliance_id", alliance.get("id"), "paid", 1)) {
                fees.add(ProfileRoutes.row("c_time", join.get("c_time"), "amount", join.get("join_free")));
            }
        }
        List<Map<String, Object>> tickets = new ArrayList<>();
        for (Map<String, Object> activity : api.where("activity", "merchant_id", account.get("id"))) {
            for (Map<String, Object> sign : api.where("activity_sign", "activity_id", activity.get("id"), "paid", 1)) {
                if (number(sign.get("amount")) > 0) {
                    tickets.add(sign);
                }
            }
        }
        Object[][] sections = {{"shop_", mine(api, "wallet_rec_income", account), null},
                {"sponsor_", bounties(api, account, 3, 4), null},
                {"team_", bounties(api, account, 1), DiscoverRoutes.team(api, req, "team_shop_id", 1, false)},
                {"area_", bounties(api, account, 2), DiscoverRoutes.team(api, req, "area_shop_id", 1, false)},
                {"alliance_fee_", fees, null}, {"alliance_book_", tickets, null}};
        Map<String, Boolean> shown = new LinkedHashMap<>();
        for (Object[] section : sections) {
            List<Map<String, Object>> entries = (List<Map<String, Object>>) section[1];
            List<Map<String, Object>> counted = section[2] == null ? entries : (List<Map<String, Object>>) section[2];
            for (String period : PERIODS) {
                int count = 0;
                double amount = 0;
                for (Map<String, Object> entry : entries) {
                    amount += in(period, entry.get("c_time")) ? number(entry.get("amount")) : 0;
                }
                for (Map<String, Object> row : counted) {
                    count += in(period, row.get("c_time")) ? 1 : 0;
                }
                stat.put(section[0] + "count_" + period, String.valueOf(count));
                stat.put(section[0] + "amount_" + period, money(amount));
            }
            shown.put((String) section[0], !entries.isEmpty() || !counted.isEmpty());
        }
        stat.put("shop_amount", money(income(api, account, "shop")));
        stat.put("amount_total", money(tradeTotal));
        stat.put("shop_income", stat.get("shop_amount_total"));
        stat.put("shop_balance", money(balance(api, account)));
        Map<String, Object> shop = api.find("shop", account.get("shop_id"));
        stat.put("shop_nosettle", money(shop == null ? 0 : number(shop.get("nosettle"))));
        stat.put("sponsor_show", shown.get("shop_") || shown.get("sponsor_") ? 1 : 0);
        stat.put("team_show", shown.get("team_") ? 1 : 0);
        stat.put("area_show", shown.get("area_") ? 1 : 0);
        stat.put("alliance_show", !alliances.isEmpty() || shown.get("alliance_fee_") || shown.get("alliance_book_") ? 1 : 0);
        return stat;
    }

    /** The shop's allowances (wallet_bounty) of the given types. */
    static List<Map<String, Object>> bounties(ApiServer api, Map<String, Object> account, int... types) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> entry : mine(api, "wallet_bounty", account)) {
            for (int type : types) {
                if (ApiServer.same(entry.get("type"), type)) {
                    rows.add(entry);
                }
            }
        }
        return rows;
    }

    static Map<String, Object> accountInfo(ApiServer api, Req req, String ledger) {
        Map<String, Object> account = account(api, req.account, ledger);
        Map<String, Object> info = new LinkedHashMap<>();
        for (String field : new String[]{"bank_no", "bank_name", "card_owner", "account_no", "bank_firm"}) {
            info.put(field, account == null ? "" : text(account.get(field)));
        }
        info.put("bank_type", account == null ? 1 : account.get("bank_type"));
        return info;
    }

    static Object editAccount(ApiServer api, Req req, String ledger) {
        Map<String, Object> bank = null;
        for (Map<String, Object> row : api.table("wallet_bank")) {
            bank = ApiServer.same(row.get("tid"), req.param("bank_no")) ? row : bank;
        }
        if (bank == null) {
            throw new ApiError(1, "请选择开户银行");
        }
        int type = req.intParam("bank_type", 1);
        if (type != 1 && type != 2) {
            throw new ApiError(1, "账户类型不正确");
        }
        String owner = req.required("card_owner");
        String number = req.required("account_no");
        if (!number.matches("\\d{8,30}")) {
            throw new ApiError(1, "卡号格式不正确");
        }
        Map<String, Object> account = account(api, req.account, ledger);
        if (account == null) {
            account = new LinkedHashMap<>();
            account.put("shop_id", req.account.get("shop_id"));
            account.put("ledger", ledger);
            api.insert("wallet_account", account);
        }
        account.put("bank_no", bank.get("tid"));
        account.put("bank_name", bank.get("title"));
        account.put("card_owner", owner);
        account.put("account_no", number);
        account.put("bank_type", type);
        account.put("bank_firm", type == 2 ? req.required("bank_firm") : "");
        return null;
    }

    static Object withdraw(ApiServer api, Req req, String ledger) {
        double amount;
        try {
            amount = Math.round(Double.parseDouble(req.required("amount")) * 100) / 100.0;
        } catch (NumberFormatException e) {
            throw new ApiError(1, "提现金额不正确");
        }
        Map<String, Object> setting = setting(api);
        if (account(api, req.account, ledger) == null) {
            throw new ApiError(1, "请先设置提现账号");
        }
        if (amount < number(setting.get("min_amount"))) {
            throw new ApiError(1, "最低提现" + money(number(setting.get("min_amount"))) + "元");
        }
        if (amount > available(api, req, ledger)) {
            throw new ApiError(1, "可提现余额不足");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("shop_id", req.account.get("shop_id"));
        row.put("ledger", ledger);
        row.put("amount", money(amount));
        row.put("fee_amount", money(number(setting.get("fee"))));
        row.put("status", 1);
        row.put("refuse_remark", "");
        row.put("c_time", now());
        api.insert("wallet_withdraw", row);
        row.put("order_sn", "TX" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + row.get("id"));
        return null;
    }

    static Map<String, Object> withdrawalRow(Map<String, Object> row) {
        Map<String, Object> out = pick(row, "id", "order_sn", "c_time", "refuse_remark", "status");
        out.put("amount", money(number(row.get("amount"))));
        out.put("fee_amount", money(number(row.get("fee_amount"))));
        return out;
    }

    static Map<String, Object> incomeRow(Map<String, Object> entry) {
        Map<String, Object> row = pick(entry, "id", "remark", "c_time");
        Map<String, Object> subShop = new LinkedHashMap<>();
        subShop.put("shop_name", entry.get("sub_shop_name"));
        row.put("sub_shop_info", subShop);
        row.put("amount", money(number(entry.get("amount"))));
        return row;
    }

    static Map<String, Object> setting(ApiServer api) {
        List<Map<String, Object>> rows = api.table("wallet_setting");
        return rows.isEmpty() ? new LinkedHashMap<>() : rows.get(0);
    }

    static Map<String, Object> account(ApiServer api, Map<String, Object> account, String ledger) {
        List<Map<String, Object>> rows = api.where("wallet_account", "shop_id", account.get("shop_id"), "ledger", ledger);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The ledger's withdrawals, the platform's seeded ones and the app's own, newest first. */
    static List<Map<String, Object>> withdrawals(ApiServer api, Map<String, Object> account, String ledger) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : mine(api, "wallet_withdraw", account)) {
            if (ledger.equals(row.get("ledger"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Money that has left the ledger or waits to: withdrawals pending (1), paying (2) or paid (3). */
    static double withdrawn(ApiServer api, Map<String, Object> account, String ledger) {
        double sum = 0;
        for (Map<String, Object> row : withdrawals(api, account, ledger)) {
            int status = (int) number(row.get("status"));
            sum += status >= 1 && status <= 3 ? number(row.get("amount")) : 0;
        }
        return sum;
    }

    static double income(ApiServer api, Map<String, Object> account, String ledger) {
        if (ledger.equals("merchant")) {
            return sum(mine(api, "wallet_merchant_income", account), "amount");
        }
        return sum(mine(api, "wallet_order_income", account), "commission")
                + sum(mine(api, "wallet_rec_income", account), "amount")
                + sum(mine(api, "wallet_bounty", account), "amount")
                + sum(mine(api, "wallet_alliance_income", account), "change_amount");
    }

    /** The shop ledger's balance (UserInfo.balance): the shop's opening balance, its income, less withdrawals. */
    static double balance(ApiServer api, Map<String, Object> account) {
        Map<String, Object> shop = api.find("shop", account.get("shop_id"));
        double opening = shop == null ? 0 : number(shop.get("balance"));
        return Math.round((opening + income(api, account, "shop") - withdrawn(api, account, "shop")) * 100) / 100.0;
    }

    /** What a ledger can pay out: the balance the app shows for it (for the merchant, /shop/my/index's). */
    @SuppressWarnings("unchecked")
    static double available(ApiServer api, Req req, String ledger) {
        if (ledger.equals("shop")) {
            return balance(api, req.account);
        }
        return number(((Map<String, Object>) api.routes.get("/shop/my/index").handle(req)).get("mer_balance"));
    }

    // ---- coupons ------------------------------------------------------------------------------

    static void registerCoupons(ApiServer api) {
        api.route("/shop/coupon/couponlist", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> coupon : mine(api, "coupon", req.account)) {
                rows.add(couponView(api, coupon, req.account));
            }
            return api.page(req, rows);
        });
        api.route("/shop/coupon/couponinfo", req -> {
            Map<String, Object> coupon = ownCoupon(api, req);
            Map<String, Object> info = couponView(api, coupon, req.account);
            List<Map<String, Object>> goodsList = new ArrayList<>();
            for (Object goodsId : (List<?>) coupon.get("goods_ids")) {
                Map<String, Object> goods = api.find("goods", goodsId);
                if (goods != null) {
                    goodsList.add(pick(goods, "id", "img", "title", "sale_price"));
                }
            }
            info.put("goods_list", goodsList);
            return info;
        });
        api.route("/shop/coupon/couponedit", req -> {
            Map<String, Object> coupon = req.param("id") == null ? null : ownCoupon(api, req);
            double value = number(req.param("coupon_val"));
            if (value <= 0) {
                throw new ApiError(1, "请输入正确的优惠券面值");
            }
            double condition = number(req.param("condition_val"));
            if (condition < 0 || condition > 0 && condition <= value) {
                throw new ApiError(1, "使用门槛需大于优惠券面值");
            }
            String start = minute(req.required("start_time"));
            String end = minute(req.required("end_time"));
            if (start == null || end == null) {
                throw new ApiError(1, "请选择优惠券时间");
            }
            if (end.compareTo(start) <= 0) {
                throw new ApiError(1, "结束时间需晚于开始时间");
            }
            int num = req.intParam("num", 0);
            if (num < 1) {
                throw new ApiError(1, "发放数量至少为1张");
            }
            if (coupon != null && num < claims(api, coupon, req.account, false)) {
                throw new ApiError(1, "发放数量不能少于已领取数量");
            }
            List<Object> goodsIds = new ArrayList<>();
            int goodsType = req.intParam("goods_type", 0) == 1 ? 1 : 0;
            if (goodsType == 1) {
                for (Object goodsId : ids(api, req.param("goods_ids"))) {
                    Map<String, Object> goods = api.find("goods", goodsId);
                    if (goods == null || !ApiServer.same(goods.get("shop_id"), req.account.get("shop_id"))) {
                        throw new ApiError(1, "商品不存在");
                    }
                    goodsIds.add(goods.get("id"));
                }
                if (goodsIds.isEmpty()) {
                    throw new ApiError(1, "请选择商品");
                }
            }
            if (coupon == null) {
                coupon = new LinkedHashMap<>();
                coupon.put("shop_id", req.account.get("shop_id"));
                coupon.put("coupon_no", made(api, req.account, "coupons_made"));
                coupon.put("c_time", now());
                api.insert("coupon", coupon);
            }
            coupon.put("coupon_val", money(value));
            coupon.put("condition_val", condition);
            coupon.put("start_time", start);
            coupon.put("end_time", end);
            coupon.put("num", num);
            coupon.put("if_open", req.intParam("if_open", 1) == 1 ? 1 : 0);
            coupon.put("goods_type", goodsType);
            coupon.put("goods_ids", goodsIds);
            return null;
        });
        api.route("/shop/coupon/coupondel", req -> {
            api.table("coupon").remove(ownCoupon(api, req));
            return null;
        });
        api.route("/shop/coupon/couponqrcode", req -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("coupon_qrcode", api.baseUrl() + "/shop/coupon/qrcode?id=" + ownCoupon(api, req).get("id"));
            return data;
        });
        // The code's picture, fetched by the image loaders (which send no token).
        api.openRoute("/shop/coupon/qrcode", req -> {
            Map<String, Object> coupon = api.find("coupon", req.required("id"));
            if (coupon == null) {
                throw new ApiError(1, "优惠券不存在");
            }
            return qrPng("coupon?shop_id=" + text(coupon.get("shop_id")) + "&coupon_id=" + text(coupon.get("id")));
        });
    }

    static Map<String, Object> ownCoupon(ApiServer api, Req req) {
        Map<String, Object> coupon = api.find("coupon", req.required("id"));
        if (coupon == null || !ApiServer.same(coupon.get("shop_id"), req.account.get("shop_id"))) {
            throw new ApiError(1, "优惠券不存在");
        }
        return coupon;
    }

    /** A coupon as the app's CouponInfo: its terms and what customers have claimed and used. */
    static Map<String, Object> couponView(ApiServer api, Map<String, Object> coupon, Map<String, Object> account) {
        Map<String, Object> view = pick(coupon, "id", "coupon_val", "condition_val", "start_time", "end_time",
                "num", "if_open", "goods_type");
        int got = claims(api, coupon, account, false);
        view.put("get_num", got);
        view.put("use_num", claims(api, coupon, account, true));
        view.put("stock", Math.max(0, (int) number(coupon.get("num")) - got));
        return view;
    }

    /** Seeded customers' claims (or uses) of the shop's n-th coupon, once it has started. */
    static int claims(ApiServer api, Map<String, Object> coupon, Map<String, Object> account, boolean used) {
        if (text(coupon.get("start_time")).compareTo(now()) > 0) {
            return 0;
        }
        int count = 0;
        for (Map<String, Object> claim : mine(api, "coupon_claim", account)) {
            if (ApiServer.same(claim.get("coupon_no"), coupon.get("coupon_no")) && (!used || ApiServer.same(claim.get("used"), 1))) {
                count++;
            }
        }
        return Math.min(count, (int) number(coupon.get("num")));
    }

    /** The picker's "yyyy-MM-dd HH:mm" (sent with ":00", or ":00:00" once stored) as "yyyy-MM-dd HH:mm". */
    static String minute(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setLenient(false);
        try {
            return format.format(format.parse(time.length() > 16 ? time.substring(0, 16) : time));
        } catch (ParseException e) {
            return null;
        }
    }

    /** A QR code of the text as a PNG picture. */
    static byte[] qrPng(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next number of what the shop has made of a kind ("coupons_made", "pts_made"), kept on the shop. */
    static int made(ApiServer api, Map<String, Object> account, String kind) {
        Map<String, Object> shop = api.find("shop", account.get("shop_id"));
        int next = (int) number(shop.get(kind)) + 1;
        shop.put(kind, next);
        return next;
    }

    /** A JSON array of ids as the app sends them ("[3,7]"). */
    static List<Object> ids(ApiServer api, String json) {
        try {
            List<Object> ids = api.gson.fromJson(json == null ? "[]" : json, new TypeToken<List<Object>>() {}.getType());
            return ids == null ? new ArrayList<>() : ids;
        } catch (JsonParseException e) {
            throw new ApiError(1, "参数格式不正确");
        }
    }

    // ---- group buys ---------------------------------------------------------------------------

    static void registerGroupBuys(ApiServer api) {
        api.route("/shop/pt/list", req -> {
            String title = text(req.param("goods_title"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> pt : mine(api, "pt", req.account)) {
                if (!ApiServer.same(pt.get("status"), -1) && text(pt.get("goods_title")).contains(title)) {
                    rows.add(pick(pt, "id", "goods_id", "act_title", "act_start_time", "act_end_time", "status",
                            "goods_img", "goods_title", "sale_price"));
                }
            }
            return api.page(req, rows);
        });
        api.route("/shop/pt/add", req -> {
            Map<String, Object> pt = new LinkedHashMap<>();
            pt.put("shop_id", req.account.get("shop_id"));
            Map<String, Object> goods = savePt(api, req, pt);
            pt.put("goods_title", goods.get("title"));
            pt.put("goods_img", goods.get("img"));
            pt.put("sale_price", goods.get("sale_price"));
            pt.put("status", 1);
            pt.put("act_no", made(api, req.account, "pts_made"));
            pt.put("c_time", now());
            api.insert("pt", pt);
            saveTiers(api, req, pt, new ArrayList<>());
            return null;
        });
        api.route("/shop/pt/edit", req -> {
            Map<String, Object> pt = ownPt(api, req);
            if (seconds(pt.get("act_start_time")) <= System.currentTimeMillis() / 1000) {
                throw new ApiError(1, "活动已开始，不能编辑");
            }
            List<Map<String, Object>> items = api.where("pt_item", "pt_activity_id", pt.get("id"));
            Map<String, Object> edited = new LinkedHashMap<>(pt);
            savePt(api, req, edited);
            pt.putAll(edited);
            saveTiers(api, req, pt, items);
            return null;
        });
        api.route("/shop/pt/delete", req -> {
            Map<String, Object> pt = ownPt(api, req);
            long now = System.currentTimeMillis() / 1000;
            boolean started = seconds(pt.get("act_start_time")) <= now;
            if (req.intParam("status", 0) == -1) {
                if (started) {
                    throw new ApiError(1, "活动已开始，不能删除");
                }
                pt.put("status", -1);
            } else {
                if (!started || !ApiServer.same(pt.get("status"), 1) || seconds(pt.get("act_end_time")) <= now) {
                    throw new ApiError(1, "活动不在进行中");
                }
                pt.put("status", 3);
            }
            return null;
        });
        api.route("/shop/pt/detail", req -> {
            Map<String, Object> pt = ownPt(api, req);
            Map<String, Object> info = pick(pt, "id", "goods_id", "act_title", "act_desc", "buy_limit", "share_desc",
                    "act_start_time", "act_end_time", "act_stock", "status", "goods_title", "goods_img", "sale_price");
            List<Map<String, Object>> opens = customers(api, pt, req.account, "pt_open");
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> item : api.where("pt_item", "pt_activity_id", pt.get("id"))) {
                Map<String, Object> row = pick(item, "id", "user_count", "use_time", "price");
                int opened = 0, complete = 0, bought = 0;
                for (Map<String, Object> open : opens) {
                    if (ApiServer.same(open.get("pt_item_id"), item.get("id"))) {
                        opened++;
                        complete += ApiServer.same(open.get("status"), 1) ? 1 : 0;
                        bought += (int) number(open.get("buy_count"));
                    }
                }
                row.put("open_count", opened);
                row.put("complete_count", complete);
                row.put("buy_count", bought);
                items.add(row);
            }
            info.put("item", items);
            List<Map<String, Object>> skus = new ArrayList<>();
            for (Map<String, Object> entry : api.where("pt_sku", "pt_activity_id", pt.get("id"))) {
                Map<String, Object> sku = api.find("goods_sku", entry.get("goods_sku_id"));
                Map<String, Object> row = pick(entry, "id", "goods_sku_id", "act_stock");
                row.put("goods_sku_stock", sku == null ? 0 : (int) number(sku.get("stock")));
                row.put("goods_sku_img", sku == null ? "" : text(sku.get("img")));
                row.put("goods_sku_title_str", sku == null ? "" : skuTitle(api, sku));
                row.put("rec_min_price", money(sku == null ? 0 : number(sku.get("sale_price"))));
                row.put("rec_max_price", row.get("rec_min_price"));
                Map<String, Object> prices = new LinkedHashMap<>();
                List<?> tierPrices = (List<?>) entry.get("prices");
                for (int i = 0; i < items.size() && i < tierPrices.size(); i++) {
                    Map<String, Object> item = items.get(i);
                    Map<String, Object> price = new LinkedHashMap<>();
                    price.put("item_id", item.get("id"));
                    price.put("price", tierPrices.get(i));
                    price.put("use_time", item.get("use_time"));
                    price.put("user_count", item.get("user_count"));
                    prices.put(text(item.get("id")), price);
                }
                row.put("activity_item", prices);
                skus.add(row);
            }
            info.put("sku", skus);
            return info;
        });
        api.route("/shop/pt/open/list", req -> {
            Map<String, Object> pt = ownPt(api, req);
            Map<String, Object> activity = pick(pt, "id", "act_title", "act_start_time", "act_end_time");
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> item : api.where("pt_item", "pt_activity_id", pt.get("id"))) {
                items.add(pick(item, "id", "user_count", "use_time"));
            }
            activity.put("item", items);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> open : customers(api, pt, req.account, "pt_open")) {
                Map<String, Object> row = pick(open, "id", "pt_activity_id", "pt_item_id", "buy_count", "status", "c_time");
                row.put("member_info", member(open));
                row.put("pt_activity_info", activity);
                rows.add(row);
            }
            return api.page(req, rows);
        });
        api.route("/shop/pt/join/list", req -> {
            Map<String, Object> pt = ownPt(api, req);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> join : customers(api, pt, req.account, "pt_join")) {
                Map<String, Object> row = pick(join, "id", "order_sn", "status", "c_time", "quantity", "pt_item_id");
                row.put("member_info", member(join));
                double price = tierPrice(api, pt, join.get("pt_item_id"));
                row.put("unit_price", money(price));
                row.put("amount", money(price * number(join.get("quantity"))));
                rows.add(row);
            }
            return api.page(req, rows);
        });
        // The goods now in a group buy that has not ended (SelectPtGoodsActivity marks them).
        api.route("/shop/good/pt", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> pt : mine(api, "pt", req.account)) {
                if (ApiServer.same(pt.get("status"), 1) && seconds(pt.get("act_end_time")) > System.currentTimeMillis() / 1000) {
                    rows.add(pick(pt, "goods_id", "goods_title"));
                }
            }
            return rows;
        });
    }

    static Map<String, Object> ownPt(ApiServer api, Req req) {
        Map<String, Object> pt = api.find("pt", req.required("pt_activity_id"));
        if (pt == null || ApiServer.same(pt.get("status"), -1) || !ApiServer.same(pt.get("shop_id"), req.account.get("shop_id"))) {
            throw new ApiError(1, "拼团活动不存在");
        }
        return pt;
    }

    /**
     * Checks and takes the sent terms of a group buy into pt; the goods must be the shop's and in no
     * other group buy that has not ended. Returns the goods.
     */
    static Map<String, Object> savePt(ApiServer api, Req req, Map<String, Object> pt) {
        Map<String, Object> goods = api.find("goods", req.required("goods_id"));
        if (goods == null || !ApiServer.same(goods.get("shop_id"), req.account.get("shop_id"))) {
            throw new ApiError(1, "商品不存在");
        }
        for (Map<String, Object> other : mine(api, "pt", req.account)) {
            if (!ApiServer.same(other.get("id"), pt.get("id")) && ApiServer.same(other.get("goods_id"), goods.get("id"))
                    && ApiServer.same(other.get("status"), 1) && seconds(other.get("act_end_time")) > System.currentTimeMillis() / 1000) {
                throw new ApiError(1, "该商品已有未结束的拼团活动");
            }
        }
        long start = seconds(req.required("act_start_time"));
        long end = seconds(req.required("act_end_time"));
        if (start < 0 || end < 0) {
            throw new ApiError(1, "活动时间格式不正确");
        }
        if (end <= start) {
            throw new ApiError(1, "结束时间不能早于开始时间");
        }
        if (end <= System.currentTimeMillis() / 1000) {
            throw new ApiError(1, "结束时间已过");
        }
        pt.put("goods_id", goods.get("id"));
        pt.put("act_title", req.required("act_title"));
        pt.put("act_desc", req.required("act_desc"));
        pt.put("buy_limit", req.intParam("buy_limit", 0));
        pt.put("share_desc", text(req.param("share_desc")));
        pt.put("act_start_time", text(req.param("act_start_time")).substring(0, 19));
        pt.put("act_end_time", text(req.param("act_end_time")).substring(0, 19));
        List<Map<String, Object>> tiers = json(api, req.required("item"));
        if (tiers.isEmpty() || tiers.size() > 3) {
            throw new ApiError(1, "请设置1至3档拼团");
        }
        boolean bySku = req.param("sku") != null;
        for (Map<String, Object> tier : tiers) {
            if (number(tier.get("user_count")) < 2) {
                throw new ApiError(1, "拼团份数至少需要2份");
            }
            if (number(tier.get("use_time")) < 1) {
                throw new ApiError(1, "请设置成团时限");
            }
            if (!bySku && number(tier.get("price")) <= 0) {
                throw new ApiError(1, "请输入拼团价格");
            }
        }
        if (bySku) {
            List<Map<String, Object>> skus = json(api, req.param("sku"));
            if (skus.isEmpty()) {
                throw new ApiError(1, "请设置规格");
            }
            for (Map<String, Object> entry : skus) {
                Map<String, Object> sku = api.find("goods_sku", entry.get("sku_id"));
                if (sku == null || !ApiServer.same(sku.get("goods_id"), goods.get("id"))) {
                    throw new ApiError(1, "规格不存在");
                }
                if (number(entry.get("act_stock")) < 1) {
                    throw new ApiError(1, "请输入库存");
                }
                if (text(entry.get("price")).isEmpty()) {
                    throw new ApiError(1, "请输入价格");
                }
            }
            pt.put("act_stock", 0);
        } else {
            if (req.intParam("act_stock", 0) < 1) {
                throw new ApiError(1, "请输入库存");
            }
            pt.put("act_stock", req.intParam("act_stock", 0));
        }
        return goods;
    }

    /**
     * Stores the tiers (item) and per-spec prices (sku) of a saved group buy. Sent ids that are
     * the group buy's own tiers or spec entries keep them; the app makes up ids for new ones, which
     * get ids of the stand-in; stored ones no longer sent are removed.
     */
    static void saveTiers(ApiServer api, Req req, Map<String, Object> pt, List<Map<String, Object>> items) {
        List<Map<String, Object>> kept = new ArrayList<>();
        for (Map<String, Object> tier : json(api, req.required("item"))) {
            Map<String, Object> item = null;
            for (Map<String, Object> old : items) {
                item = ApiServer.same(old.get("id"), tier.get("id")) ? old : item;
            }
            if (item == null) {
                item = new LinkedHashMap<>();
                item.put("pt_activity_id", pt.get("id"));
                api.insert("pt_item", item);
            }
            item.put("user_count", (int) number(tier.get("user_count")));
            item.put("use_time", (int) number(tier.get("use_time")));
            item.put("price", money(number(tier.get("price"))));
            kept.add(item);
        }
        items.removeAll(kept);
        api.table("pt_item").removeAll(items);
        List<Map<String, Object>> stored = api.where("pt_sku", "pt_activity_id", pt.get("id"));
        List<Map<String, Object>> keptSkus = new ArrayList<>();
        for (Map<String, Object> sent : req.param("sku") == null ? new ArrayList<Map<String, Object>>() : json(api, req.param("sku"))) {
            Map<String, Object> entry = null;
            for (Map<String, Object> old : stored) {
                entry = ApiServer.same(old.get("id"), sent.get("id")) ? old : entry;
            }
            if (entry == null) {
                entry = new LinkedHashMap<>();
                entry.put("pt_activity_id", pt.get("id"));
                api.insert("pt_sku", entry);
            }
            entry.put("goods_sku_id", sent.get("sku_id"));
            entry.put("act_stock", (int) number(sent.get("act_stock")));
            // "10.0:12.5": the prices of the tiers in their order.
            List<String> prices = new ArrayList<>();
            for (String price : text(sent.get("price")).split(":")) {
                prices.add(money(number(price)));
            }
            entry.put("prices", prices);
            keptSkus.add(entry);
        }
        stored.removeAll(keptSkus);
        api.table("pt_sku").removeAll(stored);
        // With specs, a tier's price is the lowest of its spec prices.
        if (!keptSkus.isEmpty()) {
            for (int i = 0; i < kept.size(); i++) {
                double min = Double.MAX_VALUE;
                for (Map<String, Object> entry : keptSkus) {
                    List<?> prices = (List<?>) entry.get("prices");
                    min = i < prices.size() ? Math.min(min, number(prices.get(i))) : min;
                }
                kept.get(i).put("price", money(min == Double.MAX_VALUE ? 0 : min));
            }
        }
    }

    /**
     * The seeded customers (pt_open: groups opened, pt_join: orders) of the shop's n-th group buy,
     * once it has started: tiers ("tier", 1-3) become the group buy's tier ids, and times count
     * from its start ("minutes" after it, at most now).
     */
    static List<Map<String, Object>> customers(ApiServer api, Map<String, Object> pt, Map<String, Object> account, String table) {
        List<Map<String, Object>> rows = new ArrayList<>();
        long start = seconds(pt.get("act_start_time"));
        long now = System.currentTimeMillis() / 1000;
        if (start > now) {
            return rows;
        }
        List<Map<String, Object>> items = api.where("pt_item", "pt_activity_id", pt.get("id"));
        for (Map<String, Object> seeded : mine(api, table, account)) {
            int tier = (int) number(seeded.get("tier"));
            if (ApiServer.same(seeded.get("act_no"), pt.get("act_no")) && tier >= 1 && tier <= items.size()) {
                Map<String, Object> row = new LinkedHashMap<>(seeded);
                row.put("pt_activity_id", pt.get("id"));
                row.put("pt_item_id", items.get(tier - 1).get("id"));
                long time = Math.min(now, start + 60 * (long) number(seeded.get("minutes")));
                row.put("c_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time * 1000)));
                rows.add(row);
            }
        }
        return rows;
    }

    static double tierPrice(ApiServer api, Map<String, Object> pt, Object itemId) {
        Map<String, Object> item = api.find("pt_item", itemId);
        return item == null ? 0 : number(item.get("price"));
    }

    static Map<String, Object> member(Map<String, Object> seeded) {
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("name", seeded.get("member_name"));
        return member;
    }

    /** A spec's values joined as the app shows them, e.g. "红色;XL". */
    static String skuTitle(ApiServer api, Map<String, Object> sku) {
        List<String> titles = new ArrayList<>();
        Object props = sku.get("props");
        if (props instanceof Map) {
            for (Object valueId : ((Map<?, ?>) props).values()) {
                Map<String, Object> value = api.find("goods_sku_value", valueId);
                titles.add(value == null ? "" : text(value.get("title")));
            }
        }
        return String.join(";", titles);
    }

    static List<Map<String, Object>> json(ApiServer api, String json) {
        try {
            List<Map<String, Object>> rows = api.gson.fromJson(json, new TypeToken<List<Map<String, Object>>>() {}.getType());
            return rows == null ? new ArrayList<>() : rows;
        } catch (JsonParseException e) {
            throw new ApiError(1, "参数格式不正确");
        }
    }

    // ---- shared helpers -----------------------------------------------------------------------

    /**
     * The rows of a table that belong to the account's shop: the app's own (shop_id) and the
     * seeded ones naming the shop by its owner's mobile; newest first.
     */
    static List<Map<String, Object>> mine(ApiServer api, String table, Map<String, Object> account) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : api.table(table)) {
            if (row.containsKey("shop_id") ? ApiServer.same(row.get("shop_id"), account.get("shop_id"))
                    : owner(row.get("shop_mobile"), account)) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((Map<String, Object> row) -> text(row.get("c_time")))
                .thenComparing(row -> number(row.get("id"))).reversed());
        return rows;
    }

    /** Whether a seeded "shop_mobile" (a number, or a prefix ending in "*") names the account. */
    static boolean owner(Object shopMobile, Map<String, Object> account) {
        String pattern = text(shopMobile);
        String mobile = text(account.get("mobile"));
        return pattern.endsWith("*") ? mobile.startsWith(pattern.substring(0, pattern.length() - 1))
                : !pattern.isEmpty() && pattern.equals(mobile);
    }

    /** Whether a "yyyy-MM-dd HH:mm:ss" time lies in the period (yesterday, today, this week, this month, total). */
    static boolean in(String period, Object time) {
        String date = text(time).length() >= 10 ? text(time).substring(0, 10) : "";
        switch (period) {
            case "yesterday":
                return date.equals(day(1));
            case "today":
                return date.equals(day(0));
            case "week":
                Calendar monday = Calendar.getInstance();
                monday.add(Calendar.DAY_OF_MONTH, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                return date.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(monday.getTime())) >= 0
                        && date.compareTo(day(0)) <= 0;
            case "month":
                return date.startsWith(day(0).substring(0, 8));
            default:
                return true;
        }
    }

    static Map<String, Object> pick(Map<String, Object> row, String... fields) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String field : fields) {
            out.put(field, row.get(field));
        }
        return out;
    }

    static double sum(List<Map<String, Object>> rows, String field) {
        double sum = 0;
        for (Map<String, Object> row : rows) {
            sum += number(row.get(field));
        }
        return sum;
    }

    /** A "yyyy-MM-dd HH:mm:ss" time (a longer text is read up to its seconds) in seconds, or -1. */
    static long seconds(Object time) {
        String value = text(time);
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(value.length() > 19 ? value.substring(0, 19) : value).getTime() / 1000;
        } catch (ParseException e) {
            return -1;
        }
    }
}
