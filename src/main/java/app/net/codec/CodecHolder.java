/*
 * Public class in the codec package that declares no members.
 */
package app.net.codec;

public class CodecHolder {

}
