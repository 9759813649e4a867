/*
 * Nested data classes act as event payloads: two carry a single Int type code and WXImagesEvent
 * carries a list of ImageTime entries. Every field is a var, so a receiver can change the payload
 * it holds.
 */
package com.common.resclean.event

import com.live.appbase.common.ImageTime

/**
 * 事件消息总线参数实体类
 * */
class CleanEvent {
    data class WapperSettingEvent(var type: Int)

    /********************************************** 侧边栏事件 - start *************************************/
    data class AppSideWindowEvent(var type: Int)
/********************************************** 侧边栏事件 - end *************************************/

    /********************************************** 微信图片更新事件 - start *************************************/
    data class WXImagesEvent(var contArrayList: ArrayList<ImageTime>)
    /********************************************** 微信图片更新事件 - end ****************************************/

}
