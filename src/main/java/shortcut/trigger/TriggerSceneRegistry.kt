/*
 * Keeps scene subscriptions in step with trigger rows as a repository callback. Only triggers with
 * a nonzero scene id are handled. Inserts and updates subscribe a scene when its trigger is both
 * registered and available, and unsubscribe it otherwise. Both delete callbacks unsubscribe every
 * such scene.
 */
package shortcut.trigger

import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.db.repo.TriggerRepoCallback
import scene.SceneSubscriber

class TriggerSceneRegistry : TriggerRepoCallback {

    override fun onDeleteByShortcutId(shortcutTriggers: List<ShortcutTrigger>) {
        shortcutTriggers.filter { it.sceneId != 0 }.forEach {
            SceneSubscriber.unsubscribeScene(it.sceneId)
        }
    }

    override fun onUpdated(shortcutTriggers: List<ShortcutTrigger>) {
        shortcutTriggers.filter { it.sceneId != 0 }.forEach {
            if (it.register && it.available) {
                SceneSubscriber.subscribeSceneById(it.sceneId)
            } else {
                SceneSubscriber.unsubscribeScene(it.sceneId)
            }
            // The location subscribe state is refreshed once for each handled trigger, after its
            // scene changes, not once per list.
            SceneSubscriber.updateLocationSceneSubscribeState()
        }
    }

    override fun onInserted(shortcutTriggers: List<ShortcutTrigger>) {
        shortcutTriggers.filter { it.sceneId != 0 }.forEach {
            if (it.register && it.available) {
                SceneSubscriber.subscribeSceneById(it.sceneId)
            } else {
                SceneSubscriber.unsubscribeScene(it.sceneId)
            }
            SceneSubscriber.updateLocationSceneSubscribeState()
        }
    }

    override fun onDeleteByShortcutsIds(shortcutTriggers: List<ShortcutTrigger>) {
        shortcutTriggers.filter { it.sceneId != 0 }.forEach {
            SceneSubscriber.unsubscribeScene(it.sceneId)
        }
    }
}
