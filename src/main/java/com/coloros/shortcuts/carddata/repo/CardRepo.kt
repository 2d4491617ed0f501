/*
 * Singleton repository that stores cards and shortcut grid cells through the card database DAOs,
 * writes their image files, and links launcher widget codes to them. Saving a card inserts the row
 * first to get an id, writes bitmaps named from that id, then updates the row with the paths.
 * Widget codes move between records through deleteWidgetOfCard, which detaches a code from every
 * card and shortcut before a bind adds it to one target. After a change, refreshWidgets splits
 * codes into those tied to a shortcut, which get a throttled availability push, and the rest,
 * which get a switchLayout provider call. boundWidgetCodesCache maps a normalized code to its
 * related codes; each key is loaded once at a time, and cacheGeneration keeps a load from storing
 * a result that an eviction has made stale.
 */
package com.coloros.shortcuts.carddata.repo

import android.graphics.Bitmap
import android.os.Bundle
import android.os.SystemClock
import app.AppContext
import com.coloros.shortcuts.R.string as AppStrings
import cardmodel.CardInfo
import app.card.util.CardStatistics
import app.card.util.CardTypeMapper
import app.card.util.ShortcutCardWidgetResolver
import app.card.util.WidgetCodeResolver
import com.coloros.shortcuts.base.utils.BitmapUtils
import com.coloros.shortcuts.base.utils.FeatureUtils
import com.coloros.shortcuts.base.utils.FileUtils
import com.coloros.shortcuts.base.utils.LiteShortcutCardPlatformNotifier
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ProviderUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.WidgetCodeUtils
import com.coloros.shortcuts.carddata.BrRestoreBindPendingArchive
import com.coloros.shortcuts.carddata.CardDbManager
import com.coloros.shortcuts.carddata.CardStringResources
import com.coloros.shortcuts.carddata.RestoreBindSession
import com.coloros.shortcuts.carddata.WidgetMigrationArchive
import com.coloros.shortcuts.carddata.database.CardDatabase
import com.coloros.shortcuts.carddata.entities.Card
import com.coloros.shortcuts.carddata.entities.FunctionSpec
import com.coloros.shortcuts.carddata.entities.GridCellInfo
import com.coloros.shortcuts.carddata.entities.options.CardOption
import dao.CardDao
import dao.FunctionSpecDao
import dao.ShortcutCardDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * 卡片仓库类。
 */
class CardRepo private constructor() {
    /**
     * Time of the last lite widget notification, in SystemClock.elapsedRealtime milliseconds. It
     * is checked and set under lock in notifyLiteShortcutWidgets, and its zero start means the
     * first notification passes once elapsedRealtime exceeds 1500.
     */
    @Volatile
    private var lastNotifyTimeMs = 0L
    /**
     * The database handle and the three DAOs are taken from CardDbManager once, when the single
     * repo instance is built.
     */
    private val database: CardDatabase = CardDbManager.getInstance().database
    private val cardDao: CardDao = CardDbManager.getInstance().cardDao
    private val functionSpecDao: FunctionSpecDao = CardDbManager.getInstance().functionSpecDao
    private val shortcutDao: ShortcutCardDao = CardDbManager.getInstance().shortcutDao
    /**
     * Guards only the cooldown check and update in notifyLiteShortcutWidgets.
     */
    private val lock = Any()
    /**
     * Maps a normalized widget code (see normalizeWidgetCode) to the codes resolved for it.
     * getOrLoadWidgetCodes fills it, and the evict methods clear keys after writes that change
     * shortcut labels.
     */
    private val boundWidgetCodesCache = ConcurrentHashMap<String, BoundWidgetCodesCacheEntry>()
    /**
     * Bumped before every eviction. A load stores its result only if no eviction happened since it
     * began.
     */
    private val cacheGeneration = AtomicLong()
    /**
     * Holds one lock object per normalized key while a load runs, so concurrent misses on one key
     * wait for a single resolveWidgetCodes call instead of each reading every shortcut.
     */
    private val widgetCodeLocks = ConcurrentHashMap<String, Any>()

    /**
     * The constructor is private, so getInstance is the only way in, and it returns the instance
     * built by CardRepoHolder.
     */
    companion object {
        private val instance = CardRepoHolder.INSTANCE

        fun getInstance(): CardRepo = instance
    }

    /**
     * Cache value: the resolved codes plus the elapsedRealtime millisecond time they were stored.
     */
    private data class BoundWidgetCodesCacheEntry(
        val codes: Set<String>,
        val updatedAtMs: Long
    )

    /**
     * 保存卡片，并将快照图片保存在储存卡的对应目录下。
     */
    suspend fun saveCard(card: Card, arrayOfNulls: Array<Bitmap?>): Int {
        /**
         * The order matters. The row is inserted first so the generated id exists, then the
         * bitmaps are saved under file names built from that id, and only then is the row updated
         * with the paths. Returns the new id.
         */
        LogUtils2.logDebug("CardRepo", "save before card, sid: ${card.scid}, cid: ${card.cid}")
        val cardId = insert(card)
        /**
         * The same object is used for the update, so it must carry the generated id or updateCard
         * would not hit the new row.
         */
        card.cid = cardId
        val cardPrefix = CardTypeMapper.getCardTypeName(card.cardOption?.cardType)
        applySnapshotPaths(arrayOfNulls, card, cardPrefix, cardId)
        LogUtils2.logDebug("CardRepo", "save after card, sid: ${card.scid}, cid: ${card.cid}")
        updateCard(card)
        /**
         * Passes a copy of widgetCodeSet, empty when the set is null or empty; refreshOplusCard
         * then returns without calling any provider.
         */
        refreshOplusCard(card, ArrayList<String>().also { list ->
            if (!card.widgetCodeSet.isNullOrEmpty()) {
                list.addAll(card.widgetCodeSet)
            }
        })
        return cardId
    }

    /**
     * 新增卡片
     */
    suspend fun insert(card: Card): Int = withContext(Dispatchers.IO) {
        // Runs the DAO insert on the IO dispatcher and narrows the returned Long row id to Int.
        LogUtils2.logDebug("CardRepo", "insert: ${card.cid}")
        cardDao.insert(card).toInt()
    }

    fun refreshOplusCard(card: Card, widgetCodes: ArrayList<String>) {
        // Sends the codes as the "widgetCodes" string list to the "switchLayout" method of the
        // card's own provider authority (providerClassName). An empty list sends nothing.
        if (widgetCodes.isEmpty()) {
            LogUtils2.logDebug("CardRepo", "refreshOplusCard widgetCodes is empty")
            return
        }
        LogUtils2.logDebug("CardRepo", "refreshOplusCard widgetCodes size:" + widgetCodes.size)
        val bundle = Bundle().apply { putStringArrayList("widgetCodes", widgetCodes) }
        ProviderUtils.callProviderByAuthority(AppContext.context, card.providerClassName, "switchLayout", null, bundle)
    }

    /**
     * 添加卡片到桌面
     */
    suspend fun addCardToLauncher(card: Card, widgetCode: String?): String? {
        // With a widget code, the card is already on the launcher, so the code is detached from
        // whatever card or shortcut held it and added to this card. Without a code, the widget
        // provider for the card type is asked to place the card. Returns a user-facing message, or
        // null.
        LogUtils2.logDebug("CardRepo", "add card to launcher: ${card.cid} widgetCode:$widgetCode")
        return withContext(Dispatchers.IO) {
            if (widgetCode != null) {
                // 已经存在于桌面，点击后进行微件交换
                deleteWidgetOfCard(widgetCode)
                // Detaching first means one widget code is not listed on two records at once.
                card.widgetCodeSet.add(widgetCode)
                updateCard(card)
                refreshOplusCard(card, arrayListOf(widgetCode))
                ResourceUtil.getString(AppStrings.had_added)
            } else {
                // 首次从本地卡片列表添加到桌面
                try {
                    val bundle = Bundle()
                    // Both the provider class and the "cardType" name come from CardTypeMapper for
                    // this card's type; cardId tells the provider which saved card to place.
                    val widgetProvider = CardTypeMapper.getWidgetProviderClass(card.cardOption?.cardType)
                    bundle.putString(
                        "cardType",
                        CardTypeMapper.getCardTypeName(card.cardOption?.cardType)
                    )
                    bundle.putInt("cardId", card.cardId)
                    val result = ProviderUtils.callProviderByAuthority(
                        AppContext.context,
                        widgetProvider,
                        "addCardToLauncher",
                        null,
                        bundle
                    )
                    // A null bundle gives the generic failure text. A result of 1 is taken as
                    // success. Any other code returns the provider's "errorMessage", which is null
                    // when the key is absent.
                    if (result == null) {
                        ResourceUtil.getString(CardStringResources.fail_add_to_launcher)
                    } else {
                        val resultCode = result.getInt("result")
                        LogUtils2.logDebug("CardRepo", "add to desktop : $resultCode")
                        if (resultCode == 1) {
                            ResourceUtil.getString(AppStrings.had_added)
                        } else {
                            result.getString("errorMessage").also {
                                LogUtils2.logDebug("CardRepo", "add to desktop error: $it")
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any exception from the provider call becomes the generic failure message
                    // instead of propagating.
                    LogUtils2.logError("CardRepo", "confirmAddToLauncher error:", e)
                    ResourceUtil.getString(CardStringResources.fail_add_to_launcher)
                }
            }
        }
    }

    /**
     * 更新卡片
     */
    fun updateCard(card: Card) {
        LogUtils2.logDebug("CardRepo", "update: ${card.cid}")
        // Plain DAO update with no transaction and no dispatcher switch, so it runs on the calling
        // thread.
        cardDao.update(card)
    }

    /**
     * 查询已保存的所有卡片信息。
     */
    fun getAllCards(): List<Card> {
        LogUtils2.logDebug("CardRepo", "selectAllFavorite")
        // Reads the cards and the full function-spec table in one transaction, so the specs bound
        // to each card come from the same database state as the cards.
        return database.runInTransaction(Callable {
            val allFavorite = cardDao.selectAllFavorite()
            val allSpec = functionSpecDao.selectAll()
            allFavorite.forEach { bindFunctionSpec(it, allSpec) }
            allFavorite
        })
    }

    fun deleteCards(ids: List<Int>) {
        // Everything runs in one transaction. The cards are loaded with their file paths before
        // deleteByIds, because they cannot be read once deleted.
        LogUtils2.logDebug("CardRepo", "delete count: ${ids.size}")
        database.runInTransaction(Callable {
            val cards = findCardsByIds(ids)
            val deleteGoCount = cardDao.deleteByIds(ids)
            // For each removed card, the JSON file, the snapshot and, for photo options, the user
            // image or background are deleted, and its widgets are told to switch layout.
            cards?.forEach { card: Card ->
                FileUtils.deleteFile(card.jsonPath)
                FileUtils.deleteFile(card.snapshotFilePath)
                when (val cardOption: CardOption? = card.cardOption) {
                    is CardOption.PhotoCard -> {
                        FileUtils.deleteFile(cardOption.imageSrc)
                    }

                    is CardOption.TimedPhotoCard -> {
                        FileUtils.deleteFile(cardOption.backgroundSrc)
                    }
                }
                // The codes are copied before clear() so the refresh still gets them. The card is
                // not written back, since its row is already gone.
                val widgetCodes = ArrayList<String>().apply { addAll(card.widgetCodeSet) }
                card.widgetCodeSet.clear()
                refreshOplusCard(card, widgetCodes)
                CardStatistics.uploadCardSimpleEvent("event_card_delete", card)
            }
            // The deleted row count is the transaction's result, but deleteCards does not return
            // it.
            deleteGoCount
        })
    }

    /**
     * Deletes the snapshot and photo source files of every favorite card, then every card row,
     * with no transaction around the two steps.
     */
    fun deleteAllCardImages() {
        // 删除快照文件快照
        cardDao.selectAllFavorite().forEach { card: Card ->
            FileUtils.deleteFile(card.snapshotFilePath)
            when (val option: CardOption? = card.cardOption) {
                is CardOption.PhotoCard -> {
                    FileUtils.deleteFile(option.imageSrc)
                }

                is CardOption.TimedPhotoCard -> {
                    FileUtils.deleteFile(option.backgroundSrc)
                }
            }
        }
        cardDao.deleteAll()
    }

    /**
     *  查询已保存的所有捷径卡片信息。
     */
    fun getAllShortcuts(): List<GridCellInfo> {
        LogUtils2.logDebug("CardRepo", "select all shortcuts")
        // Nulls from the DAO are dropped, so callers always get a list of non-null cells.
        return database.runInTransaction(Callable { shortcutDao.selectAll().filterNotNull() })
    }

    /**
     * 根据传入的Id集合，在数据库中批量删除对应的捷径数据。
     */
    fun deleteShortcuts(ids: List<Int>) {
        // Gathers the widget codes (labels) of the deleted shortcuts so their widgets refresh and
        // their cache keys are evicted.
        LogUtils2.logDebug("CardRepo", "delete count: ${ids.size}")
        val shortcutWidgetCodes = ArrayList<String>()
        database.runInTransaction(Runnable {
            // The rows are read before the delete so their icons and labels are still known.
            val deleteShortcutCards = shortcutDao.findByShortcutIds(ids).filterNotNull()
            shortcutDao.deleteByShortcutIds(ids)
            deleteShortcutCards?.forEach { shortcutCard ->
                shortcutCard.mode?.let {
                    if (it.cardIconString?.isNotEmpty() == true) deleteUnusedImages(shortcutCard.mode?.cardIconString)
                }
                shortcutWidgetCodes.addAll(shortcutCard.labels)
            }
            // The refresh runs inside the transaction and reads all shortcuts itself, so the
            // deleted rows no longer count as shortcuts there.
            refreshShortcutWidgets(shortcutWidgetCodes)
        })
        // Eviction after the transaction bumps the generation, so a load that began before the
        // delete does not store its result.
        evictWidgetCodesCache(shortcutWidgetCodes)
    }

    fun trySetWidgetCode(shortcutId: Int, widgetCode: String?): Boolean {
        // Writes the code into mode.cardDes only while that field is blank. Returns false for a
        // blank code, a missing shortcut or a field already set. Labels are not changed, so no
        // cache eviction follows.
        if (widgetCode.isNullOrBlank()) return false
        return database.runInTransaction(Callable { assignWidgetCodeIfEmpty(shortcutId, widgetCode) })
    }

    fun mergeWidgetCodes(
        shortcutId: Int,
        widgetCodes: Collection<String>,
        insertShortcutIfMissing: GridCellInfo? = null
    ): Boolean {
        // Blank codes are dropped and duplicates merged. An empty result counts as success: for
        // example, [" ", ""] returns true without opening a transaction.
        val normalizedCodes = widgetCodes.filter { it.isNotBlank() }.toSet()
        if (normalizedCodes.isEmpty()) return true
        val success = database.runInTransaction(Callable {
            mergeWidgetCodesIfAbsent(shortcutId, insertShortcutIfMissing, normalizedCodes)
        })
        // Only a successful merge evicts the cache keys of the merged codes.
        if (success) {
            evictWidgetCodesCache(normalizedCodes)
        }
        return success
    }

    private fun mergeWidgetCodesIfAbsent(
        shortcutId: Int,
        insertShortcutIfMissing: GridCellInfo?,
        normalizedCodes: Set<String>
    ): Boolean {
        // If the row is missing and a template is given, the template is inserted under this
        // shortcutId with its labels replaced by the codes; success means a positive row id.
        // Without a template the merge fails. For an existing row, only new codes are added:
        // labels {a} with codes {a, b} adds [b]. Nothing new still returns true.
        val existing = shortcutDao.selectByShortcutId(shortcutId)
        if (existing == null) {
            if (insertShortcutIfMissing == null) return false
            // The template is changed in place, so the caller's GridCellInfo ends up with this id
            // and these labels.
            insertShortcutIfMissing.columnIndex = shortcutId
            insertShortcutIfMissing.labels.clear()
            insertShortcutIfMissing.labels.addAll(normalizedCodes)
            val inserted = shortcutDao.insert(insertShortcutIfMissing) > 0L
            LogUtils2.logDebug("CardRepo", "mergeWidgetCodesIfAbsent insert shortcutId=$shortcutId codes=$normalizedCodes success=$inserted")
            return inserted
        }
        val existingCodes = existing.labels
        val added = normalizedCodes.filter { it !in existingCodes }
        if (added.isEmpty()) return true
        existingCodes.addAll(added)
        shortcutDao.update(existing)
        LogUtils2.logDebug("CardRepo", "mergeWidgetCodesIfAbsent shortcutId=$shortcutId added=$added")
        return true
    }

    /**
     * Named wrapper over refreshShortcutWidgets, used after binds and saves.
     */
    private fun pushShortcutWidgets(shortcutWidgetCodes: ArrayList<String>) {
        refreshShortcutWidgets(shortcutWidgetCodes)
    }

    private fun bindWidgetCode(shortcutCard: GridCellInfo, widgetCode: String): Boolean {
        // The code is detached from every card and shortcut before the bind transaction. The bind
        // then adds it to this shortcut, inserting the shortcut if absent. This code's cache key
        // is evicted only on success.
        deleteWidgetOfCard(widgetCode)
        val success = database.runInTransaction(Callable { upsertShortcutWithWidget(shortcutCard, widgetCode) })
        if (success) {
            // Bind writes widgetCode into shortcut relation; clear same-code cache immediately.
            evictWidgetCodeCache(widgetCode)
        }
        return success
    }

    fun updateShortcut(shortcutCard: GridCellInfo) {
        // Updates in a transaction, then evicts the keys of the labels the shortcut holds now.
        // Codes removed from labels before this call are not covered, which is why
        // deleteWidgetOfCard evicts them itself.
        LogUtils2.logDebug("CardRepo", "update shortcut: ${shortcutCard.columnIndex}")
        database.runInTransaction(Runnable { shortcutDao.update(shortcutCard) })
        evictWidgetCodesCache(shortcutCard.labels)
    }

    fun updateShortcuts(shortcutCards: List<GridCellInfo>) {
        // Batch form of updateShortcut: one transaction, then one eviction pass over every label
        // of every cell.
        LogUtils2.logDebug("CardRepo", "update shortcuts: ${shortcutCards.size}")
        database.runInTransaction(Runnable { shortcutDao.updateAll(shortcutCards) })
        val updatedWidgetCodes = ArrayList<String>().apply {
            shortcutCards.forEach { addAll(it.labels) }
        }
        evictWidgetCodesCache(updatedWidgetCodes)
    }

    /**
     * 备份还原窗口期内，尝试将 widgetCode 绑定到还原出的捷径上。
     */
    fun tryBindWidgetFromRestoredSet(widgetCode: String): Boolean {
        // Works only while RestoreBindSession reports the restore window as active. If a shortcut
        // already lists the exact code, that widget is refreshed and true returned. Otherwise
        // ShortcutCardWidgetResolver picks a target, and the code is detached elsewhere and
        // appended to the target's labels.
        if (widgetCode.isBlank()) return false
        if (!RestoreBindSession.isRestoreWindowActive()) {
            LogUtils2.logDebug("CardRepo", "tryBindWidgetFromRestoredSet skip, restore window inactive")
            return false
        }
        val shortcuts = getAllShortcuts()
        shortcuts.forEach {
            if (it.labels.contains(widgetCode)) {
                pushShortcutWidgets(arrayListOf(widgetCode))
                // This return inside forEach exits tryBindWidgetFromRestoredSet, not just the
                // loop.
                return true
            }
        }
        val matchedShortcut = ShortcutCardWidgetResolver.resolveBindTarget(widgetCode, shortcuts) ?: run {
            LogUtils2.logDebug("CardRepo", "tryBindWidgetFromRestoredSet miss widgetCode=$widgetCode")
            return false
        }
        LogUtils2.logDebug("CardRepo", "tryBindWidgetFromRestoredSet bind widgetCode=$widgetCode shortcutId=${matchedShortcut.columnIndex}")
        deleteWidgetOfCard(widgetCode)
        // bindWidgetCodeToShortcut reads the row again by columnIndex, so false here means the
        // chosen shortcut is no longer stored.
        val bound = database.runInTransaction(Callable { bindWidgetCodeToShortcut(matchedShortcut, widgetCode) })
        if (!bound) {
            return false
        }
        evictWidgetCodeCache(widgetCode)
        pushShortcutWidgets(arrayListOf(widgetCode))
        return true
    }

    fun flushBrRestoreBindPending(restoredWidgetCodes: Collection<String>) {
        // Pending merges are retried first, so shortcuts they extend already carry their codes
        // when the pending binds are tried.
        retryPendingMerges()
        // Archived pending codes come first, then the newly restored ones. The LinkedHashSet keeps
        // that order and drops duplicates, and blank restored codes are skipped.
        val pending = LinkedHashSet<String>().apply {
            addAll(BrRestoreBindPendingArchive.getAllPending())
            restoredWidgetCodes.forEach { code ->
                if (!code.isNullOrBlank()) {
                    add(code)
                }
            }
        }
        if (pending.isEmpty()) {
            return
        }
        LogUtils2.logDebug("CardRepo", "flushBrRestoreBindPending size=${pending.size}")
        // A code leaves the pending archive only when its bind succeeds, so misses stay for the
        // next flush.
        pending.forEach { widgetCode ->
            if (tryBindWidgetFromRestoredSet(widgetCode)) {
                BrRestoreBindPendingArchive.clearWidgetCode(widgetCode)
            }
        }
    }

    private fun retryPendingMerges() {
        // Each pending entry holds a shortcut id and its codes. Success clears that shortcut's
        // failure record, and failure leaves it in the archive. No template is passed, so a
        // shortcut with no row keeps failing.
        val mergeMissions = BrRestoreBindPendingArchive.getAllPendingMerges()
        if (mergeMissions.isEmpty()) {
            return
        }
        LogUtils2.logDebug("CardRepo", "retryPendingWidgetCodeMerges size=${mergeMissions.size}")
        mergeMissions.forEach { (shortcutId, widgetCodes) ->
            val success = mergeWidgetCodes(shortcutId, widgetCodes)
            if (success) {
                BrRestoreBindPendingArchive.clearMergeFailure(shortcutId)
                LogUtils2.logDebug("CardRepo", "retryPendingWidgetCodeMerges success shortcutId=$shortcutId codes=$widgetCodes")
            } else {
                LogUtils2.logWarning("CardRepo", "retryPendingWidgetCodeMerges still failed shortcutId=$shortcutId codes=$widgetCodes")
            }
        }
    }

    /**
     * 快速判断给定的卡片码是否存在（收藏列表里）。
     */
    fun isFavoriteCard(cardCode: Int): Boolean {
        // Queries the card data provider, passing cardCode under "cardType". A null reply or a
        // missing "cardBundleKey" gives false.
        val bundle = Bundle().apply {
            putInt("cardType", cardCode)
        }
        val func = ProviderUtils.callProviderByAuthority(AppContext.context, "com.coloros.shortcuts.carddata.CardDataProvider",
                "queryMyFavoriteByWidgetCode", null, bundle)
        return func?.getBoolean("cardBundleKey") ?: false
    }

    fun insertAll(cardList: List<Card>): List<Int> {
        LogUtils2.logDebug("CardRepo", "insertAll: size:${cardList.size}")
        // Batch insert on the calling thread; the DAO's Long row ids are narrowed to Int.
        return cardDao.insertAll(cardList).map { it.toInt() }
    }

    /**
     * 根据传入的Id，在数据库中查询并返回对应的卡片。
     */
    fun findCardById(id: Int): Card? {
        LogUtils2.logDebug("CardRepo", "findById: $id")
        // Loads the card, plus its specs for function-type cards, inside one transaction.
        return database.runInTransaction(Callable { findCardWithSpec(id) })
    }

    /**
     * 将卡片快照图片保存在储存卡的对应目录下，并记录其路径。
     */
    suspend fun setCardSnapshotPath(bitmapArray: Bitmap?, card: Card, cardPrefix: String, cid: Int) {
        // Saves the bitmap to the snapshot directory on the IO dispatcher, named from cardPrefix
        // and cid. snapshotPath changes only when a bitmap is given and the save returns a path.
        // The card row itself is not written.
        withContext(Dispatchers.IO) {
            LogUtils2.logDebug("CardRepo", "setCardSnapshotPath")
            if (bitmapArray != null) {
                val sBPath = FileUtils.getSnapshotDirPath()
                val snapshotPath = BitmapUtils.saveBitmapToDir(bitmapArray, sBPath, cardPrefix, cid)
                if (snapshotPath != null) {
                    LogUtils2.logDebug("CardRepo", "Snapshot path = $snapshotPath")
                    card.snapshotPath = snapshotPath
                }
            }
        }
    }

    private fun applySnapshotPaths(
        arrayOfNulls: Array<Bitmap?>,
        card: Card,
        cardTypeName: String,
        cardId: Int
    ) {
        // Slot 0 is the snapshot and goes to snapshotPath. getOrNull treats a missing slot like a
        // null one, so a shorter array is fine.
        val bitmap0 = arrayOfNulls.getOrNull(0)
        if (bitmap0 != null) {
            LogUtils2.logDebug("CardRepo", "setBitmapResource0")
            val sBPath = FileUtils.getSnapshotDirPath()
            val mSnapshotPath = BitmapUtils.saveBitmapToDir(bitmap0, sBPath, cardTypeName, cardId)
            if (mSnapshotPath != null) {
                card.snapshotPath = mSnapshotPath
            }
        }

        // Slot 1 is saved to the card source directory, and its path becomes the image of a photo
        // card or the background of a timed photo card.
        val bitmap1 = arrayOfNulls.getOrNull(1)
        if (bitmap1 != null) {
            LogUtils2.logDebug("CardRepo", "setBitmapResource1")
            val cIPath = FileUtils.getCardSrcDirPath()
            val mWallpaperPath = BitmapUtils.saveBitmapToDir(bitmap1, cIPath, cardTypeName, cardId)
            when (val cardOption: CardOption? = card.cardOption) {
                is CardOption.PhotoCard -> {
                    mWallpaperPath?.let { cardOption.imageSrc = it }
                }

                is CardOption.TimedPhotoCard -> {
                    mWallpaperPath?.let { cardOption.backgroundSrc = it }
                }
            }
        }
    }

    private fun bindFunctionSpec(card: Card, specList: List<FunctionSpec>) {
        // A FunctionCard gets the first spec whose id equals functionId, or null. A
        // FunctionListCard appends, in functionIds order, each spec found and skips ids with no
        // spec; functionSpecs is appended to, not cleared first.
        when (val cardOption: CardOption? = card.cardOption) {
            is CardOption.FunctionCard -> cardOption.functionSpec = specList.firstOrNull { it.id == cardOption.functionId }
            is CardOption.FunctionListCard -> for (id in cardOption.functionIds) {
                specList.firstOrNull { id == it.id }?.let { cardOption.functionSpecs.add(it) }
            }
        }
    }

    private fun findCardWithSpec(id: Int): Card? {
        // The spec table is read only when the card exists, has an option and has cardType 1 or 2.
        // Any other card is returned as loaded.
        val mCard = cardDao.loadDataById(id)
        val cOType = mCard?.cardOption
        if (mCard == null || cOType == null || (cOType.cardType != 1 && cOType.cardType != 2)) {
            return mCard
        }

        val allSpec = functionSpecDao.selectAll()
        bindFunctionSpec(mCard, allSpec)
        return mCard
    }

    private fun findCardsByIds(ids: List<Int>): List<Card>? {
        // Loads the cards and binds their specs in one transaction; a null list from the DAO is
        // passed through as null.
        LogUtils2.logDebug("CardRepo", "findByIds,size: ${ids.size}")
        return database.runInTransaction(Callable {
            val mutableCoList = cardDao.loadDataByIds(ids)
            val allSpec = functionSpecDao.selectAll()
            mutableCoList?.forEach { bindFunctionSpec(it, allSpec) }
            mutableCoList
        })
    }

    private fun selectShortcutsByIds(ids: List<Int>): List<GridCellInfo>? {
        return shortcutDao.findByShortcutIds(ids).filterNotNull()
    }

    private fun deleteUnusedImages(dir: String?) {
        // Deletes the icon file at this relative path unless a remaining shortcut still uses the
        // same cardIconString. The return inside forEach leaves the function at the first such
        // user. A null path does nothing.
        dir ?: return
        val ciLayerList: List<GridCellInfo> = shortcutDao.selectAll().filterNotNull()
        ciLayerList.forEach { childCard ->
            if (childCard.mode?.cardIconString == dir) return
        }
        val absolutePath = FileUtils.getFilesAbsolutePath(dir)
        FileUtils.deleteFile(absolutePath)
    }

    private fun assignWidgetCodeIfEmpty(shortcutId: Int, widgetCode: String): Boolean {
        val shortcut = shortcutDao.selectByShortcutId(shortcutId) ?: return false
        // A null mode is replaced by a fresh CardInfo so the code has a place to go; the new mode
        // is saved with the update.
        val cardInfo = shortcut.mode ?: CardInfo().also { shortcut.mode = it }
        if (!cardInfo.cardDes.isNullOrBlank()) {
            return false
        }
        cardInfo.cardDes = widgetCode
        shortcutDao.update(shortcut)
        return true
    }

    private fun upsertShortcutWithWidget(shortcutCard: GridCellInfo, widgetCode: String): Boolean {
        // For an existing row, the incoming title and description are copied onto the stored mode,
        // and the whole mode is then replaced by the incoming one when that is non-null; the
        // stored labels are kept and gain the code. Without a row, the passed cell is inserted
        // with the code added. Success means a positive count or row id.
        val existing = shortcutDao.selectByShortcutId(shortcutCard.columnIndex)
        val target = existing ?: shortcutCard
        if (existing != null) {
            existing.mode?.cardTitle = shortcutCard.mode?.cardTitle
            existing.mode?.cardDes = shortcutCard.mode?.cardDes
            shortcutCard.mode?.let { existing.mode = it }
        }
        target.labels.add(widgetCode)
        return if (existing != null) {
            shortcutDao.update(target) > 0
        } else {
            shortcutDao.insert(target) > 0
        }
    }

    private fun findShortcutByIdInternal(id: Int): GridCellInfo? = shortcutDao.selectByShortcutId(id)

    private fun bindWidgetCodeToShortcut(shortcutCard: GridCellInfo, widgetCode: String): Boolean {
        // Appends the code only if it is absent. An already bound code is success with no write,
        // and a missing row is failure.
        val existing = shortcutDao.selectByShortcutId(shortcutCard.columnIndex) ?: return false
        if (existing.labels.contains(widgetCode)) {
            return true
        }
        existing.labels.add(widgetCode)
        shortcutDao.update(existing)
        return true
    }

    /**
     * 取 '&' 之前的部分作为缓存 key，没有则使用原 widgetCode。
     */
    private fun normalizeWidgetCode(widgetCode: String): String {
        // For example, "abc&1" becomes "abc". "abc" has no '&', so substringBefore gives "" and
        // "abc" is kept; "&x" also gives "" and stays "&x". All instances of one trunk share one
        // cache key.
        val stripped = widgetCode.substringBefore('&', "")
        return stripped.ifEmpty { widgetCode }
    }

    private fun evictWidgetCodeCache(widgetCode: String) {
        if (widgetCode.isBlank()) return
        // The generation is bumped before the remove, so any load already running skips its store
        // in putBoundWidgetCodesIfCurrent, even a load for a different key.
        cacheGeneration.incrementAndGet()
        boundWidgetCodesCache.remove(normalizeWidgetCode(widgetCode))
    }

    private fun evictWidgetCodesCache(widgetCodes: Collection<String>) {
        // One generation bump covers the whole batch. Blank codes are skipped, and codes that
        // share a trunk remove their key only once.
        if (widgetCodes.isEmpty()) return
        cacheGeneration.incrementAndGet()
        widgetCodes
            .asSequence()
            .filter { !it.isNullOrBlank() }
            .map(::normalizeWidgetCode)
            .toSet()
            .forEach { key ->
                boundWidgetCodesCache.remove(key)
            }
    }

    private fun broadcastSwitchLayout(widgetCodes: Set<String>) {
        // Legacy path: the codes go as one "widgetCodes" list to the "switchLayout" method of
        // OneShortcutCardWidgetProvider.
        if (widgetCodes.isEmpty()) return
        val bundle = Bundle().apply {
            putStringArrayList("widgetCodes", ArrayList(widgetCodes.toList()))
        }
        ProviderUtils.callProviderByAuthority(
            AppContext.context,
            "com.coloros.shortcuts.shortcutcard.OneShortcutCardWidgetProvider",
            "switchLayout",
            null,
            bundle
        )
    }

    private fun pushAvailabilityUpdates(widgetCodes: Set<String>) {
        // Sends the codes to the "pushAvailabilityUpdates" method of LightCardDataWidgetProvider;
        // an empty set sends nothing.
        if (widgetCodes.isEmpty()) return
        val context = AppContext.context
        val bundle = Bundle().apply {
            putStringArrayList("widgetCodes", ArrayList(widgetCodes))
        }
        ProviderUtils.callProviderByAuthority(
            context,
            "com.coloros.shortcuts.shortcutcard.LightCardDataWidgetProvider",
            "pushAvailabilityUpdates",
            null,
            bundle
        )
    }


    private fun refreshWidgets(
        widgetCodes: Collection<String>,
        reason: String,
        forceNotify: Boolean = false,
        availabilityOnly: Boolean = false
    ) {
        // Codes for which WidgetCodeResolver finds a shortcut take the lite path, and the rest
        // take the switchLayout broadcast. For codes {a, b} with only a tied to a shortcut, a is
        // notified as lite and b is broadcast. Both sets keep input order.
        if (widgetCodes.isEmpty()) return
        val allShortcuts = getAllShortcuts()
        val legacyWidgetCodes = LinkedHashSet<String>()
        val liteWidgetCodes = LinkedHashSet<String>()
        widgetCodes.forEach { widgetCode ->
            if (WidgetCodeResolver.hasShortcutForWidget(widgetCode, allShortcuts)) {
                liteWidgetCodes.add(widgetCode)
            } else {
                legacyWidgetCodes.add(widgetCode)
            }
        }
        LogUtils2.logDebug(
            "CardRepo",
            "$reason legacy=${legacyWidgetCodes.size} lite=${liteWidgetCodes.size}"
        )
        broadcastSwitchLayout(legacyWidgetCodes)
        notifyLiteShortcutWidgets(
            liteWidgetCodes,
            forceNotify = forceNotify,
            availabilityOnly = availabilityOnly
        )
    }

    private fun notifyLiteShortcutWidgets(
        liteWidgetCodes: Set<String>,
        forceNotify: Boolean,
        availabilityOnly: Boolean
    ) {
        // Non-forced notifications are throttled to one per 1500 ms of elapsedRealtime: with the
        // last at 10000 and now at 11000, the gap of 1000 is under 1500, so the call returns. A
        // forced call always passes and also resets the timer.
        if (liteWidgetCodes.isEmpty()) return
        val nowMs = SystemClock.elapsedRealtime()
        // The check and the update happen together under lock, so two threads cannot both pass the
        // same window.
        synchronized(lock) {
            if (!forceNotify && nowMs - lastNotifyTimeMs < 1500L) {
                LogUtils2.logDebug("CardRepo", "notifyLiteShortcutWidgets skip cooldown")
                return
            }
            lastNotifyTimeMs = nowMs
        }
        if (forceNotify) {
            LogUtils2.logDebug("CardRepo", "notifyLiteShortcutWidgets force bypass cooldown")
        }
        // Each code is widened to the codes WidgetCodeResolver resolves for it against the current
        // shortcuts before the push.
        val resolvedLiteWidgetCodes = resolveLiteWidgetCodes(liteWidgetCodes)
        LogUtils2.logDebug(
            "CardRepo",
            "notifyLiteShortcutWidgets lite=${resolvedLiteWidgetCodes.size} availabilityOnly=$availabilityOnly $resolvedLiteWidgetCodes"
        )
        pushAvailabilityUpdates(resolvedLiteWidgetCodes)
        // Availability is always pushed. The platform notifier's notifyWithRetry is called only
        // when availabilityOnly is false.
        if (!availabilityOnly) {
            LiteShortcutCardPlatformNotifier.notifyWithRetry(true)
        }
    }

    private fun resolveLiteWidgetCodes(liteWidgetCodes: Set<String>): Set<String> {
        val shortcuts = getAllShortcuts()
        val result = LinkedHashSet<String>()
        liteWidgetCodes.forEach { widgetCode ->
            WidgetCodeResolver.resolveWidgetCodes(widgetCode, shortcuts).forEach { result.add(it) }
        }
        return result
    }

    /**
     * 删除指定捷径卡片对应的widgetCodes
     */
    fun deleteWidgetOfCard(widgetCode: String) {
        // The first card whose set holds the exact code loses it. Each shortcut loses the exact
        // code and any related instances from findRelatedWidgetCodes. Every removed code is
        // archived with its shortcut id, which resolveWidgetCodes later reads through
        // WidgetMigrationArchive.resolveShortcutId.
        val cardList = getAllCards()
        val shortcutCardList = getAllShortcuts()
        LogUtils2.logDebug("CardRepo", "deleteWidgetOfCard cardList size: " + cardList.size)
        cardList.firstOrNull { it.widgetCodeSet.contains(widgetCode) }?.let { card ->
            card.widgetCodeSet.remove(widgetCode)
            LogUtils2.logDebug("CardRepo", "deleteWidgetOfCard card: ${card.cid}")
            updateCard(card)
        }
        shortcutCardList.forEach { shortcutCard ->
            val removedWidgetCodes = findRelatedWidgetCodes(widgetCode, shortcutCard.labels)
            if (removedWidgetCodes.isEmpty()) {
                return@forEach
            }
            removedWidgetCodes.forEach { oldWidgetCode ->
                WidgetMigrationArchive.recordEntry(oldWidgetCode, shortcutCard.columnIndex)
                shortcutCard.labels.remove(oldWidgetCode)
            }
            LogUtils2.logDebug(
                "CardRepo",
                "deleteWidgetOfCard shortcut card: ${shortcutCard.columnIndex} removed=$removedWidgetCodes"
            )
            // updateShortcut evicts the codes still on the shortcut. The removed ones are evicted
            // on the next line, since they are no longer in labels.
            updateShortcut(shortcutCard)
            evictWidgetCodesCache(removedWidgetCodes)
        }
    }

    suspend fun addOneShortcutToLauncher(shortcutCard: GridCellInfo, widgetCode: String?): Boolean {
        // A null widget code returns false without touching the database. Otherwise the bind, and
        // on success a refresh of that code, run on the IO dispatcher.
        LogUtils2.logDebug("CardRepo", "oneShortcutsAddToLauncher: ${shortcutCard.columnIndex} widgetCode:$widgetCode")
        return withContext(Dispatchers.IO) {
            var success = false
            if (widgetCode != null) {
                success = bindWidgetCode(shortcutCard, widgetCode)
                if (success) {
                    pushShortcutWidgets(arrayListOf(widgetCode))
                }
            }
            success
        }
    }

    suspend fun addLightShortcutToLauncher(shortcutCard: GridCellInfo, widgetCode: String?): Boolean {
        // Same steps as addOneShortcutToLauncher.
        LogUtils2.logDebug("CardRepo", "oneLightShortcutsAddToLauncher: ${shortcutCard.columnIndex} widgetCode:$widgetCode")
        return withContext(Dispatchers.IO) {
            var success = false
            if (widgetCode != null) {
                success = bindWidgetCode(shortcutCard, widgetCode)
                if (success) {
                    pushShortcutWidgets(arrayListOf(widgetCode))
                }
            }
            success
        }
    }

    /**
     * 添加捷径卡片到桌面
     */
    suspend fun confirmAddToLauncher(shortcutCard: GridCellInfo, widgetCode: String?): String? {
        // With a code, the shortcut takes over an existing launcher widget, as addCardToLauncher
        // does for cards. Without one, the shortcut row is inserted and a provider is asked to
        // place it, with columnIndex as the card id. The provider uses type 7 when
        // FeatureUtils.isSupportTriggerBasic is true and 6 otherwise.
        LogUtils2.logDebug("CardRepo", "add shortcut to launcher: ${shortcutCard.columnIndex} widgetCode:$widgetCode")
        LogUtils2.logDebug("CardRepo", "configAddToLauncher widgetCodes=${shortcutCard.labels}")
        LogUtils2.logDebug("CardRepo", "isSupportLightCard = ${FeatureUtils.isSupportTriggerBasic()}")

        return withContext(Dispatchers.IO) {
            if (widgetCode != null) {
                // 已经存在于桌面，点击后进行微件交换
                deleteWidgetOfCard(widgetCode)
                shortcutCard.labels.add(widgetCode)
                updateShortcut(shortcutCard)
                pushShortcutWidgets(arrayListOf(widgetCode))
                ResourceUtil.getString(AppStrings.had_added)
            } else {
                // 首次从本地卡片列表添加到桌面
                try {
                    // The insert happens before the provider call and stays in place whatever the
                    // call returns.
                    shortcutDao.insert(shortcutCard)
                    val bundle = Bundle()
                    val widgetProviderClass =
                        if (FeatureUtils.isSupportTriggerBasic()) CardTypeMapper.getWidgetProviderClass(7)
                        else CardTypeMapper.getWidgetProviderClass(6)
                    bundle.putString(
                        "cardType", if (FeatureUtils.isSupportTriggerBasic()) {
                            CardTypeMapper.getCardTypeName(7)
                        } else {
                            CardTypeMapper.getCardTypeName(6)
                        }
                    )
                    bundle.putInt("cardId", shortcutCard.columnIndex)
                    val result = ProviderUtils.callProviderByAuthority(
                        AppContext.context, widgetProviderClass,
                        "addCardToLauncher", null, bundle
                    )
                    if (result == null) {
                        ResourceUtil.getString(CardStringResources.fail_add_to_launcher)
                    } else {
                        val resultCode = result.getInt("result")
                        LogUtils2.logDebug("CardRepo", "add to desktop : $resultCode")
                        if (resultCode == 1) {
                            ResourceUtil.getString(AppStrings.had_added)
                        } else {
                            val message = result.getString("errorMessage")
                            LogUtils2.logDebug("CardRepo", "add to desktop error: $message")
                            message
                        }
                    }
                } catch (e: Exception) {
                    LogUtils2.logError("CardRepo", "confirmAddToLauncher error:", e)
                    ResourceUtil.getString(CardStringResources.fail_add_to_launcher)
                }
            }
        }
    }

    /**
     *   保存捷径到数据库
     */
    fun saveShortcut(shortcutCard: GridCellInfo) {
        // Writes the cell directly, without a transaction, then evicts and refreshes its labels.
        // An empty label list reaches refreshWidgets, which returns at once.
        LogUtils2.logDebug("CardRepo", "save shortcut id=${shortcutCard.columnIndex}")
        shortcutDao.update(shortcutCard)
        evictWidgetCodesCache(shortcutCard.labels)
        val widgetLabels: ArrayList<String> = ArrayList()
        if (shortcutCard.labels.isNotEmpty()) {
            widgetLabels.addAll(shortcutCard.labels)
        }
        pushShortcutWidgets(widgetLabels)
    }

    fun findShortcutById(id: Int): GridCellInfo? {
       LogUtils2.logDebug("CardRepo","findById")
       return  database.runInTransaction(Callable { findShortcutByIdInternal(id) })
    }

    fun getBoundWidgetCodes(widgetCode: String): Set<String>? {
        // Cache lookup only: a miss returns null and never starts a load.
        val key = normalizeWidgetCode(widgetCode)
        return boundWidgetCodesCache[key]?.codes
    }

    fun getCacheKey(widgetCode: String): String {
        // Lets callers build keys the same way the cache does.
        return normalizeWidgetCode(widgetCode)
    }

    /**
     * Resolve bound widgetCodes by cache; singleflight ensures only one DB load per widget key.
     */
    fun getOrLoadWidgetCodes(widgetCode: String): Set<String> {
        // Double-checked: a fast lookup, then the per-key lock, then a second lookup, since
        // another thread may have stored the value while this one waited. The generation is read
        // before resolving, so an eviction during the load keeps the result out of the cache,
        // though it is still returned.
        if (widgetCode.isBlank()) return emptySet()
        getBoundWidgetCodes(widgetCode)?.let { return it }
        val key = normalizeWidgetCode(widgetCode)
        val lock = widgetCodeLocks.computeIfAbsent(key) { Any() }
        synchronized(lock) {
            try {
                getBoundWidgetCodes(widgetCode)?.let { return it }
                val generation = cacheGeneration.get()
                val resolved = resolveWidgetCodes(widgetCode)
                putBoundWidgetCodesIfCurrent(widgetCode, resolved, generation)
                return resolved
            } finally {
                // remove(key, lock) drops the entry only while it is still this lock object, so
                // the map does not keep one lock per key ever seen.
                widgetCodeLocks.remove(key, lock)
            }
        }
    }

    fun warmBoundWidgetCodesCache(widgetCodes: Collection<String>) {
        // Each distinct key is loaded at most once: keys.add rejects a second code with the same
        // trunk, and keys already cached are skipped. The log counts distinct non-blank keys,
        // cached or not.
        if (widgetCodes.isEmpty()) return
        val keys = LinkedHashSet<String>()
        widgetCodes.filter { it.isNotBlank() }.forEach { widgetCode ->
            if (keys.add(normalizeWidgetCode(widgetCode)) && getBoundWidgetCodes(widgetCode) == null) {
                getOrLoadWidgetCodes(widgetCode)
            }
        }
        LogUtils2.logDebug("CardRepo", "warmBoundWidgetCodesCache keys=${keys.size}")
    }

    fun findCardByWidgetCode(widgetCode: String?): Card? {
        // A null code gives null. Otherwise all cards are loaded with specs, and the first whose
        // set holds the exact code is returned.
        widgetCode ?: return null
        return getAllCards().firstOrNull { it.widgetCodeSet.contains(widgetCode) }
    }

    fun findUnnamedShortcutIds(): List<Int> {
        // A shortcut counts as unnamed when its title and icon string are both empty and
        // cardIconRes is set and above -1; a cardIconRes of -1 is excluded.
        return getAllShortcuts()
            .filter { shortcut ->
                val cardInfo = shortcut.mode
                val templateType = cardInfo?.cardIconRes
                shortcut.mode?.cardTitle.isNullOrEmpty()
                        && shortcut.mode?.cardIconString.isNullOrEmpty()
                        && templateType != null
                        && templateType > -1
            }
            .map { it.columnIndex }
    }

    fun refreshHighlightLauncherCards(shortcutIds: List<Int>, forceNotify: Boolean, availabilityOnly: Boolean) {
        // Collects every label of the given shortcuts, deduplicated in order, and sends them
        // through the highlight refresh with the caller's flags. It stops early when there are no
        // ids, no rows or no labels.
        if (shortcutIds.isEmpty()) return
        LogUtils2.logDebug("CardRepo", "refreshHighlightLauncherCards count=${shortcutIds.size}")
        val cards = database.runInTransaction(Callable { selectShortcutsByIds(shortcutIds) })
        if (cards == null) {
            LogUtils2.logDebug("CardRepo", "refreshHighlightLauncherCards: no cards found")
            return
        }
        if (cards.isEmpty()) {
            LogUtils2.logDebug("CardRepo", "refreshHighlightLauncherCards: empty cards")
            return
        }
        val cardList = LinkedHashSet<String>()
        cards.forEach { cardList.addAll(it.labels) }
        if (cardList.isEmpty()) {
            LogUtils2.logDebug("CardRepo", "refreshHighlightLauncherCards: no widget codes")
            return
        }
        refreshHighlightWidgets(
            cardList,
            forceNotify = forceNotify,
            availabilityOnly = availabilityOnly
        )
    }

    fun refreshLightShortcutCards(widgetCodes: Set<String>) {
        // Like refreshShortcutCards, except it logs and returns on an empty set itself.
        if (widgetCodes.isEmpty()) {
            LogUtils2.logDebug("CardRepo", "refreshLightShortcutCard widgetCodes is empty")
            return
        }
        LogUtils2.logDebug("CardRepo", "refreshLightShortcutCard widgetCodes size=${widgetCodes.size}")
        refreshShortcutWidgets(widgetCodes)
    }

    fun refreshShortcutCards(widgetCodes: Set<String>) {
        refreshShortcutWidgets(widgetCodes)
    }

    private fun refreshHighlightWidgets(
        widgetCodes: Collection<String>,
        forceNotify: Boolean,
        availabilityOnly: Boolean
    ) {
        // The reason string records whether isSupportTriggerBasic is on; it is used only in the
        // log line inside refreshWidgets.
        refreshWidgets(widgetCodes, "refreshHighlightLauncherWidgets isSupportLightCard=${FeatureUtils.isSupportTriggerBasic()}", forceNotify, availabilityOnly)
    }

    private fun refreshShortcutWidgets(widgetCodes: Collection<String>) {
        // Uses the default flags: the cooldown applies, and the platform notifier is called.
        refreshWidgets(widgetCodes, "refreshShortcutWidgets")
    }

    private fun resolveWidgetCodes(widgetCode: String): Set<String> {
        // The result joins two sources. One is the labels of the shortcut that
        // ShortcutCardWidgetResolver pairs with this code, helped by any shortcut id archived for
        // it. The other is every label on any shortcut that WidgetCodeUtils treats as an instance
        // of the code's trunk. A code without '&' has an empty trunk, so only the first source
        // applies.
        val result = LinkedHashSet<String>()
        val widgetTrunk = widgetCode.substringBefore('&', "")
        val shortcuts = getAllShortcuts()
        val target = ShortcutCardWidgetResolver.resolveWidgetPair(
            widgetCode,
            shortcuts,
            WidgetMigrationArchive.resolveShortcutId(widgetCode)
        )
        target?.first?.labels?.let { result.addAll(it) }

        if (widgetTrunk.isNotEmpty()) {
            shortcuts.forEach { shortcut ->
                shortcut.labels.forEach { existingWidget ->
                    if (WidgetCodeUtils.isWidgetInstanceOf(existingWidget, widgetTrunk)) {
                        result.add(existingWidget)
                    }
                }
            }
        }
        return result
    }

    private fun findRelatedWidgetCodes(widgetCode: String, existingWidgetCodes: Set<String>): Set<String> {
        // Keeps existing codes equal to widgetCode. When widgetCode has a trunk, it also keeps
        // codes that are instances of that trunk and pass isWidgetCodeMatch. For "abc", with no
        // '&', only an exact "abc" is returned.
        val trunk = widgetCode.substringBefore('&', "")
        return existingWidgetCodes
            .filter { existing ->
                existing == widgetCode ||
                    (
                        trunk.isNotEmpty() &&
                            WidgetCodeUtils.isWidgetInstanceOf(existing, trunk) &&
                            WidgetCodeUtils.isWidgetCodeMatch(widgetCode, existing)
                        )
            }
            .toSet()
    }

    private fun putBoundWidgetCodes(widgetCode: String, codes: Set<String>) {
        // Stores without the generation check that putBoundWidgetCodesIfCurrent applies.
        val key = normalizeWidgetCode(widgetCode)
        boundWidgetCodesCache[key] = BoundWidgetCodesCacheEntry(
            codes = codes,
            updatedAtMs = SystemClock.elapsedRealtime()
        )
    }

    private fun putBoundWidgetCodesIfCurrent(widgetCode: String, codes: Set<String>, generation: Long) {
        // compute runs atomically for the key. If an eviction bumped the generation since the load
        // began, the current entry, or its absence, is kept. For example, a load reads generation
        // 4, an update bumps it to 5, and the loaded set is not stored.
        boundWidgetCodesCache.compute(normalizeWidgetCode(widgetCode)) { _, current ->
            if (cacheGeneration.get() == generation) {
                BoundWidgetCodesCacheEntry(codes = codes, updatedAtMs = SystemClock.elapsedRealtime())
            } else {
                current
            }
        }
    }

    /**
     * The single instance is built when this object is first initialized, which happens when the
     * companion reads INSTANCE.
     */
    private object CardRepoHolder {
        val INSTANCE = CardRepo()
    }
}
