/*
 * Routes every tracked event either to a DrsRecorder or to a DCS recorder, after lazy per-appCode
 * setup. addTrackEvent first runs initRecorderIfNeeded. For the first app this sets up the SDK
 * core and the open-ID utilities and decides the DRS channel; for each new appCode it configures
 * that app's ChannelClient and creates the DCS recorder. It then fills base fields on the event
 * and may switch the DRS channel off when the old channel is forced. While the DRS channel is off
 * it starts a throttled background recheck, and it dispatches by exact event class. Channel state
 * lives in volatile fields shared with the recheck thread.
 */
package com.oplus.drs.statistics.record;

import android.content.Context;
import android.provider.Settings;

import com.oplus.drs.core.model.TrackType;
import com.oplus.drs.rom.sdk.comm.DrsSdkCore;
import com.oplus.drs.rom.sdk.comm.DrsSdkConfig;
import com.oplus.drs.rom.sdk.comm.DrsChannelUtils;
import com.oplus.drs.rom.sdk.comm.ChannelClient;
import com.oplus.drs.rom.sdk.comm.util.OpenIdUtils;
import com.oplus.drs.statistics.OTrackConfig;
import com.oplus.drs.statistics.OTrackContext;
import com.oplus.drs.statistics.data.AppLogBean;
import com.oplus.drs.statistics.data.AppStartBean;
import com.oplus.drs.statistics.data.CommonBatchBean;
import com.oplus.drs.statistics.data.CommonBean;
import com.oplus.drs.statistics.data.ExceptionBean;
import com.oplus.drs.statistics.data.PageVisitBean;
import com.oplus.drs.statistics.data.PeriodDataBean;
import com.oplus.drs.statistics.data.SettingKeyDataBean;
import com.oplus.drs.statistics.data.TrackEvent;
import com.oplus.drs.statistics.util.Supplier;

import util.OplusTrackLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cta.CtaSupport;
import util.VersionUtil;

public class ProxyRecorder implements IRecorder {

    /**
     * Keyed by appCode, and only the presence of a key matters. An empty map marks the very first
     * initialisation, which gates the process-wide setup below.
     */
    private Map<String, Boolean> initializedApps = new ConcurrentHashMap<>();


    /**
     * The flag and both recorders are written by the recheck thread and read by callers of
     * addTrackEvent.
     */
    private volatile boolean useDrsChannel;
    private volatile IRecorder dcsRecorder;
    private volatile IRecorder drsRecorder;

    /**
     * lastRecheckTime starts at 0, so the first recheck is never throttled. recheckRunning is true
     * while a recheck thread is running.
     */
    private volatile long lastRecheckTime;
    private volatile boolean recheckRunning;

    public static ProxyRecorder getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The JVM initialises this holder class, and so the single instance, on the first getInstance
     * call, and class-initialisation locking makes it visible to all threads.
     */
    private static class InstanceHolder {
        private static ProxyRecorder instance = new ProxyRecorder();
    }

    private ProxyRecorder() {
    }

    /**
     * Throws RuntimeException when the app has no OTrackContext or no config. The appCode is
     * marked only at the end, so a throw leaves it unmarked and the next event retries the setup.
     */
    private void initRecorderIfNeeded(Context context, String appCode) {
        if(null != initializedApps.get(appCode)) {
            return;
        }

        OTrackContext oTrackContext = OTrackContext.get(appCode);
        if(null == oTrackContext) {
            OplusTrackLog.debug("ProxyRecorder",new Supplier<String>() {
                @Override
                public String get() {
                    return "initRecorderIfNeeded appId:"+appCode+" oTrackContext is null.";
                }
            });
            throw new RuntimeException("call OplusTrack.init for appId[" + appCode + "] first.");
        }

        final OTrackConfig oTrackConfig = oTrackContext.getConfig();
        if(null == oTrackConfig) {
            OplusTrackLog.debug("ProxyRecorder",new Supplier<String>() {
                @Override
                public String get() {
                    return "initRecorderIfNeeded appId:"+appCode+" oTrackConfig is null.";
                }
            });

            throw new RuntimeException("call OplusTrack.init for appId[" + appCode + "] first.");
        }

        OplusTrackLog.debug("ProxyRecorder",()->{
            StringBuilder sb = new StringBuilder();
            sb.append("iniRecorder appCode:").append(appCode)
                    .append(" oTrackConfig:").append(oTrackConfig);
            return sb.toString();
        });

        //初始化sdk-comm相关和进程相关的上下文信息，只执行一次
        if(initializedApps.isEmpty()) {
            // An env value of 1 selects the test environment. This setup runs only while no
            // appCode is marked, and before the first ChannelClient is configured.
            DrsSdkCore.init(context, new DrsSdkConfig.DrsSdkConfigBuilder()
                .setTrackType(TrackType.DCS)
                .setTestEnv(oTrackConfig.getEnv() == 1)
                .setEnabled(true)
                .setCtaUpdateAllowed(isCtaUpdateAllowed(context))
                .setIpcIdleUnbindMinutes(oTrackConfig.getIpcIdleUnbindMinutes())
                .build());
            OpenIdUtils.init(context.getApplicationContext());
        }

        //转换配置&初始化 该appCode对应的Client
        ChannelClient.getInstance(context, appCode).applyConfig(oTrackConfig.convert2ClientConfig());


        // Still true for the first app, because initializedApps.put happens only at the end.
        // Moving that put earlier would skip both one-time blocks. The DRS choice made here holds
        // for every later app until addTrackEvent or a recheck changes it.
        if(initializedApps.isEmpty()) {
            useDrsChannel = DrsChannelUtils.useDrs(context.getPackageName());
            if(useDrsChannel) {
                drsRecorder = new DrsRecorder();
            } else {
                OplusTrackLog.debug("ProxyRecorder",new Supplier<String>() {
                    @Override
                    public String get() {
                        return "initRecorderIfNeeded appId:"+appCode+" DrsChannelManager.useDrs(pkgName) return false.";
                    }
                });
            }
        }

        // Pick the DCS recorder depending on what the device supports
        if (VersionUtil.isRecorderSupported(context)) {
            // Runs for each newly seen appCode and replaces the shared dcsRecorder with a fresh
            // instance each time.
            dcsRecorder = new ContentProviderRecorder();
        } else {
            dcsRecorder = new ServiceRecorder();
        }

        initializedApps.put(appCode, true);//标记该appCode已经初始化过

        OplusTrackLog.debug("ProxyRecorder", new Supplier<String>() {
            @Override
            public String get() {
                return "initRecorderIfNeeded appId:" + appCode + "" + useDrsChannel;
            }
        });
    }

    /**
     * Determines whether CTA cloud update is allowed for this app.
     * <p>
     * Logic:
     * <ul>
     *   <li>If CTA SDK is not available → return {@code true} (no CTA dependency)</li>
     *   <li>If CTA SDK is available → check system setting:
     *       {@code Settings.System.getInt(cr, "oplus_customize_cta_update_service", 0)}</li>
     *   <li>Setting == 1 → allow cloud update; otherwise → restrict offline mode</li>
     * </ul>
     *
     * @param context any context (application context is extracted internally)
     * @return true if CTA cloud update is allowed
     */
    private boolean isCtaUpdateAllowed(Context context) {
        if (!isCtaSdkAvailable()) {
            return true;
        }
        int ctaSetting = getSystemSettingInt(context, "oplus_customize_cta_update_service", 0);
        return ctaSetting == 1;
    }

    /**
     * Checks whether the CTA SDK is available in the current environment.
     *
     * @return true if the CTA SDK is available
     */
    private boolean isCtaSdkAvailable() {
        // Any Throwable from the check counts as not available, which makes isCtaUpdateAllowed
        // return true.
        try {
            return CtaSupport.isAvailable();
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Returns def when the context or its application context is null, or when the settings read
     * throws.
     */
    private int getSystemSettingInt(Context context, String key, int def) {
        try {
            Context ctx = context == null ? null : context.getApplicationContext();
            if (ctx != null) {
                return Settings.System.getInt(ctx.getContentResolver(), key, def);
            }
        } catch (Throwable ignore) {
        }
        return def;
    }

    /**
     * trackEvent must not be null, because initBaseTrackInfo is called on it before any null
     * check. Initialisation errors propagate to the caller.
     */
    @Override
    public void addTrackEvent(Context context, String appCode, TrackEvent trackEvent) {
        //1.先判断是否要要初始化recorder 产生recorder实例
        initRecorderIfNeeded(context, appCode);

        //2.补全基础字段后再转发给下层recorder
        trackEvent.initBaseTrackInfo(context, appCode);

        //3.转发给 Recorder处理
        if (useDrsChannel && DrsChannelUtils.isForceDcsOldChannel()) {
            // After this switch-off, the recheck below may turn the DRS channel back on whenever
            // DrsChannelUtils.useDrs reports true.
            useDrsChannel = false;
            OplusTrackLog.debug("ProxyRecorder", new Supplier<String>() {
                @Override
                public String get() {
                    return "force DCS old channel active, switch to old recorder for 1 day.";
                }
            });
        }

        //If the initial state is useDrsChannel=false, re-check the DRS channel every 5 minutes.
        if (!useDrsChannel && !recheckRunning) {
            // The recheck thread is the only path that switches from the DCS recorder to DRS after
            // initialisation.
            recheckDrsChannel(context);
        }

        // isDrsSupportedEvent already requires useDrsChannel, so drsRecorder is used only after it
        // has been set.
        if (isDrsSupportedEvent(trackEvent)) {
            OplusTrackLog.debug("ProxyRecorder", new Supplier<String>() {
                @Override
                public String get() {
                    return "addTrackEvent use drsChannel" +
                            " appCode:" + appCode +
                            " eventClass:" + trackEvent.getClass() +
                            " trackEvent:" + trackEvent;
                }
            });
            drsRecorder.addTrackEvent(context, appCode, trackEvent);
        } else {
            OplusTrackLog.debug("ProxyRecorder", new Supplier<String>() {
                @Override
                public String get() {
                    return "addTrackEvent use dcsChannel" +
                            " appCode:" + appCode +
                            " eventClass:" + trackEvent.getClass() +
                            " trackEvent:" + trackEvent;
                }
            });
            dcsRecorder.addTrackEvent(context, appCode, trackEvent);
        }
    }

    /**
     * Compares exact classes, so a subclass of any listed bean goes to the DCS recorder even on
     * the DRS channel.
     */
    private boolean isDrsSupportedEvent(TrackEvent trackEvent) {
        if(!useDrsChannel || null == trackEvent) {
            return false;
        }
        Class<? extends TrackEvent> eventClass = trackEvent.getClass();
        return CommonBean.class == eventClass
                || CommonBatchBean.class == eventClass
                || PageVisitBean.class == eventClass
                || ExceptionBean.class == eventClass
                || AppStartBean.class == eventClass
                || PeriodDataBean.class == eventClass
                || SettingKeyDataBean.class == eventClass
                || AppLogBean.class == eventClass;
    }

    /**
     * 5 × 60 × 1000 = 300000 ms between recheck starts.
     */
    private static final long RECHECK_INTERVAL_MS = 5 * 60 * 1000L;

    private void recheckDrsChannel(Context context) {
        long now = System.currentTimeMillis();
        // With a recheck started at time T, calls before T + 300000 ms return at once.
        if (now - lastRecheckTime < RECHECK_INTERVAL_MS) {
            return;
        }
        lastRecheckTime = now;
        // Set before the thread starts, so later addTrackEvent calls skip recheckDrsChannel while
        // this recheck runs. The finally block clears it even when the refresh throws.
        recheckRunning = true;
        final Context appContext = context.getApplicationContext();

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String pkgName = appContext.getPackageName();
                    DrsChannelUtils.refreshChannelState(pkgName);
                    if (DrsChannelUtils.useDrs(pkgName)) {
                        // drsRecorder is assigned before useDrsChannel becomes true, so a reader
                        // that sees the flag set also sees a recorder. If useDrs returns false or
                        // throws, the DCS recorder stays in use.
                        if (null == drsRecorder) {
                            drsRecorder = new DrsRecorder();
                        }
                        useDrsChannel = true;
                        OplusTrackLog.debug("ProxyRecorder", new Supplier<String>() {
                            @Override
                            public String get() {
                                return "DRS channel re-check succeeded, switched to DRS channel.";
                            }
                        });
                    }
                } catch (Throwable ignore) {
                } finally {
                    recheckRunning = false;
                }
            }
        }, "");
        t.start();
    }
}
