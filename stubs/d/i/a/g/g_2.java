package d.i.a.g;

/**
 * Stand-in for the carrier one-tap login SDK's listener (one-tap login result): code and JSON result.
 */
public interface g_2 {

    void a(int code, String result);
}
