/*
 * Returns the CRC32 of a string's default-charset bytes as an unsigned decimal string; any
 * exception, such as null input, is logged and yields an empty string.
 */
package abbi.io.abbisdk;

import android.util.Log;

import java.util.zip.CRC32;

public class Crc32Hasher {

    public static String crc32(String input) {
        String crcString = "";
        try {
            byte[] bytes = input.getBytes();
            CRC32 checksum = new CRC32();

            checksum.update(bytes);
            long lngChecksum = checksum.getValue();

            crcString = String.valueOf(lngChecksum);

        } catch (Exception e) {
            SdkLog.logWithPriority("Failed to Encrypt CRC32" + e.getLocalizedMessage(), Crc32Hasher.class.getName(), Log.ERROR);
        }

        return crcString;
    }
}
