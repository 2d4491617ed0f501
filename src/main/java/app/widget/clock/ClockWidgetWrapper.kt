/*
 * Template wrapper for the clock widget: it reports personalized_clock as its one text view id
 * and, when attributes are set, only logs, leaving everything else to WidgetWrapper.
 */
package app.widget.clock

import android.os.Bundle
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.basecard.WidgetWrapper
import com.oplus.smartenginehelper.dsl.DSLCoder

class ClockWidgetWrapper : WidgetWrapper {
    constructor(bundle: Bundle) : super(bundle)
    constructor(templateType: Int, dslCoder: DSLCoder) : super(templateType, dslCoder)

    override fun getTextViewIds(): List<String> = listOf("personalized_clock")

    //設定模板的屬性
    override fun onAttributesSet(bundle: Bundle?) {
        LogUtils2.logDebug("ClockWidgetWrapper", "setAttributes")
    }

    companion object

}
