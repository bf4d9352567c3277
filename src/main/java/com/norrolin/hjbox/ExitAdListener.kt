package com.norrolin.hjbox

import com.google.android.gms.ads.a_2

internal class ExitAdListener : a_2() {

    /**
     * errorCode is ignored; the popup stays usable with fl_ad empty.
     */
    override fun a(errorCode: Int) {
    }

}
