// Stand-in for the OEM Pantanal assistant SDK's com.oplus.pantanal.oassist.base.logger.Level: the log
// levels, numbered as android.util.Log's priorities (lower logs more).
package com.oplus.pantanal.oassist.base.logger;

import android.util.Log;

import drasaria.log.LogLevelValue;

public enum Level implements LogLevelValue {
    VERBOSE(Log.VERBOSE),
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARN(Log.WARN),
    ERROR(Log.ERROR);

    private final int mLevel;

    Level(int level) {
        mLevel = level;
    }

    @Override
    public int getLevel() {
        return mLevel;
    }
}
