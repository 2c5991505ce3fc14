// Stand-in for the maker's HTTP library: the HTTP status that counts as an answer.
package com.pince.renovace2

object RenovaceCode {
    @JvmField
    var CODE_SUCCESS = 200
}
