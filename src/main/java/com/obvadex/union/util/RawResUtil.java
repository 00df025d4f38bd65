package com.obvadex.union.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads raw resources.
 */
public class RawResUtil {

    private RawResUtil() {
    }

    /** The whole raw resource as UTF-8 text; throws when it cannot be read. */
    public static String readText(Context context, int resId) throws IOException {
        InputStream in = context.getResources().openRawResource(resId);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads 1 KB at a time into memory, so the whole resource must fit in memory.
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoded as UTF-8 whatever the device's default charset is.
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            // Closed in finally, so a read error still releases the stream.
            in.close();
        }
    }
}
