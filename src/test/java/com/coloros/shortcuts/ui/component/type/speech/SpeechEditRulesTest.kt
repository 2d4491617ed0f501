package com.coloros.shortcuts.ui.component.type.speech

import android.os.Environment
import android.os.Looper
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.TaskSpec
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSetting
import configui.TaskConfigUiModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SpeechEditRulesTest {

    /** The app exits at start on a full data partition: Robolectric reports 0 free bytes unless told, so tell it first. */
    @Before
    fun startAppWithFreeStorage() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        RuntimeEnvironment.getApplication()
    }

    /** Returns what the save button shows after each typed pair, for a speech task with the given input labels. */
    private fun saveEnabled(options: String, vararg typed: Pair<String, String>): List<Boolean?> {
        val speech = ConfigSetting.EditItemSpeech().apply { editOptionsResName = options }
        val task = ShortcutTask().apply { spec = TaskSpec().apply { configSettingList = listOf(speech) } }
        val model = SpeechEditSettingViewModel().apply { loadUiModel(TaskConfigUiModel(task)) }
        model.saveEnabledLive.observeForever { }
        return typed.map { (first, second) ->
            model.firstInputLive.value = first
            model.secondInputLive.value = second
            shadowOf(Looper.getMainLooper()).idle()
            model.saveEnabledLive.value
        }
    }

    /** Save needs every labelled input filled: with two labels both, with one label only the first. */
    @Test
    fun saveNeedsEveryLabelledInput() {
        assertEquals(listOf(false, true, false), saveEnabled("config_singer_song_edit_items", "a" to "", "a" to "b", "" to "b"))
        assertEquals(listOf(true), saveEnabled("config_singer_music_edit_items", "a" to ""))
    }
}
