/*
 * Adapts two static encoder methods to ValueEncoder: kind 0 passes the value as a String, any
 * other kind as a Boolean, each with the context cast to ValueEncoderContext.
 */
package com.google.firebase.encoders.json;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

public final class b_2 implements ValueEncoder {
    public final int a;

    public b_2(int kind) {
        this.a = kind;
    }

    @Override // com.google.firebase.encoders.ValueEncoder
    public final void a(Object value, Object context) throws IOException {
        switch (this.a) {
            case 0:
                JsonDataEncoderBuilder.c((String) value, (ValueEncoderContext) context);
                return;
            // A value of the wrong type fails the cast with ClassCastException.
            default:
                JsonDataEncoderBuilder.d((Boolean) value, (ValueEncoderContext) context);
                return;
        }
    }
}
