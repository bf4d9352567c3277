/*
 * Extends the ads library's listener for native ad loads in the exit dialog, leaving load failures
 * unhandled.
 */
package com.norrolin.hjbox

import com.google.android.gms.ads.AdListener

internal class ExitAdListener : AdListener() {

    override fun onAdFailedToLoad(errorCode: Int) {
    }

}
