/*
 * Rebuilds a string from packed lookup tables: the offset table gives each string's start and end
 * positions, each position in the index table holds a character code, and the character table maps
 * that code to the final character.
 */
package app.text;

public class StringDecoder {

    public static final String[] charTable = new String[] {""};

    public static final String[] indexTable = new String[] {""};

    public static final String[] offsetTable = new String[] {""};

    public static String decode(int stringIndex) {

        /* retrieve start offset */
        String startOffsetKn = offsetTable[stringIndex / 4096];
        // Each offset is two chars, low half first, then the high half shifted left 16 bits; each
        // offset table entry holds 4096 offsets.
        int         startOffset = (int)startOffsetKn.charAt((stringIndex % 4096) * 2)
                & 0xffff;
        startOffset |= ((int)startOffsetKn.charAt((stringIndex % 4096) * 2 + 1) & 0xffff) << 16;

        /* retrieve end offset */
        String endOffsetKn = offsetTable[(stringIndex + 1) / 4096];
        // The end offset is the next string's start offset, so decoding index n needs offset n+1.
        int         endOffset = (int)endOffsetKn.charAt(((stringIndex + 1) % 4096) * 2)
                & 0xffff;
        endOffset |= ((int)endOffsetKn.charAt(((stringIndex + 1) % 4096) * 2 + 1) & 0xffff)
                << 16;

        // For example, start 10 and end 13 give 3 characters.
        int     length = endOffset - startOffset;
        char[]      ch = new char[length];

        /* read characters from index */
        for (int i = 0; i < length; i++) {
            // Index and character table entries each hold 8192 chars, so position 8200 reads entry
            // 1 at char 8.
            int cch = (int)indexTable[(startOffset + i) / 8192].charAt((startOffset + i) % 8192) & 0xffff;
            ch[i] = charTable[cch / 8192].charAt(cch % 8192);
        }

        return new String(ch);
    }

}
