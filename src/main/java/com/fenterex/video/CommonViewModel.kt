/*
 * Lets this package use com.galmeto.base.CommonViewModel by its short name.
 */
package com.fenterex.video

typealias CommonViewModel = com.galmeto.base.CommonViewModel
