package com.galmeto.base.config

import com.pince.logger.LogConfig

/**
 * The app's settings for the logger.
 */
class SavaLogConfig : LogConfig("galmeto")
