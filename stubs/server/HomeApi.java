package server;

/** The backend stand-in's paths for home, game library and search. */
final class HomeApi {

    private HomeApi() {
    }

    static void register(Backend backend) {
    }
}
