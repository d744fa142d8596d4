/*
 * Keeps app settings as key/value pairs in one SPUtil store opened under SP_CONFIGS, shared
 * through a single eagerly created instance. Fixed-key setters and getters sit beside generic
 * getString, getInt and saveValue, which take any key. Objects are Java-serialized and stored as
 * uppercase hex text, which bytesToHexString and StringToBytes convert both ways, so readObject
 * only understands values written by saveObject. Coordinates are kept as two decimal strings and
 * rebuilt into a LatLng.
 */
package com.peldavik.base.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * sharePreference存储
 *
 */
public class SpConfig {
    public static final String SP_CONFIGS = "sp_config_um";
    public static final String IMEI_CONFIG = "imei_config_um";
    public static final String MAC_CONFIG = "mac_config";
    public static final String HUID_CONFIG = "huid_config";
    public static final String CITYID_CONFIG = "city_id_config";
    public static final String PRODUCTTYPE_CONFIG = "product_type";
    public static final String CITY_NAME = "city_name";

    private final SPUtil prefs = new SPUtil(SP_CONFIGS);
    /**
     * Created at class load, so getInstance never returns null and every caller shares the same
     * prefs.
     */
    private static SpConfig instance = new SpConfig();

    private SpConfig() {
    }

    public static SpConfig getInstance() {
        return instance;
    }

    public void setIMEI(String imei) {
        prefs.putString(IMEI_CONFIG, imei);
    }

    public String getIMEI() {
        // Each fixed-key getter returns "" when nothing has been saved under its key.
        return prefs.getString(IMEI_CONFIG, "");
    }

    public void setMAC(String mac) {
        prefs.putString(MAC_CONFIG, mac);
    }

    public String getMAC() {
        return prefs.getString(MAC_CONFIG, "");
    }

    public void setProductType(String mac) {
        prefs.putString(PRODUCTTYPE_CONFIG, mac);
    }

    public String getProductType() {
        return prefs.getString(PRODUCTTYPE_CONFIG, "");
    }

    public void delAll() {
        prefs.clear();
    }

    public void delete(String key) {
        prefs.remove(key);
    }

    public void setHuid(String huid) {
        prefs.putString(HUID_CONFIG, huid);
    }

    public String getHuid() {
        return prefs.getString(HUID_CONFIG, "");
    }

    public void setCityId(String cityId) {
        prefs.putString(CITYID_CONFIG, cityId);
    }

    public String getCityId() {
        return prefs.getString(CITYID_CONFIG, "");
    }

    public void setCityName(String cityName) {
        prefs.putString(CITY_NAME, cityName);
    }

    public String getCityName() {
        return prefs.getString(CITY_NAME, "");
    }

    public String getString(final String key) {
        String defValue = "";

        return prefs.getString(key, defValue);
    }

    /**
     * Returns 0 when the key is absent, so a stored 0 and a missing value look the same.
     */
    public int getInt(final String key) {
        int defValue = 0;
        return prefs.getInt(key, defValue);
    }

    public void saveValue(final String key, final String value) {
        prefs.putString(key, value);
    }

    public void saveValue(final String key, final int value) {
        prefs.putInt(key, value);
    }

    /**
     * Defaults to true until setFirstOpen stores a value under "first_open".
     */
    public boolean isFirstOpen() {
        return prefs.getBoolean("first_open", true);
    }

    public void setFirstOpen(boolean flag) {
        prefs.putBoolean("first_open", flag);
    }

    /**
     * 保存对象
     */
    public void saveObject(String key, Object object) {
        // Any IOException, such as one for an object that is not Serializable, is swallowed before
        // putString runs, so nothing is stored and any earlier value under key stays.
        try {
            // 创建字节输出流
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 创建字节对象输出流
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // 将对象写入字节流
            oos.writeObject(object);
            // 将字节流编码成十六进制字符串
            String base = bytesToHexString(baos.toByteArray());
            prefs.putString(key, base);

        } catch (IOException e) {
        }
    }

    /**
     * 获取保存的对象
     */
    public Object readObject(String key) {

        try {
            // Returns null when the key is missing, holds an empty string, or fails to
            // deserialize; the stored class must still be loadable.
            if (prefs.contains(key)) {
                String productBase = prefs.getString(key, "");

                // 读取字节
                if (TextUtils.isEmpty(productBase))
                    return null;

                // Decodes the hex text written by saveObject back into serialized bytes.
                byte[] base64 = StringToBytes(productBase);

                // 封装到字节流
                ByteArrayInputStream bais = new ByteArrayInputStream(base64);
                // 再次封装
                ObjectInputStream bis = new ObjectInputStream(bais);
                // 读取对象
                return bis.readObject();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    /* bytesToHexString:将byte[]转换成字符串，0XAA --> "AA" */
    @SuppressLint("DefaultLocale")
    public static String bytesToHexString(byte[] arg) {
        if (arg == null)
            return null;
        else if (arg.length == 0)
            return "";
        // Capacity is only a starting size; the result grows to two characters per input byte.
        StringBuffer strbuf = new StringBuffer(arg.length);
        String strtemp = "";
        for (int i = 0; i < arg.length; i++) {
            // Masking with 0x00FF stops sign extension: byte -86 gives "aa" rather than
            // "ffffffaa", and a single digit such as 5 → "5" is padded to "05" below.
            strtemp = Integer.toHexString(0x00FF & arg[i]);
            if (strtemp.length() < 2)
                strbuf.append(0);
            strbuf.append(strtemp.toUpperCase());
        }
        return strbuf.toString();
    }

    /* StringToBytes:将字符串转换为byte[]，"AA" --> 0XAA */
    @SuppressLint("DefaultLocale")
    public static byte[] StringToBytes(String str) {
        // Case and surrounding whitespace are normalized first, so " aa " decodes like "AA"; an
        // odd length returns null.
        str = str.toUpperCase().trim();
        if (str.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < str.length(); i++) {
            int high = 0, low = 0;
            if (str.charAt(i) >= 0x30 && str.charAt(i) <= 0x39) {
                // '0'-'9' are 0x30-0x39 and map to 0-9; 'A'-'F' minus 0x37 give 10-15. Example
                // "A5": high = 10*16 = 160, low = 5, byte = (byte)165 = -91.
                high = (str.charAt(i) - 0x30) * 16;
            } else if (str.charAt(i) >= 0x41 && str.charAt(i) <= 0x46) {
                high = (str.charAt(i) - 0x37) * 16;
            } else {
                return null;
            }
            // Advancing i inside the body reaches the low digit, so i is odd at the store and i/2
            // is the pair index (i = 1 → 0); the loop's own i++ then moves to the next pair.
            i++;
            if (str.charAt(i) >= 0x30 && str.charAt(i) <= 0x39) {
                low = str.charAt(i) - 0x30;
            } else if (str.charAt(i) >= 0x41 && str.charAt(i) <= 0x46) {
                low = str.charAt(i) - 0x37;
            } else {
                return null;
            }
            bytes[i / 2] = (byte) (high + low);
        }
        return bytes;
    }

    public void setLocation(double lat, double lng) {
        // Each coordinate is kept as its String.valueOf text, e.g. 31.2 → "31.2".
        prefs.putString("lat", String.valueOf(lat));
        prefs.putString("lng", String.valueOf(lng));
    }

    public LatLng getLocation() {

        String lat = prefs.getString("lat", "");
        String lng = prefs.getString("lng", "");

        // Both values must be present; a missing or unparsable coordinate yields null rather than
        // a partial result.
        if (StringUtil.isNotBlank(lat) && StringUtil.isNotBlank(lng)) {
            try {
                return new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public void setLocationCityId(String cityId) {
        // There is no dedicated getter; the value can be read with getString("location_city_id").
        prefs.putString("location_city_id", cityId);
    }
}
