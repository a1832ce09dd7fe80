/*
 * Supplies a protobuf MessageLite on demand through one factory method.
 */
package app.net.callback;

import com.google.protobuf.MessageLite;

public interface ProtoSupplier {

    MessageLite buildMessage();

}
