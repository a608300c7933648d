/*
 * Works out a country code and a per-install id. getCountry tries the SIM first, matching the
 * operator's mobile country code against a fixed table and then the SIM's own ISO code; it then
 * falls back to the locale, and finally to "unknow", upper-casing any code it finds. isEuCountry
 * prefers a country stored under "country_from_ip" and checks it, lower-cased, against a fixed
 * set. getInstallationId uses ANDROID_ID and otherwise a UUID kept in a file.
 */
package com.evvemex.secret.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evvemex.secret.app.App;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

public class DeviceUtils {
    /**
     * Mobile country code to ISO country code.
     */
    private static HashMap<String, String> mccToCountry = new HashMap<>();
    static {
        // All keys are three digits and distinct, so at most one of them can prefix an operator
        // string.
        mccToCountry.put("404", "in"); // india
        mccToCountry.put("405", "in"); // india
        mccToCountry.put("310", "us"); // usa
        mccToCountry.put("460", "cn"); // china
        mccToCountry.put("515", "ph"); // philippines
        mccToCountry.put("510", "id"); // indonesia
        mccToCountry.put("724", "br"); // brazil
        mccToCountry.put("250", "ru"); // russia
        mccToCountry.put("334", "mx"); // mexico
        mccToCountry.put("286", "tr"); // turkey
        mccToCountry.put("432", "ir"); // iran
        mccToCountry.put("502", "my"); // malaysia
        mccToCountry.put("410", "pk"); // pakistan
        mccToCountry.put("602", "eg"); // egypt
        mccToCountry.put("470", "bd"); // bangladesh
        mccToCountry.put("722", "ar"); // argentina
        mccToCountry.put("214", "es"); // spain
        mccToCountry.put("604", "ma"); // morocco
        mccToCountry.put("520", "th"); // thailand
        mccToCountry.put("621", "ng"); // nigeria
        mccToCountry.put("234", "gb"); // uk
        mccToCountry.put("226", "ro"); // romania

    }
    public static String getCountry() {
        Context context = App.getAppContext();
        String country = getSimCountry(context);
        if (TextUtils.isEmpty(country)) {
            country = getLocaleCountry(context);
        }
        if (TextUtils.isEmpty(country)) {
            return "unknow";
        }
        return country.toUpperCase();
    }

    private static String getSimCountry(Context context) {
        String country = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only a SIM in the ready state is consulted; otherwise the empty string is returned and
        // the locale is used.
        if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            String simOperator = telephonyManager.getSimOperator();
            String simCountryIso = telephonyManager.getSimCountryIso();
            if (!TextUtils.isEmpty(simOperator)) {
                Set<String> mccs = mccToCountry.keySet();
                for (String mccKey : mccs) {
                    // Example: an operator "40445" starts with "404", giving "in"; an unlisted
                    // code such as "262" falls through to the SIM ISO code.
                    if (simOperator.startsWith(mccKey)) {
                        country = mccToCountry.get(mccKey);
                    }
                }
            }
            if (TextUtils.isEmpty(country)) {
                if (!TextUtils.isEmpty(simCountryIso)) {
                    country = simCountryIso;
                }
            }
        }
        return country;
    }

    private static String getLocaleCountry(Context context) {
        String country = Locale.getDefault().getCountry();
        // A default locale country that is not two letters is replaced by the configuration
        // locale's country. An empty result stays empty, and getCountry then returns "unknow".
        if (country.length() != 2) {
            country = context.getResources().getConfiguration().locale.getCountry().toUpperCase();
        }
        if (country.length() > 2) {
            country = country.substring(0, 2);
        }
        return country;
    }

    public static String getInstallationId(Context context) {
        String id = getAndroidId(context);
        if (id == null) {
            File installation = new File(context.getFilesDir(), "INSTALLATION");
            if (!installation.exists()) {
                // The UUID file is written only once. Later calls read the same text back, so the
                // id stays stable for the life of the install.
                FileUtils.writeBytes(installation, UUID.randomUUID().toString().getBytes());
            }
            // readText returns an empty string if the file cannot be read.
            id = FileUtils.readText(installation);
        }
        return id;
    }

    @SuppressLint("HardwareIds")
    private static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // This one fixed ANDROID_ID value is treated as absent, which routes the caller to the
        // file-based id.
        if (androidId != null && androidId.toLowerCase().equals("9774d56d682e549c")) {
            androidId = null;
        }
        return androidId;
    }
    /**
     * Lower-case two-letter codes; both "gb" and "uk" are listed, so either form matches.
     */
    private static final Set<String> euCountries = new HashSet<>();
    static{
        euCountries.add("gb");//british
        euCountries.add("uk");//united kingdom
        euCountries.add("fr");//france
        euCountries.add("de");//germany
        euCountries.add("it");//italy
        euCountries.add("nl");//netherlands
        euCountries.add("be");//belgium
        euCountries.add("dk");//denmark
        euCountries.add("ie");//ireland
        euCountries.add("gr");//greece
        euCountries.add("pt");//portugal
        euCountries.add("es");//spain
        euCountries.add("at");//austria
        euCountries.add("se");//sweden
        euCountries.add("fi");//finland
        euCountries.add("mt");//malta
        euCountries.add("cy");//cyprus
        euCountries.add("pl");//poland
        euCountries.add("hu");//hungary
        euCountries.add("cz");//czech republic
        euCountries.add("sk");//slovakia
        euCountries.add("si");//slovenia
        euCountries.add("ee");//estonia
        euCountries.add("lv");//latvia
        euCountries.add("lt");//lithuania
        euCountries.add("ro");//romania
        euCountries.add("bg");//bulgaria
        euCountries.add("hr");//croatia
        euCountries.add("lu");//luxembourg
        euCountries.add("ch");//switzerland
    }


    public static boolean isEuCountry() {
        String appCountry = PrefStore.getInstance().getString("country_from_ip");
        if(TextUtils.isEmpty(appCountry)){
            appCountry = DeviceUtils.getCountry();
        }
        // getCountry returns upper case, so the value is lower-cased before lookup. "unknow" is in
        // no set and gives false.
        return euCountries.contains(appCountry.toLowerCase());
    }
}
