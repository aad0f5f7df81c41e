// Replacement for Fresco (its image pipeline needs Android-only native code): nothing to set up,
// since SimpleDraweeView loads its images itself.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
    public static void initialize(Context context) {
    }
}
