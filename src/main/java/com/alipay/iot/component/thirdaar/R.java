package com.alipay.iot.component.thirdaar;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-common-thirdaar", ExportJarName = "api", Level = "lib", Product = "库")
public final class R {
  private R() {
  }

  @MpaasClassInfo(BundleName = "iot-common-thirdaar", ExportJarName = "api", Level = "lib", Product = "库")
  public static final class attr {
    public static final int SpinKitViewStyle = 0x1d010000;

    public static final int SpinKit_Color = 0x1d010001;

    public static final int SpinKit_Style = 0x1d010002;

    public static final int fastScrollEnabled = 0x1d010003;

    public static final int fastScrollHorizontalThumbDrawable = 0x1d010004;

    public static final int fastScrollHorizontalTrackDrawable = 0x1d010005;

    public static final int fastScrollVerticalThumbDrawable = 0x1d010006;

    public static final int fastScrollVerticalTrackDrawable = 0x1d010007;

    public static final int layoutManager = 0x1d010008;

    public static final int lottieAnimationViewStyle = 0x1d010009;

    public static final int lottie_autoPlay = 0x1d01000a;

    public static final int lottie_cacheComposition = 0x1d01000b;

    public static final int lottie_colorFilter = 0x1d01000c;

    public static final int lottie_enableMergePathsForKitKatAndAbove = 0x1d01000d;

    public static final int lottie_fallbackRes = 0x1d01000e;

    public static final int lottie_fileName = 0x1d01000f;

    public static final int lottie_imageAssetsFolder = 0x1d010010;

    public static final int lottie_loop = 0x1d010011;

    public static final int lottie_progress = 0x1d010012;

    public static final int lottie_rawRes = 0x1d010013;

    public static final int lottie_renderMode = 0x1d010014;

    public static final int lottie_repeatCount = 0x1d010015;

    public static final int lottie_repeatMode = 0x1d010016;

    public static final int lottie_scale = 0x1d010017;

    public static final int lottie_speed = 0x1d010018;

    public static final int lottie_url = 0x1d010019;

    public static final int reverseLayout = 0x1d01001a;

    public static final int spanCount = 0x1d01001b;

    public static final int stackFromEnd = 0x1d01001c;

    private attr() {
    }
  }

  @MpaasClassInfo(BundleName = "iot-common-thirdaar", ExportJarName = "api", Level = "lib", Product = "库")
  public static final class dimen {
    public static final int fastscroll_default_thickness = 0x1d020000;

    public static final int fastscroll_margin = 0x1d020001;

    public static final int fastscroll_minimum_range = 0x1d020002;

    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x1d020003;

    public static final int item_touch_helper_swipe_escape_max_velocity = 0x1d020004;

    public static final int item_touch_helper_swipe_escape_velocity = 0x1d020005;

    private dimen() {
    }
  }

  @MpaasClassInfo(BundleName = "iot-common-thirdaar", ExportJarName = "api", Level = "lib", Product = "库")
  public static final class id {
    public static final int ChasingDots = 0x1d030000;

    public static final int Circle = 0x1d030001;

    public static final int CubeGrid = 0x1d030002;

    public static final int DoubleBounce = 0x1d030003;

    public static final int FadingCircle = 0x1d030004;

    public static final int FoldingCube = 0x1d030005;

    public static final int MultiplePulse = 0x1d030006;

    public static final int MultiplePulseRing = 0x1d030007;

    public static final int Pulse = 0x1d030008;

    public static final int PulseRing = 0x1d030009;

    public static final int RotatingCircle = 0x1d03000a;

    public static final int RotatingPlane = 0x1d03000b;

    public static final int ThreeBounce = 0x1d03000c;

    public static final int WanderingCubes = 0x1d03000d;

    public static final int Wave = 0x1d03000e;

    public static final int automatic = 0x1d03000f;

    public static final int hardware = 0x1d030010;

    public static final int item_touch_helper_previous_elevation = 0x1d030011;

    public static final int loading_tv_message = 0x1d030012;

    public static final int loading_view = 0x1d030013;

    public static final int lottie_layer_name = 0x1d030014;

    public static final int restart = 0x1d030015;

    public static final int reverse = 0x1d030016;

    public static final int software = 0x1d030017;

    private id() {
    }
  }

  @MpaasClassInfo(BundleName = "iot-common-thirdaar", ExportJarName = "api", Level = "lib", Product = "库")
  public static final class layout {
    public static final int loading_wait_dialog = 0x1d040000;

    private layout() {
    }
  }

  @MpaasClassInfo(BundleName = "iot-common-thirdaar", ExportJarName = "api", Level = "lib", Product = "库")
  public static final class string {
    public static final int app_name = 0x1d050000;

    public static final int bundle_app_name = 0x1d050001;

    public static final int loading_default_messsage = 0x1d050002;

    private string() {
    }
  }

  @MpaasClassInfo(BundleName = "iot-common-thirdaar", ExportJarName = "api", Level = "lib", Product = "库")
  public static final class style {
    public static final int SpinKitView = 0x1d060000;

    public static final int SpinKitView_ChasingDots = 0x1d060001;

    public static final int SpinKitView_Circle = 0x1d060002;

    public static final int SpinKitView_CubeGrid = 0x1d060003;

    public static final int SpinKitView_DoubleBounce = 0x1d060004;

    public static final int SpinKitView_FadingCircle = 0x1d060005;

    public static final int SpinKitView_FoldingCube = 0x1d060006;

    public static final int SpinKitView_Large = 0x1d060007;

    public static final int SpinKitView_Large_ChasingDots = 0x1d060008;

    public static final int SpinKitView_Large_Circle = 0x1d060009;

    public static final int SpinKitView_Large_CubeGrid = 0x1d06000a;

    public static final int SpinKitView_Large_DoubleBounce = 0x1d06000b;

    public static final int SpinKitView_Large_FadingCircle = 0x1d06000c;

    public static final int SpinKitView_Large_FoldingCube = 0x1d06000d;

    public static final int SpinKitView_Large_MultiplePulse = 0x1d06000e;

    public static final int SpinKitView_Large_MultiplePulseRing = 0x1d06000f;

    public static final int SpinKitView_Large_Pulse = 0x1d060010;

    public static final int SpinKitView_Large_PulseRing = 0x1d060011;

    public static final int SpinKitView_Large_RotatingCircle = 0x1d060012;

    public static final int SpinKitView_Large_RotatingPlane = 0x1d060013;

    public static final int SpinKitView_Large_ThreeBounce = 0x1d060014;

    public static final int SpinKitView_Large_WanderingCubes = 0x1d060015;

    public static final int SpinKitView_Large_Wave = 0x1d060016;

    public static final int SpinKitView_MultiplePulse = 0x1d060017;

    public static final int SpinKitView_MultiplePulseRing = 0x1d060018;

    public static final int SpinKitView_Pulse = 0x1d060019;

    public static final int SpinKitView_PulseRing = 0x1d06001a;

    public static final int SpinKitView_RotatingCircle = 0x1d06001b;

    public static final int SpinKitView_RotatingPlane = 0x1d06001c;

    public static final int SpinKitView_Small = 0x1d06001d;

    public static final int SpinKitView_Small_ChasingDots = 0x1d06001e;

    public static final int SpinKitView_Small_Circle = 0x1d06001f;

    public static final int SpinKitView_Small_CubeGrid = 0x1d060020;

    public static final int SpinKitView_Small_DoubleBounce = 0x1d060021;

    public static final int SpinKitView_Small_FadingCircle = 0x1d060022;

    public static final int SpinKitView_Small_FoldingCube = 0x1d060023;

    public static final int SpinKitView_Small_MultiplePulse = 0x1d060024;

    public static final int SpinKitView_Small_MultiplePulseRing = 0x1d060025;

    public static final int SpinKitView_Small_Pulse = 0x1d060026;

    public static final int SpinKitView_Small_PulseRing = 0x1d060027;

    public static final int SpinKitView_Small_RotatingCircle = 0x1d060028;

    public static final int SpinKitView_Small_RotatingPlane = 0x1d060029;

    public static final int SpinKitView_Small_ThreeBounce = 0x1d06002a;

    public static final int SpinKitView_Small_WanderingCubes = 0x1d06002b;

    public static final int SpinKitView_Small_Wave = 0x1d06002c;

    public static final int SpinKitView_ThreeBounce = 0x1d06002d;

    public static final int SpinKitView_WanderingCubes = 0x1d06002e;

    public static final int SpinKitView_Wave = 0x1d06002f;

    public static final int loadingDialog = 0x1d060030;

    public static final int loadingDialog_Loading = 0x1d060031;

    private style() {
    }
  }

  @MpaasClassInfo(BundleName = "iot-common-thirdaar", ExportJarName = "api", Level = "lib", Product = "库")
  public static final class styleable {
    public static final int LottieAnimationView_lottie_autoPlay = 0;

    public static final int LottieAnimationView_lottie_cacheComposition = 1;

    public static final int LottieAnimationView_lottie_colorFilter = 2;

    public static final int LottieAnimationView_lottie_enableMergePathsForKitKatAndAbove = 3;

    public static final int LottieAnimationView_lottie_fallbackRes = 4;

    public static final int LottieAnimationView_lottie_fileName = 5;

    public static final int LottieAnimationView_lottie_imageAssetsFolder = 6;

    public static final int LottieAnimationView_lottie_loop = 7;

    public static final int LottieAnimationView_lottie_progress = 8;

    public static final int LottieAnimationView_lottie_rawRes = 9;

    public static final int LottieAnimationView_lottie_renderMode = 10;

    public static final int LottieAnimationView_lottie_repeatCount = 11;

    public static final int LottieAnimationView_lottie_repeatMode = 12;

    public static final int LottieAnimationView_lottie_scale = 13;

    public static final int LottieAnimationView_lottie_speed = 14;

    public static final int LottieAnimationView_lottie_url = 15;

    public static final int RecyclerView_android_descendantFocusability = 1;

    public static final int RecyclerView_android_orientation = 0;

    public static final int RecyclerView_fastScrollEnabled = 2;

    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;

    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;

    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;

    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;

    public static final int RecyclerView_layoutManager = 7;

    public static final int RecyclerView_reverseLayout = 8;

    public static final int RecyclerView_spanCount = 9;

    public static final int RecyclerView_stackFromEnd = 10;

    public static final int SpinKitView_SpinKit_Color = 0;

    public static final int SpinKitView_SpinKit_Style = 1;

    public static final int[] LottieAnimationView = {
      0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,
      0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011,
      0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015,
      0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019
    };

    public static final int[] RecyclerView = {
      android.R.attr.orientation, android.R.attr.descendantFocusability, 0x7f010003, 0x7f010004,
      0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
      0x7f01001a, 0x7f01001b, 0x7f01001c
    };

    public static final int[] SpinKitView = {0x7f010001, 0x7f010002};

    private styleable() {
    }

    // Rewrites the 0x7f package id of the bundle's own attributes to 0x1d
    static {
      for (int i = 0; i < LottieAnimationView.length; i++) {
        if (LottieAnimationView[i] >>> 24 == 127) {
          LottieAnimationView[i] = 0x1d000000 | ((LottieAnimationView[i] & 0x00ff0000) >> 16 + 0 << 16) | (LottieAnimationView[i] & 0x0000ffff);
        }
      }
      for (int i = 0; i < RecyclerView.length; i++) {
        if (RecyclerView[i] >>> 24 == 127) {
          RecyclerView[i] = 0x1d000000 | ((RecyclerView[i] & 0x00ff0000) >> 16 + 0 << 16) | (RecyclerView[i] & 0x0000ffff);
        }
      }
      for (int i = 0; i < SpinKitView.length; i++) {
        if (SpinKitView[i] >>> 24 == 127) {
          SpinKitView[i] = 0x1d000000 | ((SpinKitView[i] & 0x00ff0000) >> 16 + 0 << 16) | (SpinKitView[i] & 0x0000ffff);
        }
      }
    }
  }
}
