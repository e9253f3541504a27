/*
 * Collects the request paths and a few complete addresses used for the client's HTTP calls, as
 * static final String constants with no methods and no other state. Most values are relative paths
 * starting with a slash and carrying no host; HTTP_SHARE and HTTP_USER_PROTOCOL start with a
 * SystemConstants field, and HTTP_ABOUT_US, HTTP_DOWNLOAD_APK and ONLINE_SERVICE_ADDRESS are
 * complete addresses. Values built only from literals and constants of this class are compile-time
 * constants. Java copies those into each class that reads them, so an edited path reaches a caller
 * only when that caller is recompiled. Several names hold the same string, and many paths are
 * prefixes of others, so a prefix test on a path can match more than one constant.
 */
package com.up360.teacher.android.config;

/**
 * Every member is static, so callers reach the values through the class name, and an instance
 * would carry nothing of its own.
 */
public class HttpConstant {

    private static final String BASE_MODULE = "/bm";
    private static final String HOMEWORK_CALC = "/hw/calc";
    private static final String HOMEWORK_CHINESE = "/hw/ch";
    private static final String HOMEWORK_ENGLISH = "/hw/en";
    private static final String HOMEWORK_OFF = "/hw/off";
    private static final String HOMEWORK_TONGBU = "/hw/tb";
    private static final String MESSAGE = "/mg";
    private static final String PARENT_CLASS = "/pc";
    private static final String USER_MODULE = "/um";
    /**
     * Eleven OFFLINE_HOMEWORK_* paths below are built by concatenating this prefix, e.g.
     * OFFLINE_HOMEWORK_SAVE = "/hw" + "/ofl/t/assign/save" = "/hw/ofl/t/assign/save". Editing it
     * moves those eleven paths but not OFFLINE_HOMEWORK_RESOURCE_FILE_UPLOAD or
     * OFFLINE_HOMEWORK_SAVE_INIT_PARAMS, which are literals. The many literal "/hw/..." paths
     * elsewhere in the class also stay put.
     */
    private static final String HOMEWORK_MO = "/hw";
    /**
     * Holds the same string as HTTP_ONLINE_HOMEWORK_ARRANGE_360 further down. Both are one
     * interned constant, so an equals or == check on a request path cannot tell which name built
     * it. Editing one of the two leaves the other unchanged.
     */
    public static final String OFFLINE_HOMEWORK_SAVE_INIT_PARAMS = "/hw/common/t/h/save/init/360";

    /**
     * 离线作业 保存作业
     */
    public static final String OFFLINE_HOMEWORK_SAVE = HOMEWORK_MO + "/ofl/t/assign/save";
    /**
     * 老师点评作业
     */
    public static final String OFFLINE_HOMEWORK_TEACHER_CORRECT = HOMEWORK_MO + "/ofl/t/appraise";
    /**
     * 离线作业详情
     */
    public static final String OFFLINE_HOMEWORK_DETAIL = HOMEWORK_MO + "/ofl/t/h/detail";
    /**
     * 离线作业 点评列表
     */
    public static final String OFFLINE_HOMEWORK_REMARK_LIST = HOMEWORK_MO + "/ofl/t/appraise/list";
    /**
     * 离线作业 添加点评
     */
    public static final String OFFLINE_HOMEWORK_REMARK_ADD = HOMEWORK_MO + "/ofl/t/save/appraise";
    /**
     * 离线作业 删除点评
     */
    public static final String OFFLINE_HOMEWORK_REMARK_REMOVE = HOMEWORK_MO + "/ofl/t/delete/appraise";
    /**
     * 离线作业 资源文件列表
     */
    public static final String OFFLINE_HOMEWORK_RESOURCE_FILE_LIST = HOMEWORK_MO + "/ofl/t/file/list";
    /**
     * 老师班级列表详情
     */
    public static final String OFFLINE_HOMEWORK_CLASS_LIST_DETAIL = HOMEWORK_MO + "/ofl/t/h/class/detail";
    /**
     * 纠正离线作业
     */
    public static final String OFFLINE_HOMEWORK_CORRECT_DETAIL = HOMEWORK_MO + "/ofl/t/student/detail";
    /**
     * 离线作业资源文件上传
     */
    public static final String OFFLINE_HOMEWORK_RESOURCE_FILE_UPLOAD = "/bm/up/oss/fupload";
    /**
     * 导出离线作业Excel
     */
    public static final String OFFLINE_HOMEWORK_EXPORT_SCORE_EXCEL = HOMEWORK_MO + "/ofl/t/export/score";
    /**
     * 离线作业 学生提交作业时间分析
     */
    public static final String OFFLINE_HOMEWORK_DATA_ANALYSIS = HOMEWORK_MO + "/ofl/t/data/analysis";

    /**
     * Ends with an open contentId query parameter, and the caller appends the id directly: with id
     * 42 the address becomes SystemConstants.SERVER_ADDR followed by "/001/02/9?contentId=42". The
     * id is joined as raw text, so characters reserved in URLs would have to be encoded before
     * appending. This path has no "/pc" segment, unlike the "/pc/001/02/" family near HTTP_P_LIST.
     */
    public static final String HTTP_SHARE = SystemConstants.SERVER_ADDR + "/001/02/9?contentId=";

    /**
     * A complete https address rather than a relative path, so it is used as is. Putting a server
     * host in front of it would produce an unusable address.
     */
    public static final String HTTP_ABOUT_US = "https://mobile.teacher-app.example/support/about/teching.html";
    /**
     * 引导分享地址
     */
    public static final String HTTP_DOWNLOAD_APK = "http://t.cn/R7XFz9k";

    /**
     * 在线客服地址
     */
    public static final String ONLINE_SERVICE_ADDRESS = "http://im.tracingyun.cn/tccrm2_saas_im/im/visit/text/YOUR_VISIT_ID.html";


    /**
     * 检查地址是否要重新设置
     */
    public static final String HTTP_CHECK_GOTO_SETTING = "/bm/01/check/allow/permission/set";
    public static final String HTTP_ADD_NEW_SCHOOL = "/um/t/add/new/school";

    /**
     * The numeric segments in paths such as "/um/0/3" carry no meaning readable from this class
     * and must match the server exactly. Sibling codes "/um/0/1", "/um/0/2" and "/um/0/6" through
     * "/um/0/9" are held by other constants here, so a new numeric path should be checked against
     * them to avoid sharing a code by accident.
     */
    public static final String HTTP_LOGIN = "/um/0/3";
    public static final String HTTP_INDEX_PAGE = "/bm/index/t/page";
    public static final String HTTP_GET_INDEX_MODULE = "/bm/index/module";
    /**
     * Has no module prefix, unlike most paths here. It shares the bare "/05/" root with the group
     * constants further down, such as HTTP_CREATE_GROUP ("/05/10") and HTTP_GROUP_INFO ("/05/1").
     */
    public static final String HTTP_GET_GRADE = "/05/8";
    public static final String HTTP_CHECK_PHONENUMBER = "/um/0/1";
    public static final String HTTP_REGISTER = "/um/0/2";
    /**
     * Built from SystemConstants.WEBSITE and already carrying a fixed id query. It is therefore
     * used as a full address; any further parameter has to be added with "&", since a second "?"
     * would turn into part of the id value.
     */
    public static final String HTTP_USER_PROTOCOL = SystemConstants.WEBSITE + "/help/up360.action?id=394";
    /**
     * One of several paths ending in "fupload". The others sit under "/bm/up/" with a media
     * segment (audio, video, img, oss), while this one uses the numeric "/bm/00/6" route.
     */
    public static final String HTTP_FEED_BACK = "/bm/00/6/fupload";
    public static final String HTTP_INVITE = "/um/001/08/1";
    public static final String HTTP_INVITE_CLASS = "/um/001/08/3";
    public static final String HTTP_GET_PROVINCE = "/bm/00/8/0";
    public static final String HTTP_GET_CLASSINFO_OF_CODE = "/um/001/04/3";
    public static final String HTTP_JION_CLASS = "/um/001/04/7";
    public static final String HTTP_ADD_CLASS = "/um/001/04/13";
    public static final String HTT_PARENTS_LIST = "/um/001/04/2";
    /**
     * Same "/um/04/" root as HTTP_RELATION_LIST (4), HTTP_M_ACCOUNT (6), HTTP_GET_RANK_INFO (7),
     * HTTP_SIGN (8) and HTTP_GET_ACCUMULATE_POINTS (9). These are spread through the class, so
     * search by value when adding a code.
     */
    public static final String HTTP_SINGPLE_USERINFO = "/um/04/1";
    // 个人信息相关
    public static final String HTTP_MOD_NAME = "/um/03/7";
    public static final String HTTP_UPDATE_SEX = "/um/03/8";
    public static final String HTTP_UPDATE_MOBILE = "/um/03/4";
    public static final String HTTP_UPDATE_PWD = "/bm/00/5";
    public static final String HTTP_UPDATE_RELATION = "/um/03/9";
    public static final String HTTP_USER_AVATAR_SAVE = "/um/user/avatar/save";
    public static final String HTTP_USER_SIGN = "/um/user/sign";
    /**
     * 班级消息接口
     */
    public static final String HTTP_ACTIVITY_NOTICE = "/001/07/1";
    public static final String HTTP_MACTIVITY_ACTIVITY_NOTIFICATION = "/bm/00/17";
    public static final String HTTP_MY_CLASS = "/um/001/04/11";
    public static final String HTTP_MY_COLLEAGUE = "/um/06/4";
    public static final String HTTP_REST_PWD = "/bm/00/4";
    /**
     * A prefix test on "/001/05/1" would also match HTTP_UPLOAD_ANNEX ("/001/05/1/0") and the
     * codes "/001/05/10", "/001/05/12", "/001/05/13" and "/001/05/14" held by other constants.
     * Routing or logging code must therefore compare whole strings.
     */
    public static final String HTTP_ARRANGEMENT_HOMEWORK = "/001/05/1";
    public static final String HTTP_UPLOAD_ANNEX = "/001/05/1/0";
    public static final String HTTP_HOMEWORK_FINISH_RATE = "/001/05/2";
    public static final String HTTP_HOMEWORK_FINISH_STATUS = "/001/05/3";
    public static final String HTTP_HOMEWORK_FINISH_STATUS_OBJECT = "/001/05/4";
    public static final String HTTP_HOMEWORK_FINISH_STATUS_USER = "/001/05/5";
    public static final String HTTP_HOMEWORK_DETAIL = "/001/05/6";
    /**
     * 作业提醒
     */
    public static final String HTTP_HOMEWORK_SEND_REMIND = "/001/05/8";
    /**
     * The three history lists use codes 7, 10 and 9 under "/001/05/", not in the order of their
     * names. Code 8 belongs to HTTP_HOMEWORK_SEND_REMIND, so the mapping cannot be inferred from a
     * name's position.
     */
    public static final String HTTP_HOMEWORK_HISTORY_LIST = "/001/05/7";
    public static final String HTTP_HOMEWORK_HISTORY_EXPIRED_LIST = "/001/05/10";
    public static final String HTTP_HOMEWORK_HISTORY_NOT_EXPIRED_LIST = "/001/05/9";
    /**
     * 积分相关，查看级别和等级
     */
    public static final String HTTP_GET_RANK_INFO = "/um/04/7";
    /**
     * Part of the "/um/001/08/" family, which is spread over the class. Codes 1 and 3 sit near the
     * top, this one holds 2, and 4, 5 and 7 sit near the teacher-task constants. Searching for the
     * prefix finds them all before a new code is chosen.
     */
    public static final String HTPP_INVITE_COLLEAGUE = "/um/001/08/2";
    // 首页相关
    public static final String HTTP_GET_BASE_INFO = "/bm/base/info";
    /**
     * 查询班级名字
     */
    public static final String HTTP_GET_ALL_CLASS_OF_SCHOOLID = "/um/001/04/5/1";
    /**
     * 忘记密码第一步api接口
     */
    public static final String HTTP_FIND_PASSWD = "/10001/13";
    /**
     * 忘记密码第二步api接口
     */
    public static final String HTTP_PASSWORD_RECOVERY_INPUT_ACCOUNT = "/um/0/6";
    /**
     * Password recovery uses "/um/0/6" and then this "/um/0/7". HTTP_AUTH_CODE_VALIDATE below sits
     * under "/bm/verify/" instead, so the flow crosses two module prefixes.
     */
    public static final String HTTP_PASSWORD_RECOVERY_NEW = "/um/0/7";
    public static final String HTTP_AUTH_CODE_VALIDATE = "/bm/verify/vcode";

    /**
     * Shares the bare "/10001/" root only with HTTP_FIND_PASSWD. Neither path carries a module
     * prefix such as "/um" or "/bm".
     */
    public static final String HTTP_HELP_CNETER = "/10001/002";

    public static final String HTTP_GET_FEEDBACK_QUESTIONS = "/bm/help/list";
    public static final String HTTP_GET_GRADE_OF_SCHOOLID = "/um/001/04/12";

    /**
     * 版本更新访问的
     */
    public static final String HTTP_UPDATE_VERSION = "/bm/upgrade/check";
    /**
     * Mixes the numeric "/pc/001/02/" root of the HTTP_P_* paths with named segments. A parser
     * that expects only numbers after that root would not handle this value.
     */
    public static final String HTTP_SHARED_HOME_EDUCATION_ARTICLE = "/pc/001/02/add/share/count";
    /**
     * h5最新的版本
     */
    public static final String HTTP_UPDATE_VERSION_H5 = "/bm/01/1/0";

    public static final String HTTP_ADVICE_FEEDBACK = "/bm/advice/feedback";
    public static final String HTTP_GET_SUBJECT_OF_CLASSCODE = "/um/001/04/6";

    /**
     * 创建分组
     */
    public static final String HTTP_CREATE_GROUP = "/05/10";
    /**
     * 查看分组信息
     */
    public static final String HTTP_GROUP_INFO = "/05/1";
    /**
     * 查看组成员详情
     */
    public static final String HTTP_GROUP_MEMBER_INFO = "/05/14";
    /**
     * 修改分组昵称
     */
    public static final String HTTP_MOD_GROUP_NICK = "/05/15";
    /**
     * 修改分组名称
     */
    public static final String HTTP_MOD_GROUP_NAME = "/05/16";
    /**
     * 踢人出组
     */
    public static final String HTTP_MOVEOUT_GROUP = "/05/18";
    /**
     * HTTP_JION_CLASS_G ("/05/3"), HTTP_JION_CLASS ("/um/001/04/7") and HTTP_JION_GROUP
     * ("/001/03/11") have similar names but unrelated paths, so the right one is picked by its
     * value, not by the name alone.
     */
    public static final String HTTP_JION_CLASS_G = "/05/3";
    public static final String HTTP_J_GROUP_MEMBER_LIST = "/05/13";
    public static final String HTTP_SERARCH_FRIEND = "/um/06/3";
    public static final String HTTP_ARRANGEMENT_OBJECT = "/001/05/14";
    /**
     * 退出分组
     */
    public static final String HTTP_QUIT_GROUP = "/05/12";
    /**
     * 查询所属分组
     */
    public static final String HTTP_QUERY_GROUP = "/05/19";
    /**
     * 查询作业布置次数
     */
    public static final String HTTP_QUERY_HOMEWORK_COUNT = "/001/05/12";
    /**
     * 查询班级作业日期
     */
    public static final String HTTP_QUERY_HOMEWORK_DATE = "/001/05/13";
    public static final String HTTP_SCHOOL_LIST = "/bm/area/schools";
    /**
     * Is a prefix of HTTP_ONLINE_HOMEWORK_NEW_PUB_LIST ("/hw/list/t/pub/360"), so matching with
     * startsWith on this value also catches the longer path.
     */
    public static final String HTTP_HOMEWORK_LIST = "/hw/list/t/pub";
    public static final String HTTP_JION_GROUP = "/001/03/11";


    /**
     * Starts the "/um/u/" family, whose other members are HTTP_USERINFO ("info"),
     * HTTP_SETTING_COMMON ("setting") and HTTP_PROTOCOL ("protocol"). The segment "extraInfo" is
     * mixed case, and paths are compared case-sensitively.
     */
    public static final String HTTP_CLASSES_INFO = "/um/u/extraInfo";
    public static final String HTTP_SCHOOL_LIST_OF_AREA_NAME = "/bm/province/area/schools";
    public static final String HTTP_JION_CLASS_CHECK = "/um/001/04/8";
    public static final String HTTP_UNBIND_CLASS = "/um/001/04/9";
    /**
     * 完成注册绑定班级
     */
    public static final String HTTP_FINISH_REGISTER = "/um/0/9";
    /**
     * 获取班级教学的科目（老师自己选择）
     */
    public static final String HTTP_GET_TEACHER_CLASS_TEACH = "/um/001/04/14";
    /**
     * 获取班级老师的信息
     */
    public static final String HTTP_GET_TEACHER_INFO_BY_PHONE = "/um/001/04/16";
    /**
     * Is a prefix of HTTP_GET_SCHOOL_GROUP ("/um/school/classes/teacher/group"), so the shorter
     * value cannot be used to recognise the longer one.
     */
    public static final String HTTP_SCHOOL_CLASSES = "/um/school/classes";
    public static final String HTTP_GET_HOME_SCHOOL_MODULE_LIST = "/bm/homeSchool/module/list";
    public static final String HTTP_ASSIGNMENT_CHARGE_TEACHER = "/um/001/04/15";
    public static final String HTTP_EXIT = "/um/001/01/2";
    public static final String HTTP_M_ACCOUNT = "/um/04/6";
    /**
     * The named "/mg/notice/" paths coexist with the numeric "/mg/02/" paths below.
     * HTTP_GET_NOTICE_DETAIL is itself a prefix of HTTP_GET_NOTICE_DETAIL_CLASS.
     */
    public static final String HTTP_GET_NOTICE_LIST = "/mg/notice/list";
    public static final String HTTP_GET_NOTICE_DETAIL = "/mg/notice/detail";
    public static final String HTTP_GET_NOTICE_DETAIL_CLASS = "/mg/notice/detail/class/students";
    public static final String HTTP_CONFIRM_SCHOOL_NOTICE = "/mg/notice/confirm";
    public static final String HTTP_REPUSH_NOTICE = "/mg/notice/repush";
    /**
     * "/mg/notice" is a prefix of every other "/mg/notice/..." constant here, so any routing on
     * paths has to test this one by exact equality.
     */
    public static final String HTTP_SEND_NOTICE = "/mg/notice";
    public static final String HTTP_SEND_CLASS_NOTICE = "/mg/02/1/0";
    public static final String HTTP_SEND_WHOLE_SCHOOL_NOTICE = "/mg/02/7";
    /**
     * 数据统计
     */
    public static final String HTTP_EVENT_REPORT = "/report/event";
    public static final String HTTP_LOGIN_BY_SCAN_QRCODE = "/bm/qrcode/scan";
    public static final String HTTP_GET_MESSAGE_PHONENUMBER = "/um/03/21";
    public static final String HTTP_SEND_STUDENT_NOTICE = "/mg/02/8";
    public static final String HTTP_HOMEWORK_EXERCISE_LIST = "/hw/exercise/list";
    /**
     * Has no module prefix; its "/002/" root appears nowhere else in the class.
     */
    public static final String HTTP_LOGIN_OF_DISCOVERY = "/002/01/1";
    public static final String HTTP_FAS_LIST = "/pc/001/02/4";
    public static final String HTTP_HOW_TO_GET_REWARD = "/um/how/to/get/reward";
    public static final String HTTP_USERINFO = "/um/u/info";
    public static final String HTTP_AUTH = "/bm/00/3/0";
    /**
     * Is a prefix of HTTP_BIND_REBIND_PHONE_NUM ("/um/mobile/modify/even/occupied"), so the two
     * must be told apart by the full string.
     */
    public static final String HTTP_BIND_CHG_PHONE_NUM = "/um/mobile/modify";
    public static final String HTTP_CHARGER_TRANSFER = "/um/class/charger/transfer";
    public static final String HTTP_CLASS_CHARGER_GET = "/um/class/charger/get";
    public static final String HTTP_TEACHER_PERMISSION = "/um/teacher/permission";
    public static final String HTTP_VERIFY_IMAGE = "/bm/00/110";
    public static final String HTTP_SEND_VCODE_VMS = "/bm/send/vcode/vms";
    public static final String HTTP_UPDATE_BRITHDAY = "/um/03/20";
    public static final String HTTP_SCHOOL_CUSTOMER_SERVICE = "/um/school/customer/service";
    public static final String HTTP_MODIFY_SCHOOL = "/um/03/19";
    /**
     * These three paths and OFFLINE_HOMEWORK_RESOURCE_FILE_UPLOAD differ only in the segment after
     * "/bm/up/": audio, video, img and oss. Each ends in "fupload".
     */
    public static final String HTTP_UPLOAD_AUDIO = "/bm/up/audio/fupload";
    public static final String HTTP_UPLOAD_VIDEO = "/bm/up/video/fupload";
    public static final String HTTP_UPLOAD_IMAGE = "/bm/up/img/fupload";
    public static final String HTTP_USERINFO_BY_ACCOUNT = "/um/03/18";
    /**
     * 修改用户已经绑定得手机号和电话号码ID
     */
    public static final String HTTP_BIND_REBIND_PHONE_NUM = "/um/mobile/modify/even/occupied";
    /**
     * The "/pc/001/02/" codes are split across the class: 1, 2, 3, 5, 7 and 8 here, and 4 in
     * HTTP_FAS_LIST. Code 9 appears only inside HTTP_SHARE, and there without the "/pc" prefix.
     */
    public static final String HTTP_P_LIST = "/pc/001/02/1";
    public static final String HTTP_HELP_DETAIL = "/bm/help/detail";
    public static final String HTTP_NOTICE_DETAIL = "/mg/02/3";
    public static final String HTTP_NOTICE_STATUS = "/mg/02/2";
    public static final String HTTP_NOTICE_INBOX_LIST = "/mg/02/5/0";
    public static final String HTTP_P_TYPE_LIST = "/pc/001/02/2";
    public static final String HTTP_P_COLLECT = "/pc/001/02/3";
    public static final String HTTP_P_CANCEL_COLLECT = "/pc/001/02/5";
    public static final String HTTP_P_DETAIL = "/pc/001/02/7";
    public static final String HTTP_RELATION_LIST = "/um/04/4";
    public static final String HTTP_SIGN = "/um/04/8";
    public static final String HTTP_GET_PICTURE_BOOK_DETAIL = "/hw/pb/t/book";
    public static final String HTTP_GET_ACCUMULATE_POINTS = "/um/04/9";
    public static final String HTTP_GET_PICTURE_BOOK_BOOKS = "/hw/pb/t/books";
    public static final String HTTP_GET_PICTURE_BOOK_SAVE = "/hw/pb/t/h/save";
    public static final String HTTP_GET_PICTURE_BOOK_STUDENT_DETAIL = "/hw/pb/t/stu/wrong/questions";
    public static final String HTTP_GET_PICTURE_BOOK_WRONG_EXERCISE = "/hw/pb/t/h/wrong/questions";
    public static final String HTTP_P_COLUMN = "/pc/001/02/8";
    public static final String HTTP_P_UPLOAD_SUB = "/um/03/11";
    public static final String HTTP_THIRD_LOGIN = "/um/0/8";
    public static final String HTTP_REGISTER_LOGIN = "/um/update/device/info";

    /**
     * 获取广告
     */
    public static final String HTTP_GET_INDEX_ADS = "/bm/index/ads";
    public static final String HTTP_UPGRADE_POPUP = "/um/user/level/up/popup";
    /**
     * 教师端校本-调用教材名接口
     */
    public static final String HTTP_MICROLECTURE_LESSONS = "/hw/ml/t/book/micros";
    public static final String HTTP_GET_START_IMG = "/bm/startup/image" ;          //获取启动页的图片路径

    public static final String HTTP_ACTIVITY_LIST = "/um/t/activity/list";
    public static final String HTTP_NEW_TEACHER_TASK = "/um/new/teacher/task";
    /**
     * Sits outside every module prefix used elsewhere in the class, so it must be sent to whatever
     * host serves that root.
     */
    public static final String HTTP_GET_DUIBA_LOGIN_URL = "/shoppingmall/login/url";
    public static final String HTTP_XBEAN_LIST = "/um/user/xbean/list";
    /**
     * Shares the "/bm/index/" root with HTTP_INDEX_PAGE, HTTP_GET_INDEX_MODULE, HTTP_GET_INDEX_ADS
     * and HTTP_INDEX_POPUP.
     */
    public static final String HTTP_BUY_UCOIN = "/bm/index/point/buy/ucoin";
    public static final String HTTP_DEGREE_SUN_XBEAN = "/um/user/degree/sun/xbean";
    public static final String HTTP_NEW_TEACHER_TASK_MINE = "/um/new/teacher/task/mine";
    public static final String HTTP_NEW_TEACHER_AWARD_ACCEPT = "/um/new/teacher/award/accept";
    /**
     * 老师邀老师发裂变二维码时的地址
     */
    public static final String TEACHER_INVITE_TEACHER_TWO_DIMENSION_CODE_ADDRESS = "/um/001/08/5";
    public static final String NEW_TEACHER_AWARD_REACH = "/um/001/08/4";
    public static final String TEACHER_INVITE_TEACHER_AWARD = "/um/001/08/7";
    /**
     * 个人用户等级提升界面
     */
    public static final String HTTP_DEGREE_SYSTEM = "/um/degree/system";
    /**
     * 删除小号
     */
    public static final String HTTP_ACCOUNT_DELETE = "/um/delete";

    /**
     * 在线作业的新老版本切换
     */
    public static final String HTTP_ONLINE_HOMEWORK_H5_PAGE_VERSION = "/bm/h5/version";
    /**
     * Holds the same string as HTTP_OFFLINE_HOMEWORK_REMIND, so both names address one endpoint.
     * Editing either value separates them.
     */
    public static final String HTTP_ONLINE_HOMEWORK_UNFINISH_PROMPT = "/hw/common/t/h/remind";

    /**
     * Equal to HTTP_ONLINE_HOMEWORK_DELETE, and HTTP_OFFLINE_HOMEWORK_DELAY below equals
     * HTTP_ONLINE_HOMEWORK_DELAY. The online and offline names share these "/hw/common/t/h/"
     * paths.
     */
    public static final String HTTP_OFFLINE_HOMEWORK_DELETE = "/hw/common/t/h/delete";     //删除作业
    public static final String HTTP_OFFLINE_HOMEWORK_REMIND = "/hw/common/t/h/remind";
    public static final String HTTP_OFFLINE_HOMEWORK_DELAY = "/hw/common/t/h/delay";

   //在线作业
   public static final String HTTP_ONLINE_HOMEWORK_UPLOAD_EXPLAIN_VOICE = "/hw/tb/001/09/10";
    /**
     * The "/hw/tb/001/09/" family holds codes 1, 7, 9, 10 and 11. HTTP_ONLINE_HOMEWORK_LIST
     * ("/hw/tb/001/09/1") is a prefix of the 10 and 11 paths.
     */
    public static final String HTTP_ONLINE_HOMEWORK_CLASS_ERROR_STUDENT_LIST = "/hw/tb/001/09/11";
    /**
     * 今日要完成的作业
     */
    public static final String HTTP_ONLINE_HOMEWORK_TODAY = "/hw/tb/001/09/7";
    public static final String HTTP_ONLINE_HOMEWORK_CLASS_ERROR = "/hw/tb/001/09/9";
    /**
     * Extends HTTP_ONLINE_HOMEWORK_SELECT_QUESTION ("/hw/tb/bank/questions") with "/bybook", so
     * the shorter value is a prefix of this one.
     */
    public static final String HTTP_ONLINE_HOMEWORK_BANK_QUESTION_BY_BOOK = "/hw/tb/bank/questions/bybook";
    /**
     * The "/hw/tb/h/wrong/explain/" family has save here, delete in
     * HTTP_HW_TB_H_WRONG_EXPLAIN_DELETE and send in HTTP_HW_TB_H_WRONG_EXPLAIN_SEND.
     */
    public static final String HTTP_HW_TB_H_WRONG_EXPLAIN_SAVE = "/hw/tb/h/wrong/explain/save";
    /**
     * Uses plural "questions"; HTTP_ONLINE_GET_WRONG_QUESTION_STUDENTS uses singular "question".
     * The two roots differ by one letter and must be copied exactly.
     */
    public static final String HTTP_HW_TB_H_WRONG_QUESTIONS = "/hw/tb/h/wrong/questions";

    /**
     * 在线作业班级详情
     */
    public static final String HTTP_ONLINE_HOMEWORK_CLASS = "/hw/common/t/h/class/detail";

    public static final String HTTP_INDEX_POPUP = "/bm/index/popup";
    public static final String HTTP_CANCLE_BINDING = "/um/03/10";

    /**
     * 生成二维码
     */
    public static final String HTTP_HW_TB_H_Q_IMAGE_GENERATE = "/hw/tb/h/q/image/generate";
    /**
     * "/um/001/04/1" is a prefix of the codes 11 through 17 held by other "/um/001/04/" constants,
     * as well as of "/um/001/04/1x" style values. A startsWith test here therefore matches many
     * paths.
     */
    public static final String HTTP_CLASS_MEMBER = "/um/001/04/1";
    public static final String HTTP_HW_TB_H_WRONG_EXPLAIN_DELETE = "/hw/tb/h/wrong/explain/delete";

    /**
     * 在线作业
     */
    public static final String HTTP_ONLINE_HOMEWORK_DETAIL = "/hw/common/t/h/detail/392";
    public static final String HTTP_ONLINE_HOMEWORK_ARRANGE_SUBMIT = "/hw/tb/t/h/save";
    /**
     * Is a prefix of HTTP_ONLINE_HOMEWORK_ARRANGE_NEW, HTTP_ONLINE_HOMEWORK_ARRANGE_360 and
     * OFFLINE_HOMEWORK_SAVE_INIT_PARAMS, each of which adds one more segment.
     */
    public static final String HTTP_ONLINE_HOMEWORK_ARRANGE = "/hw/common/t/h/save/init";		//新布置作业
    public static final String HTTP_ONLINE_HOMEWORK_ARRANGE_NEW = "/hw/common/t/h/save/init/new";		//重新布置作业
    public static final String HTTP_ONLINE_HOMEWORK_ARRANGE_360 = "/hw/common/t/h/save/init/360";		//新布置作业

    public static final String HTTP_ONLINE_HOMEWORK_SELECT_QUESTION = "/hw/tb/bank/questions";
    /**
     * Is a prefix of HTTP_HOMEWORK_QUESTIONS_BY_SUBID, which appends "/by/subid".
     */
    public static final String HTTP_ONLINE_HOMEWORK_SELECTED_QUESTION = "/hw/tb/h/questions";			//选择后的题目
    public static final String HTTP_HOMEWORK_QUESTIONS_BY_SUBID = "/hw/tb/h/questions/by/subid";			//选择后的题目

    /**
     * Adds "/360" to the HTTP_HOMEWORK_LIST value, the same suffix that
     * HTTP_ONLINE_HOMEWORK_ARRANGE_360 adds to its base path.
     */
    public static final String HTTP_ONLINE_HOMEWORK_NEW_PUB_LIST = "/hw/list/t/pub/360";			//新布置作业的作业列表

    public static final String HTTP_ONLINE_HOMEWORK_TEXTBOOK = "/hw/common/oneGrade/books";		//获取同步的教材
    public static final String HTTP_ONLINE_HOMEWORK_UNITS = "/hw/common/book/unitLessons";
    public static final String HTTP_READ_HOMEWORK_UNITS = "/hw/common/ch/read/book/unitLessons";
    /**
     * Part of the numeric "/bm/00/" family, whose codes here include 3/0, 4, 5, 6/fupload, 8/0,
     * 13, 17 and 110.
     */
    public static final String HTTP_HOME_LINK = "/bm/00/13";				//首页链接
    public static final String HTTP_ONLINE_HOMEWORK_DELETE = "/hw/common/t/h/delete";     //删除作业
    public static final String HTTP_ONLINE_HOMEWORK_LIST = "/hw/tb/001/09/1";
    public static final String HTTP_ONLINE_HOMEWORK_DELAY = "/hw/common/t/h/delay";

    /**
     * 布置离线作业
     */
    public static final String HTTP_OFFLINE_HOMEWORK_SUBMIT_ARRANGE = "/hw/off/t/h/save";
    /**
     * 老师的离线作业详情
     */
    public static final String HTTP_OFFLINE_HOMEWORK_DETAIL = "/hw/off/t/h/detail";
    /**
     * 老师自己的离线班级详情
     */
    public static final String HTTP_OFFLINE_HOMEWORK_CLASS = "/hw/off/t/h/class/detail";
    /**
     * 离线作业初始化保存
     */
    public static final String HTTP_OFFLINE_HOMEWORK_INIT_ARRANGE = "/hw/off/t/h/save/init";
    /**
     * Uses the "/hw/off/t/" root, while OFFLINE_HOMEWORK_CORRECT_DETAIL ends in the same
     * "student/detail" under "/hw/ofl/t/". Both roots are present in the class, so the
     * three-letter segment decides which endpoint is called.
     */
    public static final String HTTP_OFFLINE_HOMEWORK_STUDENT_DETAIL = "/hw/off/t/student/detail";

    /**
     * 口算作业的异常界面
     */
    public static final String HTTP_HOMEWORK_MENTAL_ERRORS = "/hw/calc/h/wrong/questions";  //口算作业的异常界面


    /**
     * 口算作业的学生端地址
     */
    public static final String HTTP_HOMEWORK_MENTAL_ERRORS_STUDENT = "/hw/calc/s/wrong/questions";


    /**
     * 点读作业模块
     */
    public static final String HTTP_GET_CHINESE_READING_READ_TIME = "/hw/ch/001/17/grade/readtime";      //修改阅读次数
    /**
     * These "/hw/ch/t/" paths differ from the "/hw/cw/" paths further down by a single letter in
     * the second segment.
     */
    public static final String HTTP_CHINESE_READING_HOMEWORK_MODIFY_OVERALL = "/hw/ch/t/modify/score";     //修改综合评分
    public static final String HTTP_CHINESE_SAVE_HOMEWORK = "/hw/ch/t/h/save";     //保存
    public static final String HTTP_CHINESE_LESSON_READ_CONTENT = "/hw/ch/t/lesson/read/content";
    public static final String HTTP_CHINESE_READING_STUDENT_DETAIL = "/hw/ch/t/student/detail";     //学生进度

    public static final String HTTP_SETTING_COMMON			= "/um/u/setting";
    /**
     * 高质量错题
     */
    public static final String HTTP_BOOK_HIGH_WRONG_QUESTIONS		= "/hw/tb/book/high/wrong/questions";
    /**
     * Under "/hw/calc/": HTTP_HOMEWORK_MENTAL_EXERCISE is a prefix of
     * HTTP_HOMEWORK_MENTAL_EXERCISE_DEFAULT, which appends "/default".
     */
    public static final String HTTP_HOMEWORK_MENTAL_ARRANGE = "/hw/calc/t/h/save";						//口算作业布置 任务中心
    public static final String HTTP_HOMEWORK_MENTAL_KNOWLEDGE_BY_GRADE = "/hw/calc/oneGrade/know/exercises";		//知识点菜单
    public static final String HTTP_HOMEWORK_MENTAL_EXERCISE = "/hw/calc/exercise/questions";						//习题
    public static final String HTTP_HOMEWORK_MENTAL_EXERCISE_DEFAULT = "/hw/calc/exercise/questions/default";						//默认选择题目
    public static final String HTTP_HOMEWORK_MENTAL_QUESTIONS_BY_KNOWLEDGE = "/hw/calc/know/questions";						//知识点的题目
    public static final String HTTP_HOMEWORK_MENTAL_PREVIEW = "/hw/calc/questions/preview";						//试题预览
    /**
     * Is a prefix of HTTP_TB_H_WRONG_REMIND_COUNT, which adds "/count". The "TB" in both names
     * does not match their "/hw/common/" root.
     */
    public static final String HTTP_TB_H_WRONG_REMIND = "/hw/common/t/h/wrong/remind";
    public static final String HTTP_TB_H_WRONG_REMIND_COUNT = "/hw/common/t/h/wrong/remind/count";




    /**
     * The numeric "/hw/calc/001/19/" family holds codes 1, 2, 3, 4, 11 and 12. Code 1
     * (HTTP_ORAL_CALC_ARRANGE_HOMEWORK) is a prefix of 11 and 12.
     */
    public static final String HTTP_ORAL_CALC_GET_STUDENT_DETAIL = "/hw/calc/001/19/11";
    public static final String HTTP_ORAL_CALC_GET_QUESTIONS = "/hw/calc/001/19/12";								//获取口算作业的所有的试题
    public static final String HTTP_ORAL_CALC_GET_EXERCISE_BOOK = "/hw/calc/001/19/3";								//口算书本
    public static final String HTTP_ORAL_CALC_GET_QUESTION_PREVIEW = "/hw/calc/001/19/4";							//试题预览
    public static final String HTTP_ORAL_CALC_GET_KNOWLEDGES = "/hw/calc/001/19/2";								//知识点
    public static final String HTTP_ORAL_CALC_ARRANGE_HOMEWORK = "/hw/calc/001/19/1";								//布置家庭作业




    /**
     * T端班级列表
     */
    public static final String HTTP_GET_CLASS_OF_SCHOOLID_GRADEID = "/um/001/04/5/0";
    /**
     * T端任务中心
     */
    public static final String HTTP_MINE = "/um/t/mine";
    /**
     * 班级相关成员的信息
     */
    public static final String HTTP_CLASS_TEACHERS = "/um/class/teachers";
    /**
     * Is a prefix of HTTP_GET_NOTICE_GROUP_DETAIL and HTTP_DELETE_NOTICE_GROUP, which add
     * "/detail" and "/del".
     */
    public static final String HTTP_ADD_NOTICE_GROUP = "/um/t/group";
    public static final String HTTP_GET_NOTICE_GROUP_DETAIL = "/um/t/group/detail";
    public static final String HTTP_DELETE_NOTICE_GROUP = "/um/t/group/del";
    public static final String HTTP_SCHOOL_TEACHER_SEARCH = "/um/school/teacher/search";
    public static final String HTTP_SCHOOL_MODIFY = "/um/t/school/modify";
    public static final String HTTP_SUBJECT_MODIFY = "/um/t/subject/modify";


    /**
     * 老师邀同事
     */
    public static final String HTTP_CLASS_TEACHER_ADD = "/um/class/teacher/add";



    /**
     * Both apply paths extend HTTP_CLASS_TEACHER_APPLY ("/um/class/teacher/apply") by one segment.
     */
    public static final String HTTP_TEACHER_APPLY_LIST = "/um/class/teacher/apply/list";					//申请列表
    public static final String HTTP_TEACHER_APPLY_HANDLE = "/um/class/teacher/apply/handle";				//申请结果提交
    public static final String HTTP_HW_TB_H_WRONG_EXPLAIN_SEND = "/hw/tb/h/wrong/explain/send";			//点评指定学生


    /**
     * 口令班人员管理
     */
    public static final String HTTP_CLASS_STUDENT_REMOVE = "/um/class/student/remove";
    public static final String HTTP_CLASS_STUDENT_ADD = "/um/class/student/add";
    public static final String HTTP_CLASS_STUDENT_UPDATE = "/um/class/student/update";
    /**
     * Uses plural "students" where the paths above use "student", and HTTP_STUDENT_ACCOUNT_SEND
     * drops the "class" segment entirely. This name and the two flag constants below also lack the
     * HTTP_ prefix used elsewhere.
     */
    public static final String CLASS_STUDENTS_ACCOUNT_SEND = "/um/class/students/account/send";
    public static final String HTTP_STUDENT_ACCOUNT_SEND = "/um/student/account/send";
    public static final String HTTP_CLASS_DISMISS = "/um/class/dismiss";					//解散口令班
    public static final String CLASS_CONTACTS_FLAG_MODIFY = "/um/class/contacts/flag/modify";
    public static final String CLASS_JOIN_FLAG_MODIFY = "/um/class/join/flag/modify";


    /**
     * 口令班||申请AIt老师
     */
    public static final String HTTP_CLASS_TEACHER_APPLY = "/um/class/teacher/apply";

    /**
     * 分享口令班
     */
    public static final String HTTP_CLASS_TEACHER_INVITE_SHORTURL = "/um/class/invite/shorturl";

    /**
     * 删除老师接口
     */
    public static final String HTTP_TEACHER_REMOVE = "/um/class/teacher/remove";



    /**
     * 修改口令班头像
     */
    public static final String HTTP_MODIFY_CLASS_AVATAR = "/um/001/04/17";

    /**
     * A relative path under "/um/u/", unlike HTTP_USER_PROTOCOL, which is a full address built
     * from SystemConstants.WEBSITE.
     */
    public static final String HTTP_PROTOCOL = "/um/u/protocol";

    //错题本--语文字词句解析--选题布置_初始化
    public static final String HTTP_CHINESE_WORD_HOMEWORK_ARRANGE = "/hw/cw/t/h/save";
    //错题本--语文字词句解析--作业列表_作业详情_初始化_保存
    public static final String HTTP_CHINESE_WORD_QUESTIONS = "/hw/cw/t/h/questions";
    //错题本--语文字词句解析--本册列表_初始化_保存
    public static final String HTTP_CHINESE_WORD_LESSON_QUESTIONS = "/hw/cw/t/lesson/questions";
    //错题本--语文字词句解析--本册列表_初始化_保存-按课本id查课文
    public static final String HTTP_CHINESE_WORD_LESSON_QUESTIONS_BY_BOOK = "/hw/cw/t/lesson/questions/bybook";
    /**
     * The "/hw/cw/" paths here mix a "/t/" segment (wrong/questions) with paths that have none
     * (lesson/pinyin, word/detail). HTTP_CHINESE_READ_CONTENT_BY_BOOK returns to "/hw/ch/".
     */
    public static final String HTTP_CHINESE_WORD_WRONG_QUESTIONS = "/hw/cw/t/h/wrong/questions";
    public static final String HTTP_CHINESE_WORD_LESSON_PINYIN = "/hw/cw/lesson/pinyin";
    public static final String HTTP_CHINESE_WORD_CHARACTER_DETAIL = "/hw/cw/word/detail";
    public static final String HTTP_CHINESE_READ_CONTENT_BY_BOOK = "/hw/ch/t/read/content/bybook";

    /**
     * Summary list and share both sit under "/hw/common/summary/", which is separate from the
     * "/hw/common/report/" family.
     */
    public static final String HTTP_HOMEWORK_SHEET = "/hw/common/summary/list";
    public static final String HTTP_HOMEWORK_SHEET_SHARE = "/hw/common/summary/share";

    //常用接口
    public static final String HTTP_COMMON_ALL_GRADE_BOOKS = "/hw/common/allGrade/books";
    /**
     * Singular "question" in this path, against the plural "questions" in
     * HTTP_HW_TB_H_WRONG_QUESTIONS.
     */
    public static final String HTTP_ONLINE_GET_WRONG_QUESTION_STUDENTS = "/hw/tb/h/wrong/question/students";
    public static final String HTTP_COMMON_COMMENT_LIST = "/hw/common/comment/list";
    public static final String HTTP_SUBMIT_COMMENT = "/hw/common/t/comment";
    public static final String HTTP_HOMEWORK_COMMON_T_BOOK_DEFAULT = "/hw/common/t/book/default";
    /**
     * The "/hw/common/group/" family has check, delete, list, save and students; none of them is a
     * prefix of another.
     */
    public static final String HTTP_HOMEWORK_COMMON_GROUP_CHECK = "/hw/common/group/check";
    public static final String HTTP_HOMEWORK_COMMON_GROUP_DELETE = "/hw/common/group/delete";
    public static final String HTTP_HOMEWORK_COMMON_GROUP_LIST = "/hw/common/group/list";
    public static final String HTTP_HOMEWORK_COMMON_GROUP_SAVE = "/hw/common/group/save";
    public static final String HTTP_HOMEWORK_COMMON_GROUP_STUDENTS = "/hw/common/group/students";
    // 获取分组
    public static final String HTTP_GET_SCHOOL_GROUP = "/um/school/classes/teacher/group";
    /**
     * The report paths use mixed-case segments ("shareModule", "audioList",
     * "choseOutstandingAudio"), which must be kept exactly as spelled.
     */
    public static final String HTTP_HOMEWORK_REPORT = "/hw/common/report/list";
    public static final String HTTP_HOMEWORK_REPORT_SHARE = "/hw/common/report/shareModule";
    public static final String HTTP_HOMEWORK_REPORT_VOICE_LIST = "/hw/common/report/audioList";
    public static final String HTTP_HOMEWORK_REPORT_VOICE_SELECT = "/hw/common/report/choseOutstandingAudio";

    //错题本--微课--选题布置_初始化_保存
    public static final String HTTP_MICROLECTURE_ARRANGE = "/hw/ml/t/h/save";
    //错题本--微课--书本列表_作业列表_初始化_保存
    public static final String HTTP_MICROLECTURE_QUESTIONS = "/hw/ml/t/h/questions";
    //错题本--微课--本册列表_初始化_保存 - 按照视频lession查询
    public static final String HTTP_MICROLECTURE_LESSON = "/hw/ml/t/micro/questions";

    //错题本--微课--作业详情--各种保存按钮
    public static final String HTTP_MICROLECTURE_EXPLAIN_SAVE = "/hw/ml/t/h/wrong/explain/save";
    //错题本--微课--微课作业详情
    public static final String HTTP_MICROLECTURE_WRONG_QUESTIONS = "/hw/ml/t/h/wrong/questions";


    //英语
    public static final String HTTP_ENGLISH_QUESTIONS_BY_BOOK = "/hw/en/t/lesson/questions/bybook";
    /**
     * HTTP_ENGLISH_GET_STUDENT_DETAIL, HTTP_ENGLISH_HOMEWORK_ARRANGE,
     * HTTP_ENGLISH_HOMEWORK_EXERCISES and HTTP_ENGLISH_HOMEWORK_WRONG_QUESTIONS end in "/392". The
     * by-book, lesson and preview paths do not, so the suffix cannot be added or dropped across
     * the group as one block.
     */
    public static final String HTTP_ENGLISH_GET_STUDENT_DETAIL = "/hw/en/t/student/detail/392";
    public static final String HTTP_ENGLISH_HOMEWORK_ARRANGE = "/hw/en/t/h/save/392";
    public static final String HTTP_ENGLISH_HOMEWORK_EXERCISES = "/hw/en/t/h/questions/392";
    public static final String HTTP_ENGLISH_HOMEWORK_LESSON_QUESTIONS = "/hw/en/t/lesson/questions";
    public static final String HTTP_ENGLISH_HOMEWORK_PREVIEW = "/hw/en/t/h/preview";
    public static final String HTTP_ENGLISH_HOMEWORK_WRONG_QUESTIONS = "/hw/en/t/h/wrong/questions/392";

    /**
     * Another "/um/03/" code; the class also holds 4, 7, 8, 9, 10, 11 and 18 through 21 under that
     * root.
     */
    public static final String HTTP_BINDING_CHILD = "/um/03/6";

    //云盘
    public static final String SC_ABORT_UPLOADING = "/um/clouddisk/abortUploading";
    /**
     * The cloud-disk paths use mixed-case segments under "/um/clouddisk/". Paths are compared
     * case-sensitively, so "fileReName" and "deleteDownLoadRecord" must keep their exact capitals.
     */
    public static final String SC_CLOUD_DISK_HEART_BEAT = "/um/clouddisk/cloudDiskHeartBeat";
    public static final String SC_CREATE_OR_RENAME_FOLDER = "/um/clouddisk/createOrRenameFolder";
    public static final String SC_DELETE_DOWNLOAD_RECORD = "/um/clouddisk/deleteDownLoadRecord";
    public static final String SC_DELETE_FILES = "/um/clouddisk/deleteFiles";
    public static final String SC_DOWNLOAD_ING = "/um/clouddisk/downloading";
    public static final String SC_FILE_LIST = "/um/clouddisk/fileList";
    public static final String SC_FILE_RENAME = "/um/clouddisk/fileReName";
    public static final String SC_FOLDER_LIST = "/um/clouddisk/folderList";
    public static final String SC_GET_BASE_INFO = "/um/clouddisk/getBaseInfo";
    public static final String SC_GET_DOWNLOAD_RECORD = "/um/clouddisk/getDownLoadRecord";
    /**
     * The only SC_ constant outside "/um/clouddisk/"; it sits under "/um/oss/".
     */
    public static final String SC_GET_STS_TOKEN_BY_BUCKET = "/um/oss/getStsTokenByBucket";
    public static final String SC_GET_TYPE_LIST_ID_CONFIG = "/um/clouddisk/getTypeListIdConfig";
    public static final String SC_INDEX = "/um/clouddisk/index";
    public static final String SC_MOVE_FILES = "/um/clouddisk/moveFiles";
    public static final String SC_SEARCH_LIST = "/um/clouddisk/searchList";
    /**
     * Is a prefix of SC_UPLOADING_HEART_BEAT and SC_UPLOADING_TEMP, so a startsWith check on
     * "/um/clouddisk/uploading" matches all three.
     */
    public static final String SC_UPLOADING = "/um/clouddisk/uploading";
    public static final String SC_UPLOADING_HEART_BEAT = "/um/clouddisk/uploadingHeartBeat";
    public static final String SC_UPLOADING_TEMP = "/um/clouddisk/uploadingTemp";


}
