package com.galmeto.base.config

/**
 * The app's settings for the HTTP library.
 */
class AppHttpConfig
