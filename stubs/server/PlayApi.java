package server;

/** The backend stand-in's paths for the cloud game screens: play tokens, room pin codes and anomaly reports. */
final class PlayApi {

    private PlayApi() {
    }

    static void register(Backend backend) {
    }
}
