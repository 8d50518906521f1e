package abbi.io.abbisdk;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The format of the SDK's offline files (OfflineStorage): the text as Base64 of its UTF-8 bytes.
 */
public class StorageCodec {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public StorageCodec(Context context) {
    }

    public String encode(String text) {
        return Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
    }

    public String decode(String stored) {
        return new String(Base64.decode(stored, Base64.NO_WRAP), UTF8);
    }
}
