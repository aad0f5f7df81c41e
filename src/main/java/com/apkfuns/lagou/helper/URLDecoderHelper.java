package com.apkfuns.lagou.helper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class URLDecoderHelper {

    /**
     * Decodes a UTF-8 URL-encoded value; a value that is not valid encoding is returned as it is.
     */
    public static String decode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return value;
        }
    }
}
