/**
 * Sine and cosine of whole degrees 0..359 in 16.16 fixed point (65536 = 1.0).
 */
public class Trig {
    /**
     * Indexed by whole degree; for example sin[30] rounds 0.5 × 65536 to 32768, and sin[90] and
     * cos[0] are 65536.
     */
    public static int[] sin = new int[360];
    public static int[] cos = new int[360];

    static {
        for (int i = 0; i < 360; i++) {
            sin[i] = (int) Math.round(Math.sin(Math.toRadians(i)) * 65536);
            cos[i] = (int) Math.round(Math.cos(Math.toRadians(i)) * 65536);
        }
    }
}
