package api;

/**
 * Part of the API stand-in: the routes of shop categories, delivery and orders.
 */
class OrderRoutes {

    static void register(ApiServer api) {
    }
}
