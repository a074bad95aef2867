/*
 * Runs XidPreference against the Robolectric application context. It checks typed settings with
 * defaults, the saved login copied into Xidstory_main's static fields, and the session cookie
 * restored into myCookieStoremain. It also checks the client-type cookie that add_cookie puts in
 * tempCookieStoremain, which decrypt reverses with kisa's key.
 */
package com.selrimex.selrimex_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.cookie.Cookie;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.params.KeyParameter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XidPreferenceTest {

   XidPreference pref;

   @Before
   public void setUp() {
      pref = new XidPreference(RuntimeEnvironment.getApplication());
   }

   /**
    * The three put calls store a String, a boolean and an int, and getValue answers by the type of
    * the default it is given.
    */
   @Test
   public void settingsGiveBackTheirValueOrTheDefault() {
      pref.put("s", "text");
      pref.put("b", true);
      pref.put("i", 42);

      assertEquals("text", pref.getValue("s", "none"));
      assertTrue(pref.getValue("b", false));
      assertEquals(42, pref.getValue("i", 0));
      assertEquals("none", pref.getValue("never", "none"));
      // saved as one type, read as another
      assertEquals("none", pref.getValue("i", "none"));
      assertEquals(7, pref.getValue("s", 7));
      assertFalse(pref.getValue("i", false));
   }

   @Test
   public void savedLoginIsLoadedIntoMain() {
      // The fifth argument is studentgubun as text; get_main_value turns "2" into the int 2.
      pref.put_main_value("kim01", "pw", "Kim", "D7", "2", "Law", "M1", "Mac");
      pref.get_main_value();

      assertEquals("kim01", Xidstory_main.xidid);
      assertEquals("pw", Xidstory_main.xidpass);
      assertEquals("Kim", Xidstory_main.xidname);
      assertEquals("D7", Xidstory_main.did);
      assertEquals(2, Xidstory_main.studentgubun);
      assertEquals("Law", Xidstory_main.xiddeptnm);
      assertEquals("M1", Xidstory_main.mac_id);
      assertEquals("Mac", Xidstory_main.mac_name);

      // a studentgubun that is no number keeps its old value; the fields after it still load
      pref.put_main_value("lee02", "pw2", "Lee", "D8", "x", "Art", "M2", "Mac2");
      pref.get_main_value();

      assertEquals("lee02", Xidstory_main.xidid);
      assertEquals("D8", Xidstory_main.did);
      assertEquals(2, Xidstory_main.studentgubun);
      assertEquals("Art", Xidstory_main.xiddeptnm);
      assertEquals("Mac2", Xidstory_main.mac_name);
   }

   @Test
   public void sessionCookieIsRestored() {
      // Arguments are name, value, domain and path, and each one is checked on the restored
      // cookie.
      pref.put_cookie("JSESSIONID", "abc123", "example.test", "/app");
      pref.get_cookie();

      List<Cookie> cookies = Xidstory_main.myCookieStoremain.getCookies();
      assertEquals(1, cookies.size());
      assertEquals("JSESSIONID", cookies.get(0).getName());
      assertEquals("abc123", cookies.get(0).getValue());
      assertEquals("example.test", cookies.get(0).getDomain());
      assertEquals("/app", cookies.get(0).getPath());
   }

   /**
    * studentgubun "1" gives STUDENT and "3" gives PROFFESOR, spelled as the cookie carries it.
    */
   @Test
   public void clientTypeCookieCarriesTheUserType() throws Exception {
      assertEquals("STUDENT", clientTypeFor("1"));
      assertEquals("PROFFESOR", clientTypeFor("3"));
   }

   // saves a login and a session cookie, runs add_cookie and returns the user type the cookie carries
   String clientTypeFor(String studentgubun) throws Exception {
      pref.put_main_value("kim01", "pw", "Kim", "D7", studentgubun, "Law", "M1", "Mac");
      pref.get_main_value();
      pref.put_cookie("JSESSIONID", "abc123", "example.test", "/app");
      // Fourteen fixed-width digits make string order match time order, so before and after
      // bracket the stamp add_cookie writes.
      SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
      String before = df.format(new Date());
      pref.add_cookie();
      String after = df.format(new Date());

      Cookie session = null, client = null;
      for (Cookie c : Xidstory_main.tempCookieStoremain.getCookies()) {
         if (c.getName().equals("JSESSIONID")) session = c;
         if (c.getName().equals("xidstory_client_type")) client = c;
      }
      // The session cookie is copied into the temp store with its value unchanged. The client-type
      // cookie takes the session cookie's domain and path.
      assertEquals("abc123", session.getValue());
      assertEquals("example.test", client.getDomain());
      assertEquals("/app", client.getPath());

      // The plaintext has five comma-separated fields: the timestamp reversed, user id, sitename,
      // user type and timestamp.
      String[] parts = decrypt(client.getValue()).split(",");
      assertEquals(5, parts.length);
      // The first field must be the last one reversed, so "123" pairs with "321".
      assertEquals(new StringBuilder(parts[4]).reverse().toString(), parts[0]);
      assertEquals("kim01", parts[1]);
      assertEquals("selrimex_abookn", parts[2]);
      assertTrue(parts[4].compareTo(before) >= 0 && parts[4].compareTo(after) <= 0);
      return parts[3];
   }

   /**
    * Inverse of kisa.sencrypt: Base64-decode, then decrypt with SEED and the same key.
    */
   static String decrypt(String value) throws Exception {
      PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SEEDEngine(), new PKCS7Padding());
      cipher.init(false, new KeyParameter(kisa.KEY));
      byte[] in = Base64.decode(value, Base64.NO_WRAP);
      byte[] out = new byte[cipher.getOutputSize(in.length)];
      int len = cipher.processBytes(in, 0, in.length, out, 0);
      // doFinal strips the PKCS#7 padding, so len counts only plaintext bytes.
      len += cipher.doFinal(out, len);
      return new String(out, 0, len, StandardCharsets.UTF_8);
   }
}
