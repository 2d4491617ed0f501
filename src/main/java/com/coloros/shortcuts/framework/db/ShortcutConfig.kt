/*
 * Holds one shortcut configuration (url, name, type, idFromServer) and can migrate its icon URL in
 * place. migrateIconUrl compares url by exact string equality against a fixed table of known
 * icons. On a match it writes idFromServer and, where a new-host file is listed, rewrites url to
 * that new host. Callers must persist the object themselves after the call. This is a data class
 * and url and idFromServer are vars, so equals, hashCode and copy all reflect the migrated values:
 * an instance changed while it is a key in a hash-based collection will no longer be found there.
 * URLs that match no branch are left unchanged and only logged.
 */
package com.coloros.shortcuts.framework.db

import com.coloros.shortcuts.base.utils.LogUtils2

/**
 * 快捷指令配置项
 */
data class ShortcutConfig(
    var url: String,
    val name: String,
    val type: Int,
    var idFromServer: Int
) {

    /**
     * This three-argument form starts idFromServer at 0. The id stays 0 after migrateIconUrl
     * unless the url matches one of its branches.
     */
    constructor(url: String, name: String, type: Int) : this(url, name, type, 0)

    companion object {
        // Log tag shared by the debug and warning messages in migrateIconUrl.
        private const val TAG = "ShortcutConfig"

        // Host prefix of icons stored before migration. Every source URL in the when table is
        // built from it, and any url that still contains it after migration triggers the type 1
        // warning.
        private const val OLD_URL = "https://breeno-fs.coloros.com"

        // Host prefix that rewritten icon URLs point to. Both prefixes are stripped from logged
        // URLs, so the logs show only the path.
        private const val NEW_URL = "https://cmd-cdnfs-cn.allawnfs.com"

    }

    /**
     * 将旧地址的 icon 转换为新地址，并设置对应的服务端 id
     */
    fun migrateIconUrl() {
        // Snapshot of url taken before any branch reassigns it. All comparisons below use this
        // copy, while the check after the when reads the possibly rewritten url.
        val originUrl = url
        // Each branch compares the whole string exactly, so a URL that differs in case, scheme,
        // query string or trailing whitespace falls through to else. Only the first matching
        // branch runs.
        when {
            // Paired branches: the old-host URL is rewritten to its new-host file and given an id,
            // and the new-host URL only receives the same id. This makes the call idempotent: a
            // first call turns this URL into the new one with id 17, and a second call hits the
            // next branch and sets 17 again without touching url.
            originUrl == "$OLD_URL/breeno/20/07/08/2e1466fc6ad34d4e8ffd3dcb544e3c38.png" -> {
                url = "$NEW_URL/20210909/tupianjiake.png"
                idFromServer = 17
            }
            // Reached by configs created with a new-host URL or already migrated by an earlier
            // call. url is kept as it is and only the id is set.
            originUrl == "$NEW_URL/20210909/tupianjiake.png" -> {
                idFromServer = 17
            }
            // The same layout holds for every pair down to the one giving id 65: each old-host
            // branch is directly followed by the branch for its new-host target. A new mapping
            // needs both branches to stay idempotent.
            originUrl == "$OLD_URL/breeno/20/07/08/5274f6708c66461db71161f3b82c4b24.png" -> {
                url = "$NEW_URL/20210722/fujin.png"
                idFromServer = 18
            }
            originUrl == "$NEW_URL/20210722/fujin.png" -> {
                idFromServer = 18
            }
            originUrl == "$OLD_URL/breeno/20/07/13/d6dd092266d0453194a528f96591750c.png" -> {
                url = "$NEW_URL/20210722/daogongsi.png"
                idFromServer = 19
            }
            originUrl == "$NEW_URL/20210722/daogongsi.png" -> {
                idFromServer = 19
            }
            originUrl == "$OLD_URL/breeno/20/07/22/6d188935c4b047b497ebbaa3cbd501be.png" -> {
                url = "$NEW_URL/20210722/paomian.png"
                idFromServer = 20
            }
            originUrl == "$NEW_URL/20210722/paomian.png" -> {
                idFromServer = 20
            }
            originUrl == "$OLD_URL/breeno/20/07/22/7f3ff282afed42deb9360f1166c1dc85.png" -> {
                url = "$NEW_URL/20210722/manpao.png"
                idFromServer = 21
            }
            originUrl == "$NEW_URL/20210722/manpao.png" -> {
                idFromServer = 21
            }
            originUrl == "$OLD_URL/breeno/20/07/22/4305660dc22e4733a75f3f9da3caad02.png" -> {
                url = "$NEW_URL/20210722/jianzou.png"
                idFromServer = 22
            }
            originUrl == "$NEW_URL/20210722/jianzou.png" -> {
                idFromServer = 22
            }
            originUrl == "$OLD_URL/breeno/20/07/23/d09b874e386642b19cbbb84ad6f74016.png" -> {
                url = "$NEW_URL/20210722/bofangxiaiyinyue.png"
                idFromServer = 23
            }
            originUrl == "$NEW_URL/20210722/bofangxiaiyinyue.png" -> {
                idFromServer = 23
            }
            originUrl == "$OLD_URL/breeno/20/07/23/295e30e8882d49d4b927882388407585.png" -> {
                url = "$NEW_URL/20210722/bofangchangjingyinyue.png"
                idFromServer = 24
            }
            originUrl == "$NEW_URL/20210722/bofangchangjingyinyue.png" -> {
                idFromServer = 24
            }
            originUrl == "$OLD_URL/breeno/20/07/03/550720b080be40be954d6b772f6892c9.png" -> {
                url = "$NEW_URL/20210722/qichuangsheding.png"
                idFromServer = 25
            }
            originUrl == "$NEW_URL/20210722/qichuangsheding.png" -> {
                idFromServer = 25
            }
            originUrl == "$OLD_URL/breeno/20/07/03/4c71548abd0847eba8f9b9c28d66e7a4.png" -> {
                url = "$NEW_URL/20210722/shuiqiansheding.png"
                idFromServer = 26
            }
            originUrl == "$NEW_URL/20210722/shuiqiansheding.png" -> {
                idFromServer = 26
            }
            originUrl == "$OLD_URL/breeno/20/07/03/ab08b2725b7740a795b898f074d4be7f.png" -> {
                url = "$NEW_URL/20210722/daohangdaogongsi.png"
                idFromServer = 27
            }
            originUrl == "$NEW_URL/20210722/daohangdaogongsi.png" -> {
                idFromServer = 27
            }
            originUrl == "$OLD_URL/breeno/20/07/03/a870a1a40fd143e798ee94e7c01c2bf5.png" -> {
                url = "$NEW_URL/20210722/daohanghuijia.png"
                idFromServer = 28
            }
            originUrl == "$NEW_URL/20210722/daohanghuijia.png" -> {
                idFromServer = 28
            }
            originUrl == "$OLD_URL/breeno/20/08/21/d67be338-ebd0-49fa-9730-f7fdf10cf575.png" -> {
                url = "$NEW_URL/20210722/huiyijilu.png"
                idFromServer = 30
            }
            originUrl == "$NEW_URL/20210722/huiyijilu.png" -> {
                idFromServer = 30
            }
            originUrl == "$OLD_URL/breeno/20/08/28/e6304834-399e-403f-b742-6b9a6aabe04b.png" -> {
                url = "$NEW_URL/20210722/haodianpaihangbang.png"
                idFromServer = 31
            }
            originUrl == "$NEW_URL/20210722/haodianpaihangbang.png" -> {
                idFromServer = 31
            }
            originUrl == "$OLD_URL/breeno/20/08/28/bcb0afb6-a0ff-41a0-b383-9a9a24a74683.png" -> {
                url = "$NEW_URL/20210722/weixinzhuanqing.png"
                idFromServer = 32
            }
            originUrl == "$NEW_URL/20210722/weixinzhuanqing.png" -> {
                idFromServer = 32
            }
            originUrl == "$OLD_URL/breeno/20/08/28/58ce6b9b-ed59-4b88-960e-513c520ca0b2.png" -> {
                url = "$NEW_URL/20210722/qqzhuanqing.png"
                idFromServer = 33
            }
            originUrl == "$NEW_URL/20210722/qqzhuanqing.png" -> {
                idFromServer = 33
            }
            originUrl == "$OLD_URL/breeno/20/07/03/d98ce860f9334457a1463d127eec2222.png" -> {
                url = "$NEW_URL/20210722/chenjinyuedu.png"
                idFromServer = 34
            }
            originUrl == "$NEW_URL/20210722/chenjinyuedu.png" -> {
                idFromServer = 34
            }
            originUrl == "$OLD_URL/breeno/20/09/15/7b5be6746d45413981925696f2603aad.png" -> {
                url = "$NEW_URL/20210722/yundongjishi.png"
                idFromServer = 36
            }
            originUrl == "$NEW_URL/20210722/yundongjishi.png" -> {
                idFromServer = 36
            }
            originUrl == "$OLD_URL/breeno/20/09/10/3444953f040343ee9e818cf778a37767.png" -> {
                url = "$NEW_URL/20210722/zhudanjishi.png"
                idFromServer = 37
            }
            originUrl == "$NEW_URL/20210722/zhudanjishi.png" -> {
                idFromServer = 37
            }
            originUrl == "$OLD_URL/breeno/20/07/06/070afda558814cde8e2e801195beeb3b.png" -> {
                url = "$NEW_URL/20210722/daojiatixing.png"
                idFromServer = 38
            }
            originUrl == "$NEW_URL/20210722/daojiatixing.png" -> {
                idFromServer = 38
            }
            originUrl == "$OLD_URL/breeno/20/09/03/e0163e02a8bc41dc9a60e5a5d7efb0b8.png" -> {
                url = "$NEW_URL/20210722/bofangsirenfm.png"
                idFromServer = 41
            }
            originUrl == "$NEW_URL/20210722/bofangsirenfm.png" -> {
                idFromServer = 41
            }
            originUrl == "$OLD_URL/breeno/20/09/15/f2464dc965b54fde9994eea12ec2b572.png" -> {
                url = "$NEW_URL/20210722/qingchenrenshenggedan.png"
                idFromServer = 43
            }
            originUrl == "$NEW_URL/20210722/qingchenrenshenggedan.png" -> {
                idFromServer = 43
            }
            originUrl == "$OLD_URL/breeno/20/09/15/4b2d8d180e62491b87cbc619bd77c757.png" -> {
                url = "$NEW_URL/20210722/bofangbendigedan.png"
                idFromServer = 45
            }
            originUrl == "$NEW_URL/20210722/bofangbendigedan.png" -> {
                idFromServer = 45
            }
            originUrl == "$OLD_URL/breeno/20/09/18/cab46ca9d483457e97e5ea522afd651b.png" -> {
                url = "$NEW_URL/20210722/labaqinghui.png"
                idFromServer = 56
            }
            originUrl == "$NEW_URL/20210722/labaqinghui.png" -> {
                idFromServer = 56
            }
            originUrl == "$OLD_URL/breeno/20/09/10/b6f0f32b4ba840ec9ade235dcbec38ef.png" -> {
                url = "$NEW_URL/20210722/shuayajishi.png"
                idFromServer = 57
            }
            originUrl == "$NEW_URL/20210722/shuayajishi.png" -> {
                idFromServer = 57
            }
            originUrl == "$OLD_URL/breeno/20/10/16/a8d2823bc37440a08c746a73b440bdba.png" -> {
                url = "$NEW_URL/20210722/bofangyundongyinyue.png"
                idFromServer = 63
            }
            originUrl == "$NEW_URL/20210722/bofangyundongyinyue.png" -> {
                idFromServer = 63
            }
            originUrl == "$OLD_URL/breeno/20/11/05/4d55a72ce8214eeba91cae9b868b343b.png" -> {
                url = "$NEW_URL/20210722/dachedaogongsi.png"
                idFromServer = 64
            }
            originUrl == "$NEW_URL/20210722/dachedaogongsi.png" -> {
                idFromServer = 64
            }
            originUrl == "$OLD_URL/breeno/20/11/05/8ce6f068378841f58455b27249913b51.png" -> {
                url = "$NEW_URL/20210722/dachehuijia.png"
                idFromServer = 65
            }
            originUrl == "$NEW_URL/20210722/dachehuijia.png" -> {
                idFromServer = 65
            }
            // From here on, old-host URLs get only an id and keep their old-host url, because no
            // new-host file is mapped for them. For example, this URL ends with idFromServer 62
            // and url unchanged, and the warning below still fires if type is 1. These ids are not
            // in numeric order, so find an entry by its URL.
            originUrl == "$OLD_URL/breeno/20/10/16/8d4c11bacbc34033979713d5e3119848.png" -> {
                idFromServer = 62
            }
            originUrl == "$OLD_URL/breeno/20/10/16/1a861d21b3504fccbc8866c5f420c1af.png" -> {
                idFromServer = 61
            }
            originUrl == "$OLD_URL/breeno/20/10/16/c55ff58c16d3477babd1cd23019b9846.png" -> {
                idFromServer = 60
            }
            originUrl == "$OLD_URL/breeno/20/10/16/138d32c20a8b4be5873396731a47aaa9.png" -> {
                idFromServer = 59
            }
            originUrl == "$OLD_URL/breeno/20/09/17/3c1c339878ef4479bbd62cce4dd92988.png" -> {
                idFromServer = 55
            }
            originUrl == "$OLD_URL/breeno/20/09/15/334df7a8648e47248e5701c4ea7a89c1.png" -> {
                idFromServer = 54
            }
            originUrl == "$OLD_URL/breeno/20/09/15/8ce069c69f7a451a9d3add2dedeb0248.png" -> {
                idFromServer = 53
            }
            originUrl == "$OLD_URL/breeno/20/09/15/539b440d5dae4af889a8d2e5954c8a94.png" -> {
                idFromServer = 52
            }
            originUrl == "$OLD_URL/breeno/20/06/19/5c39b9e4ab644737b7d02e24186395d1.png" -> {
                idFromServer = 51
            }
            originUrl == "$OLD_URL/breeno/20/09/15/8d62961cd9614752a42e0df701704fa8.png" -> {
                idFromServer = 50
            }
            originUrl == "$OLD_URL/breeno/20/09/15/ebc03f95cf814e1686af4b80c4dcaa0f.png" -> {
                idFromServer = 47
            }
            originUrl == "$OLD_URL/breeno/20/09/15/d4cf31d903414bf185ef8435eaf521e6.png" -> {
                idFromServer = 46
            }
            originUrl == "$OLD_URL/breeno/20/09/15/752207af91bc476ab31f14c57894c363.png" -> {
                idFromServer = 44
            }
            originUrl == "$OLD_URL/breeno/20/09/03/20bc6cce0b6f4762a4a598e2124f81f7.png" -> {
                idFromServer = 42
            }
            originUrl == "$OLD_URL/breeno/20/09/15/e28e8f577a0648478dadafad14271012.png" -> {
                idFromServer = 40
            }
            originUrl == "$OLD_URL/breeno/20/09/15/8ff950431f124019a052c4c30f2d8982.png" -> {
                idFromServer = 39
            }
            originUrl == "$OLD_URL/breeno/20/08/04/9757334f160748a481df90c65fcd87dd.png" -> {
                idFromServer = 29
            }
            originUrl == "$OLD_URL/breeno/20/09/15/3da0e16e0c1c42fcb4960e4549ac1083.png" -> {
                idFromServer = 35
            }
            originUrl == "$OLD_URL/breeno/20/09/15/c6cc5020af9541618fe99af7995d8cb4.png" -> {
                idFromServer = 48
            }
            originUrl == "$OLD_URL/breeno/20/09/15/ade98b65da6844a6a4636a2acc29a8b2.png" -> {
                idFromServer = 49
            }
            originUrl == "$OLD_URL/breeno/20/09/15/032914de0f4a4d59807027ba5583be34.png" -> {
                idFromServer = 58
            }
            else -> {
                // No branch matched, so url and idFromServer stay as they were; a config built
                // with the three-argument constructor keeps id 0. The message shows name, the url
                // with both host prefixes removed, and type.
                LogUtils2.logDebug(
                    TAG,
                    "no branch matches, shortcutName: ${name}, " +
                        "iconUrl: ${url.replace(OLD_URL, "").replace(NEW_URL, "")}, type: $type"
                )
            }
        }
        // Runs after every path through the when, matched or not. It checks the current url, so a
        // rewritten icon passes. An old-host url that matched an id-only branch, or matched
        // nothing, still logs when type is 1. Other type values never produce this warning.
        // contains finds the prefix anywhere in the string, not only at the start.
        if (url.contains(OLD_URL) && type == 1) {
            // Only logs: nothing is reverted or thrown, so callers get no signal beyond the log
            // entry.
            LogUtils2.logWarning(
                TAG, "manual shortcut convert to new icon error, " +
                    "shortcutName: ${name}, iconUrl: ${url.replace(OLD_URL, "").replace(
                        NEW_URL, ""
                    )}"
            )
        }
    }

}
