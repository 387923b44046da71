/*
 * Decodes base64 text by mapping each character to its 6-bit index in the alphabet and packing
 * every four indices into three bytes. Decoding stops at the first character outside the alphabet,
 * '=' padding included.
 */
package com.dalbetra.esewapaymentsdk;

public abstract class Base64Decoder {

    // The base64 alphabet
    private final static String BASE64_SYMBOLS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    public static byte[] decode(String encodedString) {
        // Each trailing '=' removes one byte from the output length.
        int delta = encodedString.endsWith("==") ? 2 : encodedString.endsWith("=") ? 1 : 0;
        // Eight characters ending in one '=' give (8+3)/4*3-1 = 5 bytes.
        byte[] buffer = new byte[(encodedString.length() + 3) / 4 * 3 - delta];
        int mask = 0xff;
        int index = 0;
        // When padding shrinks the buffer, case 1 or 2 can start a byte one past the end; for
        // "AB==" the buffer has one byte and the write to index 1 throws, ending the loop.
        try {
            for (int i = 0; i < encodedString.length(); i++) {
                int code = BASE64_SYMBOLS.indexOf(encodedString.charAt(i));
                if (code == -1) {
                    break;
                }
                // Case 0 sets a byte's top six bits; cases 1 and 2 finish it with two or four bits
                // and start the next; case 3 adds the last six.
                switch (i % 4) {
                    case 0:
                        buffer[index] = (byte) (code << 2);
                        break;
                    case 1:
                        buffer[index++] |= (byte) ((code >> 4) & 3);
                        buffer[index] = (byte) ((code << 4) & mask);
                        break;
                    case 2:
                        buffer[index++] |= (byte) ((code >> 2) & 0xf);
                        buffer[index] = (byte) ((code << 6) & mask);
                        break;
                    case 3:
                        buffer[index++] |= (byte) (code & 0x3f);
                        break;
                }
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            // Malformed input: return what was decoded so far
        }
        return buffer;
    }
}
