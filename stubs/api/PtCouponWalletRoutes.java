package api;

/**
 * Part of the API stand-in: the routes of group buys, coupons and the wallet.
 */
class PtCouponWalletRoutes {

    static void register(ApiServer api) {
    }
}
