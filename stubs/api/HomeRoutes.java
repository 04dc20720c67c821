package api;

/**
 * Part of the API stand-in: the routes of the home tab, dashboard, notices, update and the supply market.
 */
class HomeRoutes {

    static void register(ApiServer api) {
    }
}
