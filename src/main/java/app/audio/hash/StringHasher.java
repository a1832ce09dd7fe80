/*
 * Contract for turning a string into a hash string, whatever the algorithm.
 */
package app.audio.hash;

public interface StringHasher {
    String hash(String str);
}
