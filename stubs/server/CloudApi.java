package server;

/** The backend stand-in's paths for cloud PC: the software center. */
final class CloudApi {

    private CloudApi() {
    }

    static void register(Backend backend) {
    }
}
