package com.jalvotia.entertainment.kids_animal.movingbutton.enums

/**
 * 按钮移动方向
 *
 */
enum class MoveDirection {
    //所有方位
    ALL,
    //横向和竖向,4个方位
    HORIZONTAL_VERTICAL,
    //横向,2个方向
    HORIZONTAL,
    //竖向,2个方向
    VERTICAL,
    //不动
    STILL;
}
