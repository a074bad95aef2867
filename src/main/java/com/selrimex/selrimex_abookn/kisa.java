/*
 * Encrypts a string with a fixed key and returns the ciphertext as one line of Base64. KEY is
 * package-visible so that the tests can decrypt with the same key.
 */
package com.selrimex.selrimex_abookn;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.params.KeyParameter;

// SEED (KISA, RFC 4269) in ECB mode with PKCS#7 padding, for the client-type cookie
public class kisa {

   /**
    * The 16 ASCII characters give the 128-bit key that SEED takes.
    */
   static final byte[] KEY = "selrimex_abookn!".getBytes(StandardCharsets.US_ASCII);

   public String sencrypt(String text) throws Exception {
      PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SEEDEngine(), new PKCS7Padding());
      cipher.init(true, new KeyParameter(KEY));

      byte[] in = text.getBytes(StandardCharsets.UTF_8);
      // Sized for whole 16-byte blocks plus padding. PKCS#7 always adds at least one byte, so 20
      // input bytes need 32 and 16 input bytes also need 32.
      byte[] out = new byte[cipher.getOutputSize(in.length)];
      int len = cipher.processBytes(in, 0, in.length, out, 0);
      // doFinal writes the padded last block, and len becomes the total written, so only those
      // bytes are encoded.
      len += cipher.doFinal(out, len);

      return Base64.encodeToString(out, 0, len, Base64.NO_WRAP);
   }
}
