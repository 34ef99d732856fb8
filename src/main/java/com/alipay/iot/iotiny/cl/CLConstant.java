/*
 * Constants shared across the CL rocket code. They include string keys and values for entries in
 * parameter, message and trace-report maps, and integer codes for messages labelled C2S and S2C.
 * They also include method names sent with those messages and integer result codes, where 0 is the
 * only success value and every failure is negative. Each field is an implicit public static final
 * constant with a literal or constant-expression initializer, so javac inlines its value into
 * every class that reads it, and a changed value reaches only callers that are recompiled. The
 * nested annotation types at the end are lint-only typedefs with no runtime check.
 */
package com.alipay.iot.iotiny.cl;

import android.support.annotation.IntDef;
import android.support.annotation.Keep;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@MpaasClassInfo(BundleName = "iot-framework-tiny", Level = "container", ExportJarName = "api", Product = "容器")
@Keep
public interface CLConstant {

    /**
     * The class name is held as a string, so this interface compiles without a compile-time
     * reference to that class. A rename or package move of that class is not caught by the
     * compiler and has to be mirrored here by hand.
     */
    String CL_LOCAL_ROCKET_SERVICE_CLASS_NAME = "com.alipay.iot.iotiny.cl.CLocalRocketService";

    /**
     * An int field that was never assigned holds 0, so it compares equal to this value until a
     * real id is stored.
     */
    int CL_ID_ILLEGAL = 0;

    /**
     * Android's KeyEvent uses 0 for ACTION_DOWN and 1 for ACTION_UP, the reverse of these two. A
     * KeyEvent action therefore has to be translated, not copied, to obtain one of these values.
     */
    int CL_KEY_ACTION_UP = 0;
    int CL_KEY_ACTION_DOWN = 1;

    String CL_K_IS_JSERVICE = "is_jservice";

    /**
     * Several keys share string values with keys in other groups. K_APP_ID and CL_ROCKET_K_APP_ID
     * are both "app_id", and K_WIDTH, CL_ROCKET_K_WIDTH and PARAMS_K_WIDTH are all "width". Within
     * one map they name the same entry, so a value written under one is found under another.
     */
    String K_APP_ID         = "app_id";
    String K_WIDTH          = "width";
    String K_HEIGHT         = "height";
    String K_VIEWPORT_WIDTH = "viewport_width";
    String K_VIEWPORT_HEIGHT= "viewport_height";
    String K_STARTUP_PARAMS = "startup_params";
    String K_TYPE = "type";
    String K_VALUE = "value";
    String K_LENGTH_VALUE = "length_value";
    String K_RES            = "res";
    /**
     * The value is exactly the text after the K_METHOD_NAME_ prefix, including its lowercase first
     * letter; string comparison is case-sensitive, so the case must stay as it is.
     */
    String K_METHOD_NAME_nParseLength = "nParseLength";
    String K_UI_AUTOMATOR_SUCCESS = "ui_automator_success";
    String K_ERR_CODE = "err_code";
    /**
     * "ui_automator_callback_id" and the "callback_id" of K_CALLBACK_ID are different strings, so
     * the two ids occupy separate entries and never overwrite each other.
     */
    String K_UI_AUTOMATOR_CALLBACK_ID = "ui_automator_callback_id";
    String K_CALLBACK_ID               = "callback_id";
    /**
     * "host_rocket_id" is distinct from the "rocket_id" shared by K_ROCKET_ID and
     * CL_ROCKET_K_ROCKET_ID.
     */
    String K_HOST_ROCKET_ID            = "host_rocket_id";
    String K_ROCKET_ID                 = "rocket_id";
    String K_X = "x";
    String K_Y = "y";
    /**
     * Same string as CL_TRACE_REPORT_K_ROCKET_TYPE, so both constants address one entry.
     */
    String K_ROCKET_TYPE               = "rocket_type";

    /* CLRocket K */
    String CL_ROCKET_K_ROCKET_ID = "rocket_id";
    String CL_ROCKET_K_EVENT_NAME = "event_name";
    /**
     * "message_name", "message" and "msg" (CL_ROCKET_K_MSG) are three separate keys, and "code"
     * and "sub_code" are two; similar names here do not mean shared entries.
     */
    String CL_ROCKET_K_MESSAGE_NAME = "message_name";
    String CL_ROCKET_K_FORMAT = "format";
    String CL_ROCKET_K_SUB_CODE = "sub_code";
    String CL_ROCKET_K_MESSAGE = "message";
    /**
     * "params" is also the value of PARAMS_K_PARAMS and CL_TRACE_REPORT_K_PARAMS.
     */
    String CL_ROCKET_K_PARAMS = "params";
    String CL_ROCKET_K_WIDTH = "width";
    String CL_ROCKET_K_HEIGHT = "height";
    String CL_ROCKET_K_SURFACE = "surface";
    String CL_ROCKET_K_MSG = "msg";
    String CL_ROCKET_K_MOTION_EVENT = "motion_event";
    String CL_ROCKET_K_KEY_EVENT = "key_event";
    String CL_ROCKET_K_KEY_ACTION = "key_action";
    String CL_ROCKET_K_KEY_CODE = "key_code";
    String CL_ROCKET_K_CODE = "code";
    String CL_ROCKET_K_IDENTITY = "identity";
    String CL_ROCKET_K_PROCESS_NAME = "process_name";
    String CL_ROCKET_K_SCHEME = "scheme";
    String CL_ROCKET_K_STAGE = "stage";
    String CL_ROCKET_K_NATIVE_HANDLE = "native_handle";
    /**
     * "params_json_str", "start_params_json_str" and the "startup_params" of K_STARTUP_PARAMS are
     * three distinct keys.
     */
    String CL_ROCKET_K_PARAMS_JSON_STR = "params_json_str";
    String CL_ROCKET_K_START_PARAMS_JSON_STR = "start_params_json_str";
    String CL_ROCKET_K_METHOD_NAME = "method_name";
    String CL_ROCKET_K_APP_ID = "app_id";
    /**
     * Distinct from "rocket_id", so a map can carry a local and a remote rocket id side by side.
     */
    String CL_ROCKET_K_REMOTE_ROCKET_ID = "remote_rocket_id";
    String CL_ROCKET_K_LEAK_COUNT = "leak_count";
    /* END */

    /* CLRocket MSG */
    int CL_ROCKET_MSG_C2S_CREATE_ROCKET = 1;
    /**
     * The C2S codes 1 to 4 overlap the S2C codes 1 to 5, so a received int identifies a message
     * only together with its direction. For example, 4 is C2S post-message but S2C on-created,
     * while post-message is 5 in the S2C set.
     */
    int CL_ROCKET_MSG_C2S_DESTROY_ROCKET = 2;
    int CL_ROCKET_MSG_C2S_CALL_ROCKET_METHOD = 3;
    int CL_ROCKET_MSG_C2S_POST_MESSAGE = 4;

    int CL_ROCKET_MSG_S2C_ON_LAUNCH_STATUS_CHANGED = 1;
    int CL_ROCKET_MSG_S2C_ON_STAGE_CHANGED = 2;
    /**
     * The value 3 means call-rocket-method in both directions, the one code whose meaning is the
     * same on each side.
     */
    int CL_ROCKET_MSG_S2C_CALL_ROCKET_METHOD = 3;
    int CL_ROCKET_MSG_S2C_ON_CREATED = 4;
    int CL_ROCKET_MSG_S2C_POST_MESSAGE = 5;
    /* END */

    /* CLRocket Method Name */
    String CL_ROCKET_V_METHOD_NAME_START_APP = "start_app";
    /**
     * Method names are matched as exact strings. Most are lowercase snake_case, but
     * CL_ROCKET_V_METHOD_NAME_REQUEST_VSYNC is "requestVsync", so no value can be derived from its
     * constant name by case conversion.
     */
    String CL_ROCKET_V_METHOD_NAME_FIRE_EVENT = "fire_event";
    String CL_ROCKET_V_METHOD_NAME_PRELOAD = "preload";
    String CL_ROCKET_V_METHOD_NAME_ON_SURFACE_CREATED = "on_surface_created";
    String CL_ROCKET_V_METHOD_NAME_ON_SURFACE_CHANGED = "on_surface_changed";
    String CL_ROCKET_V_METHOD_NAME_ON_SURFACE_DESTROYED = "on_surface_destroyed";
    String CL_ROCKET_V_METHOD_NAME_CREATE_PLATFORM_VIEW = "create_platform_view";
    String CL_ROCKET_V_METHOD_NAME_DESTROY_PLATFORM_VIEW = "destroy_platform_view";
    String CL_ROCKET_V_METHOD_NAME_ADD_PLATFORM_VIEW = "add_platform_view";
    String CL_ROCKET_V_METHOD_NAME_SET_PLATFORM_VIEW_FRAME = "set_platform_view_frame";
    String CL_ROCKET_V_METHOD_NAME_UPDATE_PLATFORM_VIEW = "update_platform_view";
    String CL_ROCKET_V_METHOD_NAME_REQUEST_VSYNC = "requestVsync";
    String CL_ROCKET_V_METHOD_NAME_ON_TOUCH_EVENT = "on_touch_event";
    String CL_ROCKET_V_METHOD_NAME_ON_KEY_EVENT = "on_key_event";
    /* END */

    int CL_RES_OK = 0;
    /**
     * General result codes run contiguously from -1 to -48. The next free value below them is -49,
     * which stays well clear of the -1000 platform-view block.
     */
    int CL_RES_FAIL = -1;
    int CL_RES_CL_ROCKET_INIT_FAILED = -2;
    int CL_RES_EMPTY_APP_ID = -3;
    int CL_RES_ILLEGAL_START_PARAMS_JSON_STR = -4;
    int CL_RES_N_CREATE_APP_FAILED = -5;
    int CL_RES_START_APP_FAILED = -6;
    int CL_RES_START_APP_ILLEGAL_PKG_BUFFER = -7;
    int CL_RES_ALREADY_START_APP = -8;
    int CL_RES_START_APP_ILLEGAL_SIZE = -9;
    int CL_RES_N_START_APP_FAILED = -10;
    int CL_RES_SURFACE_CREATED_FAILED = -11;
    int CL_RES_SURFACE_CHANGED_FAILED = -12;
    int CL_RES_SURFACE_DESTROYED_FAILED = -13;
    int CL_RES_ILLEGAL_CL_VIEW = -14;
    int CL_RES_CL_VIEW_DESTROYED_FAILED = -15;
    int CL_RES_ALREADY_DID = -16;
    int CL_RES_N_STOP_APP_FAILED = -17;
    int CL_RES_N_FIRE_EVENT_FAILED = -18;
    int CL_RES_INVALID_PARAMS = -19;
    int CL_RES_ILLEGAL_ID = -20;
    /**
     * Distinct from CL_RES_CATCH_REMOTE_EXCEPTION (-2010), so a caught local exception and a
     * caught remote exception report different codes.
     */
    int CL_RES_CATCH_EXCEPTION = -21;
    int CL_RES_N_ON_TOUCH_EVENT_FAILED = -22;
    int CL_RES_CL_NATIVE_DO_NOT_INIT = -23;
    int CL_RES_CL_VIEW_DO_NOT_START = -24;
    int CL_RES_SERVICE_INIT_FAILED = -25;
    int CL_RES_SERVICE_START_APP_FAILED = -26;
    int CL_RES_CL_SERVICE_DESTROYED_FAILED = -27;
    int CL_RES_N_EVALUATE_JAVASCRIPT_FAILED = -28;
    int CL_RES_DO_NOT_SUPPORT = -29;
    int CL_RES_CANNOT_FIND = -30;
    int CL_RES_ILLEGAL_STAGE = -31;
    int CL_RES_ILLEGAL_CONTEXT = -32;
    int CL_RES_ILLEGAL_BITMAP = -33;
    int CL_RES_SPLASH_LOAD_FAILED = -34;
    int CL_RES_SPLASH_UNLOAD_FAILED = -35;
    int CL_RES_DO_NOT_EXITS = -36;
    int CL_RES_ILLEGAL_ROCKET_ID = -37;
    int CL_RES_ILLEGAL_SURFACE = -38;
    int CL_RES_ON_SURFACE_CREATED_FAILED = -39;
    int CL_RES_ON_SURFACE_CHANGED_FAILED = -40;
    int CL_RES_ON_SURFACE_DESTROYED_FAILED = -41;
    int CL_RES_ILLEGAL_CL_ROCKET = -42;
    int CL_RES_ILLEGAL_REMOTE_ROCKET_ID = -43;
    int CL_RES_ILLEGAL_PARAMS = -44;
    int CL_RES_N_ON_KEY_EVENT_FAILED = -45;
    int CL_RES_ROCKET_ANR = -46;
    int CL_RES_N_REQUEST_VSYNC_FAILED = -47;
    int CL_RES_N_SET_FRAME_LISTENER_FAILED = -48;

    //错误码 [-3999, -3000]
    int CL_RES_ABCP_BASE                    = -3000;
    /**
     * BASE is the upper end and END the lower end, so membership is the test END <= code <= BASE.
     * For example, -3005 qualifies, while -2999 and -4000 do not.
     */
    int CL_RES_ABCP_END                     = -3999;

    /**
     * The base (-1000) is itself listed as a code in CLResCode. Each platform-view code is BASE
     * minus an offset: CL_RES_CREATE_PLATFORM_VIEW_FAILED is -1000 - 2 = -1002, and offset 13
     * gives -1013. Changing the base shifts all thirteen derived codes together.
     */
    int CL_RES_PLATFORM_VIEW_BASE           = -1000;
    int CL_RES_CL_NATIVE_ON_METHOD_INVOKE_FAILED = CL_RES_PLATFORM_VIEW_BASE - 1;
    int CL_RES_CREATE_PLATFORM_VIEW_FAILED = CL_RES_PLATFORM_VIEW_BASE - 2;
    int CL_RES_PLATFORM_VIEW_FACTORY_CREATE_FAILED = CL_RES_PLATFORM_VIEW_BASE - 3;
    int CL_RES_ADD_PLATFORM_VIEW_FAILED = CL_RES_PLATFORM_VIEW_BASE - 4;
    int CL_RES_PLATFORM_VIEW_ADD_FAILED = CL_RES_PLATFORM_VIEW_BASE - 5;
    int CL_RES_SET_PLATFORM_VIEW_FRAME_FAILED = CL_RES_PLATFORM_VIEW_BASE - 6;
    int CL_RES_PLATFORM_VIEW_SET_FRAME_FAILED = CL_RES_PLATFORM_VIEW_BASE - 7;
    int CL_RES_DESTROY_PLATFORM_VIEW_FAILED = CL_RES_PLATFORM_VIEW_BASE - 8;
    int CL_RES_PLATFORM_VIEW_DESTROY_FAILED = CL_RES_PLATFORM_VIEW_BASE - 9;
    int CL_RES_PLATFORM_VIEW_CTOR_FAILED = CL_RES_PLATFORM_VIEW_BASE - 10;
    int CL_RES_LOTTIE_PLATFORM_VIEW_CTOR_FAILED = CL_RES_PLATFORM_VIEW_BASE - 11;
    int CL_RES_PLATFORM_VIEW_TARGET_VIEW_CANNOT_BE_NUL = CL_RES_PLATFORM_VIEW_BASE - 12;
    int CL_RES_LOTTIE_PLATFORM_VIEW_FETCH_BITMAP_FAILED = CL_RES_PLATFORM_VIEW_BASE - 13;

    /**
     * Service and remote-rocket codes fill -2001 to -2024 with no gaps, although two are declared
     * out of sequence: CL_RES_FETCH_PKG_BUFFER_FAILED is -2002 and
     * CL_RES_ROCKET_SERVICE_START_APP_FAILED is -2003.
     */
    int CL_RES_BIND_ROCKET_SERVICE_FAILED = -2001;
    int CL_RES_ROCKET_SERVICE_START_APP_FAILED = -2003;
    int CL_RES_FETCH_PKG_BUFFER_FAILED = -2002;
    int CL_RES_REMOTE_BIND_LOCAL_SERVICE_FAILED = -2004;
    int CL_RES_CONTEXT_BIND_SERVICE_FAILED = -2005;
    int CL_RES_ALREADY_BOUND = -2006;
    int CL_RES_ILLEGAL_TARGET_PACKAGE_NAME = -2007;
    int CL_RES_SERVICE_DISCONNECTED = -2008;
    int CL_RES_ILLEGAL_SERVER_MESSENGER = -2009;
    int CL_RES_CATCH_REMOTE_EXCEPTION = -2010;
    int CL_RES_REMOTE_ROCKET_CTOR_FAILED = -2011;
    int CL_RES_REMOTE_ROCKET_DESTROY_FAILED = -2012;
    int CL_RES_REMOTE_ROCKET_START_APP_FAILED = -2013;
    int CL_RES_REMOTE_ROCKET_FIRE_EVENT_FAILED = -2014;
    int CL_RES_REMOTE_ROCKET_ON_SURFACE_CREATED_FAILED = -2015;
    int CL_RES_REMOTE_ROCKET_ON_SURFACE_CHANGED_FAILED = -2016;
    int CL_RES_REMOTE_ROCKET_ON_SURFACE_DESTROYED_FAILED = -2017;
    int CL_RES_REMOTE_ROCKET_ON_TOUCH_EVENT_FAILED = -2018;
    int CL_RES_REMOTE_ROCKET_ON_KEY_EVENT_FAILED = -2019;
    int CL_RES_REMOTE_ROCKET_POST_MESSAGE_TO_LOCAL_FAILED = -2020;
    int CL_RES_REMOTE_ROCKET_POST_MESSAGE_TO_REMOTE_FAILED = -2021;
    int CL_RES_REMOTE_ROCKET_PRELOAD_APP_FAILED = -2022;
    int CL_RES_ROCKET_SERVICE_PRELOAD_FAILED = -2023;
    int CL_RES_REMOTE_ROCKET_REQUEST_VSYNC_FAILED = -2024;

    /**
     * The values -4001 to -4003 sit just below CL_RES_ABCP_END (-3999), so they fall outside the
     * ABCP range and a range test for that block does not capture them.
     */
    int CL_RES_UI_AUTOMATOR_DUMP_FAILED = -4001;
    int CL_RES_UI_AUTOMATOR_PERFORM_FAILED = -4002;
    int CL_RES_UI_AUTOMATOR_DO_CALLBACK_FAILED = -4003;

    /**
     * Matches the CLRocketType typedef; 0 is also what an unassigned int field holds, so a type
     * never set reads as CL_ROCKET_TYPE_APP.
     */
    int CL_ROCKET_TYPE_APP = 0;
    int CL_ROCKET_TYPE_JSERVICE = 1;

    /**
     * Levels rise with severity from 0 to 5, so a threshold test is a >= comparison. With
     * threshold CL_LOG_LEVEL_INFO (2), levels 2 through 5 pass and levels 0 and 1 do not.
     */
    int CL_LOG_LEVEL_VERBOSE = 0;
    int CL_LOG_LEVEL_DEBUG = 1;
    int CL_LOG_LEVEL_INFO = 2;
    int CL_LOG_LEVEL_WARING = 3;
    int CL_LOG_LEVEL_ERROR = 4;
    int CL_LOG_LEVEL_FATAL = 5;

    /**
     * An int field that was never assigned holds 0, so a bind status that was never set reads as
     * unknown rather than as success or failure.
     */
    int CL_REMOTE_ROCKET_CONTEXT_BIND_SERVICE_STATUS_UNKNOWN = 0;
    int CL_REMOTE_ROCKET_CONTEXT_BIND_SERVICE_STATUS_SUCCESS = 1;
    int CL_REMOTE_ROCKET_CONTEXT_BIND_SERVICE_STATUS_FAILED = 2;

    /**
     * These keys mix camelCase ("debugLogLevel") and snake_case ("debug_dump_malloc_threshold"),
     * so each must be written exactly as declared.
     */
    String INIT_EXT_PARAMS_K_DEBUG_LOG_LEVEL = "debugLogLevel";
    String INIT_EXT_PARAMS_K_DEBUG_DUMP_MALLOC_THRESHOLD = "debug_dump_malloc_threshold";
    String INIT_EXT_PARAMS_K_DEBUG_BENCHMARK = "debug_benchmark";

    String INIT_EXT_PARAMS_K_ENABLE_IMPROVE_IOTINY_MAIN_THREAD_NICE = "enableImproveIotinyMainThreadNice";

    String PARAMS_K_PARAMS = "params";
    /**
     * These three keys are camelCase, unlike most keys in this interface, and are matched
     * case-sensitively.
     */
    String PARAMS_K_FRAME_TIME = "frameTime";
    String PARAMS_K_EXPOSURE_TIME = "exposureTime";
    String PARAMS_K_RENDER_TIME = "renderTime";

    /**
     * Type values are lowercase; the two multi-word types are hyphenated ("text-view",
     * "business-component"), not underscored.
     */
    String PARAMS_K_VIEW_ID = "view_id";
    String PARAMS_K_VIEW_TYPE = "view_type";
    String PLATFORM_VIEW_TYPE_CAMERA = "camera";
    String PLATFORM_VIEW_TYPE_MARS = "mars";
    String PLATFORM_VIEW_TYPE_POSTER = "poster";
    String PLATFORM_VIEW_TYPE_INPUT = "input";
    String PLATFORM_VIEW_TYPE_LOTTIE = "lottie";
    String PLATFORM_VIEW_TYPE_TEXT_VIEW = "text-view";
    String PLATFORM_VIEW_TYPE_BUSINESS_COMPONENT = "business-component"; //业务组件

    /**
     * PARAMS_K_X and PARAMS_K_Y equal K_X and K_Y. The background-color key is camelCase while the
     * four padding keys are snake_case.
     */
    String PARAMS_K_WIDTH = "width";
    String PARAMS_K_HEIGHT = "height";
    String PARAMS_K_X = "x";
    String PARAMS_K_Y = "y";
    String PARAMS_K_BACKGROUND_COLOR = "backgroundColor";
    String PARAMS_K_PADDING_LEFT = "padding_left";
    String PARAMS_K_PADDING_RIGHT = "padding_right";
    String PARAMS_K_PADDING_TOP = "padding_top";
    String PARAMS_K_PADDING_BOTTOM = "padding_bottom";

    String V_TYPE_INVALID = "invalid";
    String V_TYPE_PERCENT = "percent";
    String V_TYPE_PIXEL   = "pixel";
    String V_TYPE_AUTO    = "auto";

    /**
     * 用于标识从哪里发起的TraceReport
     */
    String CL_TRACE_REPORT_K_FROM = "from";
    String CL_TRACE_REPORT_V_FROM_JAVA = "java";

    /**
     * Trace-report keys mix styles: "eventID" and "appId" beside "rocket_type" and
     * "jni_app_handle". CL_TRACE_REPORT_K_APP_ID ("appId") is not the "app_id" of K_APP_ID, so in
     * one map they name different entries.
     */
    String CL_TRACE_REPORT_K_EVENT_ID = "eventID";
    String CL_TRACE_REPORT_K_ROCKET_TYPE = "rocket_type";
    String CL_TRACE_REPORT_K_PARAMS = "params";
    String CL_TRACE_REPORT_K_RES = "res";
    String CL_TRACE_REPORT_K_JNI_APP_HANDLE = "jni_app_handle";
    String CL_TRACE_REPORT_K_APP_ID = "appId";
    String CL_TRACE_REPORT_K_ACTION = "action";
    String CL_TRACE_REPORT_K_SEED = "seed";
    String CL_TRACE_REPORT_K_EXT = "ext";

    /**
     * Treat each action value as an opaque string to compare against, not as something rebuilt
     * from its constant's name.
     */
    String CL_TRACE_LIFECYCLE_ACTION_CL_ROCKET_START_APP = "cl_rocket_start_app";
    String CL_TRACE_LIFECYCLE_ACTION_CL_ROCKET_PRELOAD = "cl_rocket_preload";
    String CL_TRACE_LIFECYCLE_ACTION_CL_ROCKET_FIRE_EVENT = "cl_rocket_fire_event";
    String CL_TRACE_LIFECYCLE_ACTION_CL_ROCKET_FIRE_COMPONENT_EVENT = "cl_rocket_fire_component_event";
    String CL_TRACE_LIFECYCLE_ACTION_CL_ROCKET_TRY_START_APP_NEED_LOCK = "cl_rocket_try_start_app_need_lock";
    String CL_TRACE_LIFECYCLE_ACTION_CL_ROCKET_ADD_JS_APIS = "cl_rocket_add_js_apis";
    String CL_TRACE_LIFECYCLE_ACTION_CL_ROCKET_DESTROY = "cl_rocket_destroy";
    /**
     * "cl_base_rocket_destroy" and "cl_rocket_destroy" are separate actions, so a report matched
     * on one does not match the other.
     */
    String CL_TRACE_LIFECYCLE_ACTION_CL_BASE_ROCKET_DESTROY = "cl_base_rocket_destroy";
    String CL_TRACE_LIFECYCLE_ACTION_CL_VIEW_INIT = "cl_view_init";
    String CL_TRACE_LIFECYCLE_ACTION_CL_VIEW_SURFACE_CREATED = "cl_view_surface_created";
    String CL_TRACE_LIFECYCLE_ACTION_CL_EVALUATE_JAVASCRIPT = "cl_evaluate_javascript";
    String CL_TRACE_LIFECYCLE_ACTION_CL_VIEW_PRELOAD = "cl_view_preload";
    String CL_TRACE_LIFECYCLE_ACTION_CL_VIEW_SURFACE_CHANGED = "cl_view_surface_changed";
    String CL_TRACE_LIFECYCLE_ACTION_CL_VIEW_SURFACE_DESTROYED = "cl_view_surface_destroyed";
    String CL_TRACE_LIFECYCLE_ACTION_CL_VIEW_START_APP = "cl_view_start_app";
    String CL_TRACE_LIFECYCLE_ACTION_CL_VIEW_FIRE_EVENT_AT_FRONT_OF_QUEUE = "cl_view_fire_event_at_fron_of_queue";
    String CL_TRACE_LIFECYCLE_ACTION_CL_VIEW_DESTROY_ACTIVE_PLATFORM_VIEWS = "cl_view_destroy_active_platform_views";
    String CL_TRACE_LIFECYCLE_ACTION_CL_VIEW_DESTROY = "cl_view_destroy";
    String CL_TRACE_LIFECYCLE_ACTION_CL_JSERVICE_ADD_JS_APIS = "cl_jservice_add_js_apis";
    String CL_TRACE_LIFECYCLE_ACTION_CL_JSERVICE_DESTROY = "cl_jservice_destroy";
    String CL_TRACE_LIFECYCLE_ACTION_CL_JSERVICE_INIT = "cl_jservice_init";
    String CL_TRACE_LIFECYCLE_ACTION_CL_JSERVICE_START_APP = "cl_jservice_start_app";
    String CL_TRACE_LIFECYCLE_ACTION_CL_NATIVE_INIT = "cl_native_init";
    String CL_TRACE_LIFECYCLE_ACTION_CL_SURFACE_VIEW_INIT = "cl_surface_view_init";

    //CLJsApiCallback#doAndReleaseCallback
    String CL_TRACE_LIFECYCLE_ACTION_DO_AND_RELEASE_CALLBACK = "CLJsApiCallback#doAndReleaseCallback";

    String K_AT_FRONT_OF_QUEUE = "at_front_of_queue";

    /**
     * Lint flags an int annotated with this type when it receives a value outside the list. CLASS
     * retention keeps the annotation in class files for lint but makes it unavailable through
     * reflection at runtime, so nothing is checked at run time. A new level needs an entry here
     * for lint to accept it.
     */
    @IntDef({CL_LOG_LEVEL_VERBOSE, CL_LOG_LEVEL_DEBUG, CL_LOG_LEVEL_INFO, CL_LOG_LEVEL_WARING, CL_LOG_LEVEL_FATAL})
    @Retention(RetentionPolicy.CLASS)
    @interface CLogLevel {
    }

    /**
     * Restricts annotated ints to the two rocket types, 0 and 1, under the same lint-only
     * checking.
     */
    @IntDef({CL_ROCKET_TYPE_APP, CL_ROCKET_TYPE_JSERVICE})
    @Retention(RetentionPolicy.CLASS)
    @interface CLRocketType {
    }

    /**
     * Lists the result codes lint accepts where CLResCode is required, including
     * CL_RES_PLATFORM_VIEW_BASE and both ABCP bounds. A code added above passes this check only
     * once it is also added here.
     */
    @IntDef({CL_RES_OK, CL_RES_FAIL, CL_RES_CL_ROCKET_INIT_FAILED,
            CL_RES_EMPTY_APP_ID, CL_RES_ILLEGAL_START_PARAMS_JSON_STR, CL_RES_N_CREATE_APP_FAILED,
            CL_RES_START_APP_FAILED, CL_RES_START_APP_ILLEGAL_PKG_BUFFER, CL_RES_ALREADY_START_APP,
            CL_RES_START_APP_ILLEGAL_SIZE, CL_RES_N_START_APP_FAILED, CL_RES_SURFACE_CREATED_FAILED,
            CL_RES_SURFACE_CHANGED_FAILED, CL_RES_SURFACE_DESTROYED_FAILED, CL_RES_ILLEGAL_CL_VIEW,
            CL_RES_CL_VIEW_DESTROYED_FAILED, CL_RES_ALREADY_DID, CL_RES_N_STOP_APP_FAILED,
            CL_RES_N_FIRE_EVENT_FAILED, CL_RES_INVALID_PARAMS, CL_RES_ILLEGAL_ID,
            CL_RES_CATCH_EXCEPTION, CL_RES_N_ON_TOUCH_EVENT_FAILED, CL_RES_CL_NATIVE_DO_NOT_INIT,
            CL_RES_CL_VIEW_DO_NOT_START, CL_RES_SERVICE_INIT_FAILED, CL_RES_SERVICE_START_APP_FAILED,
            CL_RES_CL_SERVICE_DESTROYED_FAILED, CL_RES_N_EVALUATE_JAVASCRIPT_FAILED, CL_RES_DO_NOT_SUPPORT,
            CL_RES_CANNOT_FIND, CL_RES_ILLEGAL_STAGE, CL_RES_ILLEGAL_CONTEXT, CL_RES_ILLEGAL_BITMAP,
            CL_RES_SPLASH_LOAD_FAILED, CL_RES_SPLASH_UNLOAD_FAILED, CL_RES_DO_NOT_EXITS,
            CL_RES_ILLEGAL_ROCKET_ID, CL_RES_ILLEGAL_SURFACE, CL_RES_ON_SURFACE_CREATED_FAILED,
            CL_RES_ON_SURFACE_CHANGED_FAILED, CL_RES_ON_SURFACE_DESTROYED_FAILED, CL_RES_ILLEGAL_CL_ROCKET,
            CL_RES_ILLEGAL_REMOTE_ROCKET_ID, CL_RES_ILLEGAL_PARAMS,
            CL_RES_PLATFORM_VIEW_BASE, CL_RES_CL_NATIVE_ON_METHOD_INVOKE_FAILED, CL_RES_CREATE_PLATFORM_VIEW_FAILED,
            CL_RES_PLATFORM_VIEW_FACTORY_CREATE_FAILED, CL_RES_ADD_PLATFORM_VIEW_FAILED, CL_RES_PLATFORM_VIEW_ADD_FAILED,
            CL_RES_SET_PLATFORM_VIEW_FRAME_FAILED, CL_RES_PLATFORM_VIEW_SET_FRAME_FAILED, CL_RES_DESTROY_PLATFORM_VIEW_FAILED,
            CL_RES_PLATFORM_VIEW_DESTROY_FAILED, CL_RES_PLATFORM_VIEW_CTOR_FAILED,
            CL_RES_LOTTIE_PLATFORM_VIEW_CTOR_FAILED, CL_RES_PLATFORM_VIEW_TARGET_VIEW_CANNOT_BE_NUL, CL_RES_LOTTIE_PLATFORM_VIEW_FETCH_BITMAP_FAILED,
            CL_RES_BIND_ROCKET_SERVICE_FAILED, CL_RES_ROCKET_SERVICE_START_APP_FAILED,
            CL_RES_FETCH_PKG_BUFFER_FAILED, CL_RES_REMOTE_BIND_LOCAL_SERVICE_FAILED,
            CL_RES_CONTEXT_BIND_SERVICE_FAILED, CL_RES_ALREADY_BOUND, CL_RES_ILLEGAL_TARGET_PACKAGE_NAME,
            CL_RES_SERVICE_DISCONNECTED, CL_RES_ILLEGAL_SERVER_MESSENGER,
            CL_RES_CATCH_REMOTE_EXCEPTION, CL_RES_REMOTE_ROCKET_CTOR_FAILED, CL_RES_REMOTE_ROCKET_DESTROY_FAILED,
            CL_RES_REMOTE_ROCKET_START_APP_FAILED, CL_RES_REMOTE_ROCKET_FIRE_EVENT_FAILED,
            CL_RES_REMOTE_ROCKET_ON_SURFACE_CREATED_FAILED, CL_RES_REMOTE_ROCKET_ON_SURFACE_CHANGED_FAILED,
            CL_RES_REMOTE_ROCKET_ON_SURFACE_DESTROYED_FAILED, CL_RES_REMOTE_ROCKET_ON_TOUCH_EVENT_FAILED,
            CL_RES_REMOTE_ROCKET_ON_KEY_EVENT_FAILED, CL_RES_REMOTE_ROCKET_POST_MESSAGE_TO_LOCAL_FAILED,
            CL_RES_REMOTE_ROCKET_POST_MESSAGE_TO_REMOTE_FAILED, CL_RES_REMOTE_ROCKET_PRELOAD_APP_FAILED,
            CL_RES_UI_AUTOMATOR_DUMP_FAILED, CL_RES_UI_AUTOMATOR_PERFORM_FAILED, CL_RES_UI_AUTOMATOR_DO_CALLBACK_FAILED,
            CL_RES_ABCP_BASE, CL_RES_ABCP_END
    })
    @Retention(RetentionPolicy.CLASS)
    @interface CLResCode {
    }

    /**
     * Restricts annotated ints to the three bind-status values 0, 1 and 2.
     */
    @IntDef({CL_REMOTE_ROCKET_CONTEXT_BIND_SERVICE_STATUS_UNKNOWN, CL_REMOTE_ROCKET_CONTEXT_BIND_SERVICE_STATUS_SUCCESS,
            CL_REMOTE_ROCKET_CONTEXT_BIND_SERVICE_STATUS_FAILED})
    @Retention(RetentionPolicy.CLASS)
    @interface CLRemoteRocketContextBindServiceStatus {
    }
}
