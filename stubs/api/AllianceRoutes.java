package api;

/**
 * Part of the API stand-in: the routes of Discover, the forum and alliances.
 */
class AllianceRoutes {

    static void register(ApiServer api) {
    }
}
