/*
 * Turns each kind of tracking bean into an OTrackEvent of track type DCS and passes it to the
 * per-app ChannelClient once a local filter allows it. addTrackEvent picks a handler by the bean's
 * runtime type. Each handler copies or adjusts the bean's track-info map and pulls optional
 * identity and network fields from that map or from device utilities. It sets on the builder only
 * the values that are non-empty or positive, adds open ID and DUID when
 * OTrackContext.isCatPassed() is true, and ends in filterAndSend. The only shared state is the
 * pair of static source values that every handler applies.
 */
package com.oplus.drs.statistics.record;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import filter.EventFilter;

import com.oplus.drs.core.model.OTrackEvent;
import com.oplus.drs.core.model.TrackType;
import com.oplus.drs.rom.sdk.comm.ChannelClient;
import com.oplus.drs.rom.sdk.comm.util.NetworkUtil;
import com.oplus.drs.rom.sdk.comm.util.OpenIdUtils;
import com.oplus.drs.rom.sdk.comm.util.UserTokenUtils;
import com.oplus.drs.statistics.OTrackContext;
import com.oplus.drs.statistics.data.AppLogBean;
import com.oplus.drs.statistics.data.AppStartBean;
import com.oplus.drs.statistics.data.CommonBean;
import com.oplus.drs.statistics.data.ExceptionBean;
import com.oplus.drs.statistics.data.PageVisitBean;
import com.oplus.drs.statistics.data.PeriodDataBean;
import com.oplus.drs.statistics.data.SettingKeyDataBean;
import com.oplus.drs.statistics.data.TrackEvent;
import com.oplus.drs.statistics.util.Supplier;

import util.OplusTrackLog;
import util.ApkInfoUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import resolver.ConstantResolver;

public class DrsRecorder implements IRecorder {
    /**
     * Both source values are resolved once, at class load, and are set on every event built below.
     */
    private static final String trackSourceTag= ConstantResolver.resolve("");
    private static final String trackSourceId= ConstantResolver.resolve("");
    @Override
    public void addTrackEvent(Context context, String appCode, TrackEvent trackEvent) {
        // The checks run in this order, so a bean that matches several listed types goes to the
        // first match. A type outside the list raises IllegalStateException. A null event matches
        // nothing and raises NullPointerException from getClass while that message is being built.
        if (trackEvent instanceof CommonBean) {
            handleCommonBean(context, appCode, (CommonBean) trackEvent);
        } else if (trackEvent instanceof PageVisitBean) {
            handlePageVisitBean(context, appCode, trackEvent);
        } else if (trackEvent instanceof ExceptionBean) {
            handleExceptionBean(context, appCode, trackEvent);
        } else if (trackEvent instanceof AppStartBean) {
            handleAppStartBean(context, appCode, trackEvent);
        } else if (trackEvent instanceof PeriodDataBean) {
            handlePeriodDataBean(context, appCode, trackEvent);
        } else if (trackEvent instanceof SettingKeyDataBean) {
            handleSettingKeyDataBean(context, appCode, trackEvent);
        } else if (trackEvent instanceof AppLogBean) {
            handleAppLogBean(context, appCode, trackEvent);
        } else {
            throw new IllegalStateException("DrsRecorder::addTrackEvent unsupported type: " + trackEvent.getClass().getName());
        }
    }

    /**
     * Returns quietly on a null bean. Unlike the other handlers there is no try/catch here, so a
     * failure while building or sending propagates to the caller of addTrackEvent.
     */
    private void handleCommonBean(Context context, String appCode, CommonBean commonBean) {
        if (null == commonBean) return;

        // This handler works on the map returned by getTrackInfo itself, not on a copy, so the
        // logMap replacement below is written into that map.
        Map<String, Object> trackInfoMap = commonBean.getTrackInfo();

        // Replace Bundle logMap with String using the shared utility
        replaceLogMapWithString(trackInfoMap, commonBean);

        // The replacement has to run first. extractEventAccess parses JSON only from a String
        // logMap, so a Bundle left in place would skip the logMap and fall back to the network
        // type.
        String eventAccess = extractEventAccess(context, trackInfoMap);
        String userId = extractUserId(trackInfoMap);
        String clientId = extractCustomClientId(context);
        String feedbackRegion = extractFeedbackRegion(trackInfoMap);

        // openId holds the map's clientID, or the open ID when isCatPassed() is true, and it is
        // set as the client ID rather than as the open ID.
        String openId = extractClientId(context, trackInfoMap);

        // scene is 0 when clientType is missing or cannot be parsed, and only positive values
        // reach setClientType.
        int scene = extractClientType(trackInfoMap);
        String ssoId = extractUserToken(context);

        // Tag and event ID come from the bean. TrackType.DCS and the literal 40201 are the same
        // for every handler in this class.
        OTrackEvent.OTrackEventBuilder builder = new OTrackEvent.OTrackEventBuilder(commonBean.getLogTag(), commonBean.getEventID(), trackInfoMap, appCode, TrackType.DCS, 40201)
                .setTrackSourceTag(trackSourceTag)
                .setTrackSourceId(trackSourceId)
                .setAppVersionName(ApkInfoUtil.getVersionName(context))
                .setAppVersionCode(ApkInfoUtil.getVersionCode(context));

        // Each optional field is set only when it has content, so an empty or null value never
        // reaches the builder.
        if (!TextUtils.isEmpty(eventAccess)) {
            builder.setEventAccess(eventAccess);
        }
        if (!TextUtils.isEmpty(userId)) {
            builder.setUserId(userId);
        }
        if (!TextUtils.isEmpty(clientId)) {
            builder.setCustomClientId(clientId);
        }
        if (!TextUtils.isEmpty(feedbackRegion)) {
            builder.setFeedbackRegion(feedbackRegion);
        }
        if (!(TextUtils.isEmpty(openId))) {
            builder.setClientId(openId);
        }
        if (scene > 0) {
            builder.setClientType(scene);
        }
        if (!TextUtils.isEmpty(ssoId)) {
            builder.setUserToken(ssoId);
        }

        // The open ID and DUID are added only when isCatPassed() is true. The DUID set here is
        // what filterAndSend later reads back for the filter check.
        if (OTrackContext.isCatPassed()) {
            builder.setOpenId(OpenIdUtils.getOpenId(context))
                   .setDuid(OpenIdUtils.getDuid(context));
        }

        OTrackEvent event = builder.build();
        // The built event is handed on only through the filter, never sent straight to the
        // channel.
        filterAndSend(context, appCode, event);
    }

    /**
     * Any exception in this handler is logged with its message only, and the event is dropped.
     */
    private void handlePageVisitBean(Context context, String appCode, TrackEvent pageVisitBean) {
        try {
            // The copy keeps the added eventType out of the bean's own map. The extractors below
            // read that original map, which is the same data without eventType.
            Map<String, Object> trackInfoMap = new HashMap<>(pageVisitBean.getTrackInfo());
            trackInfoMap.put("eventType", "page_visit");

            String userId = extractUserId(pageVisitBean.getTrackInfo());
            String eventAccess = extractEventAccess(context, pageVisitBean.getTrackInfo());
            String clientId = extractCustomClientId(context);
            String openId = extractClientId(context, pageVisitBean.getTrackInfo());
            int scene = extractClientType(pageVisitBean.getTrackInfo());
            String ssoId = extractUserToken(context);

            // Tag and event ID are both the fixed text page_visit, whatever the bean holds.
            OTrackEvent.OTrackEventBuilder builder = new OTrackEvent.OTrackEventBuilder("page_visit", "page_visit", trackInfoMap, appCode, TrackType.DCS, 40201)
                    .setTrackSourceTag(trackSourceTag)
                    .setTrackSourceId(trackSourceId)
                    .setAppVersionName(ApkInfoUtil.getVersionName(context))
                    .setAppVersionCode(ApkInfoUtil.getVersionCode(context));

            if (!TextUtils.isEmpty(eventAccess)) {
                builder.setEventAccess(eventAccess);
            }
            if (!TextUtils.isEmpty(userId)) {
                builder.setUserId(userId);
            }
            if (!TextUtils.isEmpty(clientId)) {
                builder.setCustomClientId(clientId);
            }
            if (!TextUtils.isEmpty(openId)) {
                builder.setClientId(openId);
            }
            if (scene > 0) {
                builder.setClientType(scene);
            }
            if (!TextUtils.isEmpty(ssoId)) {
                builder.setUserToken(ssoId);
            }

            if (OTrackContext.isCatPassed()) {
                builder.setOpenId(OpenIdUtils.getOpenId(context))
                       .setDuid(OpenIdUtils.getDuid(context));
            }

            filterAndSend(context, appCode, builder.build());
        } catch (Exception e) {
            OplusTrackLog.error("DrsRecorder", () -> "handlePageVisitBean error: " + e.getMessage());
        }
    }

    /**
     * Follows the page-visit flow, but the copy is sent without an added eventType, and tag and ID
     * are both APPException.
     */
    private void handleExceptionBean(Context context, String appCode, TrackEvent exceptionBean) {
        try {
            Map<String, Object> trackInfoMap = new HashMap<>(exceptionBean.getTrackInfo());

            String userId = extractUserId(exceptionBean.getTrackInfo());
            String eventAccess = extractEventAccess(context, exceptionBean.getTrackInfo());
            String clientId = extractCustomClientId(context);
            String openId = extractClientId(context, exceptionBean.getTrackInfo());
            int scene = extractClientType(exceptionBean.getTrackInfo());
            String ssoId = extractUserToken(context);

            OTrackEvent.OTrackEventBuilder builder = new OTrackEvent.OTrackEventBuilder("APPException", "APPException", trackInfoMap, appCode, TrackType.DCS, 40201)
                    .setTrackSourceTag(trackSourceTag)
                    .setTrackSourceId(trackSourceId)
                    .setAppVersionName(ApkInfoUtil.getVersionName(context))
                    .setAppVersionCode(ApkInfoUtil.getVersionCode(context));

            if (!TextUtils.isEmpty(eventAccess)) {
                builder.setEventAccess(eventAccess);
            }
            if (!TextUtils.isEmpty(userId)) {
                builder.setUserId(userId);
            }
            if (!TextUtils.isEmpty(clientId)) {
                builder.setCustomClientId(clientId);
            }
            if (!TextUtils.isEmpty(openId)) {
                builder.setClientId(openId);
            }
            if (scene > 0) {
                builder.setClientType(scene);
            }
            if (!TextUtils.isEmpty(ssoId)) {
                builder.setUserToken(ssoId);
            }

            if (OTrackContext.isCatPassed()) {
                builder.setOpenId(OpenIdUtils.getOpenId(context))
                       .setDuid(OpenIdUtils.getDuid(context));
            }

            filterAndSend(context, appCode, builder.build());
        } catch (Exception e) {
            OplusTrackLog.error("DrsRecorder", () -> "handleExceptionBean error: " + e.getMessage());
        }
    }

    /**
     * Follows the exception flow with tag and ID ClientStart. The copy is typed as HashMap but is
     * used like the others.
     */
    private void handleAppStartBean(Context context, String appCode, TrackEvent appStartBean) {
        try {
            HashMap<String, Object> trackInfoMap = new HashMap<>(appStartBean.getTrackInfo());

            String userId = extractUserId(appStartBean.getTrackInfo());
            String eventAccess = extractEventAccess(context, appStartBean.getTrackInfo());
            String clientId = extractCustomClientId(context);
            String openId = extractClientId(context, appStartBean.getTrackInfo());
            int scene = extractClientType(appStartBean.getTrackInfo());
            String ssoId = extractUserToken(context);

            OTrackEvent.OTrackEventBuilder builder = new OTrackEvent.OTrackEventBuilder("ClientStart", "ClientStart", trackInfoMap, appCode, TrackType.DCS, 40201)
                    .setTrackSourceTag(trackSourceTag)
                    .setTrackSourceId(trackSourceId)
                    .setAppVersionName(ApkInfoUtil.getVersionName(context))
                    .setAppVersionCode(ApkInfoUtil.getVersionCode(context));

            if (!TextUtils.isEmpty(eventAccess)) {
                builder.setEventAccess(eventAccess);
            }
            if (!TextUtils.isEmpty(userId)) {
                builder.setUserId(userId);
            }
            if (!TextUtils.isEmpty(clientId)) {
                builder.setCustomClientId(clientId);
            }
            if (!TextUtils.isEmpty(openId)) {
                builder.setClientId(openId);
            }
            if (scene > 0) {
                builder.setClientType(scene);
            }
            if (!TextUtils.isEmpty(ssoId)) {
                builder.setUserToken(ssoId);
            }

            if (OTrackContext.isCatPassed()) {
                builder.setOpenId(OpenIdUtils.getOpenId(context))
                       .setDuid(OpenIdUtils.getDuid(context));
            }

            filterAndSend(context, appCode, builder.build());
        } catch (Exception e) {
            OplusTrackLog.error("DrsRecorder", () -> "handleAppStartBean error: " + e.getMessage());
        }
    }

    /**
     * Builds from a copy tagged with eventType period_data. It sets only the user ID and the
     * isCatPassed-gated open ID and DUID; event access, custom client ID, client ID, client type
     * and user token are not set for this type.
     */
    private void handlePeriodDataBean(Context context, String appCode, TrackEvent periodDataBean) {
        try {
            Map<String, Object> trackInfoMap = new HashMap<>(periodDataBean.getTrackInfo());

            // Replace Bundle logMap with String using the shared utility
            if (periodDataBean instanceof CommonBean) {
                // getLogMap is reachable only through CommonBean, so a bean of any other type
                // keeps its logMap entry unchanged in the copy.
                replaceLogMapWithString(trackInfoMap, (CommonBean) periodDataBean);
            }

            // Written after the logMap step, so it lands only in the copy that is sent.
            trackInfoMap.put("eventType", "period_data");

            String userId = extractUserId(periodDataBean.getTrackInfo());

            // Tag and ID are read from the copy's logTag and eventID entries. A missing entry
            // becomes the text null through String.valueOf, so the builder never gets a null
            // argument here.
            OTrackEvent.OTrackEventBuilder builder = new OTrackEvent.OTrackEventBuilder(String.valueOf(trackInfoMap.get("logTag")),
                String.valueOf(trackInfoMap.get("eventID")), trackInfoMap, appCode, TrackType.DCS, 40201)
                .setTrackSourceTag(trackSourceTag)
                .setTrackSourceId(trackSourceId)
                .setAppVersionName(ApkInfoUtil.getVersionName(context))
                .setAppVersionCode(ApkInfoUtil.getVersionCode(context));
            if (!TextUtils.isEmpty(userId)) {
                builder.setUserId(userId);
            }
            if (OTrackContext.isCatPassed()) {
                builder.setOpenId(OpenIdUtils.getOpenId(context))
                       .setDuid(OpenIdUtils.getDuid(context));
            }

            filterAndSend(context, appCode, builder.build());
        } catch (Exception e) {
            OplusTrackLog.error("DrsRecorder", () -> "handlePeriodDataBean error: " + e.getMessage());
        }
    }

    /**
     * Same flow as handlePeriodDataBean, with eventType setting_key and the same reduced set of
     * identity fields.
     */
    private void handleSettingKeyDataBean(Context context, String appCode, TrackEvent settingKeyDataBean) {
        try {
            Map<String, Object> trackInfoMap = new HashMap<>(settingKeyDataBean.getTrackInfo());

            // Replace Bundle logMap with String using the shared utility
            if (settingKeyDataBean instanceof CommonBean) {
                replaceLogMapWithString(trackInfoMap, (CommonBean) settingKeyDataBean);
            }

            trackInfoMap.put("eventType", "setting_key");

            String userId = extractUserId(settingKeyDataBean.getTrackInfo());


            OTrackEvent.OTrackEventBuilder builder = new OTrackEvent.OTrackEventBuilder(String.valueOf(trackInfoMap.get("logTag")),
                String.valueOf(trackInfoMap.get("eventID")), trackInfoMap, appCode, TrackType.DCS, 40201)
                .setTrackSourceTag(trackSourceTag)
                .setTrackSourceId(trackSourceId)
                .setAppVersionName(ApkInfoUtil.getVersionName(context))
                .setAppVersionCode(ApkInfoUtil.getVersionCode(context));
            if (!TextUtils.isEmpty(userId)) {
                builder.setUserId(userId);
            }

            if (OTrackContext.isCatPassed()) {
                builder.setOpenId(OpenIdUtils.getOpenId(context))
                        .setDuid(OpenIdUtils.getDuid(context));
            }

            filterAndSend(context, appCode, builder.build());
        } catch (Exception e) {
            OplusTrackLog.error("DrsRecorder", () -> "handleSettingKeyDataBean error: " + e.getMessage());
        }
    }

    /**
     * Sends the copy with tag KVEvent and an event ID parsed out of the eventBody JSON text.
     * Client ID, client type and user token are not set for this type.
     */
    private void handleAppLogBean(Context context, String appCode, TrackEvent appLogBean) {
        try {
            Map<String, Object> trackInfoMap = new HashMap<>(appLogBean.getTrackInfo());

            // Extract eventID from eventBody
            String eventBody = String.valueOf(trackInfoMap.get("eventBody"));
            // eventID stays empty when eventBody is not JSON or has no eventID. A missing
            // eventBody entry becomes the text null, which is not empty, so it goes to the parser,
            // fails and is logged, and the event is still sent. Example: eventBody
            // {"eventID":"e1"} gives e1.
            String eventID = "";
            if (!TextUtils.isEmpty(eventBody)) {
                try {
                    JSONObject jsonObject = new JSONObject(eventBody);
                    // optString with a default of empty text means a JSON body without eventID
                    // also leaves the ID empty, with no exception.
                    eventID = jsonObject.optString("eventID", "");
                } catch (JSONException e) {
                    OplusTrackLog.error("DrsRecorder", () -> "handleAppLogBean parse eventBody error: " + e.getMessage());
                }
            }

            String userId = extractUserId(appLogBean.getTrackInfo());
            String eventAccess = extractEventAccess(context, appLogBean.getTrackInfo());
            String clientId = extractCustomClientId(context);

            OTrackEvent.OTrackEventBuilder eventBuilder = new OTrackEvent.OTrackEventBuilder("KVEvent", eventID, trackInfoMap, appCode, TrackType.DCS, 40201)
                    .setTrackSourceTag(trackSourceTag)
                    .setTrackSourceId(trackSourceId)
                    .setAppVersionName(ApkInfoUtil.getVersionName(context))
                    .setAppVersionCode(ApkInfoUtil.getVersionCode(context));

            if (!TextUtils.isEmpty(eventAccess)) {
                eventBuilder.setEventAccess(eventAccess);
            }

            if (!TextUtils.isEmpty(userId)) {
                eventBuilder.setUserId(userId);
            }

            if (!TextUtils.isEmpty(clientId)) {
                eventBuilder.setCustomClientId(clientId);
            }

            if (OTrackContext.isCatPassed()) {
                eventBuilder.setOpenId(OpenIdUtils.getOpenId(context))
                           .setDuid(OpenIdUtils.getDuid(context));
            }

            filterAndSend(context, appCode, eventBuilder.build());
        } catch (Exception e) {
            OplusTrackLog.error("DrsRecorder", () -> "handleAppLogBean error: " + e.getMessage());
        }
    }

    /**
     * ensureLoaded for this appCode is called on every send, before isAllowed. An event that is
     * not allowed is logged at info level and dropped; otherwise it goes to that app's
     * ChannelClient.
     */
    private void filterAndSend(Context context, String appCode, OTrackEvent event) {
        // Ensure that the filter has been loaded for this appCode.
        EventFilter.getInstance().ensureLoaded(context, appCode);

        // The event's DUID is what isAllowed receives as its fourth argument and what the logs
        // show masked. Holding it in a local keeps it effectively final for the log lambdas.
        String eventBody = event.duid;
        OplusTrackLog.debug("DrsRecorder",
                () -> "dcs prefilter check, appCode=" + appCode + ", group=" + event.event_group
                        + ", eventId=" + event.event_id + ", duid=" + maskDuid(eventBody));
        boolean pass = EventFilter.getInstance().isAllowed(
                appCode,
                event.event_group,
                event.event_id,
                eventBody
        );
        if (!pass) {
            OplusTrackLog.info("DrsRecorder", () -> "event filtered before sdk-comm, appCode=" + appCode
                    + ", group=" + event.event_group
                    + ", eventId=" + event.event_id
                    + ", duid=" + maskDuid(eventBody));
            return;
        }

        // This class always passes null as the second argument of sendEvent.
        ChannelClient.getInstance(context, appCode).sendEvent(event, null);
    }

    /**
     * Keeps at most the last 8 characters for logs. Null or empty gives (empty), values of up to 8
     * characters are shown whole, and a 12-character value abcdefghijkl becomes ***efghijkl.
     */
    private static String maskDuid(String eventBody) {
        if (eventBody == null || eventBody.isEmpty()) {
            return "(empty)";
        }
        if (eventBody.length() <= 8) {
            return eventBody;
        }
        return "***" + eventBody.substring(eventBody.length() - 8);
    }

    /**
     * Replace Bundle logMap with String representation in the map.
     * 
     * @param trackInfoMap The map containing track information
     * @param commonBean The CommonBean source for getting the logMap string
     */
    private static void replaceLogMapWithString(Map<String, Object> trackInfoMap, CommonBean commonBean) {
        if (trackInfoMap == null || commonBean == null) {
            return;
        }
        // The map changes only when logMap holds a Bundle. The bean's getLogMap text then replaces
        // it, or the key is removed when that text is null or empty. A missing logMap, or one of
        // any other type, is left alone.
        if (trackInfoMap.get("logMap") instanceof Bundle) {
            String logMapStr = commonBean.getLogMap();
            if (logMapStr == null || logMapStr.isEmpty()) {
                trackInfoMap.remove("logMap");
            } else {
                trackInfoMap.put("logMap", logMapStr);
            }
        }
    }

    /**
     * Extract clientID from trackInfoMap
     */
    private String extractClientId(Context context, Map<String, Object> trackInfoMap) {
        // Returns the map's clientID when its text form is non-empty, otherwise the open ID when
        // isCatPassed() is true, otherwise null. A failure, for example from a null map, is logged
        // and yields null.
        String clientId = null;
        try {
            // Read from trackInfoMap
            Object clientIdObj = trackInfoMap.get("clientID");
            // String.valueOf also turns numbers into text, so a numeric clientID of 42 is returned
            // as the text 42.
            if (clientIdObj != null && !TextUtils.isEmpty(String.valueOf(clientIdObj))) {
                clientId = String.valueOf(clientIdObj);
                return clientId;
            }
            if (OTrackContext.isCatPassed()) {
                return OpenIdUtils.getOpenId(context);
            }
        } catch (Exception e) {
            OplusTrackLog.error("DrsRecorder", new Supplier<String>() {
                @Override
                public String get() {
                    return "extractClientId error: " + e.getMessage();
                }
            });
        }
        return clientId;
    }

    /**
     * Extract clientType from trackInfoMap
     */
    private int extractClientType(Map<String, Object> trackInfoMap) {
        // Only Integer or String values are converted, so a Long or any other type yields 0. A
        // String of 7 yields 7, while abc throws NumberFormatException, which is logged and leaves
        // 0.
        int clientType = 0;
        try {
            Object clientTypeObj = trackInfoMap.get("clientType");
            if (clientTypeObj != null) {
                // Try different types of conversion
                if (clientTypeObj instanceof Integer) {
                    clientType = (Integer) clientTypeObj;
                } else if (clientTypeObj instanceof String) {
                    clientType = Integer.parseInt((String) clientTypeObj);
                }
            }
        } catch (Exception e) {
            OplusTrackLog.error("DrsRecorder", new Supplier<String>() {
                @Override
                public String get() {
                    return "extractClientType error: " + e.getMessage();
                }
            });
        }
        return clientType;
    }

    private String extractCustomClientId(Context context) {
        // Returns null when the utility gives an empty value, gives the literal 0000, or throws.
        // Callers therefore need only one emptiness check.
        String customClientId = null;
        try {
            customClientId = OpenIdUtils.getCustomClientId(context);
            if (TextUtils.isEmpty(customClientId) || "0000".equals(customClientId)) {
                customClientId = null;
            }
        } catch (Exception e) {
            OplusTrackLog.error("DrsRecorder", new Supplier<String>() {
                @Override
                public String get() {
                    return "extractCustomClientId error: " + e.getMessage();
                }
            });
        }
        return customClientId;
    }

    private String extractUserToken(Context context) {
        // An empty token becomes null. A thrown exception is logged and also yields null.
        String userToken = null;
        try {
            userToken = UserTokenUtils.getUserToken(context);
            if (TextUtils.isEmpty(userToken)) {
                userToken = null;
            }
        } catch (Exception e) {
            OplusTrackLog.error("DrsRecorder", new Supplier<String>() {
                @Override
                public String get() {
                    return "extractUserToken error: " + e.getMessage();
                }
            });
        }
        return userToken;
    }

    private String extractUserId(Map<String, Object> trackInfoMap) {
        // The user ID is the map's ssoid entry in text form. A missing entry gives null, and
        // callers then skip setUserId.
        String userId = null;
        try {
            Object userIdObj = trackInfoMap.get("ssoid");
            if (userIdObj != null) {
                userId = String.valueOf(userIdObj);
            }
        } catch (Exception e) {
            OplusTrackLog.error("DrsRecorder", new Supplier<String>() {
                @Override
                public String get() {
                    return "extractUserId error: " + e.getMessage();
                }
            });
        }
        return userId;
    }

    private String extractFeedbackRegion(Map<String, Object> trackInfoMap) {
        // Same pattern for the feedbackRegion entry. Only handleCommonBean uses it.
        String feedbackRegion = null;
        try {
            Object feedbackRegionObj = trackInfoMap.get("feedbackRegion");
            if (feedbackRegionObj != null) {
                feedbackRegion = String.valueOf(feedbackRegionObj);
            }
        } catch (Exception e) {
            OplusTrackLog.error("DrsRecorder", new Supplier<String>() {
                @Override
                public String get() {
                    return "extractFeedbackRegion error: " + e.getMessage();
                }
            });
        }
        return feedbackRegion;
    }

    /**
     * Resolution order: a Map logMap gives its network entry, else its event_access entry. A
     * String logMap starting with { is parsed as JSON and checked for the same two keys in the
     * same order. Every other case, including a Bundle logMap, falls back to the device network
     * type. Example: logMap {"event_access":"4g"} with no network key returns 4g.
     */
    private String extractEventAccess(Context context, Map<String, Object> trackInfoMap) {
        try {
            Object logMapObj = trackInfoMap.get("logMap");
            String logMapStr = null;

            // logMap may be a JSON string or a Map; otherwise fall back to the network type
            if (logMapObj != null) {
                if (logMapObj instanceof String) {
                    logMapStr = (String) logMapObj;
                } else if (logMapObj instanceof Map) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> logMap = (Map<String, Object>) logMapObj;
                    // 首先尝试获取 "network" 字段
                    Object networkObj = logMap.get("network");
                    if (networkObj != null) {
                        return String.valueOf(networkObj);
                    }
                    // 如果 "network" 不存在，尝试获取 "event_access" 字段
                    Object eventAccessObj = logMap.get("event_access");
                    if (eventAccessObj != null) {
                        return String.valueOf(eventAccessObj);
                    }
                }

                // 如果是从 String 解析的，尝试解析 JSON 获取 "network" 或 "event_access" 字段
                if (logMapStr != null && logMapStr.startsWith("{")) {
                    // Text that does not start with { is never parsed. Malformed text that does
                    // start with { throws JSONException, which is swallowed, so the network type
                    // is used.
                    try {
                        JSONObject jsonObject = new JSONObject(logMapStr);
                        // 首先尝试获取 "network" 字段
                        if (jsonObject.has("network")) {
                            return jsonObject.optString("network");
                        }
                        // 如果 "network" 不存在，尝试获取 "event_access" 字段
                        if (jsonObject.has("event_access")) {
                            return jsonObject.optString("event_access");
                        }
                    } catch (JSONException e) {
                        // 如果不是 JSON 格式，忽略
                    }
                }
            }
            // Reached when logMap is absent, of another type, or holds neither key.
            return NetworkUtil.getNetworkType(context);
        } catch (Exception e) {
            OplusTrackLog.error("DrsRecorder", new Supplier<String>() {
                @Override
                public String get() {
                    return "extractEventAccess error: " + e.getMessage();
                }
            });
            // Returning null here means callers set no event access at all, unlike the
            // network-type fallback above.
            return null;
        }
    }

}
