package com.brinolio.sieutocdo.util;

import android.graphics.Bitmap;

import com.elvetro.util.IOUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SnapUtil {
	/**
	 * Writes the bitmap to the file as PNG, replacing what was there.
	 */
	public static void saveBitmap(Bitmap bmp, File file) throws IOException {
		// Creates the file, or truncates an existing one, before anything is compressed.
		FileOutputStream out = new FileOutputStream(file);
		try {
			// PNG is lossless, so the quality of 100 is ignored.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} finally {
			// Runs even when compress or flush throws.
			IOUtil.closeQuiet(out);
		}
	}
}
