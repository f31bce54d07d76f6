package server;

/** The backend stand-in's paths for shop: shelves, orders and their pay status. */
final class ShopApi {

    private ShopApi() {
    }

    static void register(Backend backend) {
    }
}
