/*
 * Another name for UserInfo; both names refer to one class.
 */
package com.fenterex.video.bean

typealias UserInfoSubBean = com.example.basebean.bean.UserInfo
