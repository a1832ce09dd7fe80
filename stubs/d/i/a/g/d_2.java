package d.i.a.g;

/**
 * Stand-in for the carrier one-tap login SDK's listener (number prefetch): code and JSON result.
 */
public interface d_2 {

    void a(int code, String result);
}
