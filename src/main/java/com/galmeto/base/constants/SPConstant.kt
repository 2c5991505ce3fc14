package com.galmeto.base.constants

object SPConstant {
    object Config {
        /** The preferences of the app's configuration. */
        val spName = "config"

        /** The current HostConfig, as JSON. */
        val KEY_ENVIRONMENT = "key_environment"
    }
}
