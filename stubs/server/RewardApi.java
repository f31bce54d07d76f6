package server;

/** The backend stand-in's paths for reward center: tasks, ad rewards, records and uploads. */
final class RewardApi {

    private RewardApi() {
    }

    static void register(Backend backend) {
    }
}
