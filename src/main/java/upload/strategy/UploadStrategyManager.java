/*
 * Drains pending tracked records from a local cache and sends them over IPC as size-limited
 * JSON-array batches on a dedicated handler thread. triggerUpload checks the flow-control block,
 * the CTA gate, release and the pending count, then scheduleUpload posts uploadRunnable after the
 * IPC-supplied interval or the boot-protection delay. doUpload queries pending rows, keeps those
 * of one app id, builds a batch, marks its rows uploading and calls reportTrack. The callback maps
 * per-event uuid results back to database ids, deleting successes, resetting failures to pending
 * and blocking the app on flow control, then reschedules while records remain. Atomic flags stop
 * overlapping uploads and double posts through scheduleUpload, and a call token lets only the
 * first of the callback and a 15-second timeout finish a call.
 */
package upload.strategy;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import cache.ClientDataCacheManager;
import com.oplus.drs.core.model.TrackType;
import com.oplus.drs.rom.sdk.comm.DrsEnvironment;
import com.oplus.drs.rom.sdk.comm.DrsSdkCore;
import com.oplus.drs.rom.sdk.comm.UploadCallback;
import com.oplus.drs.rom.sdk.comm.db.ClientDataEntity;
import com.oplus.drs.rom.sdk.comm.log.TrackLogger;
import com.oplus.drs.rom.sdk.comm.strategy.IpcFailoverManager;
import ipc.BackgroundManager;
import ipc.RequestCallback;
import settings.DeviceSettings;
import prefs.SharedPrefsCache;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadStrategyManager {

    private static final String TAG = "DRS_SDK_COMMON_UploadStrategyManager";

    private static final int CHANNEL_IPC_MAX_BODY_BYTES = 500 * 1024;
    private static final int DEFAULT_INTERVAL_SECONDS = 1;
    private static final long DEFAULT_INTERVAL_MS = DEFAULT_INTERVAL_SECONDS * 1000L;
    /**
     * Uploads in remote IPC mode are held back until 600,000 ms (ten minutes) have passed since
     * boot.
     */
    private static final long BOOT_PROTECTION_PERIOD = 600000;

    /**
     * Delay between scheduleUpload and the run of uploadRunnable. It starts at 1000 ms and is
     * replaced by the IPC-supplied frequency, in seconds times 1000, once a valid one arrives.
     */
    private volatile long intervalMs = DEFAULT_INTERVAL_MS;
    /**
     * Set together with a valid IPC interval; once true, refreshIpcScheduleInterval returns at
     * once and makes no further IPC calls.
     */
    private volatile boolean intervalFromIpc = false;
    /**
     * Keeps a single getIpcFreq request in flight; every callback and the synchronous exception
     * path clear it so a later call can retry.
     */
    private final AtomicBoolean freqFetching = new AtomicBoolean(false);
    /**
     * Set when scheduleUpload posts uploadRunnable and cleared in the runnable's finally, the
     * callbacks and the timeout, so the next scheduleUpload can post again.
     */
    private final AtomicBoolean uploadScheduled = new AtomicBoolean(false);
    /**
     * True from the moment doUpload claims the upload until an early return, the IPC callback or
     * the timeout clears it.
     */
    private final AtomicBoolean uploading = new AtomicBoolean(false);
    /**
     * When true, triggerUpload, scheduleUpload, doUpload and the timeout do nothing.
     */
    private final AtomicBoolean released = new AtomicBoolean(false);
    /**
     * Incremented for each IPC call. Success, failure and timeout each try to move it from their
     * token to token + 1, and only the one that succeeds handles the result; the others return.
     */
    private final AtomicLong callToken = new AtomicLong(0);

    private final ClientDataCacheManager cacheManager;
    private final String appId;
    private final UploadConfig uploadConfig;
    private final Context appContext;
    private final DeviceSettings deviceSettings;
    private final FlowControlStore flowControlStore;
    private final UploadCallback resultCallback;
    private final TrackType trackType;

    private HandlerThread uploadThread;
    private Handler uploadHandler;

    /**
     * Runs doUpload on the upload thread. The finally clears uploadScheduled even when doUpload
     * throws or returns early, so a failed run never leaves scheduling locked.
     */
    private final Runnable uploadRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                doUpload();
            } catch (Exception e) {
                TrackLogger.exception(TAG, "IPC upload exception", e);
            } finally {
                uploadScheduled.set(false);
            }
        }
    };

    /**
     * Wall clock minus time since boot, deep sleep included. For example, now = 1,000,000 ms and
     * 300,000 ms since boot gives a boot time of 700,000 ms. Returns 0 on error, which callers treat as "not in boot
     * protection".
     */
    private long getBootTimeMillis() {
        try {
            return System.currentTimeMillis() - SystemClock.elapsedRealtime();
        } catch (Exception e) {
            TrackLogger.exception(TAG, "Failed to compute last boot timestamp", e);
            return 0L;
        }
    }

    /**
     * Reads the force-window end time from shared preferences. For example, until = 1,030,000 and
     * now = 1,000,000 gives 30,000 ms; a missing value (0), a past time or any error gives 0.
     */
    private long getRemainingForceWindowMs() {
        try {
            long until = SharedPrefsCache.getInstance(appContext, "drs_sdk_storage")
                    .getLong("ipc_force_dcs_old_until_ms", 0L);
            long now = System.currentTimeMillis();
            return until <= now ? 0L : (until - now);
        } catch (Throwable t) {
            TrackLogger.exception(TAG, "getRemainingForceWindowMs error", t);
            return 0L;
        }
    }

    /**
     * Result of buildBatch: the accepted rows, the UTF-8 JSON-array body (null when no row was
     * accepted) and the uuid-to-id map used to match IPC response entries back to rows.
     */
    private static final class UploadBatch {
        final List<ClientDataEntity> entities;
        final byte[] body;

        // top-level uuid of each event -> database id
        final Map<String, Long> idMap;

        UploadBatch(List<ClientDataEntity> entities, byte[] body, Map<String, Long> idMap) {
            this.entities = entities;
            this.body = body;
            this.idMap = idMap;
        }
    }

    /**
     * Logs and throws IllegalArgumentException for a null context, config or cache manager; appId
     * and callback may be null, and a null trackType becomes OBUS. The upload thread starts here,
     * so the handler exists before any trigger.
     */
    public UploadStrategyManager(Context context,
                                 String appId,
                                 UploadConfig config,
                                 ClientDataCacheManager cacheManager,
                                 UploadCallback callback,
                                 TrackType trackType) {
        if (context == null) {
            TrackLogger.error(TAG, "Context cannot be null");
            throw new IllegalArgumentException("Context cannot be null");
        }
        if (config == null) {
            TrackLogger.error(TAG, "UploadConfig cannot be null");
            throw new IllegalArgumentException("UploadConfig cannot be null");
        }
        if (cacheManager == null) {
            TrackLogger.error(TAG, "ClientDataCacheManager cannot be null");
            throw new IllegalArgumentException("ClientDataCacheManager cannot be null");
        }

        // Keeps the application context rather than the one passed in, so this long-lived object
        // does not hold on to an Activity.
        this.appContext = context.getApplicationContext();
        this.appId = appId;
        this.uploadConfig = config;
        this.cacheManager = cacheManager;
        this.resultCallback = callback;
        this.trackType = trackType != null ? trackType : TrackType.OBUS;

        this.deviceSettings = DeviceSettings.getInstance();
        this.flowControlStore = new FlowControlStore(this.appContext);
        startUploadThread();
    }

    /**
     * All uploads, retries and timeouts are posted to this one HandlerThread's looper, so they run
     * one after another; the first interval fetch starts right after.
     */
    private void startUploadThread() {
        uploadThread = new HandlerThread("UploadThread");
        uploadThread.start();
        uploadHandler = new Handler(uploadThread.getLooper());
        TrackLogger.info(TAG, "UploadThread started, IPC interval: %s ms (default=%s ms), max size: %s bytes",
                intervalMs, DEFAULT_INTERVAL_MS, CHANNEL_IPC_MAX_BODY_BYTES);

        refreshIpcScheduleInterval();
    }

    /**
     * Since the boot time is now minus elapsedRealtime, timeSinceBoot is about elapsedRealtime.
     * For example, 300,000 ms since boot is under 600,000, so this returns true and logs 300
     * seconds remaining.
     */
    private boolean isInBootProtection() {
        long lastBootTime = getBootTimeMillis();
        if (lastBootTime <= 0) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        long timeSinceBoot = currentTime - lastBootTime;
        boolean inProtection = timeSinceBoot < BOOT_PROTECTION_PERIOD;
        if (inProtection) {
            TrackLogger.debug(TAG, "Still in boot protection period, remaining: %s seconds",
                    (BOOT_PROTECTION_PERIOD - timeSinceBoot) / 1000);
        }
        return inProtection;
    }

    /**
     * Results with these codes are kept pending and block the app instead of being reported as
     * failures.
     */
    private boolean isFlowControlCode(int code) {
        return code == 601 || code == 602;
    }

    /**
     * Passes the IPC error code through unchanged.
     */
    private int mapErrorCode(int rawCode) {
        return rawCode;
    }

    /**
     * Records an IPC failure for this manager's trackType with the given reason.
     */
    private void reportIpcFailover(String reason) {
        IpcFailoverManager.recordFailure(appContext, trackType, reason);
    }

    /**
     * Asks the background service once for the upload frequency. The call returns early when the
     * interval already came from IPC, the DRS apk is absent or a fetch is already running; the
     * result lands asynchronously in intervalMs.
     */
    private void refreshIpcScheduleInterval() {
        if (intervalFromIpc) {
            return;
        }

        if (!DrsEnvironment.isDrsApkInstalled()) {
            TrackLogger.info(TAG,
                    "refreshIpcScheduleIntervalFromIpc: DRS apk not installed, skip IPC call");
            return;
        }

        if (!freqFetching.compareAndSet(false, true)) {
            return;
        }

        try {
            BackgroundManager.getInstance().getIpcFreq(new RequestCallback<Integer>() {
                @Override
                public void onSuccess(Integer ipcFreq) {
                    try {
                        if (ipcFreq != null && ipcFreq > 0) {
                            // Seconds to milliseconds in long arithmetic, for example ipcFreq = 30
                            // gives 30,000 ms.
                            long newIntervalMs = ipcFreq.longValue() * 1000L;

                            if (newIntervalMs < 1000L) {
                                TrackLogger.warn(TAG,
                                        "getIpcFreq overflow/invalid, ipcFreq=%s, keep intervalMs=%s",
                                        ipcFreq, intervalMs);
                            } else {
                                intervalMs = newIntervalMs;
                                intervalFromIpc = true;
                                TrackLogger.info(TAG, "IPC schedule interval updated by ipcFreq=%ss -> intervalMs=%s",
                                        ipcFreq, intervalMs);
                            }
                        } else {
                            TrackLogger.warn(TAG,
                                    "getIpcFreq onSuccess but ipcFreq invalid: %s, keep intervalMs=%s",
                                    ipcFreq, intervalMs);
                        }
                    } finally {
                        // An invalid answer leaves intervalFromIpc false, so the next
                        // scheduleUpload asks again.
                        freqFetching.set(false);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage, Throwable t) {
                    TrackLogger.exception(TAG, "getIpcFreq failed, code=%s, msg=%s", t, errorCode, errorMessage);
                    freqFetching.set(false);
                }
            });
        } catch (Throwable t) {
            TrackLogger.exception(TAG, "refreshIpcScheduleIntervalFromIpc: exception", t);
            // A synchronous throw means no callback will come to clear the flag, so it is cleared
            // here.
            freqFetching.set(false);
        }
    }

    /**
     * Posts uploadRunnable once: after the rest of the boot-protection period in remote IPC mode,
     * otherwise after intervalMs. If a run is already posted, the call changes nothing, including
     * the delay.
     */
    private void scheduleUpload() {
        if (released.get()) {
            return;
        }

        refreshIpcScheduleInterval();

        if (DrsEnvironment.isRemoteIpcMode() && isInBootProtection()) {
            long lastBootTime = getBootTimeMillis();
            // Remaining protection time, for example 300,000 ms since boot gives a delay of
            // 600,000 − 300,000 = 300,000 ms.
            long delayMs = BOOT_PROTECTION_PERIOD - (System.currentTimeMillis() - lastBootTime);
            TrackLogger.info(TAG, "In boot protection period, schedule delayed by %s seconds. lastBootTime: %s",
                    delayMs / 1000, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(getBootTimeMillis())));
            if (uploadHandler != null && uploadScheduled.compareAndSet(false, true)) {
                uploadHandler.postDelayed(uploadRunnable, delayMs);
            }
            return;
        }

        if (uploadHandler != null && uploadScheduled.compareAndSet(false, true)) {
            // Falls back to 1000 ms if the interval is not positive.
            long d = (intervalMs > 0) ? intervalMs : 1000L;
            uploadHandler.postDelayed(uploadRunnable, d);
            TrackLogger.debug(TAG, "IPC upload scheduled in %s ms", d);
        } else {
            TrackLogger.debug(TAG, "IPC upload already scheduled, skip");
        }
    }

    /**
     * Greedily takes rows in source order while the joined array fits in maxBytes UTF-8 bytes,
     * counting the brackets and a comma before each row after the first. For example, with
     * maxBytes 10 and rows of 3, 4 and 5 bytes: 2 + 3 = 5, then 5 + 5 = 10 fits, then 10 + 6 = 16
     * does not, so two rows are taken.
     */
    private UploadBatch buildBatch(List<ClientDataEntity> src, int maxBytes) {
        List<ClientDataEntity> batch = new ArrayList<>();
        Map<String, Long> idMap = new HashMap<>();

        // the enclosing '[' and ']'
        int total = 2;

        for (ClientDataEntity e : src) {
            // Null rows and rows with no data are left out of the batch and are not marked or
            // deleted here.
            if (e == null) {
                continue;
            }
            String json = e.getData();
            if (json == null || json.isEmpty()) {
                continue;
            }

            int len = json.getBytes(StandardCharsets.UTF_8).length;
            int add = len + (batch.isEmpty() ? 0 : 1);

            // Stops at the first row that no longer fits, so later smaller rows wait for the next
            // batch and send order follows query order.
            if (!batch.isEmpty() && total + add > maxBytes) {
                break;
            }

            // A row that alone exceeds the limit is skipped only while nothing has been accepted
            // yet; it is not marked or deleted here.
            if (batch.isEmpty() && total + len > maxBytes) {
                TrackLogger.warn(TAG,
                        "single event too large for ipc body, skip. id=%s, bytes=%s, limit=%s",
                        e.getId(), len, maxBytes);
                continue;
            }

            batch.add(e);
            total += add;

            // The top-level uuid links response entries to rows. On a duplicate uuid the later
            // row's id wins, so the earlier row gets no result and is later reset to pending as
            // missing.
            String uuid = extractUuid(json);
            if (uuid != null && !uuid.isEmpty()) {
                Long prev = idMap.put(uuid, e.getId());
                if (prev != null && prev != e.getId()) {
                    TrackLogger.warn(TAG, "duplicate top-level uuid detected, uuid=%s, oldDbId=%s, newDbId=%s",
                            uuid, prev, e.getId());
                }
            } else {
                TrackLogger.warn(TAG, "skip uuid mapping: top-level uuid missing, dbId=%s", e.getId());
            }
        }

        // No row was accepted, so no body is built; doUpload checks entities before using it.
        if (batch.isEmpty()) {
            return new UploadBatch(batch, null, idMap);
        }

        StringBuilder sb = new StringBuilder(total + 16);
        sb.append('[');
        for (int i = 0; i < batch.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(batch.get(i).getData());
        }
        sb.append(']');

        // Built from the same data strings that were measured, so the body length equals total.
        byte[] body = sb.toString().getBytes(StandardCharsets.UTF_8);
        return new UploadBatch(batch, body, idMap);
    }

    /**
     * Picks the first non-empty appId among the records, or the fallback when none has one or the
     * list is null or empty.
     */
    private static String resolveAppId(List<ClientDataEntity> records, String fallback) {
        if (records == null || records.isEmpty()) {
            return fallback;
        }
        for (ClientDataEntity r : records) {
            if (r == null) {
                continue;
            }
            String appIdFromRecord = r.getAppId();
            if (!TextUtils.isEmpty(appIdFromRecord)) {
                return appIdFromRecord;
            }
        }
        return fallback;
    }

    /**
     * Runs one upload cycle on the upload thread: skips it while a DCS force-old-channel window is
     * active, claims the uploading flag, queries and batches pending rows, marks them uploading
     * and sends them with reportTrack, with a 15-second timeout as backstop.
     */
    private void doUpload() {
        if (released.get()) {
            return;
        }

        // This check uses the constructor's trackType and runs before the uploading flag is
        // claimed. A retry is posted directly, bypassing uploadScheduled, only when the window
        // ends within 60 s; for example, remain = 20,000 gives a retry in 21,000 ms, while longer
        // windows post nothing here.
        if (trackType == TrackType.DCS && IpcFailoverManager.isForceOldChannelActive(appContext)) {
            TrackLogger.warn(TAG, "DCS force old channel active, skip IPC upload");
            if (uploadHandler != null) {
                long remain = getRemainingForceWindowMs();
                if (remain > 0L && remain < 60_000L) {
                    uploadHandler.postDelayed(uploadRunnable, remain + 1000L);
                    TrackLogger.info(TAG, "Schedule IPC retry in %s ms (near window end)", remain + 1000L);
                }
            }
            return;
        }

        // After this claim, each return must clear uploading itself or leave that to the callback
        // or the timeout.
        if (!uploading.compareAndSet(false, true)) {
            TrackLogger.debug(TAG, "IPC upload already in progress, skip");
            return;
        }

        boolean timeoutPosted = false;
        try {
            // App config may override the track type; any error reading it keeps the constructor's
            // value.
            TrackType effectiveType = trackType;
            try {
                if (DrsSdkCore.getAppConfig() != null && DrsSdkCore.getAppConfig().getTrackType() != null) {
                    effectiveType = DrsSdkCore.getAppConfig().getTrackType();
                }
            } catch (Throwable ignored) {
            }

            // Second DCS check with the effective type; it releases the claim and retries one
            // second after the window ends.
            if (effectiveType == TrackType.DCS && DrsEnvironment.isDcsForceOldChannelActive()) {
                long remain = DrsEnvironment.getDcsForceOldChannelRemainingMs();
                TrackLogger.error(TAG, "DCS forced-old-channel active, skip IPC upload. remainingMs=%s", remain);
                uploading.set(false);
                if (remain > 0 && uploadHandler != null && !released.get()) {
                    uploadHandler.postDelayed(uploadRunnable, remain + 1000);
                }
                return;
            }

            // Counted before the query so the number left after this batch can be estimated.
            int pendingBefore = cacheManager.getPendingCount();
            // Row limit for the pending query; 100 when there is no config.
            int batchSize = uploadConfig != null ? uploadConfig.getBatchSize() : 100;
            List<ClientDataEntity> records = cacheManager.queryPending(batchSize);

            if (records == null || records.isEmpty()) {
                TrackLogger.debug(TAG, "No pending data to upload");
                uploading.set(false);
                return;
            }

            String targetAppId = resolveAppId(records, appId);

            // Only rows of one app id are sent per call; rows of other apps stay pending for later
            // calls.
            List<ClientDataEntity> recordsForApp = filterByAppId(records, targetAppId, appId);

            // Body limit of 307,200 bytes (300 KiB).
            UploadBatch batch = buildBatch(recordsForApp, 307200);
            final List<ClientDataEntity> entities = batch.entities;
            final byte[] body = batch.body;
            final Map<String, Long> idMap = batch.idMap;

            if (entities.isEmpty()) {
                TrackLogger.warn(TAG, "No data fits in IPC body limit, skip");
                uploading.set(false);
                return;
            }

            // Approximate because filtered or skipped rows and concurrent inserts are not counted;
            // for example, 250 pending and 100 sent gives 150, clamped at 0.
            int remainingApprox = Math.max(0, pendingBefore - entities.size());

            TrackLogger.info(TAG,
                    "Sending %s records, ipcBodyBytes=%s (limit=%s), pendingBefore=%s, remaining(approx)=%s, targetAppId=%s",
                    entities.size(), body != null ? body.length : 0, 307200,
                    pendingBefore, remainingApprox, targetAppId);

            final List<Long> ids = new ArrayList<>();
            for (ClientDataEntity e : entities) {
                if (e != null) {
                    ids.add(e.getId());
                }
            }

            if (ids.isEmpty()) {
                TrackLogger.error(TAG, "No valid IDs");
                uploading.set(false);
                return;
            }

            // From here each outcome resolves these rows: success deletes them, while failure,
            // flow control and timeout reset them to pending.
            cacheManager.markUploading(ids);

            final long token = callToken.incrementAndGet();
            // Releases the upload lock and retries when the IPC call does not answer in time
            final Runnable timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!released.get() && uploading.get() && callToken.compareAndSet(token, token + 1)) {
                        TrackLogger.error(TAG,
                                "IPC call timeout, force release and retry. token=%s, ids=%s, bodyBytes=%s",
                                token, ids.size(), body != null ? body.length : 0);
                        try {
                            cacheManager.resetToPending(ids);
                            IpcFailoverManager.recordFailure(appContext, trackType, "IPC call timeout");
                        } catch (Throwable ignored) {
                        }
                        uploading.set(false);
                        // Cleared so the scheduleUpload below can post the retry.
                        uploadScheduled.compareAndSet(true, false);
                        scheduleUpload();
                    }
                }
            };

            final byte[] bodyForIpc = body;

            if (uploadHandler != null) {
                // timeoutPosted tells the exception handler below that the timeout will reset the
                // rows and clear the uploading flag.
                uploadHandler.postDelayed(timeoutRunnable, 15_000);
                timeoutPosted = true;
            }

            BackgroundManager.getInstance().reportTrack(
                    bodyForIpc,
                    new RequestCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            // A callback after the timeout or a second callback for the same call
                            // is ignored.
                            if (!callToken.compareAndSet(token, token + 1)) {
                                return;
                            }
                            if (uploadHandler != null) {
                                uploadHandler.removeCallbacks(timeoutRunnable);
                            }

                            boolean flowControlDetected = false;

                            try {

                                // An empty response counts as success for the whole batch.
                                if (data == null || data.isEmpty()) {
                                    handleUploadSuccess(ids, entities.size());
                                    IpcFailoverManager.recordSuccess(trackType);
                                } else {

                                    TrackLogger.info(TAG, "on ipc success, %s", data);

                                    // The response holds a "success" array of objects with "id"
                                    // and a "fails" array with "id", "code" and "msg", where each
                                    // id is an event's top-level uuid; unknown uuids are ignored.
                                    JSONObject root = new JSONObject(data);
                                    JSONArray successArr = root.optJSONArray("success");
                                    JSONArray failArr = root.optJSONArray("fails");

                                    List<Long> successIds = new ArrayList<>();
                                    Map<Integer, List<Long>> failGroups = new HashMap<>();

                                    TrackLogger.info(TAG, "map: %s", idMap);

                                    if (successArr != null) {
                                        for (int i = 0; i < successArr.length(); i++) {
                                            JSONObject o = successArr.optJSONObject(i);
                                            if (o == null) {
                                                continue;
                                            }
                                            String uuid = o.optString("id", null);
                                            if (uuid == null || uuid.isEmpty()) {
                                                continue;
                                            }
                                            Long dbId = idMap.get(uuid);
                                            if (dbId != null) {
                                                successIds.add(dbId);
                                            }
                                        }
                                    }

                                    TrackLogger.info(TAG, "successArr: %s", successArr);

                                    TrackLogger.info(TAG, "successIds: %s", successIds);

                                    if (failArr != null) {
                                        for (int i = 0; i < failArr.length(); i++) {
                                            JSONObject o = failArr.optJSONObject(i);
                                            if (o == null) {
                                                continue;
                                            }

                                            String uuid = o.optString("id", null);
                                            // A missing code becomes 3, the same generic code used
                                            // for missing results and exceptions.
                                            int code = o.optInt("code", 3);
                                            o.optString("msg", "");

                                            if (uuid == null || uuid.isEmpty()) {
                                                continue;
                                            }

                                            Long dbId = idMap.get(uuid);
                                            if (dbId == null) {
                                                continue;
                                            }

                                            List<Long> group = failGroups.get(code);
                                            if (group == null) {
                                                group = new ArrayList<>();
                                                failGroups.put(code, group);
                                            }
                                            group.add(dbId);
                                        }
                                    }

                                    TrackLogger.info(TAG, "fail groups: %s", failGroups);

                                    // ids that appear neither in the success nor in the fail list
                                    List<Long> remainingIds = new ArrayList<>(ids);
                                    remainingIds.removeAll(successIds);
                                    for (List<Long> l : failGroups.values()) {
                                        remainingIds.removeAll(l);
                                    }

                                    TrackLogger.info(TAG, "totals: %s", remainingIds);

                                    TrackLogger.info(TAG, "remainingIds: %s", remainingIds);

                                    // Only the ids confirmed as successful are deleted.
                                    if (!successIds.isEmpty()) {
                                        handleUploadSuccess(successIds, successIds.size());
                                    }

                                    boolean hasOtherFailures = false;
                                    for (Map.Entry<Integer, List<Long>> en : failGroups.entrySet()) {
                                        int code = en.getKey();
                                        List<Long> idList = en.getValue();

                                        if (idList == null || idList.isEmpty()) {
                                            continue;
                                        }

                                        // Flow-controlled rows go back to pending and the app is
                                        // blocked; triggerUpload then refuses, and no reschedule
                                        // follows this call.
                                        if (isFlowControlCode(code)) {
                                            flowControlDetected = true;

                                            cacheManager.resetToPending(idList);

                                            // Blocks this manager's appId, not the batch's
                                            // targetAppId.
                                            flowControlStore.markBlocked(appId);

                                            TrackLogger.warn(TAG,
                                                    "IPC flow-control blocked: code=%s, count=%s, keep pending, appId=%s blocked until next day",
                                                    code, idList.size(), appId);
                                        } else {
                                            hasOtherFailures = true;
                                            String m = "IPC track partial failed, code=" + code;
                                            handleUploadFailure(idList, idList.size(), code, m);
                                        }
                                    }

                                    boolean hasMissing = false;
                                    if (!remainingIds.isEmpty()) {
                                        hasMissing = true;
                                        handleUploadFailure(remainingIds, remainingIds.size(),
                                                3,
                                                "IPC track result missing for some ids");
                                    }

                                    // flow control alone is not reported as an IPC failure
                                    boolean hasFailure = false;
                                    if (hasOtherFailures) {
                                        hasFailure = true;
                                    }
                                    if (hasMissing) {
                                        hasFailure = true;
                                    }

                                    // Success is recorded only with no fails and nothing missing.
                                    // When the only fails are flow control, neither success nor
                                    // failure is recorded.
                                    if ((failArr == null || failArr.length() == 0) && remainingIds.isEmpty()) {
                                        IpcFailoverManager.recordSuccess(trackType);
                                    } else {
                                        if (hasFailure) {
                                            reportIpcFailover("IPC track partial failure");
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // An unparseable response is treated as success for the whole
                                // batch, so all its rows are deleted.
                                TrackLogger.exception(TAG, "Parse IPC track result failed, fallback to SUCCESS. raw=%s", e, data);
                                handleUploadSuccess(ids, entities.size());
                                IpcFailoverManager.recordSuccess(trackType);
                            }

                            // Cleared before rescheduling so scheduleUpload can post.
                            uploadScheduled.compareAndSet(true, false);

                            // Keeps draining only while rows are estimated to remain and no flow
                            // control occurred; otherwise the next upload waits for triggerUpload.
                            if (!flowControlDetected && remainingApprox > 0) {
                                TrackLogger.info(TAG, "Still has %s records remaining, schedule next IPC", remainingApprox);
                                scheduleUpload();
                            } else if (flowControlDetected) {
                                TrackLogger.warn(TAG, "Flow control triggered, stop scheduling IPC until next day for appId=%s", appId);
                            }

                            uploading.set(false);
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMessage, Throwable t) {
                            if (!callToken.compareAndSet(token, token + 1)) {
                                return;
                            }
                            if (uploadHandler != null) {
                                uploadHandler.removeCallbacks(timeoutRunnable);
                            }

                            TrackLogger.exception(TAG, "IPC track failed, code=%s, msg=%s", t, errorCode, errorMessage);

                            int code = mapErrorCode(errorCode);

                            // The whole batch is reset to pending and reported, a failover failure
                            // is recorded and a retry is scheduled after the interval.
                            handleUploadFailure(ids, entities.size(), code, "IPC track failed: code=" + errorCode + ", msg=" + errorMessage);

                            reportIpcFailover("IPC track failed: code=" + errorCode + ", msg=" + errorMessage);

                            uploadScheduled.compareAndSet(true, false);
                            TrackLogger.info(TAG, "schedule next ipc try due to last ipc failed.");

                            scheduleUpload();

                            uploading.set(false);
                        }
                    }
            );
        } catch (Exception e) {
            // Reached when an exception is thrown before the IPC call completes its setup. Without
            // a pending timeout the flag is cleared here, and the failure is reported to the
            // callback with code 3.
            TrackLogger.exception(TAG, "IPC upload exception", e);
            try {
                // With a pending timeout, it resets the marked ids and clears uploading.
                if (!timeoutPosted) {
                    uploading.set(false);
                }
                uploadScheduled.compareAndSet(true, false);
            } catch (Throwable ignored) {
            }
            if (resultCallback != null) {
                resultCallback.onUploadFailed(3, "IPC upload exception: " + e.getMessage());
            }
        }
    }

    /**
     * Returns the top-level "uuid" of an event's JSON, or null for empty input, a missing or empty
     * uuid, or text that is not a valid JSON object.
     */
    private static String extractUuid(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            String uuid = o.optString("uuid", null);
            if (TextUtils.isEmpty(uuid)) {
                return null;
            }
            return uuid;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Keeps rows whose appId, with empty treated as the fallback, equals the target. For example,
     * with target "a" and fallback "a", a row with no appId is kept; with both empty, nothing is
     * filtered.
     */
    private static List<ClientDataEntity> filterByAppId(List<ClientDataEntity> records, String targetAppId, String fallbackAppId) {
        if (records == null || records.isEmpty()) {
            return records;
        }

        String target = TextUtils.isEmpty(targetAppId) ? fallbackAppId : targetAppId;

        if (TextUtils.isEmpty(target)) {
            return records;
        }

        List<ClientDataEntity> out = new ArrayList<>(records.size());
        for (ClientDataEntity r : records) {
            if (r == null) {
                continue;
            }
            String appId = r.getAppId();

            String effective = TextUtils.isEmpty(appId) ? fallbackAppId : appId;
            if (TextUtils.equals(target, effective)) {
                out.add(r);
            }
        }
        return out;
    }

    /**
     * Deletes the rows and reports the given count, not the deleted count, and only when at least
     * one row was deleted.
     */
    private void handleUploadSuccess(List<Long> ids, int count) {
        if (ids == null || ids.isEmpty()) {
            TrackLogger.error(TAG, "handleUploadSuccess: IDs list is null or empty");
            return;
        }

        int deletedCount = cacheManager.deleteByIds(ids);

        if (deletedCount > 0 && resultCallback != null) {
            resultCallback.onUploadSuccess(count);
        }

        TrackLogger.info(TAG, "IPC upload successful, deleted %s records", deletedCount);
    }

    /**
     * Resets the rows to pending and reports once per call, so a partial response can produce one
     * onUploadFailed for each failure code plus one for missing ids.
     */
    private void handleUploadFailure(List<Long> ids, int count, int errorCode, String message) {

        cacheManager.resetToPending(ids);

        if (resultCallback != null) {
            resultCallback.onUploadFailed(errorCode, message);
        }

        TrackLogger.warn(TAG, "IPC upload failed: %s, count=%s (kept pending, no delete)", message, count);
    }

    /**
     * Public entry point. The gates run in order: the flow-control block, the CTA gate, release,
     * then the pending count. It only schedules; the upload runs later on the upload thread.
     */
    public void triggerUpload() {

        if (flowControlStore.isBlocked(appId)) {

            TrackLogger.warn(TAG, "appId=%s is under flow control (triggered date: %s), skip upload until next day",
                    appId, flowControlStore.getTriggerDate(appId));
            return;
        }

        // The CTA gate applies only to OBUS in remote IPC mode when standalone mode is not forced.
        boolean shouldCheckCta = trackType == TrackType.OBUS && DrsEnvironment.isRemoteIpcMode()
                && !IpcFailoverManager.isForceStandaloneActive(appContext, trackType);
        if (shouldCheckCta && !DrsSdkCore.isEnableNetRequest()) {
            TrackLogger.warn(TAG, "OBUS Remote IPC mode: CTA not allow, skip upload");
            return;
        }

        if (released.get()) {
            TrackLogger.warn(TAG, "UploadStrategyManager already released, ignore trigger");
            return;
        }

        int unsent = cacheManager.getPendingCount();
        if (unsent == 0) {
            TrackLogger.debug(TAG, "No pending data, skip trigger");
            return;
        }

        TrackLogger.debug(TAG, "Upload triggered, pending count: %s, trackType: %s, shouldCheckCta: %s",
                unsent, trackType, shouldCheckCta);
        scheduleUpload();
    }
}
