/*
 * Shows a floating overlay made of two system-level windows: a draggable round "S" dot and a
 * centered panel that lists packages and lets the user launch, install, inspect, kill, clear or
 * uninstall them through Squirrel. Tapping the dot swaps it for the panel, and the panel's close
 * button swaps back, so each show method hides the other window first. Both views are built on
 * their first show and reused after that. Package work runs on a background executor, while view
 * changes and toasts are posted to the main-thread handler. The install, uninstall and launch
 * flags make item clicks and reloads return early while an action is running.
 */
package com.alipay.iot.sdk.squirrel.open.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.iot.framework.okipc.api.thread.ThreadManager;
import com.alipay.iot.sdk.squirrel.api.R;
import com.alipay.iot.sdk.squirrel.open.Squirrel;
import com.alipay.iot.sdk.squirrel.open.logger.SLogger;
import com.alipay.iot.sdk.squirrel.open.remote.InstallResult;

import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;

/**
 * Process-wide singleton that owns both overlay windows and their shared state; it is reached
 * through getInstance.
 */
public class SquirrelPanel {
    private static final String TAG = "SquirrelPanel";

    private Context mContext;
    private View mDotView;
    private View mPanelView;
    private LayoutInflater mInflater;

    private View mPanelBaseView;
    private View mPnnelInfoView;
    private LinearLayout mUninstallLayout;
    private LinearLayout mInstalledLayout;
    private TextView mMessageTextView;

    /**
     * Bound to the main looper, so runnables posted from worker threads can touch views and show
     * toasts.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Screen bounds, captured once when the dot is first built; onScroll clamps the dot's position
     * to them.
     */
    private final Rect mDisplayRect = new Rect();

    /**
     * Set on the main thread when an action starts and cleared on the worker thread when the
     * action's call returns.
     */
    private boolean isInstalling = false;
    private boolean isUninstalling = false;
    private boolean isLaunching = false;

    private WindowManager.LayoutParams mDotParams;
    private WindowManager.LayoutParams mPanelParams;
    protected WindowManager mWindowManager;

    /**
     * Finger offset inside the dot at ACTION_DOWN, subtracted from raw screen coordinates while
     * dragging so the dot does not jump under the finger.
     */
    private int mTouchX;
    private int mTouchY;
    /**
     * Dot size in pixels, used to limit how far the dot can be dragged toward the right and bottom
     * edges.
     */
    private int mTouchWidth;
    private int mTouchHeight;
    private boolean isScrolling;

    /**
     * Record whether each window is currently added, so the show and hide methods never add or
     * remove a view twice.
     */
    private boolean isShowingDot;
    private boolean isShowingPanel;

    private PanelInfoHolder mInfoHolder;
    private static SquirrelPanel sSquirrelPanel;

    /**
     * Cached result of probing for ThreadManager; it stays null until the first call to execute.
     */
    private static Boolean sEnableOkIpc;

    /**
     * Double-checked creation keeps the application context, so no Activity is held; context
     * arguments on later calls are ignored.
     */
    public static SquirrelPanel getInstance(Context context) {
        if (sSquirrelPanel == null) {
            synchronized (SquirrelPanel.class) {
                if (sSquirrelPanel == null) {
                    sSquirrelPanel = new SquirrelPanel(context.getApplicationContext());
                }
            }
        }
        return sSquirrelPanel;
    }

    private SquirrelPanel(Context context) {
        mContext = context;
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Both windows are overlays: TYPE_SYSTEM_ALERT below API 26 and TYPE_APPLICATION_OVERLAY from
     * API 26 on. FLAG_NOT_FOCUSABLE keeps key input with the window underneath.
     */
    private WindowManager.LayoutParams createLayoutParams() {
        int windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        if (Build.VERSION.SDK_INT >= 26) {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        return new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                windowType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR,
                PixelFormat.TRANSLUCENT);
    }

    /**
     * Removes both windows; each hide call does nothing when its window is not showing.
     */
    public void hide() {
        SLogger.i(TAG, "hide");
        hidePanel();
        hideDot();
    }

    public void show() {
        SLogger.i(TAG, "show");
        // Acts only when neither window is up, so calling show while the panel is open leaves the
        // panel in place.
        if (!(isShowingDot || isShowingPanel)) {
            showDot();
        }
    }

    private void showDot() {
        if (isShowingDot) {
            return;
        }
        // Removes the panel first so the dot replaces it instead of appearing beside it.
        hidePanel();

        if (mDotView == null) {
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            // The display size is read only here, on first build, so the drag bounds keep the
            // values from that moment.
            mDisplayRect.set(0, 0, metrics.widthPixels, metrics.heightPixels);

            // Converts 50dp to pixels; for example, at density 2.0 the dot is 100 by 100 px.
            int w = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, metrics);
            mDotParams = createLayoutParams();
            mDotParams.width = w;
            mDotParams.height = w;
            mDotParams.gravity = Gravity.LEFT | Gravity.TOP;

            mTouchWidth = w;
            mTouchHeight = w;

            mDotView = new ImageView(mContext);

            // Draws the dot once into a bitmap: a filled circle with a centered white letter on
            // top.
            final Bitmap bitmap = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
            Canvas dotCanvas = new Canvas(bitmap);
            Rect rect = new Rect(0, 0, w, w);
            Paint mPaint = new Paint();

            mPaint.setAntiAlias(true);
            mPaint.setColor(0xff377dee);
            mPaint.setStyle(Paint.Style.FILL);
            // A radius of w/2 centered in the w-by-w square makes the circle touch all four edges.
            dotCanvas.drawCircle(rect.centerX(), rect.centerY(),
                    rect.width() / 2, mPaint);

            Paint sPaint = new Paint();
            sPaint.setAntiAlias(true);
            sPaint.setColor(0xffffffff);
            // The letter's text size is 80% of the dot width.
            sPaint.setTextSize(w * 0.8f);
            sPaint.setStyle(Paint.Style.FILL);
            sPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fontMetrics = sPaint.getFontMetrics();
            float top = fontMetrics.top;
            float bottom = fontMetrics.bottom;
            // Offsetting the center by half of top plus bottom centers the font's box vertically;
            // for example, w=100, top=-84 and bottom=20 give y = 50 + 42 - 10 = 82.
            int y = (int)(rect.centerY() - top / 2 - bottom / 2);
            dotCanvas.drawText("S", rect.centerX(), y, sPaint);
            mDotView.setBackgroundDrawable(new BitmapDrawable(bitmap));

            // The touch and gesture handling is attached only once, together with the new view.
            attachModeAvailable();
        }

        // If addView throws, for example when the overlay cannot be added, isShowingDot stays
        // false and the cleanup removal is tried; any error from that removal is only logged.
        try {
            mWindowManager.addView(mDotView, mDotParams);
            isShowingDot = true;
        } catch (Throwable t) {
            SLogger.e(TAG, t);
            try {
                mWindowManager.removeViewImmediate(mDotView);
            } catch (Throwable ignore) {
                SLogger.e(TAG, ignore);
            }
        }
    }

    private void hideDot() {
        if (!isShowingDot) {
            return;
        }

        // The flag is cleared even when the removal throws.
        if (mDotView != null) {
            try {
                mWindowManager.removeViewImmediate(mDotView);
            } catch (Throwable ignore) {
                SLogger.e(TAG, ignore);
            }
        }

        isShowingDot = false;
    }

    /**
     * Item tap: an installed package is launched, any other package is installed from its path.
     * The tap is ignored while any action is running.
     */
    private final View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isInstalling || isUninstalling || isLaunching) {
                return;
            }

            final PackageData data = (PackageData) v.getTag();
            if (data.isInstalled) {
                // The flag is set on the main thread before the work is queued, so a second tap
                // made in the meantime is rejected.
                isLaunching = true;

                toast("正在启动 " + data.name + " ...");
                execute(new Runnable() {
                    @Override
                    public void run() {
                        boolean success = Squirrel.get().launch(data.packageName);
                        // The flag is cleared once launch returns, whatever the result.
                        isLaunching = false;
                        toast("启动应用 " + data.name + " " + (success ? "成功" : "失败"));
                    }
                }, "launch");
            } else {
                isInstalling = true;

                toast("正在安装应用 " + data.name + " ...");
                execute(new Runnable() {
                    @Override
                    public void run() {
                        InstallResult ret = Squirrel.get().installPackage(data.path);
                        // The flag is cleared before the reload is posted, so the reload's own
                        // busy check lets it run.
                        isInstalling = false;
                        if (ret != null && ret.isSuccess()) {
                            toast("安装应用 " + data.name + " 成功");
                            // The package is marked installed and the lists are rebuilt on the
                            // main thread, so its item moves into the installed list.
                            data.isInstalled = true;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    reload();
                                }
                            });
                        } else {
                            // The failure toast shows the result's message and code, or "unknown"
                            // when no result came back.
                            toast("安装应用 " + data.name + " 失败," + (ret != null
                                    ? ret.message + "(" + ret.code + ")"
                                    : "unknown"));
                        }
                    }
                }, "installPackage");
            }
        }
    };

    private void showPanel() {
        if (isShowingPanel) {
            return;
        }

        hideDot();

        if (mPanelView == null) {
            mPanelParams = createLayoutParams();
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            // In landscape the panel is 40% of the width, in portrait 80%, and 40% of the height
            // either way; for example, a 1920x1080 screen gives 768x432.
            if (metrics.widthPixels > metrics.heightPixels) {
                mPanelParams.width = (int) (metrics.widthPixels * 0.4f);
                mPanelParams.height = (int) (metrics.heightPixels * 0.4f);
            } else {
                mPanelParams.width = (int) (metrics.widthPixels * 0.8f);
                mPanelParams.height = (int) (metrics.heightPixels * 0.4f);
            }
            mPanelParams.gravity = Gravity.CENTER;

            // Inflated once with no parent; the window size comes from mPanelParams, and later
            // shows reuse this view and its listeners.
            mPanelView = mInflater.inflate(R.layout.squirrel_panel_layout, null);
            mPanelView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While the info view is up (the base view is not VISIBLE), close returns to
                    // the lists; otherwise the panel collapses back to the dot.
                    if (mPanelBaseView.getVisibility() != View.VISIBLE) {
                        showPanelBase();
                    } else {
                        showDot();
                    }
                }
            });

            mPanelView.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Squirrel.get().sendKeyEvent(KeyEvent.KEYCODE_BACK);
                }
            });

            mPanelView.findViewById(R.id.home_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the home screen through Squirrel's package manager; NEW_TASK is set
                    // because the intent is not started from an Activity.
                    final Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                    homeIntent.addCategory(Intent.CATEGORY_HOME);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Squirrel.get().getSPackageManager().startActivity(homeIntent, null);
                }
            });

            mPanelView.findViewById(R.id.refresh_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reload();
                }
            });

            mPanelBaseView = mPanelView.findViewById(R.id.panel_base_layout);
            mPnnelInfoView = mPanelView.findViewById(R.id.panel_info_layout);

            mUninstallLayout = (LinearLayout) mPanelView.findViewById(R.id.uninstall_layout);
            mInstalledLayout = (LinearLayout) mPanelView.findViewById(R.id.installed_layout);
            mMessageTextView = (TextView) mPanelView.findViewById(R.id.message);

            // The holder looks up the info view's children once; showAppInfoPanel refills them
            // each time it opens.
            mInfoHolder = new PanelInfoHolder(mPnnelInfoView);

            // Loads the package lists for the first time; after that, reload rebuilds them.
            attachAppInfo();
        }

        // Same add-and-clean-up pattern as the dot: on failure isShowingPanel stays false.
        try {
            mWindowManager.addView(mPanelView, mPanelParams);
            isShowingPanel = true;
        } catch (Throwable t) {
            SLogger.e(TAG, t);
            try {
                mWindowManager.removeViewImmediate(mPanelView);
            } catch (Throwable ignore) {
                SLogger.e(TAG, ignore);
            }
        }
    }

    /**
     * Skipped while any action runs. Otherwise it clears both lists and queries again in the
     * background; new items arrive through posted runnables.
     */
    private void reload() {
        if (isInstalling || isUninstalling || isLaunching) {
            return;
        }
        // Placeholder text, replaced by the message that attachAppInfo posts when its query ends.
        mMessageTextView.setText("正在搜索sdcard卡目录下的安装包...");

        mInstalledLayout.removeAllViews();
        mUninstallLayout.removeAllViews();

        attachAppInfo();
    }

    private void hidePanel() {
        if (!isShowingPanel) {
            return;
        }
        if (mPanelView != null) {
            try {
                mWindowManager.removeViewImmediate(mPanelView);
            } catch (Throwable e) {
                SLogger.e(TAG, e);
            }
        }
        isShowingPanel = false;
    }

    /**
     * With LEFT|TOP gravity, x and y are offsets of the dot's top-left corner from the screen's
     * top-left. Nothing moves before the dot's params exist.
     */
    private void move(int x, int y) {
        WindowManager.LayoutParams lp = mDotParams;
        if (lp == null) {
            return;
        }
        lp.x = x;
        lp.y = y;

        mWindowManager.updateViewLayout(mDotView, lp);
    }

    private void attachModeAvailable() {
        GestureDetector.SimpleOnGestureListener gd = new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                // Coordinates relative to the dot view, that is, where inside the dot the finger
                // landed.
                mTouchX = (int) e.getX();
                mTouchY = (int) e.getY();
                isScrolling = false;

                return super.onDown(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                float x = e2.getRawX();
                float y = e2.getRawY();
                // Raw position minus that offset gives the dot's new top-left; for example, raw x
                // 300 with touch x 20 gives 280.
                int tx = (int) (x - mTouchX);
                int ty = (int) (y - mTouchY);
                // The right and bottom limits allow half of the dot to go off screen, while the
                // left and top limits stop at the edge; for example, with a width of 1080 and a
                // 100 px dot, tx stops at 1030.
                int ww = mTouchWidth == 0 ? 0 : mTouchWidth / 2;
                int wh = mTouchHeight == 0 ? 0 : mTouchHeight / 2;
                if (tx < mDisplayRect.left) {
                    tx = mDisplayRect.left;
                } else if (tx > mDisplayRect.right - ww) {
                    tx = mDisplayRect.right - ww;
                }

                if (ty < mDisplayRect.top) {
                    ty = mDisplayRect.top;
                } else if (ty > mDisplayRect.bottom - wh) {
                    ty = mDisplayRect.bottom - wh;
                }
                move(tx, ty);

                // Marks a drag as in progress; onDown resets it at the start of the next gesture.
                isScrolling = true;
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                SLogger.i(TAG, "onSingleTapConfirmed showPanel");
                showPanel();
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return super.onDoubleTap(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                SLogger.i(TAG, "onLongPress killAllApps");
                Squirrel.get().killAllApps();
            }
        };

        // Passing mHandler makes the detector run its tap and long-press timers on the main
        // looper.
        final GestureDetector detector = new GestureDetector(mContext, gd, mHandler);
        detector.setIsLongpressEnabled(true);
        mDotView.setOnTouchListener(new View.OnTouchListener() {
            // Events are forwarded only from an ACTION_DOWN through the next ACTION_UP; any other
            // event outside that span returns false without reaching the detector.
            private boolean isEnableTouch;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    isEnableTouch = true;
                } else if (!isEnableTouch) {
                    return false;
                }
                boolean ret = detector.onTouchEvent(motionEvent);
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    isEnableTouch = false;
                }
                return ret;
            }
        });
    }

    /**
     * The first call probes whether ThreadManager can be loaded and caches the answer. When it
     * loads, tasks go to ThreadManager with debugString as their label; otherwise they go to
     * AsyncTask's shared pool, which ignores the label.
     */
    public static void execute(final Runnable r, String debugString) {
        if (sEnableOkIpc == null) {
            try {
                ThreadManager.class.getSimpleName();
                sEnableOkIpc = true;
            } catch (Throwable t) {
                sEnableOkIpc = false;
            }
        }
        if (sEnableOkIpc) {
            ThreadManager.execute(r, debugString);
        } else {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(r);
        }
    }

    private void attachAppInfo() {
        execute(new Runnable() {
            @Override
            public void run() {
                // Counts items not yet installed, to decide whether the no-package message is
                // shown.
                int uninstallSize = 0;
                List<PackageData> dataList = PackageData.query();
                for (final PackageData data : dataList) {
                    // Item views are inflated and filled on the worker thread; only attaching them
                    // to a list is posted to the main thread.
                    final View itemView = mInflater.inflate(R.layout.squirrel_app_item_layout, null);
                    itemView.setTag(data);
                    itemView.setOnClickListener(mItemClickListener);
                    itemView.setOnLongClickListener(mOnLongClickListener);
                    TextView mTextView = (TextView) itemView.findViewById(R.id.name);
                    ImageView mImageView = (ImageView) itemView.findViewById(R.id.icon);
                    View mUpdateView = itemView.findViewById(R.id.update);

                    mTextView.setText(data.name);
                    mImageView.setBackgroundDrawable(data.icon);
                    if (!data.isInstalled) {
                        uninstallSize++;
                    }

                    if (data.isUpdate) {
                        mUpdateView.setVisibility(View.VISIBLE);
                    }

                    // The list is chosen from isInstalled as it was when the query ran.
                    final LinearLayout group = data.isInstalled ? mInstalledLayout : mUninstallLayout;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            group.addView(itemView);
                        }
                    });
                }

                // The message is empty when at least one package is not installed; it shows the
                // no-package text when the list is empty or every package is installed.
                final String msg = uninstallSize > 0 ? "" : "sdcard卡目录下没有找到安装包";
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mMessageTextView.setText(msg);
                    }
                });
            }
        }, "query");
    }

    /**
     * Brings the lists back and hides the info view; each change is made only when the visibility
     * differs.
     */
    private void showPanelBase() {
        if (mPanelBaseView.getVisibility() != View.VISIBLE) {
            mPanelBaseView.setVisibility(View.VISIBLE);
        }
        if (mPnnelInfoView.getVisibility() == View.VISIBLE) {
            mPnnelInfoView.setVisibility(View.GONE);
        }
    }

    private void showAppInfoPanel(View v, final PackageData data) {
        // INVISIBLE keeps the lists' space in the layout while the info view covers it.
        mPanelBaseView.setVisibility(View.INVISIBLE);
        mPnnelInfoView.setVisibility(View.VISIBLE);

        mInfoHolder.icon.setBackgroundDrawable(data.icon);
        // Asks with GET_SIGNATURES so getSHA1Sign can read the first signature; a null result adds
        // a not-found line instead of version and hash.
        PackageInfo info = Squirrel.get().getSPackageManager().getPackageInfo(data.packageName, PackageManager.GET_SIGNATURES, 0);

        StringBuilder builder = new StringBuilder();
        builder.append("name:").append(data.name).append("\n");
        builder.append("pkg:").append(data.packageName).append("\n");
        if (info != null) {
            builder.append("version:").append(info.versionName).append("(").append(info.versionCode).append(")\n");
            builder.append("sha1:").append(getSHA1Sign(info)).append("\n");
        } else {
            builder.append("package not found\n");
        }

        mInfoHolder.name.setText(builder.toString());
        // The button listeners are replaced on each open, so they always act on the package that
        // was long-pressed last.
        mInfoHolder.killBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanelBase();
                Squirrel.get().killApp(data.packageName);
            }
        });

        mInfoHolder.uninstallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanelBase();
                // The uninstall starts only when the package is marked installed and no other
                // uninstall is running.
                if (data.isInstalled && !isUninstalling) {
                    isUninstalling = true;
                    toast("正在卸载应用 " + data.name + " ...");
                    execute(new Runnable() {
                        @Override
                        public void run() {
                            boolean success = Squirrel.get().uninstallPackage(data.packageName);
                            isUninstalling = false;
                            if (success) {
                                // The package is marked not installed, then the lists are rebuilt
                                // on the main thread so its item moves into the uninstalled list.
                                data.isInstalled = false;
                                toast("卸载应用 " + data.name + " 成功");
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        reload();
                                    }
                                });
                            } else {
                                toast("卸载应用 " + data.name + " 失败");
                            }
                        }
                    }, "uninstallPackage");
                }
            }
        });

        mInfoHolder.clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanelBase();
                execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Any error from clearing data is only logged; no toast is shown.
                            Squirrel.get().getSPackageManager().clearUserData(data.packageName);
                        } catch(Throwable e) {
                            SLogger.w(e);
                        }
                    }
                }, "clearUserData");
            }
        });
    }

    /**
     * Long press opens the info view; returning true stops the click listener from also firing. It
     * returns false while an action is running.
     */
    private final View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (isInstalling || isUninstalling || isLaunching) {
                return false;
            }
            final PackageData data = (PackageData) v.getTag();
            showAppInfoPanel(v, data);
            return true;
        }
    };

    /**
     * Posts to the main handler, so worker threads can call it.
     */
    private void toast(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hashes the first signing certificate with SHA-1 and formats it as uppercase hex pairs joined
     * by colons; for example, bytes 0x0A and 0xFF give "0A:FF". Any exception, such as a missing
     * signature array, returns null.
     */
    public static String getSHA1Sign(PackageInfo info) {
        try {
            Signature[] signatures = info.signatures;
            byte[] cert = signatures[0].toByteArray();

            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuilder hexString = new StringBuilder();

            for (int i = 0; i < publicKey.length; i++) {
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                // Pads single-digit values, so 0x0A becomes "0A" and not "A".
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                if (i < publicKey.length - 1) {
                    hexString.append(":");
                }
            }
            return hexString.toString();
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Holds the info view's buttons, icon and text, found once from its root view.
     */
    static class PanelInfoHolder {
        Button killBtn;
        Button clearBtn;
        Button uninstallBtn;
        ImageView icon;
        TextView name;

        public PanelInfoHolder (View rootView) {
            killBtn = (Button) rootView.findViewById(R.id.stop_process_btn);
            clearBtn = (Button) rootView.findViewById(R.id.clear_data_btn);
            uninstallBtn = (Button) rootView.findViewById(R.id.uninstall_package_btn);
            icon = (ImageView) rootView.findViewById(R.id.icon);
            name = (TextView) rootView.findViewById(R.id.name);
        }
    }
}
