package app.common;

import yb.c0_2;
import yb.x_2;

import kotlin.jvm.internal.Intrinsics;

public final class JsonBody {

    public static final JsonBody instance = new JsonBody();

    public final c0_2 toJsonRequestBody(String value) {
        Intrinsics.checkNotNullParameter(value, "value");

        // The value is sent as given with type application/json. It is not parsed or validated.
        return c0_2.a.c(x_2.e.b("application/json"), value);
    }
}
