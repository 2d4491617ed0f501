/*
 * Scene service callback handler: after the base class processes each incoming bundle, the same
 * bundle is passed to the shortcut execute manager to run.
 */
package scene.service

import android.os.Bundle
import com.coloros.sceneservice.sceneprovider.service.BaseSceneService
import com.coloros.shortcuts.framework.service.AutoShortcutExecuteManager

/**
 * 场景服务回调的Service，收到的数据交给AutoShortcutExecuteManager执行
 */
class ExecuteSceneService(serviceId: String) : BaseSceneService(serviceId) {

    override fun handleBundle(sceneId: Int, bundle: Bundle) {
        super.handleBundle(sceneId, bundle)
        AutoShortcutExecuteManager.getInstance().execute(bundle)
    }
}
