package pay;

/**
 * Payment channels, sent to the backend as String.valueOf(payType), and the names used in the
 * payment log.
 */
public class PayTypes {

    public static final int PAY_TYPE_WX = 1;
    public static final int PAY_TYPE_ALIPAY = 2;

    private PayTypes() {
    }

    public static String getName(int payType) {
        switch (payType) {
            case PAY_TYPE_WX:
                return "微信";
            case PAY_TYPE_ALIPAY:
                return "支付宝";
            default:
                return "未知";
        }
    }

    /**
     * Name of a payment result as WXPayEntryActivity reports it: 0 success, 1 cancelled, 2 failed.
     */
    public static String resultName(int result) {
        switch (result) {
            case 0:
                return "成功";
            case 1:
                return "取消";
            case 2:
                return "失败";
            default:
                return "未知";
        }
    }
}
