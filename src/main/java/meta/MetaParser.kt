/*
 * Loads a compiled XML resource and turns each start tag named itemStartTag into an item of the
 * given MetaItem class, or reads the text of the first <version> element. setXmlResId must be
 * called before either read. Each item's parse advances the same parser, and readItems resumes
 * from wherever that item stopped.
 */
package meta

import android.content.Context
import android.content.res.XmlResourceParser
import com.coloros.shortcuts.base.utils.LogUtils2
import org.xmlpull.v1.XmlPullParser

class MetaParser<T : MetaItem<*>>(private val context: Context,
                                  private val itemStartTag: String) {

    /**
     * Stays 0 until setXmlResId runs; if the id names no XML resource, getXml throws, and that is
     * caught like any other exception, giving an empty list or null.
     */
    private var xmlResId: Int = 0

    fun setXmlResId(resId: Int) {
        xmlResId = resId
    }

    /**
     * Every exception is logged and swallowed; items is declared outside the try, so items parsed
     * before a failure are still returned.
     */
    fun readItems(cls: Class<T>): List<T> {
        val items = ArrayList<T>()
        try {
            val xmlParser = context.resources.getXml(xmlResId)
            try {
                var eventType = xmlParser.eventType
                var item: T?

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    // parseItem may consume many events, and next() then continues after the
                    // item's last event, for example just past </task>.
                    item = parseItem(eventType, xmlParser, cls)
                    item?.let { items.add(it) }
                    eventType = xmlParser.next()
                }
            } finally {
                xmlParser.close()
            }
        } catch (e: Exception) {
            LogUtils2.logInfo(TAG, "getItems, e:$e")
        }
        return items
    }

    /**
     * @return tasks.xml file's version if exists, else will return null
     */
    fun readVersion(): String? {
        try {
            val xmlParser = context.resources.getXml(xmlResId)
            try {
                var eventType = xmlParser.eventType
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG && "version" == xmlParser.name) {
                        // nextText reads the element's text and moves to its end tag; the finally
                        // block still closes the parser on this early return.
                        val version = xmlParser.nextText()
                        LogUtils2.logDebug(TAG, "getVersion tasks.xml version: $version")
                        return version
                    }
                    eventType = xmlParser.next()
                }
            } finally {
                xmlParser.close()
            }
        } catch (e: Exception) {
            LogUtils2.logInfo(TAG, "getVersion, e:$e")
        }
        return null
    }

    private fun parseItem(eventType: Int, xmlParser: XmlResourceParser, cls: Class<T>): T? {
        if (eventType == XmlPullParser.START_TAG && xmlParser.name == itemStartTag) {
            // newInstance needs a public no-argument constructor, and an item whose parse returns
            // false is dropped.
            val item = cls.newInstance()
            if (item.parse(context, xmlParser)) {
                return item
            }
        }

        return null
    }

    companion object {

        private const val TAG = "MetaParser"
    }
}
