/*
 * Reads an HTTP body fully into a UTF-8 string, unzipping it when the first two bytes are the gzip
 * magic. readResponseToString takes the entity stream from an Apache HttpResponse and passes it to
 * readStreamToString. That method peeks at the header, picks a plain or GZIP stream, and returns
 * null on any failure.
 */
package com.ixtalix.photo.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;

public class HttpResponseReader {

    /**
     * Joins two bytes big-endian, masking only the low byte. For example, 0x1f and 0x8b give
     * 0x1f00 | 0x8b = 0x1f8b.
     */
    private static int readUnsignedShort(byte[] magic) {
        return ((magic[0] << 8) | (magic[1] & 0xFF));
    }

    public static String readStreamToString(InputStream httpIn) {
        String result = null;
        try {
            InputStream ins = httpIn;
            BufferedInputStream bis = new BufferedInputStream(ins);
            // Marking first lets reset rewind, so the chosen stream re-reads the two header bytes.
            bis.mark(2);
            byte[] header = new byte[2];
            int headerLength = bis.read(header);
            bis.reset();

            int headerData = readUnsignedShort(header);
            // 0x1f 0x8b is the gzip header
            if (headerLength != -1 && headerData == 0x1f8b) {
                ins = new GZIPInputStream(bis);
            } else {
                ins = bis;
            }

            InputStreamReader reader = new InputStreamReader(ins, "utf-8");

            char[] chs = new char[100];
            StringBuffer bf = new StringBuffer();
            int ret = 0;
            // Reads 100 characters at a time until the reader reports end of stream.
            while ((ret = reader.read(chs)) > 0) {
                bf.append(chs, 0, ret);
            }
            result = bf.toString();
            bis.close();
            reader.close();
            ins.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("HttpTask", "getJsonStringFromGZIP net output : " + result);
        return result;
    }

    public static String readResponseToString(HttpResponse response) {
        String result = null;
        try {
            InputStream input = response.getEntity().getContent();
            result = readStreamToString(input);
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
