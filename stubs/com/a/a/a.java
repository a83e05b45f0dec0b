// Stand-in for an obfuscated, unknown SDK class whose static a() MainActivity.onDestroy calls
// (not available): nothing to release.
package com.a.a;

public class a {
    public static void a() {
    }
}
