package com.fenterex.video.util

object VerificationUtils {
    private val PHONE = Regex("^1[3-9]\\d{9}$")

    /** Whether the text is a mainland mobile number. */
    @JvmStatic
    fun machPhoneNum(phone: String?) = phone != null && PHONE.matches(phone)
}
