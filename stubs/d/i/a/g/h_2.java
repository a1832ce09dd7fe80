package d.i.a.g;

/**
 * Stand-in for the carrier one-tap login SDK's listener (auth page opened): code and JSON result.
 */
public interface h_2 {

    void a(int code, String result);
}
