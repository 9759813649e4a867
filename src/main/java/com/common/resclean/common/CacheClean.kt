/*
 * Mutable card data; CacheCleanAdapter binds its icon, title, text, button label and background
 * resources.
 */
package com.common.resclean.common

/**
 * One suggestion card on the cache clean result screen.
 */
class CacheClean {
    var cacheToast: String = ""
    var cacheTitle: String = ""
    var cacheIcon: Int = 0
    var cacheTag: String = ""
    var cacheBtnCont: String = ""
    var appSideEnum: Int = 0
    var cacheBG: Int = 0
}
