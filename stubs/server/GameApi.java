package server;

/** The backend stand-in's paths for game detail, game accounts, the play queue and the cloud game tokens. */
final class GameApi {

    private GameApi() {
    }

    static void register(Backend backend) {
    }
}
