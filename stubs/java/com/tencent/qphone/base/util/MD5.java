// Stand-in for the QQ sign-in SDK (not available here): MD5 digests (java.security) of a string's
// UTF-8 bytes.
package com.tencent.qphone.base.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5
{
  public static byte[] toMD5Byte(String text)
  {
    try
    {
      return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
    }
    catch (NoSuchAlgorithmException e)
    {
      throw new IllegalStateException(e);
    }
  }

  /** Upper-case hex of the digest. */
  public static String toMD5(String text)
  {
    StringBuilder hex = new StringBuilder();
    for (byte b : toMD5Byte(text))
      hex.append(String.format("%02X", b & 0xff));
    return hex.toString();
  }
}
