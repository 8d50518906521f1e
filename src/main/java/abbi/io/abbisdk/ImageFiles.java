/*
 * Stores, loads and deletes bitmaps as files in the app's private files directory, each named by a
 * plain file name. Failures are logged and not rethrown: loading then returns null, and saving and
 * deleting just return.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class ImageFiles {

    /**
     * Returns null both when the file cannot be opened and when BitmapFactory cannot decode its
     * bytes into an image.
     */
    public static Bitmap loadImage(Context context, String bitmapFilePath) {
        Bitmap bitmap = null;

        try {
            FileInputStream file = context.openFileInput(bitmapFilePath);
            bitmap = BitmapFactory.decodeStream(file);
            file.close();
        } catch (Exception e) {
            SdkLog.logWithPriority("===ERR getImageBitmap " + bitmapFilePath + " , err " + e.getLocalizedMessage(),
                    ImageFiles.class.getName(), Log.ERROR);
        }

        return bitmap;
    }

    public static void saveImage(Context context, Bitmap image, String imageFileName) {
        try {
            FileOutputStream fos = context.openFileOutput(imageFileName, Context.MODE_PRIVATE);
            // PNG is lossless, so the quality value 90 has no effect on the bytes written.
            image.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();
        } catch (Exception e) {
            SdkLog.logWithPriority("===ERR saveImage FAILED save image " + imageFileName + " , err " + e.getLocalizedMessage(),
                    ImageFiles.class.getName(), Log.ERROR);
        }
    }

    public static void deleteImage(Context context, String imageFileName) {
        try {
            File file = new File(context.getFilesDir(), imageFileName);
            // The boolean result is ignored, so a missing file is not reported; getFilesDir is the
            // same directory that openFileOutput writes into.
            file.delete();
        } catch (Exception e) {
            SdkLog.logWithPriority("===ERR deleteImage FAILED " + imageFileName + " , err " + e.getLocalizedMessage(),
            ImageFiles.class.getName(), Log.ERROR);
        }
    }

}
