/*
 * Wraps a string as an OkHttp request body typed application/json; OkHttp encodes it as UTF-8
 * because the type names no charset.
 */
package app.common;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import kotlin.jvm.internal.Intrinsics;

public final class JsonBody {

    public static final JsonBody instance = new JsonBody();

    public final RequestBody toJsonRequestBody(String value) {
        Intrinsics.checkNotNullParameter(value, "value");

        return RequestBody.create(MediaType.get("application/json"), value);
    }
}
