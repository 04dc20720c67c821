package api;

/**
 * Part of the API stand-in: the routes of goods.
 */
class GoodsRoutes {

    static void register(ApiServer api) {
    }
}
