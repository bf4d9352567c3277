// Stand-in for SmartRefreshLayout 1.1's SpinnerStyle: how a header follows the pull (own code).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /** The header slides down above the content. */
    Translate,
    /** The header is stretched to the pulled height. */
    Scale,
    /** The header stays at the top behind the content. */
    FixedBehind
}
