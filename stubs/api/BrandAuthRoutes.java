package api;

/**
 * Part of the API stand-in: the routes of shop authentication, shopping guides, brand stores and child shops.
 */
class BrandAuthRoutes {

    static void register(ApiServer api) {
    }
}
