package api;

/**
 * Part of the API stand-in: the routes of activities, name cards, ranking, the visitor radar, the service center and buying a shop.
 */
class DiscoverRoutes {

    static void register(ApiServer api) {
    }
}
