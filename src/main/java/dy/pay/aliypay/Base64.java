/*
 * Converts between bytes and standard Base64 text with '=' padding. Two lookup tables built once
 * in the static block drive encode and decode. decode first compacts whitespace out of the input,
 * then validates it strictly. It returns null rather than throwing on bad length, characters
 * outside the alphabet or non-zero padding bits.
 */
package dy.pay.aliypay;

public final class Base64
{
    private static char padChar = '=';
    private static byte[] decodeTable;
    private static char[] encodeTable;
    
    static {
        Base64.decodeTable = new byte[128];
        Base64.encodeTable = new char[64];
        int i;
        int j;
        for (i = 0; i < 128; ++i) {
            Base64.decodeTable[i] = -1;
        }
        for (i = 90; i >= 65; --i) {
            Base64.decodeTable[i] = (byte)(i - 65);
        }
        for (i = 122; i >= 97; --i) {
            Base64.decodeTable[i] = (byte)(i - 97 + 26);
        }
        for (i = 57; i >= 48; --i) {
            Base64.decodeTable[i] = (byte)(i - 48 + 52);
        }
        Base64.decodeTable[43] = 62;
        Base64.decodeTable[47] = 63;
        for (i = 0; i <= 25; ++i) {
            Base64.encodeTable[i] = (char)(65 + i);
        }
        for (i = 26, j = 0; i <= 51; ++i, ++j) {
            Base64.encodeTable[i] = (char)(97 + j);
        }
        for (i = 52, j = 0; i <= 61; ++i, ++j) {
            Base64.encodeTable[i] = (char)(48 + j);
        }
        Base64.encodeTable[62] = '+';
        Base64.encodeTable[63] = '/';
    }
    
    private static boolean isWhitespace(final char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }
    
    private static boolean isPadding(final char c) {
        return c == Base64.padChar;
    }
    
    /**
     * The c < 128 test keeps the index inside decodeTable before the -1 lookup. Padding therefore
     * counts as invalid here.
     */
    private static boolean isValidChar(final char c) {
        return c < '\u0080' && Base64.decodeTable[c] != -1;
    }
    
    /**
     * Packs each 3 bytes into 4 six-bit indices. For example, 0x4D 0x61 0x6E gives 19, 22, 5 and
     * 46, which is "TWFu". Null input returns null and an empty array returns "".
     */
    public static String encode(final byte[] binaryData) {
        if (binaryData == null) {
            return null;
        }
        final int lengthDataBits = binaryData.length * 8;
        if (lengthDataBits == 0) {
            return "";
        }
        final int fewerThan24bits = lengthDataBits % 24;
        int numberTriplets = lengthDataBits / 24;
        // Rounds up to a whole 4-char group. One leftover byte still takes 4 chars, two of them
        // padding.
        final char[] encodedData = new char[(fewerThan24bits != 0) ? ((numberTriplets + 1) * 4) : (numberTriplets * 4)];
        int encodedIndex = 0;
        int dataIndex = 0;
        for (int i = 0; i < numberTriplets; ++i) {
            final byte k = binaryData[dataIndex++];
            final byte l = binaryData[dataIndex++];
            final byte i2 = binaryData[dataIndex++];
            final byte val1 = (byte)(l & 0xF);
            final byte val2 = (byte)(k & 0x3);
            // A negative byte sign-extends when shifted, so the XOR clears the copied sign bits.
            // For k = 0xFF, k >> 2 is -1, and XOR 0xC0 leaves 0x3F (63), a valid index. The same
            // trick with 0xF0 and 0xFC keeps b2 and b3 within 0-15 and 0-3.
            final byte b1 = ((k & 0xFFFFFF80) == 0x0) ? ((byte)(k >> 2)) : ((byte)(k >> 2 ^ 0xC0));
            final byte b2 = ((l & 0xFFFFFF80) == 0x0) ? ((byte)(l >> 4)) : ((byte)(l >> 4 ^ 0xF0));
            final byte b3 = ((i2 & 0xFFFFFF80) == 0x0) ? ((byte)(i2 >> 6)) : ((byte)(i2 >> 6 ^ 0xFC));
            encodedData[encodedIndex++] = Base64.encodeTable[(int)b1];
            encodedData[encodedIndex++] = Base64.encodeTable[(int)(b2 | (val2 << 4))];
            encodedData[encodedIndex++] = Base64.encodeTable[(int)(val1 << 2 | b3)];
            encodedData[encodedIndex++] = Base64.encodeTable[i2 & 0x3F];
        }
        // One leftover byte gives two characters plus "==". For 0x4D alone, b1 = 19 and (77 & 3)
        // << 4 = 16, giving "TQ==".
        if (fewerThan24bits == 8) {
            final byte k = binaryData[dataIndex];
            final byte val2 = (byte)(k & 0x3);
            final byte b1 = ((k & 0xFFFFFF80) == 0x0) ? ((byte)(k >> 2)) : ((byte)(k >> 2 ^ 0xC0));
            encodedData[encodedIndex++] = Base64.encodeTable[(int)b1];
            encodedData[encodedIndex++] = Base64.encodeTable[val2 << 4];
            encodedData[encodedIndex++] = Base64.padChar;
            encodedData[encodedIndex++] = Base64.padChar;
        }
        else if (fewerThan24bits == 16) {
            final byte k = binaryData[dataIndex];
            final byte l = binaryData[dataIndex + 1];
            final byte val1 = (byte)(l & 0xF);
            final byte val2 = (byte)(k & 0x3);
            final byte b1 = ((k & 0xFFFFFF80) == 0x0) ? ((byte)(k >> 2)) : ((byte)(k >> 2 ^ 0xC0));
            final byte b2 = ((l & 0xFFFFFF80) == 0x0) ? ((byte)(l >> 4)) : ((byte)(l >> 4 ^ 0xF0));
            encodedData[encodedIndex++] = Base64.encodeTable[(int)b1];
            encodedData[encodedIndex++] = Base64.encodeTable[(int)(b2 | (val2 << 4))];
            encodedData[encodedIndex++] = Base64.encodeTable[val1 << 2];
            encodedData[encodedIndex++] = Base64.padChar;
        }
        return new String(encodedData);
    }
    
    /**
     * Works on a private char copy, so compacting it in place leaves the caller's string
     * untouched.
     */
    public static byte[] decode(final String encoded) {
        if (encoded == null) {
            return null;
        }
        final char[] base64Data = encoded.toCharArray();
        final int len = removeWhitespace(base64Data);
        // Checked after whitespace removal, so line breaks inside the text are allowed but a stray
        // character breaks the length rule.
        if (len % 4 != 0) {
            return null;
        }
        final int numberQuadruple = len / 4;
        if (numberQuadruple == 0) {
            return new byte[0];
        }
        final byte[] b4 = new byte[4];
        char d1 = '\0';
        char d2 = '\0';
        char d3 = '\0';
        char d4 = '\0';
        int i = 0;
        int encodedIndex = 0;
        int dataIndex = 0;
        // Sized for the full count of 3-byte groups. It is trimmed below when the last group is
        // padded.
        byte[] decodedData2 = new byte[numberQuadruple * 3];
        // All quads but the last decode here, since only the last one may hold padding.
        while (i < numberQuadruple - 1) {
            if (!isValidChar(d1 = base64Data[dataIndex++]) || !isValidChar(d2 = base64Data[dataIndex++]) || !isValidChar(d3 = base64Data[dataIndex++]) || !isValidChar(d4 = base64Data[dataIndex++])) {
                return null;
            }
            b4[0] = Base64.decodeTable[d1];
            b4[1] = Base64.decodeTable[d2];
            b4[2] = Base64.decodeTable[d3];
            b4[3] = Base64.decodeTable[d4];
            decodedData2[encodedIndex++] = (byte)(b4[0] << 2 | b4[1] >> 4);
            decodedData2[encodedIndex++] = (byte)((b4[1] & 0xF) << 4 | (b4[2] >> 2 & 0xF));
            decodedData2[encodedIndex++] = (byte)(b4[2] << 6 | b4[3]);
            ++i;
        }
        d1 = base64Data[dataIndex++];
        if (!isValidChar(d1)) {
            return null;
        }
        d2 = base64Data[dataIndex++];
        if (!isValidChar(d2)) {
            return null;
        }
        b4[0] = Base64.decodeTable[d1];
        b4[1] = Base64.decodeTable[d2];
        final char e3 = base64Data[dataIndex++];
        final char e4 = base64Data[dataIndex++];
        if (isValidChar(e3) && isValidChar(e4)) {
            b4[2] = Base64.decodeTable[e3];
            b4[3] = Base64.decodeTable[e4];
            decodedData2[encodedIndex++] = (byte)(b4[0] << 2 | b4[1] >> 4);
            decodedData2[encodedIndex++] = (byte)((b4[1] & 0xF) << 4 | (b4[2] >> 2 & 0xF));
            decodedData2[encodedIndex++] = (byte)(b4[3] | b4[2] << 6);
            return decodedData2;
        }
        // "xy==" yields one byte, and the low 4 bits of y must be zero. For "TQ==", 19 << 2 | 16
        // >> 4 = 77, which is 0x4D.
        if (isPadding(e3) && isPadding(e4)) {
            if ((b4[1] & 0xF) != 0x0) {
                return null;
            }
            final byte[] tmp = new byte[i * 3 + 1];
            System.arraycopy(decodedData2, 0, tmp, 0, i * 3);
            tmp[encodedIndex++] = (byte)(b4[0] << 2 | b4[1] >> 4);
            return tmp;
        }
        else {
            // The remaining legal form is "xyz=", which yields two bytes. Every other mix of
            // padding and valid characters returns null, as does z with non-zero low 2 bits.
            if (isPadding(e3) || !isPadding(e4)) {
                return null;
            }
            b4[2] = Base64.decodeTable[e3];
            if ((b4[2] & 0x3) != 0x0) {
                return null;
            }
            final byte[] tmp = new byte[i * 3 + 2];
            System.arraycopy(decodedData2, 0, tmp, 0, i * 3);
            tmp[encodedIndex++] = (byte)(b4[0] << 2 | b4[1] >> 4);
            tmp[encodedIndex++] = (byte)((b4[1] & 0xF) << 4 | (b4[2] >> 2 & 0xF));
            return tmp;
        }
    }
    
    /**
     * Shifts the kept characters to the front of the array and returns how many there are. Slots
     * past that count still hold old characters, and callers must ignore them.
     */
    private static int removeWhitespace(final char[] data) {
        if (data == null) {
            return 0;
        }
        int newSize = 0;
        for (int len = data.length, i = 0; i < len; ++i) {
            if (!isWhitespace(data[i])) {
                data[newSize++] = data[i];
            }
        }
        return newSize;
    }
}
