package app.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.garvetra.common.CommonApplication;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

/**
 * Builds device identifiers from the Android ID, the serial number and Build fields.
 */
public final class DeviceInfo {

    public static final DeviceInfo instance = new DeviceInfo();

    /**
     * Two uppercase hex digits per byte, e.g. {0x0A, 0xFF} gives "0AFF". The "& 0xFF" stops
     * negative bytes from sign-extending to "ffffff..". An empty array gives "".
     */
    public final String bytesToHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                sb.append("0");
            }
            sb.append(hex);
        }
        String upperCase = sb.toString().toUpperCase(Locale.CHINA);

        return upperCase;
    }
    @SuppressLint("HardwareIds")
    public final String getAndroidId() {
        // Returns "" only when the lookup throws. A value Settings does not have comes back as
        // whatever getString returns.
        try {
            String androidId = Settings.Secure.getString(
                    CommonApplication.Companion.getContext().getContentResolver(), Settings.Secure.ANDROID_ID
            );
            return androidId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    @SuppressLint("HardwareIds")
    public final String buildDeviceUuid() {
        try {
            StringBuilder builder = new StringBuilder();
            String str = Build.BRAND;
            builder.append(str.substring(str.length() - 1));
            String str2 = Build.CPU_ABI;
            builder.append(str2.substring(str2.length() - 1));
            String str3 = Build.DEVICE;
            builder.append(str3.substring(str3.length() - 1));
            String str4 = Build.DISPLAY;
            builder.append(str4.substring(str4.length() - 1));
            String str5 = Build.HOST;
            builder.append(str5.substring(str5.length() - 1));
            builder.append(Build.ID);
            String str6 = Build.MANUFACTURER;
            builder.append(str6.substring(str6.length() - 1));
            String str7 = Build.MODEL;
            builder.append(str7.substring(str7.length() - 1));
            String str8 = Build.PRODUCT;
            builder.append(str8.substring(str8.length() - 1));
            String str9 = Build.TAGS;
            builder.append(str9.substring(str9.length() - 1));
            String str10 = Build.TYPE;
            builder.append(str10.substring(str10.length() - 1));
            String str11 = Build.USER;
            // Takes the last character of each Build string, but all of Build.ID. Changing which
            // fields are used, or their order, changes every device's id.
            builder.append(str11.substring(str11.length() - 1)).append('.');
            Context context = CommonApplication.Companion.getContext();
            // A null context appends the text "null", and checkNotNull below then throws, so the
            // result is "".
            builder.append(context != null ? context.getPackageName() : null);
            String str12 = builder.toString();
            Context context1 = CommonApplication.Companion.getContext();
            Intrinsics.checkNotNull(context1);
            String androidId = Settings.Secure.getString(
                    context1.getContentResolver(),
                    Settings.Secure.ANDROID_ID
            );

            // Each int hashCode is sign-extended into a 64-bit half, so the UUID carries only 64
            // bits of distinct input.
            UUID deviceUuid = new UUID(str12.hashCode(), Objects.hashCode(androidId));
            return deviceUuid.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the 20-byte SHA-1 digest. On failure it returns the bytes of an empty string, so
     * bytesToHex gives "" and getDeviceId falls back to buildDeviceUuid.
     */
    public final byte[] sha1(String input) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            messageDigest.reset();
            Charset charset = Charset.forName("UTF-8");
            Intrinsics.checkNotNullExpressionValue(charset, "forName(charsetName)");
            String str = input;
            byte[] bytes = str.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            messageDigest.update(bytes);
            return messageDigest.digest();
        } catch (Exception e) {
            String str2 = "";
            Charset charset2 = Charsets.UTF_8;
            byte[] bytes2 = str2.getBytes(charset2);
            Intrinsics.checkNotNullExpressionValue(bytes2, "this as java.lang.String).getBytes(charset)");
            return bytes2;
        }
    }

    @SuppressLint("HardwareIds")
    public final String getDeviceId() {
        StringBuilder sbDeviceId = new StringBuilder();
        String androidId = getAndroidId();
        String serial = getSerial();
        String uuidStr = StringsKt.replace(buildDeviceUuid(), "-", "", false);
        if (androidId != null && androidId.length() > 0) {
            sbDeviceId.append(androidId).append("|");
        }
        if (serial != null && serial.length() > 0) {
            sbDeviceId.append(serial).append("|");
        }
        if (uuidStr.length() > 0) {
            sbDeviceId.append(uuidStr);
        }
        if (sbDeviceId.length() > 0) {
            try {
                String input = sbDeviceId.toString();
                Intrinsics.checkNotNullExpressionValue(input, "sbDeviceId.toString()");
                String sha1edHex = bytesToHex(sha1(input));
                if (sha1edHex.length() > 0) {
                    return sha1edHex;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This fallback keeps the UUID's hyphens and may itself be "".
        return buildDeviceUuid();
    }

    @SuppressLint("HardwareIds")
    public final String getSerial() {
        try {
            String serial = Build.SERIAL;
            return serial;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
