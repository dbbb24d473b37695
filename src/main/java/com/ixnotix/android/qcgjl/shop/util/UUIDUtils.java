/*
 * Produces a random UUID as 32 uppercase hexadecimal characters with the hyphens removed.
 */
package com.ixnotix.android.qcgjl.shop.util;

import java.util.UUID;

public class UUIDUtils {

    public UUIDUtils() {
        super();
    }

    public static String getUUID() {
        UUID uuid = UUID.randomUUID();
        String str = uuid.toString();
        // 去掉"-"符号
        return str = str.toUpperCase().replaceAll("-", "");
    }
}
