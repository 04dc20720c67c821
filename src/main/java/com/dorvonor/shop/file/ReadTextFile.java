/*
 * Buffers the whole stream in memory in 4 KB reads and decodes the bytes as UTF-8 only at the end,
 * so a multi-byte character split across two reads stays intact; the stream is closed even when a
 * read throws.
 */
package com.dorvonor.shop.file;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole UTF-8 text stream (assets, cache files) into a String and closes the stream.
 */
public class ReadTextFile {

    public static String readTextFile(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[4096];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } finally {
            inputStream.close();
        }
        return out.toString("UTF-8");
    }
}
