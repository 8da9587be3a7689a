/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, or null if the digest cannot
 * be computed; the image classes use it to name cache files.
 */
package com.zaltetro.lib.html;

import java.security.MessageDigest;

public class Md5Util
{
    public static String md5Hex(String src)
    {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};

        // *字符串到字节数组* /
        byte[] bytes = src.getBytes();
        try
        {
            // *初始指定算法* /
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);// 更新计算
            byte b[] = md.digest();// 获得摘要 16个字节(128 位)

            // *对摘要进行转换* ：
            // *转换所需 32 个字节数组* /
            int j = b.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++)
            {
                byte byte0 = b[i];
                // *高 4 位， 最高四位不变， 其余位均补零。 此为求高四位值。 > > > 逻辑右移( 无符号右移)* /
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                // *低 4 位* /
                str[k++] = hexDigits[byte0 & 0xf];
            }
            // *返回十六进制字符串* /
            return new String(str);
        } catch (Exception e)
        {
        	
        }
		return null;
    }
}
