/*
 * Holds two public attribute-id arrays and named positions into them. Every field is static and
 * non-final, so both the arrays and the positions can be reassigned at run time.
 */
package app.res.ids;

public final class StyleableAttrs {
    /**
     * Holds thirty-seven ids. The named constants below cover positions 1 to 36, and position 0
     * has no constant of its own.
     */
    public static int[] attrIds = {
        16842986,
        16842987,
        2130970364, 2130970366, 2130970367, 2130970368, 2130970375,
        2130970376, 2130970377, 2130970378, 2130970379, 2130970380,
        2130970381, 2130970383, 2130970384, 2130970385, 2130970386,
        2130970387, 2130970388, 2130970389, 2130970390, 2130970391,
        2130970392, 2130970394, 2130970395, 2130970396, 2130970397,
        2130970398, 2130970399, 2130970400, 2130970401, 2130970402,
        2130970403, 2130970404, 2130970405, 2130970406, 2130970407  // 37 个 attr
    };
    /**
     * Holds two ids, reached through slotN, slotO and slotB0.
     */
    public static int[] extraAttrIds = {2130969611, 2130969612};

    // attrIds 中的下标
    public static int codeO = 13;
    public static int codeD = 2;
    public static int codeE = 3;
    public static int codeF = 4;
    public static int codeG = 5;
    public static int codeH = 6;
    public static int codeI = 7;
    public static int codeJ = 8;
    public static int codeK = 9;
    public static int codeL = 10;
    public static int codeM = 11;
    public static int codeN = 12;
    public static int codeP = 14;
    public static int codeQ = 15;
    public static int codeR = 16;
    public static int codeS = 17;
    public static int codeT = 18;
    public static int codeU = 19;
    public static int codeV = 20;
    public static int codeW = 21;
    public static int codeX = 22;
    public static int codeY = 23;
    public static int codeZ = 24;
    public static int codeC = 1;

    public static int slotA = 25;
    public static int slotB = 26;
    public static int slotC = 27;
    public static int slotD = 28;
    public static int slotE = 29;
    public static int slotF = 30;
    public static int slotG = 31;
    public static int slotH = 32;
    public static int slotI = 33;
    public static int slotJ = 34;
    public static int slotK = 35;
    public static int slotL = 36;
    // extraAttrIds 中的下标
    public static int slotN = 0;
    public static int slotO = 1;
    /**
     * Has the same value, 0, as slotN.
     */
    public static int slotB0 = 0;
}
