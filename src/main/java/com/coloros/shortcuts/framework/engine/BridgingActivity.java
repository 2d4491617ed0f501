/*
 * Runs a named EngineTask inside an invisible, animation-free activity. start() launches the
 * activity with the task name as an extra. onCreate looks the task up in EngineTaskManager and
 * runs it with this activity. Pause, resume, destroy and activity results are then forwarded to
 * that same task. A missing extra or an unknown name finishes the activity at once.
 */
package com.coloros.shortcuts.framework.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.coloros.shortcuts.framework.engine.tasks.ActivityResultTask;

public class BridgingActivity extends Activity {

    /**
     * Stays null when onCreate finishes early, which is why every lifecycle forward checks it
     * first.
     */
    private EngineTask currentTask;

    /**
     * 创建跳转执行任务的Activity.
     *
     * @param context  上下文对象
     * @param taskName task名字
     */
    public static void start(Context context, String taskName) {
        Intent intent = new Intent(context, BridgingActivity.class);
        // NEW_TASK lets callers pass a non-activity context, such as an application or service
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("task_name", taskName);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only tasks implementing ActivityResultTask receive results; other tasks never see them.
        if (currentTask != null && currentTask instanceof ActivityResultTask) {
            ((ActivityResultTask) currentTask).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 禁止动画
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.windowAnimations = 0;
        getWindow().setAttributes(attributes);

        // An empty FrameLayout gives a blank content view, so only what the task itself shows is
        // visible.
        setContentView(new FrameLayout(this));
        final Intent intent = getIntent();
        // The extra must be present; without it there is no task to run and the activity closes
        // immediately.
        if (intent == null || !intent.hasExtra("task_name")) {
            finish();
            return;
        }

        // 获取准备执行的task.
        final String taskName = intent.getStringExtra("task_name");
        // A name with no registered task yields null, and the activity finishes without running
        // anything.
        currentTask = EngineTaskManager.getInstance().getTask(taskName);
        if (currentTask == null) {
            finish();
            return;
        }

        // 运行task
        currentTask.run(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (currentTask != null) {
            currentTask.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (currentTask != null) {
            currentTask.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (currentTask != null) {
            currentTask.onResume();
        }
    }
}
