/*
 * Checks that the manifest's launcher entry is Xidstory_main. It also checks that starting the
 * activity through that intent loads a login and session cookie saved beforehand.
 */
package com.selrimex.selrimex_abookn;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// starts the app as a launcher does
@RunWith(RobolectricTestRunner.class)
public class XidstoryMainTest {

   @Test
   public void launcherIntentStartsMainWithSavedLogin() {
      Context context = RuntimeEnvironment.getApplication();
      XidPreference pref = new XidPreference(context);
      // Saved before launch because onCreate only reads what XidPreference already holds.
      pref.put_main_value("park03", "pw", "Park", "D9", "1", "Law", "M3", "Mac3");
      pref.put_cookie("JSESSIONID", "abc123", "example.test", "/");

      Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
      assertEquals(Xidstory_main.class.getName(), intent.getComponent().getClassName());
      // setup() drives the activity through create, start and resume, so onCreate's loading calls
      // run here.
      Robolectric.buildActivity(Xidstory_main.class, intent).setup();

      assertEquals("park03", Xidstory_main.xidid);
      assertEquals("Park", Xidstory_main.xidname);
      assertEquals(1, Xidstory_main.studentgubun);
      assertEquals("Mac3", Xidstory_main.mac_name);
      // One cookie in myCookieStoremain shows that get_cookie ran during onCreate.
      assertEquals(1, Xidstory_main.myCookieStoremain.getCookies().size());
   }
}
