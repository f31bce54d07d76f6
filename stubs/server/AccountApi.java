package server;

/** The backend stand-in's paths for the account screens behind 我的: bind, password, mobile, real name, help, history, invite and VIP. */
final class AccountApi {

    private AccountApi() {
    }

    static void register(Backend backend) {
    }
}
