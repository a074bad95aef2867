/*
 * Stores the app's login profile and one saved cookie in a single private SharedPreferences file,
 * and rebuilds them later. The put and getValue methods handle single values. put_main_value and
 * get_main_value save and restore the login fields, copying them into static fields of
 * Xidstory_main. put_cookie saves one cookie's parts, and get_cookie and add_cookie rebuild it
 * into new PersistentCookieStore instances held by Xidstory_main. add_cookie reads
 * Xidstory_main.studentgubun and xidid, so get_main_value should run first.
 */
package com.selrimex.selrimex_abookn;

import android.content.Context;
import android.content.SharedPreferences;

import com.loopj.android.http.PersistentCookieStore;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.apache.http.impl.cookie.BasicClientCookie;

public class XidPreference {

   /**
    * Static, so every instance shares it: each constructor call replaces the context that all
    * existing instances then use.
    */
   static Context mContext;
   /**
    * Every method opens this one preferences file, so all keys below share one namespace with any
    * key passed to put or getValue.
    */
   private final String PREF_NAME = "com.selrimex.selrimex_abookn";
   /**
    * Keys for the eight login fields written together by put_main_value; the last two (HSEMESTER,
    * HYEAR) are not read or written by any method here.
    */
   public static final String PREF_MAIN_VALUE_ID = "PREF_MAIN_VALUE_ID";
   public static final String PREF_MAIN_VALUE_PASS = "PREF_MAIN_VALUE_PASS";
   public static final String PREF_MAIN_VALUE_NAME = "PREF_MAIN_VALUE_NAME";
   public static final String PREF_MAIN_VALUE_REID = "PREF_MAIN_VALUE_REID";
   public static final String PREF_MAIN_VALUE_SGUBUN = "PREF_MAIN_VALUE_SGUBUN";
   public static final String PREF_MAIN_VALUE_DEPTNAME = "PREF_MAIN_VALUE_DEPTNAME";
   public static final String PREF_MAIN_VALUE_MACID = "PREF_MAIN_VALUE_MACID";
   public static final String PREF_MAIN_VALUE_MACNAME = "PREF_MAIN_VALUE_MACNAME";
   public static final String PREF_MAIN_VALUE_HSEMESTER = "PREF_MAIN_VALUE_HSEMESTER";
   public static final String PREF_MAIN_VALUE_HYEAR = "PREF_MAIN_VALUE_HYEAR";
   /**
    * The four parts of the one saved cookie; a second put_cookie call overwrites all four.
    */
   public static final String PREF_USER_AGREEMENT_COOKIE_NAME = "PREF_USER_AGREEMENT_COOKIE_NAME";
   public static final String PREF_USER_AGREEMENT_COOKIE_VALUE = "PREF_USER_AGREEMENT_COOKIE_VALUE";
   public static final String PREF_USER_AGREEMENT_COOKIE_DOMAIN = "PREF_USER_AGREEMENT_COOKIE_DOMAIN";
   public static final String PREF_USER_AGREEMENT_COOKIE_PATH = "PREF_USER_AGREEMENT_COOKIE_PATH";

   public XidPreference(Context context){
      mContext = context;
   }


   /**
    * Each put writes one key and calls commit(), which writes synchronously; the three overloads
    * differ only in the stored type.
    */
   public void put(String key, String value) {
      SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME,
            mContext.MODE_PRIVATE);
      SharedPreferences.Editor editor = pref.edit();

      editor.putString(key, value);
      editor.commit();
   }

   public void put(String key, boolean value) {
      SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME,
            mContext.MODE_PRIVATE);
      SharedPreferences.Editor editor = pref.edit();

      editor.putBoolean(key, value);
      editor.commit();
   }

   public void put(String key, int value) {
      SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME,
            mContext.MODE_PRIVATE);
      SharedPreferences.Editor editor = pref.edit();

      editor.putInt(key, value);
      editor.commit();
   }

   // 값(String) 가져오기
   public String getValue(String key, String dftValue) {

      SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME,
            mContext.MODE_PRIVATE);

      // getString throws ClassCastException if the key holds a non-String value; the catch turns
      // that into dftValue. The int and boolean overloads work the same way.
      try {
         return pref.getString(key, dftValue);
      } catch (Exception e) {
         return dftValue;
      }
   }

   // 값(int) 가져오기
   public int getValue(String key, int dftValue) {

      SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME,
            mContext.MODE_PRIVATE);

      try {
         return pref.getInt(key, dftValue);
      } catch (Exception e) {
         return dftValue;
      }
   }

   // 값(boolean) 가져오기
   public boolean getValue(String key, boolean dftValue) {

      SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME,
            mContext.MODE_PRIVATE);

      try {
         return pref.getBoolean(key, dftValue);
      } catch (Exception e) {
         return dftValue;
      }
   }


   /**
    * Stores all eight values in one commit. studentgubun is stored as a String and parsed back to
    * an int by get_main_value.
    */
   public void put_main_value(String xidid, String xidpass, String xidname,
         String did, String studentgubun, String xiddeptnm, String mac_id, String mac_name) {
      SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME,
            mContext.MODE_PRIVATE);
      SharedPreferences.Editor editor = pref.edit();

      editor.putString(PREF_MAIN_VALUE_ID, xidid);
      editor.putString(PREF_MAIN_VALUE_PASS, xidpass);
      editor.putString(PREF_MAIN_VALUE_NAME, xidname);
      editor.putString(PREF_MAIN_VALUE_REID, did);
      editor.putString(PREF_MAIN_VALUE_SGUBUN, studentgubun);
      editor.putString(PREF_MAIN_VALUE_DEPTNAME, xiddeptnm);
      editor.putString(PREF_MAIN_VALUE_MACID, mac_id);
      editor.putString(PREF_MAIN_VALUE_MACNAME, mac_name);

      editor.commit();
   }

   /**
    * Reads with "" as the default, so missing keys become empty strings. The outer catch swallows
    * any failure, leaving the remaining fields unchanged.
    */
   public void get_main_value() {
      SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME,
            mContext.MODE_PRIVATE);

      try {
         Xidstory_main.xidid = pref.getString(PREF_MAIN_VALUE_ID, "");
         Xidstory_main.xidpass = pref.getString(PREF_MAIN_VALUE_PASS, "");
         Xidstory_main.xidname = pref.getString(PREF_MAIN_VALUE_NAME, "");
         Xidstory_main.did = pref.getString(PREF_MAIN_VALUE_REID, "");
         try {
            // Integer.parseInt("") throws when nothing was stored. The catch then leaves
            // studentgubun at its earlier value and lets the other fields still load.
            Xidstory_main.studentgubun = Integer.parseInt(pref.getString(PREF_MAIN_VALUE_SGUBUN, ""));
         } catch(NumberFormatException e) { }
         Xidstory_main.xiddeptnm = pref.getString(PREF_MAIN_VALUE_DEPTNAME, "");
         Xidstory_main.mac_id = pref.getString(PREF_MAIN_VALUE_MACID, "");
         Xidstory_main.mac_name = pref.getString(PREF_MAIN_VALUE_MACNAME, "");

      } catch(Exception e) { }
   }


   public void put_cookie(String name, String value, String domain, String path) {

      SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME,
            mContext.MODE_PRIVATE);
      SharedPreferences.Editor editor = pref.edit();

      editor.putString(PREF_USER_AGREEMENT_COOKIE_NAME, name);
      editor.putString(PREF_USER_AGREEMENT_COOKIE_VALUE, value);
      editor.putString(PREF_USER_AGREEMENT_COOKIE_DOMAIN, domain);
      editor.putString(PREF_USER_AGREEMENT_COOKIE_PATH, path);

      editor.commit();
   }

   /**
    * Replaces Xidstory_main.myCookieStoremain with a new store that holds only the saved cookie.
    * Missing parts become "".
    */
   public void get_cookie() {
      SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME,
            mContext.MODE_PRIVATE);

      try {

         BasicClientCookie cookie = new BasicClientCookie(pref.getString(PREF_USER_AGREEMENT_COOKIE_NAME, ""), pref.getString(PREF_USER_AGREEMENT_COOKIE_VALUE, ""));
         cookie.setValue(pref.getString(PREF_USER_AGREEMENT_COOKIE_VALUE, ""));
         cookie.setDomain(pref.getString(PREF_USER_AGREEMENT_COOKIE_DOMAIN, ""));
         cookie.setVersion(0);
         cookie.setPath(pref.getString(PREF_USER_AGREEMENT_COOKIE_PATH, ""));

         // The store is created after the cookie is built, so an exception while building leaves
         // the earlier store in place.
         Xidstory_main.myCookieStoremain = new PersistentCookieStore(mContext);
         Xidstory_main.myCookieStoremain.addCookie(cookie);

      } catch(Exception e) { }
   }

   public void add_cookie() {
      SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME,
            mContext.MODE_PRIVATE);

      try {

         BasicClientCookie cookie = new BasicClientCookie(pref.getString(PREF_USER_AGREEMENT_COOKIE_NAME, ""), pref.getString(PREF_USER_AGREEMENT_COOKIE_VALUE, ""));
         cookie.setValue(pref.getString(PREF_USER_AGREEMENT_COOKIE_VALUE, ""));
         cookie.setDomain(pref.getString(PREF_USER_AGREEMENT_COOKIE_DOMAIN, ""));
         cookie.setVersion(0);
         cookie.setPath(pref.getString(PREF_USER_AGREEMENT_COOKIE_PATH, ""));

         // Assigned before the cookies are added, so a later exception leaves this new store
         // without the cookies.
         Xidstory_main.tempCookieStoremain = new PersistentCookieStore(mContext);

         long current_time = System.currentTimeMillis();
         Date currentDate = new Date(current_time);

         // The pattern gives 14 digits for a four-digit year. It uses the device's default time
         // zone.
         SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);

         String temp_timedigit = df.format(currentDate);

         int digit_len = temp_timedigit.length();

         // reversed timestamp digits
         String send_timedigit="";
         // Copies characters from last to first. For example, "10203040506070" becomes
         // "07060504030201".
         for(int i=digit_len;i>0;i--)
            send_timedigit+=temp_timedigit.substring(i - 1, i);

         String userType = "";

         // Only the value 1 gives "STUDENT". Any other value, including an int field's default of
         // 0, gives "PROFFESOR".
         if(Xidstory_main.studentgubun == 1)
            userType = "STUDENT";
         else
            userType = "PROFFESOR";

         // Builds the comma-joined value from the reversed digits, xidid, sitename, the user type
         // and the forward digits. It reads sitename from Xidstory_main, which this class never
         // sets.
         String cookievalue = send_timedigit + "," + Xidstory_main.xidid + "," + Xidstory_main.sitename + "," + userType + "," + temp_timedigit;

         kisa encryptkisa = new kisa();

         // The cookie's name is fixed, and its value is kisa.sencrypt of cookievalue. It takes the
         // saved cookie's domain and path, so it is sent to the same place as the saved cookie.
         BasicClientCookie addcookie = new BasicClientCookie("xidstory_client_type", encryptkisa.sencrypt(cookievalue));
         addcookie.setValue(encryptkisa.sencrypt(cookievalue));
         addcookie.setDomain(pref.getString(PREF_USER_AGREEMENT_COOKIE_DOMAIN, ""));
         addcookie.setVersion(0);
         addcookie.setPath(pref.getString(PREF_USER_AGREEMENT_COOKIE_PATH, ""));

         // The temporary store ends up with two cookies: the saved one rebuilt from preferences,
         // then the new one.
         Xidstory_main.tempCookieStoremain.addCookie(cookie);
         Xidstory_main.tempCookieStoremain.addCookie(addcookie);

      } catch(Exception e) { }
   }


}
