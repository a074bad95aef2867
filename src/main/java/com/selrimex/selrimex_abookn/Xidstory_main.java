/*
 * Keeps the logged-in user's details and two cookie stores in static fields that the rest of the
 * app reads. onCreate fills them through XidPreference in this order: saved login, then session
 * cookie, then client-type cookie.
 */
package com.selrimex.selrimex_abookn;

import android.app.Activity;
import android.os.Bundle;

import com.loopj.android.http.PersistentCookieStore;

public class Xidstory_main extends Activity {

   public static String xidid, xidpass, xidname, did, xiddeptnm, mac_id, mac_name;
   public static String sitename = "selrimex_abookn";
   public static int studentgubun;
   public static PersistentCookieStore myCookieStoremain;
   public static PersistentCookieStore tempCookieStoremain;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      XidPreference pref = new XidPreference(this);
      pref.get_main_value();
      pref.get_cookie();
      pref.add_cookie();
   }
}
