package com.galmeto.base.constants

object AppConstant {
    object LiveRoomType {
        /** A page opened outside a live room. */
        val outLiveRoom = 0
    }
}
