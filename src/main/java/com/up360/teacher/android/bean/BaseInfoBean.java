/*
 * Data model for a base-configuration payload: domain and data-domain strings, plus nested objects
 * for device insets, VIP switches, homework menu switches and per-homework-type rules. The only
 * logic lives in HomeworkInfo, whose getters turn a null or empty switch into "1". Every other
 * getter returns the stored value as it is, so an object that was never set reads as null and an
 * int reads as 0. HomeworkConfigsBean reaches through HomeworkConfigInfo into publish, complete
 * and appraise rule objects, each a plain Serializable holder with a debug toString.
 */
package com.up360.teacher.android.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable without a serialVersionUID, so the JVM derives the id from the class
 * shape. Any member change gives a new id, and copies serialized earlier then fail to load.
 */
public class BaseInfoBean implements Serializable {

    /**
     * Stored and returned unchanged; unlike the HomeworkInfo switches, it gets no default.
     */
    private String domain;

    // 手机各头部配置
    private DeviceInfo deviceInfo;

    // VIP 相关配置
    private VipInfo vipInfo;

    // 菜单更新展示 1 显示，0 不显示，为空时按 1 处理
    private HomeworkInfo homeworkInfo;

    /**
     * Kept separate from domain. Both are plain strings, and neither is checked or defaulted here.
     */
    private String dataDomain;

    // 作业主配置集合
    private HomeworkConfigsBean homeworkConfigs;


    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public VipInfo getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(VipInfo vipInfo) {
        this.vipInfo = vipInfo;
    }

    /**
     * Returns the stored object itself, which may be null. The "1" default applies only inside
     * HomeworkInfo's getters, so this level still needs its own null check.
     */
    public HomeworkInfo getHomeworkInfo() {
        return homeworkInfo;
    }

    public void setHomeworkInfo(HomeworkInfo homeworkInfo) {
        this.homeworkInfo = homeworkInfo;
    }

    public String getDataDomain() {
        return dataDomain;
    }

    public void setDataDomain(String dataDomain) {
        this.dataDomain = dataDomain;
    }

    /**
     * Each step of getHomeworkConfigs().getClockConfig().getPublish() can return null when that
     * part is missing from the data, so each step needs its own check.
     */
    public HomeworkConfigsBean getHomeworkConfigs() {
        return homeworkConfigs;
    }

    public void setHomeworkConfigs(HomeworkConfigsBean homeworkConfigs) {
        this.homeworkConfigs = homeworkConfigs;
    }

    /**
     * Builds a debug string from domain, deviceInfo, vipInfo, homeworkInfo and dataDomain, each
     * nested object shown through its own toString. homeworkConfigs does not appear in this text.
     */
    @Override
    public String toString() {
        return "BaseInfoBean{" +
                "domain='" + domain + '\'' +
                ", deviceInfo=" + deviceInfo +
                ", vipInfo=" + vipInfo +
                ", homeworkInfo=" + homeworkInfo +
                ", dataDomain='" + dataDomain + '\'' +
                '}';
    }

    /**
     * Holds four int edge values and an int flag. The class is declared neither public nor static,
     * so only this package can name the type, and an instance needs an enclosing BaseInfoBean.
     * Fields that were never set read as 0.
     */
    class DeviceInfo implements Serializable{
        private int bangFlag;
        private int top;
        private int bottom;
        private int left;
        private int right;

        public int getBangFlag() {
            return bangFlag;
        }

        public void setBangFlag(int bangFlag) {
            this.bangFlag = bangFlag;
        }

        public int getTop() {
            return top;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public int getBottom() {
            return bottom;
        }

        public void setBottom(int bottom) {
            this.bottom = bottom;
        }

        public int getLeft() {
            return left;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public int getRight() {
            return right;
        }

        public void setRight(int right) {
            this.right = right;
        }

        @Override
        public String toString() {
            return "DeviceInfo{" +
                    "bangFlag=" + bangFlag +
                    ", top=" + top +
                    ", bottom=" + bottom +
                    ", left=" + left +
                    ", right=" + right +
                    '}';
        }
    }

    /**
     * Holds string switches and, like DeviceInfo, is package-private and non-static. Unlike
     * HomeworkInfo, its getters apply no default, so an absent switch reads as null.
     */
    class VipInfo implements Serializable{
        private String showIndexPageIcon;
        // ios支付开关
        private String iosPay;

        public String getShowIndexPageIcon() {
            return showIndexPageIcon;
        }

        public void setShowIndexPageIcon(String showIndexPageIcon) {
            this.showIndexPageIcon = showIndexPageIcon;
        }

        public String getIosPay() {
            return iosPay;
        }

        public void setIosPay(String iosPay) {
            this.iosPay = iosPay;
        }

        @Override
        public String toString() {
            return "VipInfo{" +
                    "showIndexPageIcon='" + showIndexPageIcon + '\'' +
                    ", iosPay='" + iosPay + '\'' +
                    '}';
        }
    }

    // 作业相关配置
    public class HomeworkInfo implements Serializable{

        /**
         * All thirteen switches are strings stored raw, and only the getters substitute "1" for a
         * null or empty value. Reading a field directly, or through toString, can therefore
         * disagree with its getter. Because HomeworkInfo is a non-static inner class, each
         * instance also holds a hidden reference to its enclosing BaseInfoBean, and Java
         * serialization writes that outer object too.
         */
        private String hw_calc;
        private String hw_ch_word;// 汉字运用
        private String hw_en;
        private String hw_exercise;
        private String hw_high_error;
        private String hw_microlecture;
        private String hw_math_microlecture;// 数学推微课
        private String hw_chinese_microlecture;// 语文推微课
        private String hw_off;
        private String hw_pic_book;// 开启绘本作业
        private String hw_read;
        private String hw_sync;
        private String showChineseWord;

        /**
         * Worked example: a stored null or "" gives "1", and a stored "0" gives "0". A stored " "
         * (one space) is not empty to TextUtils.isEmpty, so it comes back as " ".
         */
        public String getHw_calc() {
            return getDefaultValue(hw_calc);
        }

        /**
         * Stores the value as given, null included. The default is applied only on read, so
         * setting "" later still reads back as "1".
         */
        public void setHw_calc(String hw_calc) {
            this.hw_calc = hw_calc;
        }

        public String getHw_ch_word() {
            return getDefaultValue(hw_ch_word);
        }

        public void setHw_ch_word(String hw_ch_word) {
            this.hw_ch_word = hw_ch_word;
        }

        public String getHw_en() {
            return getDefaultValue(hw_en);
        }

        public void setHw_en(String hw_en) {
            this.hw_en = hw_en;
        }

        public String getHw_exercise() {
            return getDefaultValue(hw_exercise);
        }

        public void setHw_exercise(String hw_exercise) {
            this.hw_exercise = hw_exercise;
        }

        public String getHw_high_error() {
            return getDefaultValue(hw_high_error);
        }

        public void setHw_high_error(String hw_high_error) {
            this.hw_high_error = hw_high_error;
        }

        public String getHw_microlecture() {
            return getDefaultValue(hw_microlecture);
        }

        public void setHw_microlecture(String hw_microlecture) {
            this.hw_microlecture = hw_microlecture;
        }

        public String getHw_math_microlecture() {
            return getDefaultValue(hw_math_microlecture);
        }

        public void setHw_math_microlecture(String hw_math_microlecture) {
            this.hw_math_microlecture = hw_math_microlecture;
        }

        public String getHw_chinese_microlecture() {
            return getDefaultValue(hw_chinese_microlecture);
        }

        public void setHw_chinese_microlecture(String hw_chinese_microlecture) {
            this.hw_chinese_microlecture = hw_chinese_microlecture;
        }

        public String getHw_off() {
            return getDefaultValue(hw_off);
        }

        public void setHw_off(String hw_off) {
            this.hw_off = hw_off;
        }

        public String getHw_pic_book() {
            return getDefaultValue(hw_pic_book);
        }

        public void setHw_pic_book(String hw_pic_book) {
            this.hw_pic_book = hw_pic_book;
        }

        public String getHw_read() {
            return getDefaultValue(hw_read);
        }

        public void setHw_read(String hw_read) {
            this.hw_read = hw_read;
        }

        public String getHw_sync() {
            return getDefaultValue(hw_sync);
        }

        public void setHw_sync(String hw_sync) {
            this.hw_sync = hw_sync;
        }

        /**
         * Goes through the same default as the hw_ switches, so this switch also reads as "1" when
         * unset.
         */
        public String getShowChineseWord() {
            return getDefaultValue(showChineseWord);
        }

        public void setShowChineseWord(String showChineseWord) {
            this.showChineseWord = showChineseWord;
        }

        /**
         * Every getter in HomeworkInfo calls this. TextUtils.isEmpty is true for null and for a
         * zero-length string, and either case returns "1"; any other string, "0" included, is
         * returned unchanged.
         */
        private String getDefaultValue(String values){
            return TextUtils.isEmpty(values)?"1":values;
        }

        /**
         * Prints the raw fields, not the getter results. An unset switch therefore shows as null
         * here while its getter returns "1".
         */
        @Override
        public String toString() {
            return "HomeworkInfo{" +
                    "hw_calc='" + hw_calc + '\'' +
                    ", hw_ch_word='" + hw_ch_word + '\'' +
                    ", hw_en='" + hw_en + '\'' +
                    ", hw_exercise='" + hw_exercise + '\'' +
                    ", hw_high_error='" + hw_high_error + '\'' +
                    ", hw_microlecture='" + hw_microlecture + '\'' +
                    ", hw_math_microlecture='" + hw_math_microlecture + '\'' +
                    ", hw_chinese_microlecture='" + hw_chinese_microlecture + '\'' +
                    ", hw_off='" + hw_off + '\'' +
                    ", hw_pic_book='" + hw_pic_book + '\'' +
                    ", hw_read='" + hw_read + '\'' +
                    ", hw_sync='" + hw_sync + '\'' +
                    ", showChineseWord='" + showChineseWord + '\'' +
                    '}';
        }
    }

    /**
     * Because it is static, this class can be created without a BaseInfoBean. It exposes only one
     * entry of the homeworkConfigs JSON object.
     */
    public static class HomeworkConfigsBean implements Serializable {


        /**
         * fastjson reads and writes this field under the key "97" instead of clockConfig. Any
         * other key in the same object has no matching field and is not kept after parsing.
         */
        @JSONField(name = "97")
        private HomeworkConfigInfo clockConfig;

        /**
         * Returns null when the key "97" was absent from the data.
         */
        public HomeworkConfigInfo getClockConfig() {
            return clockConfig;
        }

        public void setClockConfig(HomeworkConfigInfo clockConfig) {
            this.clockConfig = clockConfig;
        }

        @Override
        public String toString() {
            return "HomeworkConfigsBean{" +
                    "clockConfig=" + clockConfig +
                    '}';
        }

        /**
         * Splits one homework type's rules into appraisal, completion and publishing parts. Any of
         * the three is null when it is missing from the data.
         */
        public static class HomeworkConfigInfo implements Serializable{

            private AppraiseBean appraise;
            private CompleteBean complete;
            private PublishBean publish;

            public AppraiseBean getAppraise() {
                return appraise;
            }

            public void setAppraise(AppraiseBean appraise) {
                this.appraise = appraise;
            }

            public CompleteBean getComplete() {
                return complete;
            }

            public void setComplete(CompleteBean complete) {
                this.complete = complete;
            }

            public PublishBean getPublish() {
                return publish;
            }

            public void setPublish(PublishBean publish) {
                this.publish = publish;
            }

            @Override
            public String toString() {
                return "HomeworkConfigInfo{" +
                        "appraise=" + appraise +
                        ", complete=" + complete +
                        ", publish=" + publish +
                        '}';
            }

            /**
             * Publishing limits. The int fields default to 0 when the data omits them, so a
             * missing limit cannot be told apart from an explicit zero.
             */
            public static class PublishBean implements Serializable {

                private int attachmentMax;
                private ClockInBean clockIn;
                private ContentLengthBean contentLength;
                private HomeworkTimeBean homeworkTime;
                /**
                 * A single int limit. Nothing links it to the min/max pair in
                 * CompleteBean.AudioBean.RecordingDurationBean, so the two can hold conflicting
                 * values.
                 */
                private int recordingDurationMax;

                public int getAttachmentMax() {
                    return attachmentMax;
                }

                public void setAttachmentMax(int attachmentMax) {
                    this.attachmentMax = attachmentMax;
                }

                public ClockInBean getClockIn() {
                    return clockIn;
                }

                public void setClockIn(ClockInBean clockIn) {
                    this.clockIn = clockIn;
                }

                public ContentLengthBean getContentLength() {
                    return contentLength;
                }

                public void setContentLength(ContentLengthBean contentLength) {
                    this.contentLength = contentLength;
                }

                public HomeworkTimeBean getHomeworkTime() {
                    return homeworkTime;
                }

                public void setHomeworkTime(HomeworkTimeBean homeworkTime) {
                    this.homeworkTime = homeworkTime;
                }

                public int getRecordingDurationMax() {
                    return recordingDurationMax;
                }

                public void setRecordingDurationMax(int recordingDurationMax) {
                    this.recordingDurationMax = recordingDurationMax;
                }

                @Override
                public String toString() {
                    return "PublishBean{" +
                            "attachmentMax=" + attachmentMax +
                            ", clockIn=" + clockIn +
                            ", contentLength=" + contentLength +
                            ", homeworkTime=" + homeworkTime +
                            ", recordingDurationMax=" + recordingDurationMax +
                            '}';
                }

                /**
                 * Two int settings kept as given, with no unit conversion or range check; each
                 * reads as 0 when absent.
                 */
                public static class HomeworkTimeBean implements Serializable {

                    private int intervalTime;
                    private int maxMonths;

                    public int getIntervalTime() {
                        return intervalTime;
                    }

                    public void setIntervalTime(int intervalTime) {
                        this.intervalTime = intervalTime;
                    }

                    public int getMaxMonths() {
                        return maxMonths;
                    }

                    public void setMaxMonths(int maxMonths) {
                        this.maxMonths = maxMonths;
                    }

                    @Override
                    public String toString() {
                        return "HomeworkTimeBean{" +
                                "intervalTime=" + intervalTime +
                                ", maxMonths=" + maxMonths +
                                '}';
                    }
                }

                /**
                 * min and max are stored independently and nothing enforces min <= max. For
                 * example, min 50 with max 10 is accepted as is.
                 */
                public static class ContentLengthBean implements Serializable {

                    private int max;
                    private int min;

                    public int getMax() {
                        return max;
                    }

                    public void setMax(int max) {
                        this.max = max;
                    }

                    public int getMin() {
                        return min;
                    }

                    public void setMin(int min) {
                        this.min = min;
                    }

                    @Override
                    public String toString() {
                        return "ContentLengthBean{" +
                                "max=" + max +
                                ", min=" + min +
                                '}';
                    }
                }

                /**
                 * calendarMonths and maxDays are plain ints that read as 0 when absent. repeatType
                 * is null, not empty, when the data carries no list.
                 */
                public static class ClockInBean implements Serializable {

                    private int calendarMonths;
                    private int maxDays;
                    private List<RepeatTypeBean> repeatType;

                    public int getCalendarMonths() {
                        return calendarMonths;
                    }

                    public void setCalendarMonths(int calendarMonths) {
                        this.calendarMonths = calendarMonths;
                    }

                    public int getMaxDays() {
                        return maxDays;
                    }

                    public void setMaxDays(int maxDays) {
                        this.maxDays = maxDays;
                    }

                    /**
                     * Returns the stored list itself, so adding to or removing from it changes
                     * this bean.
                     */
                    public List<RepeatTypeBean> getRepeatType() {
                        return repeatType;
                    }

                    public void setRepeatType(List<RepeatTypeBean> repeatType) {
                        this.repeatType = repeatType;
                    }

                    @Override
                    public String toString() {
                        return "ClockInBean{" +
                                "calendarMonths=" + calendarMonths +
                                ", maxDays=" + maxDays +
                                ", repeatType=" + repeatType +
                                '}';
                    }

                    /**
                     * One id/value option. weekList nests a second level of id/value options under
                     * it and may be null.
                     */
                    public static class RepeatTypeBean implements Serializable {

                        private int id;
                        private String value;
                        private List<WeekListBean> weekList;

                        public int getId() {
                            return id;
                        }

                        public void setId(int id) {
                            this.id = id;
                        }

                        public String getValue() {
                            return value;
                        }

                        public void setValue(String value) {
                            this.value = value;
                        }

                        public List<WeekListBean> getWeekList() {
                            return weekList;
                        }

                        public void setWeekList(List<WeekListBean> weekList) {
                            this.weekList = weekList;
                        }

                        @Override
                        public String toString() {
                            return "RepeatTypeBean{" +
                                    "id=" + id +
                                    ", value='" + value + '\'' +
                                    ", weekList=" + weekList +
                                    '}';
                        }

                        /**
                         * Has the same id/value shape as LevelBean but is a separate type, so the
                         * two cannot be mixed in one typed list.
                         */
                        public static class WeekListBean implements Serializable {

                            private int id;
                            private String value;

                            public int getId() {
                                return id;
                            }

                            public void setId(int id) {
                                this.id = id;
                            }

                            public String getValue() {
                                return value;
                            }

                            public void setValue(String value) {
                                this.value = value;
                            }

                            @Override
                            public String toString() {
                                return "WeekListBean{" +
                                        "id=" + id +
                                        ", value='" + value + '\'' +
                                        '}';
                            }
                        }
                    }
                }
            }

            /**
             * The nested AudioBean and PictureBean declared below shadow the package-level classes
             * of the same names inside CompleteBean. These fields therefore use the nested types,
             * not the ones AttachmentBean holds.
             */
            public static class CompleteBean implements Serializable {


                private AudioBean audio;
                private PictureBean picture;
                private VideoBean video;

                public AudioBean getAudio() {
                    return audio;
                }

                public void setAudio(AudioBean audio) {
                    this.audio = audio;
                }

                public PictureBean getPicture() {
                    return picture;
                }

                public void setPicture(PictureBean picture) {
                    this.picture = picture;
                }

                public VideoBean getVideo() {
                    return video;
                }

                public void setVideo(VideoBean video) {
                    this.video = video;
                }

                @Override
                public String toString() {
                    return "CompleteBean{" +
                            "audio=" + audio +
                            ", picture=" + picture +
                            ", video=" + video +
                            '}';
                }


                /**
                 * fileCount and fileSize are ints with no unit given here, and each reads as 0
                 * when absent.
                 */
                public static class VideoBean implements Serializable{

                    private int fileCount;
                    private int fileSize;

                    public int getFileCount() {
                        return fileCount;
                    }

                    public void setFileCount(int fileCount) {
                        this.fileCount = fileCount;
                    }

                    public int getFileSize() {
                        return fileSize;
                    }

                    public void setFileSize(int fileSize) {
                        this.fileSize = fileSize;
                    }

                    @Override
                    public String toString() {
                        return "VideoBean{" +
                                "fileCount=" + fileCount +
                                ", fileSize=" + fileSize +
                                '}';
                    }
                }

                /**
                 * Has the same fields as VideoBean but is a type of its own. Code outside
                 * CompleteBean must write CompleteBean.PictureBean, because the bare name
                 * PictureBean there resolves to the package-level class.
                 */
                public static class PictureBean implements Serializable {

                    private int fileCount;
                    private int fileSize;

                    public int getFileCount() {
                        return fileCount;
                    }

                    public void setFileCount(int fileCount) {
                        this.fileCount = fileCount;
                    }

                    public int getFileSize() {
                        return fileSize;
                    }

                    public void setFileSize(int fileSize) {
                        this.fileSize = fileSize;
                    }

                    @Override
                    public String toString() {
                        return "PictureBean{" +
                                "fileCount=" + fileCount +
                                ", fileSize=" + fileSize +
                                '}';
                    }
                }

                /**
                 * Holds a file count and, in place of a size, a min/max recording-duration pair.
                 * recordingDuration is null when absent.
                 */
                public static class AudioBean implements Serializable{

                    private int fileCount;
                    private RecordingDurationBean recordingDuration;

                    public int getFileCount() {
                        return fileCount;
                    }

                    public void setFileCount(int fileCount) {
                        this.fileCount = fileCount;
                    }

                    public RecordingDurationBean getRecordingDuration() {
                        return recordingDuration;
                    }

                    public void setRecordingDuration(RecordingDurationBean recordingDuration) {
                        this.recordingDuration = recordingDuration;
                    }

                    @Override
                    public String toString() {
                        return "AudioBean{" +
                                "fileCount=" + fileCount +
                                ", recordingDuration=" + recordingDuration +
                                '}';
                    }

                    /**
                     * Like ContentLengthBean, min and max are kept as given, with no ordering
                     * check between them.
                     */
                    public static class RecordingDurationBean implements Serializable {

                        private int max;
                        private int min;

                        public int getMax() {
                            return max;
                        }

                        public void setMax(int max) {
                            this.max = max;
                        }

                        public int getMin() {
                            return min;
                        }

                        public void setMin(int min) {
                            this.min = min;
                        }

                        @Override
                        public String toString() {
                            return "RecordingDurationBean{" +
                                    "max=" + max +
                                    ", min=" + min +
                                    '}';
                        }
                    }
                }
            }

            /**
             * level is the list of selectable id/value grades, null when absent; quickComments
             * holds two int limits.
             */
            public static class AppraiseBean implements Serializable {

                private List<LevelBean> level;
                private QuickCommentsBean quickComments;

                public QuickCommentsBean getQuickComments() {
                    return quickComments;
                }

                public void setQuickComments(QuickCommentsBean quickComments) {
                    this.quickComments = quickComments;
                }

                public List<LevelBean> getLevel() {
                    return level;
                }

                public void setLevel(List<LevelBean> level) {
                    this.level = level;
                }

                /**
                 * Lists quickComments before level, the reverse of field order. This affects only
                 * the debug text.
                 */
                @Override
                public String toString() {
                    return "AppraiseBean{" +
                            "quickComments=" + quickComments +
                            ", level=" + level +
                            '}';
                }

                public static class LevelBean implements Serializable {

                    private int id;
                    private String value;

                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public String getValue() {
                        return value;
                    }

                    public void setValue(String value) {
                        this.value = value;
                    }

                    @Override
                    public String toString() {
                        return "LevelBean{" +
                                "id=" + id +
                                ", value='" + value + '\'' +
                                '}';
                    }
                }

                /**
                 * contentLength and count are int limits that read as 0 when absent. Nothing in
                 * this class applies them to any comment.
                 */
                public static class QuickCommentsBean implements Serializable {

                    private int contentLength;
                    private int count;

                    public int getContentLength() {
                        return contentLength;
                    }

                    public void setContentLength(int contentLength) {
                        this.contentLength = contentLength;
                    }

                    public int getCount() {
                        return count;
                    }

                    public void setCount(int count) {
                        this.count = count;
                    }

                    @Override
                    public String toString() {
                        return "QuickCommentsBean{" +
                                "contentLength=" + contentLength +
                                ", count=" + count +
                                '}';
                    }
                }
            }
        }
    }
}
