package server;

/** The backend stand-in's paths for team play: rooms, members and chat. */
final class TeamApi {

    private TeamApi() {
    }

    static void register(Backend backend) {
    }
}
