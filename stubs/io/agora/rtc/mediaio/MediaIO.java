/*
 * Each enum has one constant; the SDK's enums list more.
 */
package io.agora.rtc.mediaio;

/** Stand-in for the Agora SDK's media IO format constants. */
public class MediaIO {
    public enum PixelFormat {
        NV21(3);

        private final int value;

        PixelFormat(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }

    public enum BufferType {
        BYTE_ARRAY(1);

        private final int value;

        BufferType(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }
}
