package api;

/**
 * Part of the API stand-in: the routes of the My page, settings and the shop's profile.
 */
class ProfileRoutes {

    static void register(ApiServer api) {
    }
}
