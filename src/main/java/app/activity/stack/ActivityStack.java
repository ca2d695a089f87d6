/*
 * Keeps one process-wide stack of open activities so any code can reach the top one or finish a
 * group of them. The stack is a static field shared by every instance, getInstance hands out a
 * lazily built singleton, and callers push and drop activities with addActivity and
 * removeActivity.
 */
package app.activity.stack;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

public class ActivityStack {
    /**
     * Activity栈
     */
    public static Stack<Activity> activities;

    /**
     * 单例模式
     */
    public static ActivityStack instance;

    /**
     * The stack is created only on the first construction, so any later instance reuses the same
     * one.
     */
    public ActivityStack() {
        if (activities == null) {
            activities = new Stack<>();
        }
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null)
                    instance = new ActivityStack();
            }
        }
        return instance;
    }

    /**
     * 添加Activity到栈
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 从栈中移除Activity
     */
    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 获取栈顶Activity（堆栈中最后一个压入的）
     */
    public Activity currentActivity() {
        // Throws NoSuchElementException when the stack is empty.
        return activities.lastElement();
    }

    /**
     * 移除特定的Activity
     */
    public void finishAllOf(Class<?> clazz) {
        // Matches by exact class, so subclasses of clazz are left alone. Matches are gathered
        // first because removing them inside the for-each would break the iterator.
        ArrayList<Activity> list = new ArrayList<>();
        for (Activity activity : activities) {
            if (activity.getClass().equals(clazz))
                list.add(activity);
        }
        activities.removeAll(list);
        for (Activity activity : list) {
            if (activity != null) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * 移除所有的Activity
     */
    public void finishAll() {
        // Pops from the top, so the newest activity finishes first, and ones already finishing are
        // skipped.
        while (!activities.empty()) {
            Activity current = activities.pop();
            if (current != null) {
                if (!current.isFinishing()) {
                    current.finish();
                }
            }
        }
        activities.clear();
    }
}
