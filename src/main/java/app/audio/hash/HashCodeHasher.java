/*
 * Turns a string into the decimal text of its String.hashCode value.
 */
package app.audio.hash;

public class HashCodeHasher implements StringHasher {
    @Override
    public String hash(String str) {
        return String.valueOf(str.hashCode());
    }
}
