/*
 * Loading the class calls StringDecoder.decode on a run of entries and keeps only the last
 * result's hash in decodedHash. All earlier results are discarded.
 */
package app.download;

import app.text.StringDecoder;

public class DecodedStrings {
    public static final int decodedHash;

    // Decodes entries 152 to 160, then keeps the hash of entry 161
    static {
        StringDecoder.decode(152);
        StringDecoder.decode(153);
        StringDecoder.decode(154);
        StringDecoder.decode(155);
        StringDecoder.decode(156);
        StringDecoder.decode(157);
        StringDecoder.decode(158);
        StringDecoder.decode(159);
        StringDecoder.decode(160);
        decodedHash = StringDecoder.decode(161).hashCode();
    }

}
