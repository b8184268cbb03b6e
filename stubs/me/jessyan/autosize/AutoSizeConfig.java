package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * Stand-in for the AndroidAutoSize library. init(Application) watches every activity; for one that
 * implements CustomAdapt it sets the activity's and the application's DisplayMetrics to
 * density = (isBaseOnWidth ? screen width : screen height) px / getSizeInDp(),
 * densityDpi = density * 160, scaledDensity = density * fontScale.
 * Other activities get the application's original metrics back. Fragments keep their host's values.
 */
public final class AutoSizeConfig {
    private static volatile AutoSizeConfig instance;

    private Application application;
    /** 应用原始的 DisplayMetrics，只在 init 时复制一次 */
    private DisplayMetrics initMetrics;
    private boolean customFragment;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        if (instance == null) {
            synchronized (AutoSizeConfig.class) {
                if (instance == null) {
                    instance = new AutoSizeConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Called once from Application.onCreate. A second call with the same application does nothing.
     */
    public AutoSizeConfig init(Application application) {
        if (application == null || this.application == application) {
            return this;
        }
        this.application = application;
        initMetrics = new DisplayMetrics();
        initMetrics.setTo(application.getResources().getDisplayMetrics());
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                adapt(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                adapt(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        return this;
    }

    /**
     * Fragments implementing CustomAdapt all use the same design size as their host activity, so
     * the flag is only kept.
     */
    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        this.customFragment = customFragment;
        return this;
    }

    private void adapt(Activity activity) {
        if (activity instanceof CustomAdapt && ((CustomAdapt) activity).getSizeInDp() > 0) {
            CustomAdapt customAdapt = (CustomAdapt) activity;
            DisplayMetrics screen = getScreenMetrics(activity);
            int pixels = customAdapt.isBaseOnWidth() ? screen.widthPixels : screen.heightPixels;
            float density = pixels / customAdapt.getSizeInDp();
            float fontScale = application.getResources().getConfiguration().fontScale;
            if (fontScale <= 0) {
                fontScale = 1;
            }
            setDensity(activity.getResources().getDisplayMetrics(), density, (int) (density * DisplayMetrics.DENSITY_DEFAULT), density * fontScale);
            setDensity(application.getResources().getDisplayMetrics(), density, (int) (density * DisplayMetrics.DENSITY_DEFAULT), density * fontScale);
        } else {
            //不适配的页面恢复原始值(Activity 与 Application 可能共用同一个 DisplayMetrics)
            setDensity(activity.getResources().getDisplayMetrics(),
                    initMetrics.density, initMetrics.densityDpi, initMetrics.scaledDensity);
            setDensity(application.getResources().getDisplayMetrics(),
                    initMetrics.density, initMetrics.densityDpi, initMetrics.scaledDensity);
        }
    }

    /**
     * The real size of the whole screen in px (current orientation), independent of any density
     * set before.
     */
    private DisplayMetrics getScreenMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null && windowManager.getDefaultDisplay() != null) {
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics.setTo(context.getResources().getDisplayMetrics());
        }
        return metrics;
    }

    private static void setDensity(DisplayMetrics metrics, float density, int densityDpi, float scaledDensity) {
        metrics.density = density;
        metrics.densityDpi = densityDpi;
        metrics.scaledDensity = scaledDensity;
    }
}
