package api;

import api.ApiServer.ApiError;
import api.ApiServer.Req;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
 * Each shop has two ledgers: "shop" (paths /shop/trade/..., UserInfo.balance) and "merchant"
 * (paths /shop/trade/merchant/..., UserInfo.mer_balance). A balance is the opening balance on the
 * shop row plus the ledger's income, less the withdrawals that are not cancelled, refused or failed.
 * Withdrawing moves no money: it makes a pending record that waits for the platform.
 */
class PtCouponWalletRoutes {

    static final String[] PERIODS = {"yesterday", "today", "week", "month", "total"};

    static void register(ApiServer api) {
        resolveDates(api);
        registerWallet(api);
    }

    // ---- wallet -------------------------------------------------------------------------------

    static void registerWallet(ApiServer api) {
        // The user data and the home figures belong to the home routes, which add balances() and
        // walletStat() to their answers; these two serve the wallet until those routes are in.
        if (!api.routes.containsKey("/shop/my/index")) {
            api.route("/shop/my/index", req -> {
                Map<String, Object> info = AccountRoutes.userInfo(api, req.account, null);
                info.remove("access_token");
                info.putAll(balances(api, req.account));
                return info;
            });
        }
        if (!api.routes.containsKey("/shop/stat/index")) {
            api.route("/shop/stat/index", req -> walletStat(api, req.account));
        }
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
                page.put("shop_amount", money(balance(api, req.account, ledger)));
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

    /** The account's balances as UserInfo carries them: balance (shop ledger), mer_balance. */
    static Map<String, Object> balances(ApiServer api, Map<String, Object> account) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("balance", money(balance(api, account, "shop")));
        out.put("mer_balance", money(balance(api, account, "merchant")));
        return out;
    }

    /** The wallet figures of /shop/stat/index (entity WalletData), per period and in total. */
    static Map<String, Object> walletStat(ApiServer api, Map<String, Object> account) {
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
        // Recommended shops (推荐店铺) and the bounties for them (发起人津贴).
        String[][] sums = {{"wallet_rec_income", "shop_count_", "shop_amount_"},
                {"wallet_bounty", "sponsor_count_", "sponsor_amount_"}};
        for (String[] sum : sums) {
            for (String period : PERIODS) {
                int count = 0;
                double amount = 0;
                for (Map<String, Object> entry : mine(api, sum[0], account)) {
                    if (in(period, entry.get("c_time"))) {
                        count++;
                        amount += number(entry.get("amount"));
                    }
                }
                stat.put(sum[1] + period, String.valueOf(count));
                stat.put(sum[2] + period, money(amount));
            }
        }
        for (String period : PERIODS) {
            stat.put("team_count_" + period, "0");
            stat.put("team_amount_" + period, "0.00");
            stat.put("alliance_fee_amount_" + period, "0.00");
            stat.put("alliance_book_amount_" + period, "0.00");
        }
        stat.put("area_count_yesterday", "0");
        for (String period : new String[]{"yesterday", "today", "month", "total"}) {
            stat.put("area_amount_" + period, "0.00");
        }
        stat.put("shop_amount", money(income(api, account, "shop")));
        stat.put("amount_total", money(tradeTotal));
        stat.put("shop_income", stat.get("shop_amount_total"));
        stat.put("shop_balance", money(balance(api, account, "shop")));
        stat.put("shop_nosettle", "0.00");
        boolean sponsor = !mine(api, "wallet_rec_income", account).isEmpty() || !mine(api, "wallet_bounty", account).isEmpty();
        stat.put("sponsor_show", sponsor ? 1 : 0);
        // The shop holds no team, city-operator or alliance role in the stand-in.
        stat.put("team_show", 0);
        stat.put("area_show", 0);
        stat.put("alliance_show", 0);
        return stat;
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
        if (amount > balance(api, req.account, ledger)) {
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

    static double balance(ApiServer api, Map<String, Object> account, String ledger) {
        Map<String, Object> shop = api.find("shop", account.get("shop_id"));
        double opening = shop == null ? 0 : number(shop.get(ledger.equals("shop") ? "balance" : "mer_balance"));
        return Math.round((opening + income(api, account, ledger) - withdrawn(api, account, ledger)) * 100) / 100.0;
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

    static String text(Object value) {
        if (value instanceof Number && ((Number) value).doubleValue() == Math.rint(((Number) value).doubleValue())) {
            return String.valueOf(((Number) value).longValue());
        }
        return value == null ? "" : value.toString();
    }

    static double number(Object value) {
        try {
            return Double.parseDouble(text(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double value) {
        return String.format("%.2f", value);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The date N days before today, as yyyy-MM-dd. */
    static String day(int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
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

    /** Turns the seed's "@today[-N] HH:mm:ss" strings into dates of the day the stand-in starts. */
    static void resolveDates(ApiServer api) {
        for (Map.Entry<String, List<Map<String, Object>>> table : api.tables.entrySet()) {
            if (!table.getKey().matches("(wallet|pt|coupon)_.*")) {
                continue;
            }
            for (Map<String, Object> row : table.getValue()) {
                for (Map.Entry<String, Object> field : row.entrySet()) {
                    String value = field.getValue() instanceof String ? (String) field.getValue() : "";
                    if (value.matches("@today(-\\d+)? \\d\\d:\\d\\d:\\d\\d")) {
                        int ago = value.startsWith("@today-") ? Integer.parseInt(value.substring(7, value.indexOf(' '))) : 0;
                        field.setValue(day(ago) + value.substring(value.indexOf(' ')));
                    }
                }
            }
        }
    }
}
