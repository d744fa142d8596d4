/*
 * Holds process-wide static state for picture picking and scales image files down on load.
 * revitionImageSize decodes a file in two passes. The first, bounds-only pass reads the image
 * size. The second decodes with a power-of-two sample size chosen so both sides come out at most
 * 1000 pixels.
 */
package dy.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Bimp {
	/**
	 * Public static fields are shared by every class in the process and keep their values until
	 * something changes them.
	 */
	public static int max = 0;

	public static boolean act_bool = true;
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();

	public static List<String> drr = new ArrayList<String>();

	public static Bitmap revitionImageSize(String path) throws IOException {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(
				new File(path)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		// The bounds pass consumes the stream, so it is closed here and the file is opened again
		// for the real decode.
		in.close();
        int i = 0;
        // halve the size until both sides fit within 1000 pixels
        while (true) {
            if ((options.outWidth >> i <= 1000)
                    && (options.outHeight >> i <= 1000)) {
                in = new BufferedInputStream(
                        new FileInputStream(new File(path)));
                // Example: a 3000 by 2000 image fails at i = 0 (3000) and i = 1 (1500), then fits
                // at i = 2 (750 by 500), giving inSampleSize 4.
                options.inSampleSize = (int) Math.pow(2.0D, i);
                options.inJustDecodeBounds = false;
                Bitmap bm;
                try {
                    bm = BitmapFactory.decodeStream(in, null, options);
                } finally {
                    in.close();
                }
                return bm;
            }
            i += 1;
        }
	}

}
