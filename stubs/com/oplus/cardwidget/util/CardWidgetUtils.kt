// Stand-in for the OEM card-widget SDK's widget-code helpers in com.oplus.cardwidget.util. A widget
// code is "<cardType>&<cardId>&<hostId>"; a part that is missing or not a number reads as 0.
@file:JvmName("CardWidgetUtils")

package com.oplus.cardwidget.util

private fun String.part(index: Int): Int = split("&").getOrNull(index)?.toIntOrNull() ?: 0

@JvmName("getCardTypeOf")
fun getCardType(widgetCode: String): Int = widgetCode.part(0)

fun String.getCardType(): Int = part(0)

fun getCardId(widgetCode: String): Int = widgetCode.part(1)

fun getHostId(widgetCode: String): Int = widgetCode.part(2)
