// Stand-in for the maker's utility library: the debug switch.
package com.pince.ut.constans

object Constants {
    @JvmField
    var DEBUG = false
}
