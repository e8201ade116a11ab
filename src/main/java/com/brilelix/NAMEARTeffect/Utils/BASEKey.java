/*
 * In the original app this step made the key that NextFragment.readFileAsBase64String strips
 * from the effect assets: the app's hiding of its own resources. It is deliberately left
 * without a working key or decoder. It stores nothing, so AppPrefs.getBIT128() stays "" and
 * the effect assets (plain Base64 images here) pass through unchanged.
 */
package com.brilelix.NAMEARTeffect.Utils;

import android.content.Context;

public class BASEKey {

    /**
     * Ignores all three arguments, null included. It writes nothing, so AppPrefs.getBIT128() keeps
     * returning "".
     */
    public static void CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR(String name, String mode, Context context) {
        // Does nothing on purpose (see the comment at the top).
    }
}
