// Stand-in for com.elvetro.util.IOUtil, which cannot be had here: a small working replacement.
package com.elvetro.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtil {
	// Closes c if it is not null and swallows the IOException.
	public static void closeQuiet(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
		}
	}
}
