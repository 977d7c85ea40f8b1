/*
 * Builds a device identifier from the Android ID, the hardware serial, and a UUID derived from
 * build properties and the package name. getDeviceId joins the non-empty sources with "|", hashes
 * the result with SHA-1 and returns it as upper-case hex. If no source gives anything, or hashing
 * yields nothing, it falls back to the dashed UUID string from buildDeviceUuid. On an exception
 * each source gives an empty string.
 */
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

public final class DeviceInfo {

    public static final DeviceInfo instance = new DeviceInfo();

    public final String bytesToHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // Masking with 0xFF maps negative bytes into 0-255, and the padding keeps two digits
            // per byte: -1 gives "FF", 10 gives "0A".
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                sb.append("0");
            }
            sb.append(hex);
        }
        return sb.toString().toUpperCase(Locale.CHINA);
    }
    @SuppressLint("HardwareIds")
    public final String getAndroidId() {
        try {
            // Settings can return null here, and getDeviceId treats null the same as an empty
            // value.
            return Settings.Secure.getString(
                    CommonApplication.Companion.getContext().getContentResolver(), Settings.Secure.ANDROID_ID
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    @SuppressLint("HardwareIds")
    public final String buildDeviceUuid() {
        try {
            StringBuilder builder = new StringBuilder();
            String brand = Build.BRAND;
            // Only the last character of most fields is kept. An empty field makes substring(-1)
            // throw and a null field throws too; the catch turns both into an empty result.
            builder.append(brand.substring(brand.length() - 1));
            String cpuAbi = Build.CPU_ABI;
            builder.append(cpuAbi.substring(cpuAbi.length() - 1));
            String device = Build.DEVICE;
            builder.append(device.substring(device.length() - 1));
            String display = Build.DISPLAY;
            builder.append(display.substring(display.length() - 1));
            String host = Build.HOST;
            builder.append(host.substring(host.length() - 1));
            builder.append(Build.ID);
            String manufacturer = Build.MANUFACTURER;
            builder.append(manufacturer.substring(manufacturer.length() - 1));
            String model = Build.MODEL;
            builder.append(model.substring(model.length() - 1));
            String product = Build.PRODUCT;
            builder.append(product.substring(product.length() - 1));
            String tags = Build.TAGS;
            builder.append(tags.substring(tags.length() - 1));
            String type = Build.TYPE;
            builder.append(type.substring(type.length() - 1));
            String user = Build.USER;
            builder.append(user.substring(user.length() - 1)).append('.');
            Context context = CommonApplication.Companion.getContext();
            builder.append(context != null ? context.getPackageName() : null);
            String buildInfo = builder.toString();
            // With no context the builder has already appended "null", and this check throws, so
            // the method returns an empty string.
            Intrinsics.checkNotNull(context);
            String androidId = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ANDROID_ID
            );

            // Each int hash is sign-extended into one 64-bit half, and a null Android ID hashes to
            // 0. The same build values, package and ID always give the same UUID.
            UUID deviceUuid = new UUID(buildInfo.hashCode(), Objects.hashCode(androidId));
            return deviceUuid.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public final byte[] sha1(String input) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            messageDigest.reset();
            messageDigest.update(input.getBytes(Charset.forName("UTF-8")));
            return messageDigest.digest();
        } catch (Exception e) {
            // A failure yields an empty array, so bytesToHex returns "" and getDeviceId falls back
            // to the UUID.
            return "".getBytes(Charsets.UTF_8);
        }
    }

    @SuppressLint("HardwareIds")
    public final String getDeviceId() {
        StringBuilder sbDeviceId = new StringBuilder();
        String androidId = getAndroidId();
        String serial = getSerial();
        // Dashes are dropped so the UUID part is plain hex.
        String uuidStr = StringsKt.replace(buildDeviceUuid(), "-", "", false);
        // For example, ID "abc", no serial and UUID "1a2b..." join as "abc|1a2b...". With an empty
        // UUID the text ends in "|".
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
        // Reached when no source gave anything or hashing failed. buildDeviceUuid runs again here
        // and can itself return an empty string.
        return buildDeviceUuid();
    }

    @SuppressLint("HardwareIds")
    public final String getSerial() {
        try {
            // On an exception the serial counts as empty and getDeviceId skips it.
            return Build.SERIAL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
